package com.zalrezo.adv.mobileanjian.model;

/** Where a script's detail page was opened from: the main tab card or an app's script list. */
public enum ScriptSetEnum {
    FIRST_PAGE, APP_PAGE
}
