package com.zalrezo.adv.mobileanjian.activity.find.model.response;

/**
 * The switch of the VIP-store entrance on the click/record pages: Code "1" with IsShow "1" shows
 * it; Title/Icon describe it, LinkType/LinkContent are the target (see PageJumpOpera).
 */
public class FwAuxiliaryAndJumpBean {
    public String Code;
    public String Msg;
    public String IsShow;
    public String Title;
    public String Icon;
    public String LinkType;
    public String LinkContent;
}
