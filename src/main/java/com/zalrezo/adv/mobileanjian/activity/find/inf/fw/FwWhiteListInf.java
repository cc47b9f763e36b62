/*
 * Success and failure callbacks that carry no data.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

public interface FwWhiteListInf {

    void onSuccess();

    void onFailure();

}
