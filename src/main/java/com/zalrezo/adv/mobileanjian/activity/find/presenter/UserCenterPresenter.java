/*
 * Fetches the three counters of the user center, each from its own source. The favorite count
 * comes from the app backend on an ActivityHttpHelper that UserCenterOpera sends. The recent-run
 * count comes from the store SDK through FwScriptListPresenter.requestRecentlyRun. The download
 * count is left to UserCenterOpera. The two network requests are kept so a new call or
 * cancelRequest can stop them; the download count has no handle here.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.adv.mobileanjian.activity.find.inf.UserCenterInf;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwScriptListPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.UserCenterOpera;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

import java.util.List;

/**
 * The counters of the user center: collected posts, recently run scripts, downloaded tools.
 */
public class UserCenterPresenter {
    private final Activity activity;
    private final UserCenterInf view;
    private final UserCenterOpera opera = new UserCenterOpera();
    /**
     * Handle of the running favorite-count request, replaced on each call.
     */
    private ActivityHttpHelper favoriteHelper;
    /**
     * Handle of the running recent-run request from the store SDK.
     */
    private IBaseModel scriptUseRequest;

    public UserCenterPresenter(Activity activity, UserCenterInf view) {
        this.activity = activity;
        this.view = view;
    }

    /** Answer: {"Code":"1","Msg":"","Data":{"Count":n}}. */
    public void requestGetFavoriteCount() {
        // Stops an earlier favorite-count request so only the newest answer updates the view.
        if (favoriteHelper != null) {
            favoriteHelper.stopRequest();
        }
        favoriteHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                // A null count means the answer was not successful; the view keeps its old number.
                if (object != null) {
                    view.updateFavoriteCount((Integer) object);
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                // okData yields the Data element or null. Example: Data {"Count":7} gives 7.
                JsonElement data = GsonExUtil.okData(strData);
                return data == null ? null : data.getAsJsonObject().get("Count").getAsInt();
            }
        });
        // UserCenterOpera builds and sends the request on this helper, so the answer comes back
        // through the listener above.
        opera.requestGetFavoriteCount(favoriteHelper, activity);
    }

    /** Number of scripts in the recent-runs list. */
    public void requestGetScriptUseCount() {
        if (scriptUseRequest != null) {
            scriptUseRequest.stopRequest();
        }
        scriptUseRequest = FwScriptListPresenter.requestRecentlyRun(new GetDataListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // A null list counts as 0 scripts; failures leave the counter unchanged.
                view.updateScriptUseCount(data == null ? 0 : ((List<MyFavoriteInfo>) data).size());
            }

            @Override
            public void onFaulure(int errorCode) {
            }
        });
    }

    /**
     * Runs through UserCenterOpera with the view; nothing is stored for cancelRequest.
     */
    public void requestGetLocalDownloadToolCount() {
        opera.requestGetLocalDownloadToolCount(activity, view);
    }

    /**
     * Stops both network counters.
     */
    public void cancelRequest() {
        if (favoriteHelper != null) {
            favoriteHelper.stopRequest();
        }
        if (scriptUseRequest != null) {
            scriptUseRequest.stopRequest();
        }
    }
}
