/*
 * Wraps platform lookups on a Context for device identity, installed packages and display size.
 * Every method is a stateless static call. The package checks treat a null or empty name as absent
 * rather than passing it to PackageManager.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalrezo.util.TelephoneUtil;

public class AppUtil {

    /**
     * The IMEI where readable, else the ANDROID_ID, else fifteen zeros.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceIdDefault(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (RuntimeException ignored) {
            // no READ_PHONE_STATE, or not allowed on this API level
        }
        // An empty IMEI, for example on a device without telephony or after the caught exception,
        // falls through to ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The fifteen-zero fallback keeps callers from ever getting null or an empty id.
        return TextUtils.isEmpty(id) ? "000000000000000" : id;
    }

    public static String getVersionName(Context context) {
        return TelephoneUtil.getVersionName(context);
    }

    public static boolean isAInstallPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that
            // exception is the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity, if it has one.
     */
    public static void openApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Null when the package is missing or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start it and gives the other app its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Full display size in pixels in the current orientation.
     */
    public static Point getResolution(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the system bars, unlike getSize, so a 1080x1920 portrait screen
        // gives (1080, 1920) and (1920, 1080) once rotated.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
