/*
 * Callback pair that returns a list of SZScriptInfo on success or an integer error code on
 * failure.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;

import java.util.List;

public interface FwFloatListInf {

    void onSuccess(List<SZScriptInfo> resultInfoList);

    void onFailure(int errorCodeNumber);

}
