package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FavoriteListResult;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * The community posts the user collected (one page), and deleting one of them.
 */
public class FindMyCollectPresenter {
    private final Activity activity;
    private final FindBasicInf view;
    private ActivityHttpHelper httpHelper;
    private ActivityHttpHelper deleteHelper;

    /** rightBtnOpera: the screen's delete confirmation, which calls deleteData. */
    public FindMyCollectPresenter(Activity activity, FindBasicInf view, RightBtnOpera rightBtnOpera) {
        this.activity = activity;
        this.view = view;
    }

    public void firstLoadData(int type) {
        load(BaseView.FIRST);
    }

    public void repeatLoadData(int type) {
        load(BaseView.REPLACE);
    }

    private void load(final int type) {
        if (!NetworkUtil.isAvailable(activity)) {
            view.loadDataButNotNetwork();
            return;
        }
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
        if (type == BaseView.FIRST) {
            view.showLoading();
        }
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                FavoriteListResult result = (FavoriteListResult) object;
                if (result == null || !"1".equals(result.Code)) {
                    onError(type, new VolleyError(result != null ? result.Msg : "bad answer"));
                } else if (type == BaseView.REPLACE) {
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

            @Override
            public void uiDataError(VolleyError error) {
                onError(type, error);
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                return GsonExUtil.parsData(strData, FavoriteListResult.class);
            }
        });
        String url = Constants.getBuilder("GetFavoriteList")
                .appendQueryParameter("UserID", String.valueOf(UserInfoManager.getInstance().getUserInfo().UserID))
                .build().toString();
        httpHelper.sendGetRequest(activity, url);
    }

    private void onError(int type, VolleyError error) {
        if (type == BaseView.REPLACE) {
            view.repeatLoadDataError(error);
        } else {
            view.firstLoadDataError(error);
        }
    }

    /** Deletes the collected post bbsId; the answer goes to the given helper's listener. */
    public void deleteData(ActivityHttpHelper helper, Activity activity, Long bbsId) {
        if (bbsId == null) {
            return;
        }
        deleteHelper = helper;
        String url = Constants.getBuilder("DeleteFavorite")
                .appendQueryParameter("UserID", String.valueOf(UserInfoManager.getInstance().getUserInfo().UserID))
                .appendQueryParameter("BBSID", String.valueOf(bbsId))
                .build().toString();
        helper.sendGetRequest(activity, url);
    }

    public void StopNetCallBack() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
        if (deleteHelper != null) {
            deleteHelper.stopRequest();
        }
    }
}
