// Stand-in for the script engine's toast with a duration in milliseconds: shows a plain Toast.
package com.zalrezo.mobileanjian.ipc.view;

import android.content.Context;
import android.widget.Toast;

public class ExToast {
    private final Toast mToast;

    private ExToast(Toast toast) {
        mToast = toast;
    }

    public static ExToast makeText(Context context, String text, int durationMs) {
        return new ExToast(Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        mToast.show();
    }
}
