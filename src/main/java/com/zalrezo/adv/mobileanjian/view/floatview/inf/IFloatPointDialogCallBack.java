/*
 * Confirm and cancel callbacks through which a point dialog reports its result.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.inf;

public interface IFloatPointDialogCallBack {
    void sure();

    void cancle();
}
