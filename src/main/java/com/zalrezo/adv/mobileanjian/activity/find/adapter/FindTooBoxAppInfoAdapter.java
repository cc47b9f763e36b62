/*
 * Binds each tool-box script to the shared tool row with name, description, comment count and
 * icon.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;

import java.util.List;

/**
 * Rows of tool-box scripts: icon, name, description, comment count.
 */
public class FindTooBoxAppInfoAdapter extends ListRowAdapter<ScriptList> {

    public FindTooBoxAppInfoAdapter(Context context, List<ScriptList> data) {
        super(context, data, R.layout.item_find_tool);
    }

    @Override
    protected void bind(View row, ScriptList item, int position) {
        text(row, R.id.ift_name_tv).setText(item.getScriptName());
        text(row, R.id.ift_desc_tv).setText(item.getScriptDesc());
        // The int count is turned to text first, because passing the int itself to setText would
        // be read as a resource id.
        text(row, R.id.ift_comment_tv).setText(String.valueOf(item.getCommentCount()));
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ift_icon_iv), item.getImgUrl());
    }
}
