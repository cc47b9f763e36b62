/*
 * Signs the store (FW) account in through the SDK's ThirdLogin, using the app user's id, name and
 * avatar. A user who is not signed in fails at once, without a request. The answer's Status picks
 * one of loginSuccess, loginKick and loginFailure. The request handle is kept so a new login or
 * stopRequest can cancel it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwLoginInf;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;

/**
 * Signs the FW account in with the signed-in app user (ThirdLogin). A device-limit answer with
 * the two devices in use goes to loginKick, so one of them can be signed out.
 */
public class FwLoginPresenter {
    private final FwLoginInf view;
    private IBaseModel request;

    public FwLoginPresenter(FwLoginInf view) {
        this.view = view;
    }

    public void loginFwAccount() {
        // Fails without a request when no app user is signed in.
        if (!UserInfoManager.getInstance().isLogin()) {
            view.loginFailure();
            return;
        }
        // Cancels an earlier login so only one answer reaches the view.
        stopRequest();
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        request = SyteRexManager.getInstance().requestThirdLogin(new GetDataListener() {
            @Override
            public void onSuccess(Object data) {
                LoginResultV1Info info = (LoginResultV1Info) data;
                if (info.Status == LoginResultV1Info.STATUS_LOGIN) {
                    view.loginSuccess();
                } else if (info.Status == LoginResultV1Info.STATUS_KICK && info.DeviceList != null
                        && info.DeviceList.size() >= 2) {
                    view.loginKick(info);
                } else {
                    view.loginFailure();
                }
            }

            @Override
            public void onFaulure(int errorCode) {
                view.loginFailure();
            }
        }, user.UserID, user.UserName, user.AvatarUrl);
    }

    /**
     * Clears the handle after stopping, so a second call does nothing.
     */
    public void stopRequest() {
        if (request != null) {
            request.stopRequest();
            request = null;
        }
    }
}
