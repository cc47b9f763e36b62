/*
 * Actions a toolbar reports back: delete, start download, head icon.
 */
package com.zalrezo.adv.mobileanjian.model;

public enum ActionBarOperaEnum {
    DELETE, START_DOWNLOAD, HEAD_ICON
}
