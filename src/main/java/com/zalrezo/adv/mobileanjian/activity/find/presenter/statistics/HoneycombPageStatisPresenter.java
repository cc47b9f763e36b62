/*
 * Reports which auxiliary screens are shown, through one lazily created shared instance.
 * honeycombPageStatistics sends the module number, device id and app version name to the
 * SetAnJianAdvancedHoneycombStatistics endpoint through the inherited helper. onReleaseMemory
 * clears the instance.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;

/**
 * Description:辅助界面统计管理
 */
public class HoneycombPageStatisPresenter extends StatisticsPresenter {
    private static HoneycombPageStatisPresenter instance;
    /**
     * Module numbers are sent as text through String.valueOf; for example, MODULE_VIP_PAY_PAGE
     * becomes module=4.
     */
    public static final int MODULE_AUXILIARY_LIBRARY = 1;// 辅助库
    public static final int MODULE_GAME_PAGE = 2;//游戏页面
    public static final int MODULE_GAME_FLOATING = 3;//游戏中的浮窗
    public static final int MODULE_VIP_PAY_PAGE = 4;//vip开通页面
    public static final int MODULE_USE_SCRIPT_RECENTLY = 5;//最近使用脚本

    private HoneycombPageStatisPresenter() {

    }

    /**
     * Created on first call and reused until onReleaseMemory clears it.
     */
    public static HoneycombPageStatisPresenter getInstance() {
        if (instance == null) {
            instance = new HoneycombPageStatisPresenter();
        }
        return instance;
    }

    /**
     * 辅助页面的显示统计
     */
    public void honeycombPageStatistics(Context mContext, int module) {
        try {
            // Unlike the other statistics senders, this request also carries the app version name.
            String sourceRequest = Constants.getBuilder("SetAnJianAdvancedHoneycombStatistics")
                    .appendQueryParameter("module", String.valueOf(module))
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(mContext))
                    .appendQueryParameter("version", AppUtil.getVersionName(mContext))
                    .build().toString();
            LogUtils.logError("HoneycombPageStatisPresenter " + sourceRequest);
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
