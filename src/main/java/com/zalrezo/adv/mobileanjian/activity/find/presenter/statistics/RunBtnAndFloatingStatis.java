/*
 * Reports script run-button clicks and floating-window impressions through one lazily created
 * shared instance. runBtnAndFloatingStatis sends the module and device id to the
 * SetAnJianAdvancedScriptFloatingWindowShowStatistics endpoint through the inherited helper. The
 * two constants choose between the two events. onReleaseMemory clears the instance.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;

/**
 * Description:脚本执行按钮点击和浮窗显示统计
 */
public class RunBtnAndFloatingStatis extends StatisticsPresenter {
    /**
     * "1" marks a run-button click and "2" a floating-window impression, as the method's parameter
     * comment lists.
     */
    public static final String RUN_BTN_STATIS = String.valueOf(1);
    public static final String FWOO_UI_FLOATING_STATIS = String.valueOf(2);
    private static RunBtnAndFloatingStatis instance;

    private RunBtnAndFloatingStatis() {
    }

    /**
     * Created on first call and reused until onReleaseMemory clears it.
     */
    public static RunBtnAndFloatingStatis getInstance() {
        if (instance == null) {
            instance = new RunBtnAndFloatingStatis();
        }
        return instance;
    }

    /**
     * @param module   1执行按钮点击统计 2fwoo浮窗展示统计
     */
    public void runBtnAndFloatingStatis(Context mContext, String module) {
        try {
            String sourceRequest = Constants.getBuilder("SetAnJianAdvancedScriptFloatingWindowShowStatistics")
                    .appendQueryParameter("module", module)
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(mContext))
                    .build().toString();
            LogUtils.logError("RunBtnAndFloatingStatis url " + sourceRequest);
            httpHelper.sendGetRequest(mContext, sourceRequest);
        } catch (Exception e) {
        }
    }

    /**
     * After this, getInstance builds a new instance with a new helper.
     */
    public static void onReleaseMemory() {
        if (instance != null) {
            instance = null;
        }
    }
}
