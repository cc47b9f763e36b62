/*
 * Reports a click on an auxiliary entrance. It sends a GET to the
 * SetAnJianPushHoneycombEntranceClickCount endpoint with the module parameter and logs the URL
 * first. The inherited listener ignores the reply, and any exception is dropped.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;

/**
 * Description:辅助入口点击统计
 */
public class CLCAndRecordClickStatis extends StatisticsPresenter {
    public void auxiliaryEntranceClickStatis(Context mContext, String module) {
        try {
            String sourceRequest = Constants.getBuilder("SetAnJianPushHoneycombEntranceClickCount")
                    .appendQueryParameter("module", module)
                    .build().toString();
            LogUtils.logError("CLCAndRecordClickStatis url " + sourceRequest);
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }
}
