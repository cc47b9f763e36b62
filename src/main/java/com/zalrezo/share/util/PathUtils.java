package com.zalrezo.share.util;

import com.zalrezo.adv.mobileanjian.utils.PathUtil;

import java.io.File;

public class PathUtils {

    /**
     * Work folder of the script compiler, under the app's external folder; created when missing.
     */
    public static String getMqTempPath() {
        File dir = new File(PathUtil.getMobileAnjianPath(), "MqTemp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
