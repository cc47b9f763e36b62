/*
 * Static helpers that read boolean switches from the default shared preferences. Each switch is
 * keyed by a string resource and counts as true when it has never been set. One helper also gives
 * a short vibration when the vibrate switch allows it.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.help;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.zalrezo.adv.mobileanjian.R;

public class PreferenceHelp {
    /**
     * Vibrates for 500 ms when the vibrate preference is on or was never set, and returns nothing.
     */
    public static void isVibrator(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_vibrate), true)) {
            msgVibrator(context);

        }
    }

    public static boolean isHotKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_hotkey), true);
    }

    private static void msgVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // A single continuous 500 ms pulse; the Android call needs the VIBRATE permission.
        vibrator.vibrate(500);
    }

    public static boolean isOpenFloat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_floating_window), true);
    }

    public static boolean isCallCloseScript(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_caller_stop), true);
    }

    /**
     * Reads the same key as isVibrator, but only reports the value and does not vibrate.
     */
    public static boolean isOpenVibrator(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_vibrate), true);
    }
}
