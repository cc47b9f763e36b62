/*
 * View hooks to show or hide the hot-word layout.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

public interface FindSearch4GameInf {

    void showHotWordLayout();

    void hideHotWordLayout();

}
