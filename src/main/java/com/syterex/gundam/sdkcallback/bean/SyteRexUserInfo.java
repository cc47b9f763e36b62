package com.syterex.gundam.sdkcallback.bean;

/**
 * The signed-in FW account; IsVip 1 = VIP until VIPExpireTime.
 */
public class SyteRexUserInfo {
    public long UserId;
    public String UserName;
    public String HeadImgPath;
    public int IsVip;
    public String VIPExpireTime;
}
