/*
 * Header of a comment list for a community post: the constructor inflates the layout and wires a
 * horizontal image strip, setBBSInfo fills title, text, author, time, avatar, images and comment
 * count from a BBSInfo and hides both download buttons, and setReplyCount updates the count alone
 * later. The fields are protected, so subclasses can fill the same views with other content.
 * Images load through Picasso and fall back to bundled drawables on an empty URL, while loading
 * and on error.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBS;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Head of a comment list: the post (or tool script) with its author, time, text, images, download
 * buttons and comment count.
 */
public class FindCommentAndReplyHeadView extends LinearLayout {

    protected TextView vfcshvBBSTitle;
    protected TextView vfcshvBBSContent;
    protected TextView vfcshvReaseUser;
    protected TextView vfcshvRelaseTime;
    protected TextView vfcshvReplayCount;
    protected ImageView vfcshvAvatarUrl;
    /**
     * The same RecyclerView as the image strip, held as a View only to toggle its visibility.
     */
    protected View toolBoxInfoRecyclerView;
    protected ImageAdapter recyclerImageAdapter;
    protected ScriptDownloadView vfcshvScriptDownloadBtn;
    protected FindAppDownloadView vfcshvAppDownloadBtn;
    protected View noReplayTip;

    /**
     * Inflating into this merges the layout's children under this vertical LinearLayout; the child
     * views are then looked up once and kept.
     */
    public FindCommentAndReplyHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_find_comment_reply_head, this);
        vfcshvBBSTitle = (TextView) findViewById(R.id.vfcshv_title_tv);
        vfcshvBBSContent = (TextView) findViewById(R.id.vfcshv_content_tv);
        vfcshvReaseUser = (TextView) findViewById(R.id.vfcshv_user_tv);
        vfcshvRelaseTime = (TextView) findViewById(R.id.vfcshv_time_tv);
        vfcshvReplayCount = (TextView) findViewById(R.id.vfcshv_reply_count_tv);
        vfcshvAvatarUrl = (ImageView) findViewById(R.id.vfcshv_avatar_iv);
        vfcshvScriptDownloadBtn = (ScriptDownloadView) findViewById(R.id.vfcshv_script_download);
        vfcshvAppDownloadBtn = (FindAppDownloadView) findViewById(R.id.vfcshv_app_download);
        noReplayTip = findViewById(R.id.vfcshv_no_reply_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vfcshv_images_rv);
        // Horizontal and not reversed, so images run left to right and scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerImageAdapter = new ImageAdapter();
        recyclerView.setAdapter(recyclerImageAdapter);
        toolBoxInfoRecyclerView = recyclerView;
    }

    /** Fills the head with a community post. */
    public void setBBSInfo(BBSInfo info) {
        // A missing BBS becomes an empty one, so the fields below get the bean's defaults instead
        // of failing; info itself must not be null.
        BBS bbs = info.getBBS() != null ? info.getBBS() : new BBS();
        vfcshvBBSTitle.setText(bbs.getBBSTitle());
        vfcshvBBSContent.setText(bbs.getBBSContent());
        vfcshvReaseUser.setText(bbs.getReaseUser());
        vfcshvRelaseTime.setText(bbs.getRelaseTime());
        setReplyCount(bbs.getReplayCount());
        // The strip shows only with at least one image; Arrays.asList hands over a list backed by
        // the array, not a copy.
        if (info.getImgList() != null && info.getImgList().length > 0) {
            toolBoxInfoRecyclerView.setVisibility(VISIBLE);
            recyclerImageAdapter.setData(Arrays.asList(info.getImgList()));
        } else {
            toolBoxInfoRecyclerView.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(bbs.getAvatarUrl())) {
            vfcshvAvatarUrl.setImageResource(R.drawable.icon_user_on);
        } else {
            // The default icon shows while loading and stays on error.
            Picasso.with(getContext()).load(bbs.getAvatarUrl()).placeholder(R.drawable.icon_user_on)
                    .error(R.drawable.icon_user_on).into(vfcshvAvatarUrl);
        }
        // Posts have no script or app to download, so both buttons are hidden.
        vfcshvScriptDownloadBtn.setVisibility(GONE);
        vfcshvAppDownloadBtn.setVisibility(GONE);
    }

    /** Comment count, with the "no comment yet" tip when there is none. */
    public void setReplyCount(int count) {
        vfcshvReplayCount.setText(String.valueOf(count));
        // E.g. 0 shows "0" together with the tip; 3 shows "3" and hides the tip.
        noReplayTip.setVisibility(count == 0 ? VISIBLE : GONE);
    }

    /** Horizontal strip of demo images. */
    protected static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        private List<String> data = new ArrayList<String>();

        public void setData(List<String> list) {
            // null becomes an empty list, so getItemCount never reads null.
            data = list != null ? list : new ArrayList<String>();
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            // Fixed 110x190 dp tiles with an 8 dp gap; e.g. at density 2.0 that is 220x380 px and
            // a 16 px margin, the int cast dropping any fraction.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (110 * density), (int) (190 * density));
            lp.rightMargin = (int) (8 * density);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new Holder(iv);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String url = data.get(position);
            // null or empty entries show the default image without a request.
            if (TextUtils.isEmpty(url)) {
                holder.image.setImageResource(R.drawable.default_game);
            } else {
                Picasso.with(holder.image.getContext()).load(url).placeholder(R.drawable.default_game)
                        .error(R.drawable.default_game).into(holder.image);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            ImageView image;

            Holder(ImageView itemView) {
                super(itemView);
                image = itemView;
            }
        }
    }
}
