package com.zalrezo.adv.mobileanjian.model.bean;

/**
 * The H5 game of the H5 tab: its page and tab icon.
 */
public class H5GameInfo {
    public String Title;
    public String IconUrl;
    public String GameUrl;
}
