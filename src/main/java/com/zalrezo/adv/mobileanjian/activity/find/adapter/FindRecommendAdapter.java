package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;

import java.util.List;

/**
 * Rows of the tool-box entries of the Find tab: icon, title, description.
 */
public class FindRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecommendList> mData;

    public FindRecommendAdapter(Context context, List<RecommendList> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RecommendList getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_tool, parent, false);
            convertView.findViewById(R.id.ift_comment_tv).setVisibility(View.GONE);
        }
        RecommendList item = getItem(position);
        ((TextView) convertView.findViewById(R.id.ift_name_tv)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.ift_desc_tv)).setText(item.getDesc());
        FwBoutiqueAdapter.loadIcon(mContext, (ImageView) convertView.findViewById(R.id.ift_icon_iv), item.getImgUrl());
        return convertView;
    }
}
