/*
 * Reports a click on a game or tool item on the find home page. findItemClickStatistics sends a
 * GET carrying module, title and device id through the inherited helper. The MODULE_ constants
 * name module values 1 to 3.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;

/**
 * Description:游戏或工具点击统计
 */
public class FindItemClickStatisPresenter extends StatisticsPresenter {
    /**
     * Sent as the module query parameter through String.valueOf; for example,
     * MODULE_RECOMMEND_TOOL becomes module=2.
     */
    public static final int MODULE_MY_GAME = 1;
    public static final int MODULE_RECOMMEND_TOOL = 2;
    public static final int MODULE_RECOMMEND_GAME = 3;


    public void findItemClickStatistics(Context mContext, int module, String title) {
        try {
            String sourceRequest = Constants.getBuilder("SetAnJianAdvancedFindHomePageClickStatistics")
                    .appendQueryParameter("module", String.valueOf(module))
                    .appendQueryParameter("title", title)
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(mContext))
                    .build().toString();
            LogUtils.logError("FindItemClickStatisPresenter findItemClickStatistics url " + sourceRequest);
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null just as the parent's parser does, so the reply body is discarded.
     */
    @Override
    public Object getData(String strData) {
        return null;
    }
}
