package com.syterex.gundam.fengwoscript.bean.respone;

/**
 * Heartbeat answer while a VIP script runs. Status 1 = go on; 2 trial over, 3 signed in elsewhere,
 * 4 account frozen, 5 run forbidden, 6 VIP expired.
 */
public class VipScriptHeartInfo {
    public int Status;
    public String Msg;
}
