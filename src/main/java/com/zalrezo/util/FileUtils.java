package com.zalrezo.util;

import java.io.File;
import java.io.IOException;

/**
 * Small file helpers; the text helpers read and write UTF-8.
 */
public class FileUtils {

    /**
     * Deletes the folder and all it holds; a missing folder is ignored.
     */
    public static void delFolder(String path) {
        if (path == null) {
            return;
        }
        org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
    }

    public static boolean isFileExits(String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        return new File(dir, name).exists();
    }

    /**
     * The whole file as text, or null when it is missing or unreadable.
     */
    public static String readFileContent(String path) {
        File file = new File(path);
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

    /**
     * Writes the text, creating missing parent folders.
     */
    public static void writeFile(String path, String content, boolean append) {
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(new File(path), content, "UTF-8", append);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
