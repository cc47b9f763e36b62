/*
 * Sends one GET request for each call to requestAddRunScriptSuccess, with the current root type,
 * run type and device id as query parameters. A process-wide singleton holds the two types, and
 * they keep their values until changed. The manager parses and receives its own responses: getData
 * passes the raw body through, and both outcomes are only logged.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.suplus;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Reports each successful script start to the backend, tagged with the page it was started from
 * (root type) and the kind of run (run type), which MainActivity sets per tab.
 */
public class StartScriptManager implements IUIDataListener, IAnalysisJson {
    private static StartScriptManager instance;
    /**
     * These defaults apply until setCurrentRootType or setCurrentRunType is called.
     */
    private String currentRootType = "2";
    private String currentRunType = "22";
    private ActivityHttpHelper httpHelper;

    private StartScriptManager() {
    }

    /**
     * synchronized so that two threads calling at the same first moment cannot create two
     * instances.
     */
    public static synchronized StartScriptManager getInstance() {
        if (instance == null) {
            instance = new StartScriptManager();
        }
        return instance;
    }

    public void setCurrentRootType(String rootType) {
        currentRootType = rootType;
    }

    public void setCurrentRunType(String runType) {
        currentRunType = runType;
    }

    public void requestAddRunScriptSuccess() {
        BaseApplication app = BaseApplication.getInstance();
        String url = Constants.getBuilder("AddRunScriptSuccess")
                .appendQueryParameter("RootType", currentRootType)
                .appendQueryParameter("RunType", currentRunType)
                .appendQueryParameter("DeviceID", AppUtil.getDeviceIdDefault(app))
                .build().toString();
        // Created on the first report and reused after that, with this object as both listener and
        // parser.
        if (httpHelper == null) {
            httpHelper = new ActivityHttpHelper(this, this);
        }
        httpHelper.sendGetRequest(app, url);
    }

    @Override
    public Object getData(String json) {
        // No parsing happens here; uiDataSuccess receives the response body string itself.
        return json;
    }

    @Override
    public void uiDataSuccess(Object result) {
        LogUtils.logError("StartScriptManager run reported: " + result);
    }

    @Override
    public void uiDataError(VolleyError error) {
        LogUtils.logError("StartScriptManager report failed: " + error);
    }
}
