package com.zalrezo.adv.mobileanjian.activity.find.adapter;

import android.content.Context;
import android.view.View;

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
        notifyDataSetChanged(data);
    }

    @Override
    protected void bind(View row, FwGameListInfo info, int position) {
        bindGame(row, info, position, false);
    }
}
