/*
 * Tells whether the app may draw floating windows.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class DeviceTypeUtils {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before API 23. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Whether the app may show floating windows.
     */
    public static boolean isFloatWindowOpAllowed(Context context) {
        // From API 23 the overlay permission is a user setting read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Before API 23 checkOp with an int op is hidden, so it is found by reflection.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any reflection or invoke failure counts as allowed, so a ROM lacking the hidden
            // method does not block the floats.
            return true;
        }
    }
}
