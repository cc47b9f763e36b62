/*
 * Asks the app backend, through GetFwEntranceSwitch, whether the VIP-store entrance of a module is
 * shown. Each call cancels the previous request and parses the answer as FwAuxiliaryAndJumpBean.
 * Exactly one of onSuccessFwAuxiliary and onFailureFwAuxiliary is called per delivered answer or
 * error.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwAuxiliaryAndJumpInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwAuxiliaryAndJumpBean;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Asks whether the VIP-store entrance of a module ("DYD" click, "LZ" record) is shown; success
 * means show it.
 */
public class FwAuxiliaryAndJumpPresenter {
    private final FwAuxiliaryAndJumpInf view;
    private ActivityHttpHelper httpHelper;

    public FwAuxiliaryAndJumpPresenter(FwAuxiliaryAndJumpInf view) {
        this.view = view;
    }

    public void pushFwEntranceSwitch(Context context, String module) {
        // Only the newest module query answers.
        onCancel();
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                FwAuxiliaryAndJumpBean bean = (FwAuxiliaryAndJumpBean) object;
                // Showing needs both Code "1" and IsShow "1". Example: Code "1" with IsShow "0"
                // goes to onFailureFwAuxiliary.
                if (bean != null && "1".equals(bean.Code) && "1".equals(bean.IsShow)) {
                    view.onSuccessFwAuxiliary(bean);
                } else {
                    // The message is the server's Msg, or null when the answer could not be
                    // parsed.
                    view.onFailureFwAuxiliary(bean != null ? bean.Msg : null);
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                // The Volley message may be null.
                view.onFailureFwAuxiliary(error.getMessage());
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                return GsonExUtil.parsData(strData, FwAuxiliaryAndJumpBean.class);
            }
        });
        String url = Constants.getBuilder("GetFwEntranceSwitch")
                .appendQueryParameter("module", module)
                .build().toString();
        httpHelper.sendGetRequest(context, url);
    }

    /**
     * Stops the running query, if any.
     */
    public void onCancel() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
