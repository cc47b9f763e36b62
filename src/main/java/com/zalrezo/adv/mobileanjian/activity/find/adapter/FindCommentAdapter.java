/*
 * Binds each comment to a row: author, release time, text and avatar.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;

import java.util.List;

/**
 * Rows of the comments of a post or tool script: avatar, author, time, text.
 */
public class FindCommentAdapter extends ListRowAdapter<CommentList> {

    public FindCommentAdapter(Context context, List<CommentList> data) {
        super(context, data, R.layout.item_find_comment);
    }

    @Override
    protected void bind(View row, CommentList item, int position) {
        text(row, R.id.ifcm_user_tv).setText(item.getReaseUser());
        text(row, R.id.ifcm_time_tv).setText(item.getRelaseTime());
        text(row, R.id.ifcm_content_tv).setText(item.getContent());
        // With no avatar URL, or when loading fails, the row shows the default user image.
        loadImage(mContext, (ImageView) row.findViewById(R.id.ifcm_avatar_iv), item.getAvatarUrl(), R.drawable.img_user);
    }
}
