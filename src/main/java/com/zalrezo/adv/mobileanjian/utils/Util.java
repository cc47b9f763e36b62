/*
 * Static helpers for screen units, the app's preference file, text cursors, zip extraction and
 * returning to an app screen. The preference helpers and backAPP go through BaseApplication (its
 * shared instance, or its static homeResultClass), so the application object must exist before
 * they run. unzip extracts with zip4j and then turns the archive's headers into File paths under
 * the destination directory.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.List;

public class Util {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5, while 10dp at 1.5 gives 15.5, which becomes
        // 15.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A long from the app's preference file; 0 when unset.
     */
    public static long getSharePreLong(String key) {
        return BaseApplication.getInstance().getSharedPreferences(Constants.SHARE_FILE_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putSharePreLong(String key, long value) {
        // commit() writes synchronously, so the calling thread waits until the preference file is
        // saved.
        BaseApplication.getInstance().getSharedPreferences(Constants.SHARE_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static void intputCursorToLastIndex(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Extracts the zip into destDir and returns the extracted entries (files and folders).
     */
    public static File[] unzip(File zip, String destDir, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zip);
        // The archive is validated before any folder is created or anything extracted, so a
        // corrupt or non-zip file fails with a message that names it.
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("invalid zip file: " + zip);
        }
        File dest = new File(destDir);
        if (!dest.isDirectory()) {
            dest.mkdirs();
        }
        // A null password leaves an encrypted archive without a password, and a password given for
        // an unencrypted archive is ignored.
        if (zipFile.isEncrypted() && password != null) {
            zipFile.setPassword(password.toCharArray());
        }
        zipFile.extractAll(destDir);
        // The result follows the archive's header order and has one File per header, folder
        // entries included, each resolved against destDir.
        @SuppressWarnings("unchecked")
        List<FileHeader> headers = zipFile.getFileHeaders();
        File[] files = new File[headers.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dest, headers.get(i).getFileName());
        }
        return files;
    }

    /**
     * Returns to the app's screen the floating controls were started from (the main page when
     * none was given).
     */
    public static void backAPP(Context context) {
        backAPP(context, BaseApplication.homeResultClass != null ? BaseApplication.homeResultClass : MainActivity.class);
    }

    public static void backAPP(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK allows a start from a non-activity context such as a service. SINGLE_TOP reuses
        // the target when it is already on top of its task instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
