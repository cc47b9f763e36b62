package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, all under /sdcard/MobileAnjian. Folder getters create
 * the folder when it is missing; getters taking a name create only the parent folder.
 */
public class PathUtil {

    private static String dir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    private static String child(String parent, String name) {
        return new File(parent, name).getAbsolutePath();
    }

    public static String getMobileAnjianPath() {
        return dir(new File(Environment.getExternalStorageDirectory(), "MobileAnjian"));
    }

    /**
     * Uncategorized click scripts; named categories are folders beside it.
     */
    public static String getMobileanjianClickPath() {
        return dir(new File(getMobileAnjianPath(), "Click"));
    }

    public static String getMobileanjianRecordPath() {
        return dir(new File(getMobileAnjianPath(), "Record"));
    }

    public static String getMobileAnjianScriptPath() {
        return dir(new File(getMobileAnjianPath(), "Script"));
    }

    public static String getMobileAnjianScriptPath(String name) {
        return child(getMobileAnjianScriptPath(), name);
    }

    public static String getMobileAnjianPluginPath() {
        return dir(new File(getMobileAnjianPath(), "Plugin"));
    }

    public static String getMobileAnjianCommandLibPath() {
        return dir(new File(getMobileAnjianPath(), "CommandLib"));
    }

    /**
     * Downloaded store script zips.
     */
    public static String getFengWoScriptZip() {
        return dir(new File(getMobileAnjianPath(), "FwScript"));
    }

    public static String getFengWoScriptZip(String name) {
        return child(getFengWoScriptZip(), name);
    }

    /**
     * Tool scripts downloaded from the Find area.
     */
    public static String getMobileanjianFindScript() {
        return dir(new File(getMobileAnjianPath(), "Find" + File.separator + "Script"));
    }

    public static String getMobileanjianFindApp() {
        return dir(new File(getMobileAnjianPath(), "Find" + File.separator + "App"));
    }

    /**
     * The compiled script the engine runs.
     */
    public static String getDefaultLcPath() {
        return child(dir(new File(getMobileAnjianPath(), "Lc")), "default.lc");
    }

    /**
     * Saved values of the scripts' UI forms, one file per script id.
     */
    public static String getMobileAnjianUIConfigPath() {
        return dir(new File(getMobileAnjianPath(), "UIConfig"));
    }

    public static File getScriptRunStopLogFile(Context context) {
        return new File(dir(new File(getMobileAnjianPath(), "Log")), "script_run_stop_log.txt");
    }
}
