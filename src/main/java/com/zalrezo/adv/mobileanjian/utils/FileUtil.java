package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Text files in the app's private files folder.
 */
public class FileUtil {

    /**
     * The saved text, or null when nothing was saved under that name.
     */
    public static String readPairsData(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void savePairsData(Context context, String name, String data) {
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(new File(context.getFilesDir(), name), data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
