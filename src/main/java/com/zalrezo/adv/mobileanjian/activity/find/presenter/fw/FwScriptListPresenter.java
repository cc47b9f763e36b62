/*
 * Loads store script lists into one view: the scripts of one game, the account's recent runs and
 * the scan records. All three parse into a List of MyFavoriteInfo through the shared LIST_TYPE and
 * answer through listener(type). Failures report which list failed. One request field is shared,
 * so starting any list cancels the one in flight. requestRecentlyRun is static so other presenters
 * can reuse the recent-run call with their own listener and handle.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import com.google.gson.reflect.TypeToken;
import com.syterex.gundam.constants.HttpConstants;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptListtInf;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store script lists: the scripts of one game (GetScriptsByTopic), the account's recently run
 * scripts (MyFavoriteListV5) and its scan records. Failures hand back the list type: 1 game
 * scripts, 2 recent runs, 3 scan records.
 */
public class FwScriptListPresenter {
    /**
     * Values passed to parseScriptListFails to say which list failed.
     */
    public static final int TYPE_GAME_SCRIPTS = 1;
    public static final int TYPE_RECENTLY_RUN = 2;
    public static final int TYPE_SWEEP_RECORD = 3;
    /**
     * Shared generic type for every list request, built once.
     */
    private static final Type LIST_TYPE = new TypeToken<List<MyFavoriteInfo>>() {
    }.getType();

    private final FwScriptListtInf view;
    /**
     * Single in-flight request for all three list kinds.
     */
    private IBaseModel request;

    public FwScriptListPresenter(FwScriptListtInf view) {
        this.view = view;
    }

    public void getScriptListByGameId(int gameId) {
        stopRequest();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("TopicID", String.valueOf(gameId));
        // The game id is sent as TopicID.
        request = SyteRexManager.getInstance().requestApi(HttpConstants.API_GETSCRIPTSBYTOPIC, params, LIST_TYPE,
                listener(TYPE_GAME_SCRIPTS));
    }

    public void getRecentlyRunScriptList() {
        stopRequest();
        request = requestRecentlyRun(listener(TYPE_RECENTLY_RUN));
    }

    /** The scripts the app user looked up by their code (app backend, {"Code":"1","Data":[..]}). */
    public void getSweepRecordScriptList() {
        stopRequest();
        // The app backend URL with the UserID query is passed instead of an SDK API constant, with
        // no extra parameters.
        request = SyteRexManager.getInstance().requestApi(Constants.getBuilder("GetScanRecordList")
                .appendQueryParameter("UserID", String.valueOf(UserInfoManager.getInstance().getUserInfo().UserID))
                .build().toString(), null, LIST_TYPE, listener(TYPE_SWEEP_RECORD));
    }

    /** The recently run scripts of the signed-in account; onSuccess gets a List of MyFavoriteInfo. */
    public static IBaseModel requestRecentlyRun(GetDataListener listener) {
        // Not tracked by the instance field. The caller keeps the returned handle to cancel it, as
        // UserCenterPresenter does.
        return SyteRexManager.getInstance().requestApi(HttpConstants.API_MYFAVORITELISTV5, null, LIST_TYPE, listener);
    }

    private GetDataListener listener(final int type) {
        return new GetDataListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // Passes the list straight on; it may be null.
                view.parseScriptListData((List<MyFavoriteInfo>) data);
            }

            @Override
            public void onFaulure(int errorCode) {
                // Only the list kind is reported; the error code is not passed on.
                view.parseScriptListFails(type);
            }
        };
    }

    /**
     * Stops the current list request and clears the handle.
     */
    public void stopRequest() {
        if (request != null) {
            request.stopRequest();
            request = null;
        }
    }
}
