/*
 * Each AdIsShow call stops this manager's running request and sends one GET with the site, the
 * resource key and the device id. The parser reduces the answer to its Status string, and the
 * listener posts it. Each failure path, whether a parse, network or URL-building failure, posts
 * "0", so the caller gets one answer per sent request. onStop cancels the pending request.
 */
package com.zalrezo.adv.mobileanjian.manager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

import de.greenrobot.event.EventBus;

/**
 * Asks whether the ad slot of a site is switched on and posts Event.AdShowEvent(site, status)
 * ("1" = show). Any failure posts "0", so no screen waits for it.
 */
public class AdShowManager {
    private ActivityHttpHelper httpHelper;

    public void AdIsShow(Context context, final int site) {
        // Only one request per manager is in flight. An earlier check is stopped before the helper
        // is replaced.
        onStop();
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                // A null result becomes "0", so subscribers can compare the status without a null
                // check.
                EventBus.getDefault().post(new Event.AdShowEvent(site, object != null ? (String) object : "0"));
            }

            @Override
            public void uiDataError(VolleyError error) {
                EventBus.getDefault().post(new Event.AdShowEvent(site, "0"));
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                // {"Code":"1","Msg":"","Data":{"Site":1,"Status":"1"}}; a malformed answer counts as "off"
                JsonElement data = GsonExUtil.okData(strData);
                // When okData returns null, the result is "0".
                return data == null ? "0" : data.getAsJsonObject().get("Status").getAsString();
            }
        });
        // Building the URL reads the device id. Any exception there posts "0" instead of leaving
        // the caller waiting.
        try {
            String url = Constants.getBuilder(Constants.IFLYAD_REQ_NAME)
                    .appendQueryParameter(Constants.IFLYAD_REQ_SITE, String.valueOf(site))
                    .appendQueryParameter(Constants.IFLYAD_RQE_RESOURCE, Constants.IFLYAD_RQE_KEY)
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(context))
                    .build().toString();
            httpHelper.sendGetRequest(context, url);
        } catch (Exception e) {
            EventBus.getDefault().post(new Event.AdShowEvent(site, "0"));
        }
    }

    public void onStop() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
