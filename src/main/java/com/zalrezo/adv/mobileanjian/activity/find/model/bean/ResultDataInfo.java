package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

/**
 * Answer of the promo-logo switch: Code "1" = success.
 */
public class ResultDataInfo {
    public String Code;
    public String Msg;
    public AbnormalGameSwitchInfo Data;
}
