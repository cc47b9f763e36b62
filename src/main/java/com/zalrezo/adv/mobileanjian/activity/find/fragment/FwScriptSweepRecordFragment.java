package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.view.View;

import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.syterex.gundam.model.MyFavoriteInfo;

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
    }

    @Override
    protected void firstLoadData() {
        // No request is made here. With network, only the loading state is shown.
        if (NetworkUtil.isAvailable(getActivity())) {
            onLoadStart();
        } else {
            onLoadNotNetwork();
        }
    }
}
