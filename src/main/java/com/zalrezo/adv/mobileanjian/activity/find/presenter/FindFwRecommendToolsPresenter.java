/*
 * Fetches one page of recommended tools and reports either the parsed data or a failure to the
 * view. Only the latest request is kept, because each new call first stops the previous one
 * through onCancel.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwRecommendToolsInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwRecommendToolsData;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Loads the recommended tools of the VIP store header; an empty list counts as a failure.
 */
public class FindFwRecommendToolsPresenter {
    private final FwRecommendToolsInf view;
    private ActivityHttpHelper httpHelper;

    public FindFwRecommendToolsPresenter(FwRecommendToolsInf view) {
        this.view = view;
    }

    public void fwRecommendToolsDataOpera(String apiName, int page, Activity activity, int pageSize) {
        // Stops the earlier request, so only the newest one stays active.
        onCancel();
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                FwRecommendToolsData data = (FwRecommendToolsData) object;
                // Failure covers a null parse result, a Code other than "1", and a missing or
                // empty list. The view is therefore never handed zero tools to show.
                if (data != null && "1".equals(data.Code) && data.Data != null && data.Data.size() > 0) {
                    view.onObtainDataSuccess(data);
                } else {
                    view.onObtainDataFailure();
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                view.onObtainDataFailure();
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                return GsonExUtil.parsData(strData, FwRecommendToolsData.class);
            }
        });
        // page and pageSize are appended as query parameters; for example, page 1 and pageSize 10
        // give page=1&pageSize=10.
        String url = Constants.getBuilder(apiName)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .build().toString();
        httpHelper.sendGetRequest(activity, url);
    }

    public void onCancel() {
        // httpHelper is null before the first request, so onCancel can be called at any time.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
