/*
 * Error logging under one logcat tag.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MobileAnjian";

    public static void logError(String msg) {
        // Log.e rejects a null message, hence valueOf.
        Log.e(TAG, String.valueOf(msg));
    }
}
