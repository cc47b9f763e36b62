/*
 * Toolbar views whose content can be set; only the head icon.
 */
package com.zalrezo.adv.mobileanjian.model;

public enum ActionBarViewEnum {
    HEAD_ICON
}
