/*
 * Callback pair that reports either a fetched AbnormalGameSwitchInfo or an error message string.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.AbnormalGameSwitchInfo;

public interface AbNormalSwitchInf {

    void onSuccessSwitch(AbnormalGameSwitchInfo switchInfo);

    void onFailureSwitch(String errorMsg);

}
