package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;

import java.util.List;

/**
 * Rows of the comments of a post or tool script: avatar, author, time, text.
 */
public class FindCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentList> mData;

    public FindCommentAdapter(Context context, List<CommentList> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CommentList getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_comment, parent, false);
        }
        CommentList item = getItem(position);
        ((TextView) convertView.findViewById(R.id.ifcm_user_tv)).setText(item.getReaseUser());
        ((TextView) convertView.findViewById(R.id.ifcm_time_tv)).setText(item.getRelaseTime());
        ((TextView) convertView.findViewById(R.id.ifcm_content_tv)).setText(item.getContent());
        ImageView avatar = (ImageView) convertView.findViewById(R.id.ifcm_avatar_iv);
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            avatar.setImageResource(R.drawable.img_user);
        } else {
            Picasso.with(mContext).load(item.getAvatarUrl()).placeholder(R.drawable.img_user)
                    .error(R.drawable.img_user).into(avatar);
        }
        return convertView;
    }
}
