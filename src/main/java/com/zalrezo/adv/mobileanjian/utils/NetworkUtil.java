/*
 * Thin pass-through to the shared library's network availability check.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;

import com.zalrezo.util.NetworkUtils;

public class NetworkUtil {

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
