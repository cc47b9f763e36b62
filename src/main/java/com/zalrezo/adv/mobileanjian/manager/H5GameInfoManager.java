/*
 * A lazy singleton fetches the H5 game info once and caches it. getH5GameInfo returns the cache
 * and starts load when the cache is empty and no request runs. On success the info is stored and
 * H5GameGetDataInfoEvent is posted. On failure the info stays null and the loading flag is
 * cleared, so the next getH5GameInfo retries.
 */
package com.zalrezo.adv.mobileanjian.manager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.MainActivityEvent;
import com.zalrezo.adv.mobileanjian.model.bean.H5GameInfo;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

import de.greenrobot.event.EventBus;

/**
 * The H5 game of the H5 tab. Loaded from the backend on first use (and again on a later use after
 * a failure); posts MainActivityEvent.H5GameGetDataInfoEvent once it is known.
 */
public class H5GameInfoManager {
    private static H5GameInfoManager instance;
    private H5GameInfo h5GameInfo;
    private ActivityHttpHelper httpHelper;
    /**
     * True from load until either callback runs. It prevents parallel requests.
     */
    private boolean loading;

    private H5GameInfoManager() {
    }

    public static synchronized H5GameInfoManager getInstance() {
        if (instance == null) {
            instance = new H5GameInfoManager();
        }
        return instance;
    }

    /** Null until loaded; a request is started when none is running. */
    public H5GameInfo getH5GameInfo() {
        if (h5GameInfo == null && !loading) {
            load();
        }
        return h5GameInfo;
    }

    private void load() {
        loading = true;
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                loading = false;
                // A null parse result stores nothing and posts no event, so a later call fetches
                // again.
                if (object != null) {
                    h5GameInfo = (H5GameInfo) object;
                    EventBus.getDefault().post(new MainActivityEvent.H5GameGetDataInfoEvent());
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                loading = false;
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                // {"Code":"1","Msg":"","Data":{"Title":..,"IconUrl":..,"GameUrl":..}}
                return new Gson().fromJson(GsonExUtil.okData(strData), H5GameInfo.class);
            }
        });
        // Uses the application context because getH5GameInfo receives none. The URL has only the
        // GetH5GameInfo action.
        httpHelper.sendGetRequest(BaseApplication.getInstance(), Constants.getBuilder("GetH5GameInfo").build().toString());
    }
}
