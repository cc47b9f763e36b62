/*
 * Asks the store SDK's GetRunPerm for permission to run one script, given OnlyID, ScriptID and
 * TopicID. The answer's RunPerm decides between acquireSuccessAuthority and
 * acquireFailureAuthority, with KickedOut checked before IsRun. Only one request runs at a time,
 * and stopCancel cancels it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import com.syterex.gundam.constants.HttpConstants;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptRunPerInf;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the licence service whether the account may run a store script (GetRunPerm). Only a
 * granted permission (RunPerm.IsRun) reaches acquireSuccessAuthority; a kicked-out answer does
 * too while floats are on, so the view shows the offline dialog; everything else is a failure.
 */
public class FwScriptRunPerPresenter {
    private final FwScriptRunPerInf view;
    private IBaseModel request;

    public FwScriptRunPerPresenter(FwScriptRunPerInf view) {
        this.view = view;
    }

    public void acquireScriptAuthority(String onlyID, long scriptID, long topicID) {
        // A new check cancels the previous one.
        stopCancel();
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("OnlyID", onlyID);
        p.put("ScriptID", String.valueOf(scriptID));
        p.put("TopicID", String.valueOf(topicID));
        request = SyteRexManager.getInstance().requestApi(HttpConstants.API_GETRUNPERM, p, VipAdResultInfo.class,
                new GetDataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        VipAdResultInfo info = (VipAdResultInfo) data;
                        // A missing answer or RunPerm is a failure.
                        if (info == null || info.RunPerm == null) {
                            view.acquireFailureAuthority();
                        } else if (info.RunPerm.KickedOut) {
                            // Reads the float switch from preferences through the application
                            // instance.
                            if (PreferenceHelp.isOpenFloat(BaseApplication.getInstance())) {
                                view.acquireSuccessAuthority(info);
                            } else {
                                view.acquireFailureAuthority();
                            }
                        } else if (info.RunPerm.IsRun) {
                            view.acquireSuccessAuthority(info);
                        } else {
                            view.acquireFailureAuthority();
                        }
                    }

                    @Override
                    public void onFaulure(int errorCode) {
                        view.acquireFailureAuthority();
                    }
                });
    }

    /**
     * Clears the handle after stopping, so repeated calls do nothing.
     */
    public void stopCancel() {
        if (request != null) {
            request.stopRequest();
            request = null;
        }
    }
}
