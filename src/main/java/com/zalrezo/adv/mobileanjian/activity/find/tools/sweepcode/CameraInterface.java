/*
 * Process-wide holder of one Camera object and the preview callback for it. The callback may be
 * set before or after the camera opens: it is kept in a field, applied at once to an open camera
 * and again on each preview start. Calls run in the order open, start preview (possibly repeated),
 * stop; each method does nothing while no camera is open.
 */
package com.zalrezo.adv.mobileanjian.activity.find.tools.sweepcode;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * The one back camera of the scan screen; CameraSurfaceView opens and releases it, preview frames
 * go to the callback set by the scan fragment.
 */
public class CameraInterface {

    private static CameraInterface instance;
    private Camera mCamera;
    private Camera.PreviewCallback mCallBack;

    private CameraInterface() {
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    public void setCallBack(Camera.PreviewCallback callBack) {
        this.mCallBack = callBack;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callBack);
        }
    }

    public void doOpenCamera() {
        if (mCamera == null) {
            try {
                // Camera.open() opens the first back-facing camera; if it is busy or absent the
                // exception leaves mCamera null, so later calls do nothing.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mCamera = null;
            }
        }
    }

    public void doStartPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            // Stopped first because surfaceChanged can arrive more than once while a preview is
            // already running.
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            // Rotates only the shown preview by 90 degrees for a portrait screen; frames sent to
            // the callback keep the sensor orientation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewCallback(mCallBack);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doStopCamera() {
        if (mCamera != null) {
            // The callback is cleared before release so no frame arrives for a released camera;
            // setting mCamera to null lets doOpenCamera open again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
