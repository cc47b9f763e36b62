package com.zalrezo.adv.mobileanjian.model.bean;

/**
 * The signed-in app user, stored as JSON by UserInfoManager.
 */
public class UserInfo {
    public long UserID;
    public String UserName;
    public String AvatarUrl;
    public String Account;
}
