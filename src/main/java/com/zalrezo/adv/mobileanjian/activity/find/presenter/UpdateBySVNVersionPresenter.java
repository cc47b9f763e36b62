/*
 * Asks the app backend, through CheckVersionBySVN, whether a newer build of the given version
 * exists. Each call cancels the previous request and builds a new ActivityHttpHelper whose parser
 * makes an UpdateResult. The view hears only of a found update; errors and empty answers produce
 * no callback.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.UpdateBySVNVersionView;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Asks whether a newer build (build number) of the same version exists; only an update reaches
 * the view, nothing else does.
 */
public class UpdateBySVNVersionPresenter {
    private final UpdateBySVNVersionView view;
    private ActivityHttpHelper httpHelper;

    public UpdateBySVNVersionPresenter(UpdateBySVNVersionView view) {
        this.view = view;
    }

    public void loadUpdateBySvnVersion(Context context, String versionName, String svnVersion) {
        // At most one check runs at a time; a newer call replaces the older one.
        onCancel();
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                UpdateResult result = (UpdateResult) object;
                // An update counts only with Code "1", a data object and a non-null type. Any
                // other answer is dropped without telling the view.
                if (result != null && "1".equals(result.Code) && result.getData() != null
                        && result.getData().getType() != null) {
                    view.onSuccessUpdateBySVN(result);
                }
            }

            // Network errors are ignored.
            @Override
            public void uiDataError(VolleyError error) {
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                return GsonExUtil.parsData(strData, UpdateResult.class);
            }
        });
        String url = Constants.getBuilder("CheckVersionBySVN")
                .appendQueryParameter("version", versionName)
                .appendQueryParameter("svnVersion", svnVersion)
                .build().toString();
        httpHelper.sendGetRequest(context, url);
    }

    /**
     * Stops the running check, if any, so a leaving screen gets no callback.
     */
    public void onCancel() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
