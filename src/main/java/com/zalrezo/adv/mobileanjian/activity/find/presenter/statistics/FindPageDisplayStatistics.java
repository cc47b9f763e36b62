/*
 * Reports impressions on the find page through one lazily created shared instance.
 * findPageModuleDisStatis sends a module impression to one endpoint. findPageSpecificTypeDisStatis
 * sends a content-type impression to another. Both add the device id and send through the
 * inherited helper. onReleaseMemory drops the shared instance, so the next getInstance builds a
 * new one with a new helper.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;

/**
 * Description:发现页面显示统计
 */
public class FindPageDisplayStatistics extends StatisticsPresenter {
    /**
     * Module values for findPageModuleDisStatis, held as strings because they go straight into the
     * query; FIND_PAGE_WHOLE is "0".
     */
    public static final String FIND_PAGE_WHOLE = String.valueOf(0);
    public static final String FIND_PAGE_MY_GAME = String.valueOf(1);
    public static final String FIND_PAGE_RECOMMEND_TOOL = String.valueOf(2);
    public static final String FIND_PAGE_RECOMMEND_GAME = String.valueOf(3);
    /**
     * Type values for findPageSpecificTypeDisStatis. They reuse "1" and "2" from the module
     * constants but go to a different endpoint.
     */
    public static final String FIND_PAGE_TYPE_FWOO_SCRIPT = String.valueOf(1);
    public static final String FIND_PAGE_TYPE_ANJIAN_GAME = String.valueOf(2);
    private static FindPageDisplayStatistics instance;

    /**
     * A private constructor means instances come only from getInstance.
     */
    private FindPageDisplayStatistics() {
    }

    /**
     * 发现页模块展示统计
     */
    public void findPageModuleDisStatis(Context mContext, String module) {
        try {
            String sourceRequest = Constants.getBuilder("SetAnJianAdvancedFindHomePageShowStatistics")
                    .appendQueryParameter("module", module)
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(mContext))
                    .build().toString();
            LogUtils.logError("FindPageDisplayStatistics findPageModuleDisStatis url " + sourceRequest);
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }


    /**
     * 指定类型内容的展示统计
     * 类型：1FWOO脚本  2安建游戏
     */
    public void findPageSpecificTypeDisStatis(Context mContext, String type) {
        try {
            // The type value is sent under the query key module, not type.
            String sourceRequest = Constants.getBuilder("SetAnJianAdvancedFindHomePageRecommendedGameShowStatistics")
                    .appendQueryParameter("module", type)
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(mContext))
                    .build().toString();
            LogUtils.logError("FindPageDisplayStatistics findPageSpecificTypeDisStatis url " + sourceRequest);
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the reference lets the instance and its helper be collected; a later getInstance
     * creates a new one.
     */
    public static void onReleaseMemory() {
        if (instance != null) {
            instance = null;
        }
    }


    /**
     * Created on first call and reused afterwards until onReleaseMemory clears it.
     */
    public static FindPageDisplayStatistics getInstance() {
        if (instance == null) {
            instance = new FindPageDisplayStatistics();
        }
        return instance;
    }
}
