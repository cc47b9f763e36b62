/*
 * Binds each game to a grid cell with its topic name and icon; an empty icon URL shows the default
 * game icon.
 */
package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;

import java.util.List;

/**
 * Grid of the installed games that have store scripts: icon and name.
 */
public class FwVipPairsAdapter extends ListRowAdapter<FwGameListInfo> {

    public FwVipPairsAdapter(List<FwGameListInfo> data, Context context) {
        super(context, data, R.layout.item_find_grid);
    }

    @Override
    protected void bind(View row, FwGameListInfo info, int position) {
        text(row, R.id.ifgr_name_tv).setText(info.getTopicName());
        loadIcon(mContext, (ImageView) row.findViewById(R.id.ifgr_icon_iv), info.getIconUrl());
    }
}
