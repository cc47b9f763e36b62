/*
 * Login result callbacks: success and failure carry no data, while the kick case receives the
 * LoginResultV1Info that describes it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.syterex.gundam.tools.login.bean.LoginResultV1Info;

public interface FwLoginInf {

    /**
     * 登录成功
     */
    void loginSuccess();

    /**
     * 登录失败
     */
    void loginFailure();

    /**
     * 被踢下线
     */
    void loginKick(LoginResultV1Info resultInfo);


}
