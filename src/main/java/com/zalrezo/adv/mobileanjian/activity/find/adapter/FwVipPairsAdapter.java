package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;

import java.util.List;

/**
 * Grid of the installed games that have store scripts: icon and name.
 */
public class FwVipPairsAdapter extends BaseAdapter {

    private List<FwGameListInfo> mData;
    private Context mContext;

    public FwVipPairsAdapter(List<FwGameListInfo> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public FwGameListInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_grid, parent, false);
        }
        FwGameListInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.ifgr_name_tv)).setText(info.getTopicName());
        FwBoutiqueAdapter.loadIcon(mContext, (ImageView) convertView.findViewById(R.id.ifgr_icon_iv), info.getIconUrl());
        return convertView;
    }
}
