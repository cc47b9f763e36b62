/*
 * Hands an APK file to the system package installer through a view intent.
 */
package com.zalrezo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PackageUtil {

    /**
     * Opens the system installer for the APK.
     */
    public static void installApplicationNormal(Context context, File apk) {
        if (apk == null || !apk.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the context may not be an activity; startActivity from a non-activity
        // context throws without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void installApplicationNormal(Context context, String apkPath) {
        if (apkPath != null) {
            installApplicationNormal(context, new File(apkPath));
        }
    }
}
