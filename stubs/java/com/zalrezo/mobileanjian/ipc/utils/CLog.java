// Stand-in for the script engine's log helper: writes to the Android log.
package com.zalrezo.mobileanjian.ipc.utils;

import android.util.Log;

public class CLog {
    private static final String TAG = "CLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
