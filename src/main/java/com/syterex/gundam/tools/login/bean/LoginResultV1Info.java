package com.syterex.gundam.tools.login.bean;

import java.util.List;

/**
 * Answer of ThirdLogin and MutualKick. Status 1 = signed in (SessionId valid); Status 2 = the
 * account is in use on as many devices as allowed: DeviceList names them, one must be kicked.
 */
public class LoginResultV1Info {
    public static final int STATUS_LOGIN = 1;
    public static final int STATUS_KICK = 2;

    public int Status;
    public long UserId;
    public String UserName;
    public String HeadImgPath;
    public String SessionId;
    public String AutoLoginToken;
    public int IsVip;
    public String VIPExpireTime;
    public List<DeviceListEntity> DeviceList;

    public static class DeviceListEntity {
        public String DeviceModel;
        public String LoginTime;
        public String SessionId;
    }
}
