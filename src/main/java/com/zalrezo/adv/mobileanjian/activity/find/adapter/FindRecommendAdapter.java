/*
 * Binds each tool-box entry to the shared tool row with title, description and icon.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;

import java.util.List;

/**
 * Rows of the tool-box entries of the Find tab: icon, title, description.
 */
public class FindRecommendAdapter extends ListRowAdapter<RecommendList> {

    public FindRecommendAdapter(Context context, List<RecommendList> data) {
        super(context, data, R.layout.item_find_tool);
    }

    @Override
    protected void bind(View row, RecommendList item, int position) {
        // The tool layout also carries a comment count used by script rows. This adapter sets no
        // count, so it is hidden.
        row.findViewById(R.id.ift_comment_tv).setVisibility(View.GONE);
        text(row, R.id.ift_name_tv).setText(item.getTitle());
        text(row, R.id.ift_desc_tv).setText(item.getDesc());
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ift_icon_iv), item.getImgUrl());
    }
}
