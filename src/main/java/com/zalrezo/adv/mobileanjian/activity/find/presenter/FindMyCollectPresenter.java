/*
 * Loads the signed-in user's collected posts as one whole page and deletes single collections. The
 * list load goes through FindLoadPresenter.request, and onAnswer turns the parsed
 * FavoriteListResult into the view's first-load or refresh callbacks. A delete runs on an
 * ActivityHttpHelper owned by the caller, and the answer goes to that helper's listener. The
 * presenter keeps the helper only so StopNetCallBack can cancel both requests.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FavoriteListResult;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;

/**
 * The community posts the user collected (one page), and deleting one of them.
 */
public class FindMyCollectPresenter extends FindLoadPresenter {
    private ActivityHttpHelper deleteHelper;

    /** rightBtnOpera: the screen's delete confirmation, which calls deleteData. */
    public FindMyCollectPresenter(Activity activity, FindBasicInf view, RightBtnOpera rightBtnOpera) {
        super(activity, view);
    }

    public void firstLoadData(int type) {
        load(BaseView.FIRST);
    }

    public void repeatLoadData(int type) {
        load(BaseView.REPLACE);
    }

    private void load(int type) {
        // Always asks for page 1 with no page size, so the whole list arrives in one answer and
        // there is no next-page load.
        request(type, 1, Constants.getBuilder("GetFavoriteList")
                .appendQueryParameter("UserID", String.valueOf(UserInfoManager.getInstance().getUserInfo().UserID))
                .build().toString(), FavoriteListResult.class);
    }

    @Override
    protected void onAnswer(int type, int toPage, Object answer) {
        FavoriteListResult result = (FavoriteListResult) answer;
        // Only Code "1" counts as success. A null result (unreadable JSON) or any other code
        // becomes an error of the same load type, carrying the server's Msg when there is one.
        if (result == null || !"1".equals(result.Code)) {
            onError(type, new VolleyError(result != null ? result.Msg : "bad answer"));
        } else if (type == BaseView.REPLACE) {
            // Only a refresh checks for an empty list; a first load hands even an empty result to
            // firstLoadDataSuccess.
            if (result.getData().getBBSList().isEmpty()) {
                view.repeatLoadDataSuccessAndEmpty();
            } else {
                // the list screen rebuilds its list in firstLoadDataSuccess
                view.repeatLoadDataSuccess(result);
                view.firstLoadDataSuccess(result);
            }
        } else {
            view.firstLoadDataSuccess(result);
        }
    }

    /** Deletes the collected post bbsId; the answer goes to the given helper's listener. */
    public void deleteData(ActivityHttpHelper helper, Activity activity, Long bbsId) {
        // A null id sends nothing and leaves any earlier delete helper in place.
        if (bbsId == null) {
            return;
        }
        // Keeps a reference only so StopNetCallBack can cancel it; the listener and the result
        // belong to the caller's helper.
        deleteHelper = helper;
        String url = Constants.getBuilder("DeleteFavorite")
                .appendQueryParameter("UserID", String.valueOf(UserInfoManager.getInstance().getUserInfo().UserID))
                .appendQueryParameter("BBSID", String.valueOf(bbsId))
                .build().toString();
        helper.sendGetRequest(activity, url);
    }

    /**
     * Cancels the list load and the last delete started, if any.
     */
    public void StopNetCallBack() {
        stopRequest();
        if (deleteHelper != null) {
            deleteHelper.stopRequest();
        }
    }
}
