package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;

import java.util.List;

/**
 * Rows of the games found by the game search (tap handled by the list's item listener).
 */
public class FindSearchFWGameAdapter extends FwBoutiqueAdapter {

    public FindSearchFWGameAdapter(List<FwGameListInfo> data, Context context) {
        super(data, context);
    }

    public void setSearchList(List<FwGameListInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindGame(position, convertView, parent, false);
    }
}
