/*
 * Reports clicks on boutique items through one lazily created shared instance. It sends module,
 * device id and title to the SetAdvancedHoneycombClickStatistics endpoint through the inherited
 * helper. onReleaseMemory clears the instance, so the next getInstance starts with a new object
 * and helper.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;

/**
 * Description:辅助点击统计
 */
public class FwVipBoutiqueStatistics extends StatisticsPresenter {
    /**
     * The string "1" for the module parameter, named for recommended-tool clicks.
     */
    public static final String RECOMMEND_TOOL_CLICK_STATIS = String.valueOf(1);
    private static FwVipBoutiqueStatistics instance;

    /**
     * A private constructor means instances come only from getInstance.
     */
    private FwVipBoutiqueStatistics() {
    }

    public static FwVipBoutiqueStatistics getInstance() {
        if (instance == null) {
            instance = new FwVipBoutiqueStatistics();
        }
        return instance;
    }

    /**
     * @param title    标题
     */
    public void fwVipBoutiqueClickStatistics(Context mContext, String module, String title) {
        try {
            // Parameters are appended in the order module, imei, title.
            String sourceRequest = Constants.getBuilder("SetAdvancedHoneycombClickStatistics")
                    .appendQueryParameter("module", module)
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(mContext))
                    .appendQueryParameter("title", title)
                    .build().toString();
            LogUtils.logError("FwVipBoutiqueStatistics fwVipBoutiqueClickStatistics url " + sourceRequest);
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Dropping the reference lets the next getInstance build a fresh instance with its own helper.
     */
    public static void onReleaseMemory() {
        if (instance != null) {
            instance = null;
        }
    }
}
