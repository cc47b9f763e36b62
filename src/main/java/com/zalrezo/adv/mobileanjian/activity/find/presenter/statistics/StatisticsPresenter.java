/*
 * Base for the statistics senders. Each instance is both the JSON parser and the UI listener for
 * its own ActivityHttpHelper. The parser returns null and both callbacks do nothing, so subclasses
 * send requests and ignore the replies.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Description:统计的父类
 */
public class StatisticsPresenter implements IAnalysisJson, IUIDataListener {
    protected ActivityHttpHelper httpHelper;

    public StatisticsPresenter() {
        // Passing this twice routes parsing and result handling to this class's overridable
        // methods.
        this.httpHelper = new ActivityHttpHelper(this, this);
    }



    @Override
    public Object getData(String strData) {
        return null;
    }

    @Override
    public void uiDataSuccess(Object object) {

    }

    @Override
    public void uiDataError(VolleyError error) {

    }

    /**
     * Stops requests on this instance's helper.
     */
    public void onCancel(){
        httpHelper.stopRequest();
    }

}
