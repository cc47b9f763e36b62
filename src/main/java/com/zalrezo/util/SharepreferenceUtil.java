package com.zalrezo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the named SharedPreferences file; writes are committed at once, since the app
 * may kill its process right after one.
 */
public class SharepreferenceUtil {

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getSharePreInt(Context context, String file, String key, int def) {
        return sp(context, file).getInt(key, def);
    }

    public static void putSharePreInt(Context context, String file, String key, int value) {
        sp(context, file).edit().putInt(key, value).commit();
    }

    public static boolean getSharePreBoolean(Context context, String file, String key, boolean def) {
        return sp(context, file).getBoolean(key, def);
    }

    public static void putSharePreBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).commit();
    }
}
