/*
 * Shows the scripts the user opened by scanning a code. firstLoadData asks the shared presenter
 * for the scan records, or shows the no-network state. parseScriptListData then binds a new
 * adapter or shows the base class's empty view.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.view.View;

import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.syterex.gundam.model.MyFavoriteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚本扫码记录页面
 */

public class FwScriptSweepRecordFragment extends FwScriptRunBtnListBaseFragment {


    @Override
    public void onClick(View v) {

    }

    @Override
    public void parseScriptListData(List<MyFavoriteInfo> myFavoriteInfos) {
        super.parseScriptListData(myFavoriteInfos);
        // Null and zero-size results both end in the empty state.
        if (myFavoriteInfos != null && myFavoriteInfos.size() > 0) {
            onLoadSuccess();
            // The copy constructor gives the adapter its own list.
            scriptLists = new ArrayList<MyFavoriteInfo>(myFavoriteInfos);
            mAdapter = new FwScriptUseAdapter(getActivity(), scriptLists, 2);
            findSwipeRefreshLayout.getListView().setAdapter(mAdapter);
        } else {
            onLoadEmpty();
        }
    }

    @Override
    protected void firstLoadData() {
        // With network the scan records are asked for; without, the no-network state is shown.
        if (NetworkUtil.isAvailable(getActivity())) {
            fwScriptListPresenter.getSweepRecordScriptList();
            onLoadStart();
        } else {
            onLoadNotNetwork();
        }
    }
}
