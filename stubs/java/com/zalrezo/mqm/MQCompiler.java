// Stand-in for the script compiler: no compiling here, the MQ source is copied as is to the output path.
package com.zalrezo.mqm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MQCompiler {

    /** Calls back at once, with null on success or an error message. tmpPath and libPath are unused. */
    public static void compile(String tmpPath, String mqPath, String libPath, String lcPath, OnCompiledCallback callback) {
        String err = null;
        File src = mqPath == null ? null : new File(mqPath);
        if (src == null || !src.isFile() || !src.canRead()) {
            err = "MQ source missing or unreadable: " + mqPath;
        } else if (lcPath == null) {
            err = "no output path";
        } else {
            File out = new File(lcPath);
            try {
                File dir = out.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                Files.copy(src.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                err = "copy failed: " + e.getMessage();
            }
        }
        if (callback != null) {
            callback.onCompileFinished(err);
        }
    }
}
