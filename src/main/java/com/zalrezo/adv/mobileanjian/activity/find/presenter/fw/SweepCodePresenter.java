/*
 * Decodes QR codes from camera preview frames: onPreviewFrame checks the frame, marks the
 * presenter busy and hands the frame to a new worker thread, which runs ZXing and posts the text
 * back to the main thread. onCode then clears busy at once when there is no text or no live
 * Activity, or shows FwSweepCodeDialog and clears busy only when that dialog is dismissed. The
 * busy flag is the only state shared between threads, so at most one frame is decoded and at most
 * one dialog is open at a time; frames arriving meanwhile are dropped.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwSweepCodeDialog;

/**
 * Reads a script's QR code from the camera preview (NV21 frames) on a worker thread, one frame at
 * a time. The key found opens FwSweepCodeDialog, which loads its script.
 */
public class SweepCodePresenter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Written from the frame callback and from the main thread; volatile so each write is seen by
     * the next frame check.
     */
    private volatile boolean busy;

    public SweepCodePresenter() {
    }

    public void onPreviewFrame(final byte[] data, Camera camera, final View rootView) {
        if (busy || data == null || camera == null || rootView == null || !rootView.isShown()) {
            return;
        }
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // NV21 puts the luminance plane of width*height bytes first, so a shorter buffer cannot
        // hold a full Y plane; e.g. 640x480 needs at least 307200 bytes.
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        // Set before the thread starts, so the following frames are dropped even before decoding
        // begins.
        busy = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String code = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCode(code, rootView);
                    }
                });
            }
        }, "SweepCode").start();
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // Only the Y plane is read, as the whole frame with no crop or mirroring; a frame
            // without a code makes decode throw, which yields null.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // The one reader serves every frame, so its state is reset whether decoding worked or
            // not.
            reader.reset();
        }
    }

    private void onCode(String code, View rootView) {
        Activity activity = activityOf(rootView.getContext());
        code = code == null ? null : code.trim();
        // Clearing busy here lets the next frame be scanned; a blank result such as "  " trims to
        // empty and counts as no code.
        if (TextUtils.isEmpty(code) || activity == null || activity.isFinishing()) {
            busy = false;
            return;
        }
        // The dialog loads the key's script; scanning goes on once it is closed.
        FwSweepCodeDialog.showDialog(activity, code).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                busy = false;
            }
        });
    }

    private static Activity activityOf(Context context) {
        // Walks the chain of wrapped contexts, e.g. a themed wrapper around the Activity, until an
        // Activity turns up; null when the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
