/*
 * Shows a titled grid of recommended tools. updateData copies the incoming list into the view's
 * own list, which the adapter is built around. The first call creates the adapter and the click
 * listener, and later calls only notify the adapter. A click is forwarded to
 * RecommendToolItemClick: first the statistics call with the title, then the item call with the
 * parsed link type, title and link content.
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
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwVipRecommendToolAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwRecommendToolsInfo;

import java.util.ArrayList;
import java.util.List;

public class FwVipHeadRecommendToolView extends FrameLayout {
    private LinearLayout mRootContainer;
    private MyGridView myGridView;
    private TextView mTvTitle;
    private FwVipRecommendToolAdapter mAdapter;
    /**
     * The adapter is built on this same list, and updateData changes its contents in place instead
     * of replacing it, so the adapter always sees the current items.
     */
    private List<FwRecommendToolsInfo> infos = new ArrayList<>();
    private RecommendToolItemClick itemClick;

    public FwVipHeadRecommendToolView(Context context) {
        this(context, null);
    }

    public FwVipHeadRecommendToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FwVipHeadRecommendToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.head_fwvip_recommend_tool_view, this);
        mTvTitle = (TextView) findViewById(R.id.tv_item_header_title);
        mTvTitle.setText(getContext().getString(R.string.recommended_tools));
        myGridView = (MyGridView) findViewById(R.id.grid_view);
        mRootContainer = (LinearLayout) findViewById(R.id.ll_root_container);
    }


    public void updateData(List<FwRecommendToolsInfo> info) {
        // Clear, then addAll, replaces the contents; a null argument throws at addAll.
        infos.clear();
        infos.addAll(info);
        // The adapter and the listener are created only once, on the first call.
        if (mAdapter == null) {
            mAdapter = new FwVipRecommendToolAdapter(infos, getContext());
            myGridView.setAdapter(mAdapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes infos, the same list the adapter draws from.
                    FwRecommendToolsInfo fwRecommendToolsInfo = infos.get(position);

                    if(itemClick!=null){
                        // LinkType is a string parsed to an int, so "2" becomes 2. A non-numeric
                        // value throws NumberFormatException before either callback runs.
                        int linkType= Integer.parseInt(fwRecommendToolsInfo.LinkType);
                        itemClick.onclickStatistics(fwRecommendToolsInfo.Title);
                        itemClick.onClickItem(linkType, fwRecommendToolsInfo.Title, fwRecommendToolsInfo.LinkContent);
                    }
                }
            });
        } else {
            // Later updates rely on the shared infos list already holding the new items.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The root container follows the frame's visibility, so GONE also hides the grid.
        mRootContainer.setVisibility(visibility);
    }

    public void setItemClickStatistics(RecommendToolItemClick itemClickStatistics) {
        this.itemClick = itemClickStatistics;
    }
    public interface RecommendToolItemClick{
        void onclickStatistics(String title);
        void onClickItem(int linkType,String title, String linkContent);
    }
}
