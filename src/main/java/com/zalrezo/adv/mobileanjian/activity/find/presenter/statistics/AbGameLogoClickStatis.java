/*
 * Reports a click on an ad slot. It sends a GET to the SetAdvancedGamePopularizeClickCount
 * endpoint with the module as a query parameter. The inherited StatisticsPresenter listeners
 * receive the reply and ignore it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;

/**
 * Description:广告位点击统计
 */
public class AbGameLogoClickStatis extends StatisticsPresenter {

    /**
     * 广告位统计
     */
    public void abGameLogoClickStatis(Context mContext, String module) {
        try {
            String sourceRequest = Constants.getBuilder("SetAdvancedGamePopularizeClickCount")
                    .appendQueryParameter("module", module)
                    .build().toString();
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }
}
