package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * The common part of the loads of a Find screen (BaseView FIRST, REPLACE, MORE): network check,
 * one request at a time, the loading view on a first load, errors by load type.
 */
public abstract class FindLoadPresenter {
    protected final Activity activity;
    protected final FindBasicInf view;
    private ActivityHttpHelper httpHelper;

    protected FindLoadPresenter(Activity activity, FindBasicInf view) {
        this.activity = activity;
        this.view = view;
    }

    /** The answer of a load of the given type and page as the parser made it (null when unreadable). */
    protected abstract void onAnswer(int type, int toPage, Object answer);

    protected void request(final int type, final int toPage, String url, IAnalysisJson parser) {
        if (!NetworkUtil.isAvailable(activity)) {
            onNoNetwork(type);
            return;
        }
        stopRequest();
        if (type == BaseView.FIRST) {
            view.showLoading();
        }
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                onAnswer(type, toPage, object);
            }

            @Override
            public void uiDataError(VolleyError error) {
                onError(type, error);
            }
        }, parser);
        httpHelper.sendGetRequest(activity, url);
    }

    protected void request(int type, int toPage, String url, final Class<?> resultClass) {
        request(type, toPage, url, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                return GsonExUtil.parsData(strData, resultClass);
            }
        });
    }

    protected void onNoNetwork(int type) {
        view.loadDataButNotNetwork();
    }

    protected void onError(int type, VolleyError error) {
        if (type == BaseView.MORE) {
            view.moreLoadDataError(error);
        } else if (type == BaseView.REPLACE) {
            view.repeatLoadDataError(error);
        } else {
            view.firstLoadDataError(error);
        }
    }

    public void stopRequest() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
