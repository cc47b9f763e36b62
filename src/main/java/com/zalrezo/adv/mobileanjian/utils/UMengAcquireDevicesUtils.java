package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device description the analytics console asks for to register a test device.
 */
public class UMengAcquireDevicesUtils {

    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("device_id", AppUtil.getDeviceIdDefault(context));
            json.put("mac", "");
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
