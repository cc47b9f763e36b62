/*
 * Binds each recommended tool to a grid cell with its title and icon; an empty icon URL shows the
 * default game icon.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwRecommendToolsInfo;

import java.util.List;

/**
 * Grid of the recommended tools of the VIP store: icon and title.
 */
public class FwVipRecommendToolAdapter extends ListRowAdapter<FwRecommendToolsInfo> {

    public FwVipRecommendToolAdapter(List<FwRecommendToolsInfo> data, Context context) {
        super(context, data, R.layout.item_find_grid);
    }

    @Override
    protected void bind(View row, FwRecommendToolsInfo info, int position) {
        text(row, R.id.ifgr_name_tv).setText(info.Title);
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ifgr_icon_iv), info.IconUrl);
    }
}
