package com.zalrezo.adv.mobileanjian.view.floatview.enums;

/** Loop mode of a script: a number of runs, a duration, or endless repeat. */
public enum ScriptSetStatue {
    RUN_NUM, RUN_TIME, RUN_REPEAT
}
