// Stand-in for the script engine's ROM helper: reads the MIUI version from the system properties.
package com.zalrezo.mobileanjian.ipc.utils;

public class RomUtils {

    /** The MIUI version number ("V8" gives 8), or -1 when not on MIUI. */
    public static int getMUIUVersion() {
        try {
            Object name = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            String v = name == null ? "" : name.toString().replaceAll("[^0-9]", "");
            return v.isEmpty() ? -1 : Integer.parseInt(v);
        } catch (Exception e) {
            return -1;
        }
    }
}
