package com.zalrezo.adv.mobileanjian.view.floatview.enums;

/** Kind of a user script; the names are stored in the database. */
public enum ScriptType {
    CLICK, RECORD, ONOE
}
