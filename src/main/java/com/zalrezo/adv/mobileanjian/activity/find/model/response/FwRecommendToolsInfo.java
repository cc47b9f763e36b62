package com.zalrezo.adv.mobileanjian.activity.find.model.response;

/**
 * One recommended tool of the VIP store header; LinkType is numeric text (see PageJumpOpera).
 */
public class FwRecommendToolsInfo {
    public long ID;
    public String Title;
    public String IconUrl;
    public String LinkType;
    public String LinkContent;
}
