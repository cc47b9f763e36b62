/*
 * Binds each post to a row with title, author, a time, reply count, avatar and an optional top
 * mark.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;

import java.util.List;

/**
 * Rows of community posts: avatar, title, author, time, reply count, top mark.
 */
public class FindCommunityAdapter extends ListRowAdapter<BBSList> {

    public FindCommunityAdapter(Context context, List<BBSList> data) {
        super(context, data, R.layout.item_find_community);
    }

    @Override
    protected void bind(View row, BBSList item, int position) {
        text(row, R.id.ifc_title_tv).setText(item.getBBSTitle());
        text(row, R.id.ifc_user_tv).setText(item.getReaseUser());
        // Shows the last reply time when there is one, else the release time.
        text(row, R.id.ifc_time_tv).setText(TextUtils.isEmpty(item.getLastReplayTime()) ? item.getRelaseTime() : item.getLastReplayTime());
        text(row, R.id.ifc_reply_tv).setText(String.valueOf(item.getReplayCount()));
        // Only an IsTop of exactly 1 shows the mark. Any other value hides it, which also clears
        // it on reused rows.
        row.findViewById(R.id.ifc_top_tv).setVisibility(item.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        loadImage(mContext, (ImageView) row.findViewById(R.id.ifc_avatar_iv), item.getAvatarUrl(), R.drawable.img_user);
    }
}
