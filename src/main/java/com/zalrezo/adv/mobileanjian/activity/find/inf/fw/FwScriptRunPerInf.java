/*
 * Callback pair: success delivers a VipAdResultInfo, and failure carries no detail.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;

public interface FwScriptRunPerInf {

    void acquireSuccessAuthority(VipAdResultInfo resultInfo);

    void acquireFailureAuthority();

}
