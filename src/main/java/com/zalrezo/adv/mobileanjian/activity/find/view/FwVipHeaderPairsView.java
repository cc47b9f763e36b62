/*
 * Shows a titled grid of partner games. Tapping a game opens the script detail list for that
 * game's ID and topic name. The first updateView call creates the adapter and the click listener;
 * later calls store the new list and notify the adapter.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwVipPairsAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import java.util.List;

/**
 * 搭档互助  头部view
 */

public class FwVipHeaderPairsView extends FrameLayout {
    private TextView mTvTitle;
    private MyGridView myGridView;
    private LinearLayout mLinearContainer;
    private FwVipPairsAdapter mAdapter;
    /**
     * The list from the latest updateView call.
     */
    private List<FwGameListInfo> pairData;

    public FwVipHeaderPairsView(Context context) {
        this(context, null);
    }

    public FwVipHeaderPairsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FwVipHeaderPairsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Inflates header_fwvip_pairs_view into this frame and sets the fixed title; the grid stays
     * empty until updateView is called.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_fwvip_pairs_view, this);
        myGridView = (MyGridView) findViewById(R.id.grid_view);
        mTvTitle = (TextView) findViewById(R.id.tv_item_header_title);
        mTvTitle.setText(getContext().getString(R.string.yourself_exclusive_stay));
        mLinearContainer = (LinearLayout) findViewById(R.id.ll_root_container);
    }

    public void updateView(final List<FwGameListInfo> pairData) {
        this.pairData = pairData;
        if (mAdapter == null) {
            mAdapter = new FwVipPairsAdapter(this.pairData, getContext());
            myGridView.setAdapter(mAdapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the list, and that entry's game ID and topic
                    // name are passed to the detail list screen.
                    FwGameListInfo fwPairsInfo = pairData.get(position);
                    IntentUtil.toFindFwScriptDetailListActivity(getContext(), fwPairsInfo.getGameID(), fwPairsInfo.getTopicName());
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The root container follows the frame's visibility, so GONE also hides the grid and the
        // title.
        mLinearContainer.setVisibility(visibility);
    }

}
