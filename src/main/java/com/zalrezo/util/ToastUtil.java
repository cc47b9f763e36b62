/*
 * Shows short toasts from any thread.
 */
package com.zalrezo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows a short toast; calls from other threads are moved to the main thread.
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Compares loopers to test for the main thread. A thread with no looper gets null here and
        // takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context keeps the toast from referencing the caller's activity.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
