/*
 * A plain dialog with open and cancel buttons. "Open" launches the settings page where this
 * package can be allowed to draw over other apps, and either button closes the dialog.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.zalrezo.adv.mobileanjian.R;

/** Asks the user to allow floating windows and opens the system page for it. */
public class GuideEnableFloatWindowDialog extends Dialog implements View.OnClickListener {

    public GuideEnableFloatWindowDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_enable_float);
        findViewById(R.id.gef_open_tv).setOnClickListener(this);
        findViewById(R.id.gef_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gef_open_tv) {
            Context context = getContext();
            // The package: URI points the settings page at this app.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            // The overlay-permission screen exists from API 23. Below that, the app's details page
            // opens instead.
            Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                    : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            // NEW_TASK is required because the dialog's context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                // When the overlay settings screen cannot be started, the app details page for the
                // same package opens instead.
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        dismiss();
    }
}
