/*
 * Asks the server whether an ad slot, named by a title string, is switched on, and reports the
 * answer to an AbNormalSwitchInf. abNormalGameSwitch builds the GetGamePopularize URL with that
 * title. It creates a fresh ActivityHttpHelper whose parser turns the JSON into ResultDataInfo and
 * whose listener routes the outcome, then sends the request. Each callback, success or failure,
 * carries the requested title. onCancel stops the helper from the most recent call.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.AbNormalSwitchInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ResultDataInfo;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Description:广告位开关
 */
public class AbnormalGameSwitchPresenter {
    private AbNormalSwitchInf abNormalSwitchInf;
    /**
     * Replaced on every abNormalGameSwitch call, so onCancel only reaches the latest request; it
     * is null until the first call.
     */
    private ActivityHttpHelper httpHelper;

    public AbnormalGameSwitchPresenter(AbNormalSwitchInf abNormalSwitchInf) {
        this.abNormalSwitchInf = abNormalSwitchInf;
    }

    /**
     * 查询广告位开关
     */
    public void abNormalGameSwitch(final Context mContext, final String sourceRequest) {
        String url = Constants.getBuilder("GetGamePopularize")
                .appendQueryParameter("title", sourceRequest).build().toString();
        try {
            httpHelper = new ActivityHttpHelper(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object object) {
                    ResultDataInfo resultDataInfo = (ResultDataInfo) object;
                    // Only a non-null result whose Code is "1" counts as success. The requested
                    // title is copied into Data.source before the result is handed on.
                    if (resultDataInfo != null && resultDataInfo.Code.equals("1")) {
                        resultDataInfo.Data.source = sourceRequest;
                        abNormalSwitchInf.onSuccessSwitch(resultDataInfo.Data);
                    } else {
                        abNormalSwitchInf.onFailureSwitch(sourceRequest);
                    }
                }

                @Override
                public void uiDataError(VolleyError error) {
                    // Network or parse errors report failure with the same title as a non-success
                    // reply.
                    abNormalSwitchInf.onFailureSwitch(sourceRequest);
                }
            }, new IAnalysisJson() {
                @Override
                public Object getData(String strData) {
                    return GsonExUtil.parsData(strData, ResultDataInfo.class);
                }
            });
            httpHelper.sendGetRequest(mContext, url);
        } catch (Exception e) {
            // If creating the helper or sending throws, failure is also reported, so the caller
            // hears back on this path too.
            e.printStackTrace();
            abNormalSwitchInf.onFailureSwitch(sourceRequest);
        }
    }

    public void onCancel() {
        // Guards the case where onCancel runs before any request was made.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
