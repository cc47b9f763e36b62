/*
 * Loads the game header and the script list of one tool-box entry page by page, and asks its ad
 * switch. The entry id comes from setRecommendList, which must be called before any load. Loads go
 * through FindLoadPresenter.request as a GameInfoResult, and onAnswer picks the view callback by
 * load type and keeps the page number. The ad switch runs on its own AdShowManager, which
 * StopNetCallBack stops together with the load.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.GameInfoResult;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;

/**
 * A tool-box entry's game header and its scripts, page by page; and its ad switch.
 * Types: 1 first load, 2 next page, 3 refresh.
 */
public class FindToolBoxAppInfoPresenter extends FindLoadPresenter {
    /**
     * A page with fewer scripts than this is treated as the last.
     */
    private static final int PAGE_SIZE = 20;

    private RecommendList recommendList;
    private AdShowManager adShowManager;
    /**
     * Last page delivered; a first load or refresh resets it to 1, and a non-empty next page sets
     * it to that page.
     */
    private int page = 1;

    /** rightBtnOpera: the screen's download action (not used by the loads). */
    public FindToolBoxAppInfoPresenter(Activity activity, FindBasicInf view, RightBtnOpera rightBtnOpera) {
        super(activity, view);
    }

    public void setRecommendList(RecommendList recommendList) {
        this.recommendList = recommendList;
    }

    public void firstLoadData(int type) {
        load(BaseView.FIRST, 1);
    }

    public void loadData(int type) {
        load(BaseView.MORE, page + 1);
    }

    public void repeatLoadData(int type) {
        load(BaseView.REPLACE, 1);
    }

    private void load(int type, int toPage) {
        // Sends id 0 when no entry was set.
        request(type, toPage, Constants.getBuilder("GetToolBoxAppInfo")
                .appendQueryParameter("id", String.valueOf(recommendList != null ? recommendList.getID() : 0))
                .appendQueryParameter("page", String.valueOf(toPage))
                .appendQueryParameter("pageSize", String.valueOf(PAGE_SIZE))
                .build().toString(), GameInfoResult.class);
    }

    @Override
    protected void onAnswer(int type, int toPage, Object answer) {
        GameInfoResult result = (GameInfoResult) answer;
        // Besides Code "1", the data object must be present, since the header and script list are
        // read from it.
        if (result == null || !"1".equals(result.Code) || result.getData() == null) {
            onError(type, new VolleyError(result != null ? result.Msg : "bad answer"));
            return;
        }
        boolean empty = result.getData().getScriptList().isEmpty();
        // An empty next page means the list has ended: page stays, and the last-page check below
        // is skipped.
        if (type == BaseView.MORE) {
            if (empty) {
                view.moreLoadDataSuccessAndEmpty();
                return;
            }
            page = toPage;
            view.moreLoadDataSuccess(result);
        } else {
            // A first load or refresh passes the header even when the script list is empty.
            page = 1;
            if (type == BaseView.FIRST) {
                view.firstLoadDataSuccess(result);
            } else {
                view.repeatLoadDataSuccess(result);
            }
        }
        // Example: a refresh returning 5 scripts calls repeatLoadDataSuccess and then
        // loadDataSuccessAndLast.
        if (result.getData().getScriptList().size() < PAGE_SIZE) {
            view.loadDataSuccessAndLast();
        }
    }

    /** Asks the ad switch of the site; the answer comes as Event.AdShowEvent. */
    public void loadSwitch(int site, Activity activity) {
        // The previous switch query is stopped first, so only the newest one answers.
        if (adShowManager != null) {
            adShowManager.onStop();
        }
        adShowManager = new AdShowManager();
        adShowManager.AdIsShow(activity, site);
    }

    public void StopNetCallBack() {
        stopRequest();
        if (adShowManager != null) {
            adShowManager.onStop();
        }
    }
}
