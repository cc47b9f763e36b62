package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwSweepCodeDialog;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Reads a script's QR code from the camera preview (NV21 frames) on a worker thread, one frame at
 * a time. The code found is looked up (GetScriptByCode, as the code dialog does) and its game's
 * script list opens; an unknown code opens the code dialog to type it instead.
 */
public class SweepCodePresenter {
    private static final long SAME_CODE_PAUSE_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final QRCodeReader reader = new QRCodeReader();
    private volatile boolean busy;
    private String lastCode;
    private long lastTime;
    private ActivityHttpHelper httpHelper;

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
        if (size == null || data.length < size.width * size.height) {
            return;
        }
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
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onCode(String code, View rootView) {
        final Activity activity = activityOf(rootView.getContext());
        long now = SystemClock.elapsedRealtime();
        code = code == null ? null : code.trim();
        if (TextUtils.isEmpty(code) || activity == null || activity.isFinishing()
                || (code.equals(lastCode) && now - lastTime < SAME_CODE_PAUSE_MS)) {
            busy = false;
            return;
        }
        lastCode = code;
        lastTime = now;
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                busy = false;
                MyFavoriteInfo info = (MyFavoriteInfo) object;
                if (info != null && info.TopicID > 0) {
                    IntentUtil.toFindFwScriptDetailListActivity(activity, info.TopicID,
                            TextUtils.isEmpty(info.TopTitle) ? info.ScriptName : info.TopTitle);
                } else {
                    FwSweepCodeDialog.showDialog(activity);
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                busy = false;
                FwSweepCodeDialog.showDialog(activity);
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                // {"Code":..,"Msg":..,"Data":MyFavoriteInfo}; no Data object = unknown code
                try {
                    JsonObject o = JsonParser.parseString(strData).getAsJsonObject();
                    if (o.has("Data") && o.get("Data").isJsonObject()) {
                        return new Gson().fromJson(o.get("Data"), MyFavoriteInfo.class);
                    }
                } catch (Exception e) {
                    // unknown code
                }
                return null;
            }
        });
        httpHelper.sendGetRequest(activity, Constants.getBuilder("GetScriptByCode")
                .appendQueryParameter("Code", lastCode).build().toString());
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
