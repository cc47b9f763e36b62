package com.zalrezo.adv.mobileanjian.view.floatview.enums;

/**
 * Which floating control bar is shown: CLICK edits the points of a click script, the *_RUN values
 * run a saved script of that kind, RECORD records a new script.
 */
public enum FloatType {
    CLICK, CLICK_RUN, RECORD, RECORD_RUN, SCRIPT_RUN
}
