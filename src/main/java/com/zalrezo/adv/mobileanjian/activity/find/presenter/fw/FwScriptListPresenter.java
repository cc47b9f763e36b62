package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import com.google.gson.reflect.TypeToken;
import com.syterex.gundam.constants.HttpConstants;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptListtInf;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store script lists: the scripts of one game (GetScriptsByTopic) and the account's recently run
 * scripts (MyFavoriteListV5). Failures hand back the list type: 1 game scripts, 2 recent runs.
 */
public class FwScriptListPresenter {
    public static final int TYPE_GAME_SCRIPTS = 1;
    public static final int TYPE_RECENTLY_RUN = 2;
    private static final Type LIST_TYPE = new TypeToken<List<MyFavoriteInfo>>() {
    }.getType();

    private final FwScriptListtInf view;
    private IBaseModel request;

    public FwScriptListPresenter(FwScriptListtInf view) {
        this.view = view;
    }

    public void getScriptListByGameId(int gameId) {
        stopRequest();
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("TopicID", String.valueOf(gameId));
        request = SyteRexManager.getInstance().requestApi(HttpConstants.API_GETSCRIPTSBYTOPIC, p, LIST_TYPE,
                listener(TYPE_GAME_SCRIPTS));
    }

    public void getRecentlyRunScriptList() {
        stopRequest();
        request = requestRecentlyRun(listener(TYPE_RECENTLY_RUN));
    }

    /** The recently run scripts of the signed-in account; onSuccess gets a List of MyFavoriteInfo. */
    public static IBaseModel requestRecentlyRun(GetDataListener listener) {
        return SyteRexManager.getInstance().requestApi(HttpConstants.API_MYFAVORITELISTV5, null, LIST_TYPE, listener);
    }

    private GetDataListener listener(final int type) {
        return new GetDataListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                view.parseScriptListData((List<MyFavoriteInfo>) data);
            }

            @Override
            public void onFaulure(int errorCode) {
                view.parseScriptListFails(type);
            }
        };
    }

    public void stopRequest() {
        if (request != null) {
            request.stopRequest();
            request = null;
        }
    }
}
