package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;

import com.zalrezo.util.FileUtils;

import java.io.File;

/**
 * Text files in the app's private files folder.
 */
public class FileUtil {

    /**
     * The saved text, or null when nothing was saved under that name.
     */
    public static String readPairsData(Context context, String name) {
        return FileUtils.readFileContent(new File(context.getFilesDir(), name).getPath());
    }

    public static void savePairsData(Context context, String name, String data) {
        FileUtils.writeFile(new File(context.getFilesDir(), name).getPath(), data, false);
    }
}
