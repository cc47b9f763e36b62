/*
 * Callback pair that delivers either a FwAuxiliaryAndJumpBean or an error message string.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwAuxiliaryAndJumpBean;

public interface FwAuxiliaryAndJumpInf {

    void onSuccessFwAuxiliary(FwAuxiliaryAndJumpBean bean);

    void onFailureFwAuxiliary(String errorMsg);

}
