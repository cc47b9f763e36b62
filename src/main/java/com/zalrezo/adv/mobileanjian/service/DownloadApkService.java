/*
 * Downloads an APK from the URL in the start intent to a fixed file name, mirrors the progress in
 * a notification and then hands the file to the installer. onStartCommand sets up the notification
 * builder before the download starts because every callback reuses mBuilder and mNotifyManager
 * under the same id. The success and failure callbacks both post the same page-button event and
 * stop the service, and onDestroy removes the notification.
 */
package com.zalrezo.adv.mobileanjian.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.utils.httpUtil.XUtilsHttpClient;
import com.zalrezo.util.PackageUtil;
import com.zalrezo.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DownloadApkService extends Service {
    public static final String GAMES_APK_URL = "games_apk_url";
    public static final String DOWNLOAD_START_MESSAGE = "start_download_msg";
    /**
     * Every download targets this one name in the same folder, so each new download writes to the
     * same path.
     */
    public static final String YDXJL_DOWNLOAD_APK = "ydxjl.apk";
    /**
     * One id for all updates, so each notify replaces the previous progress notification instead
     * of adding another.
     */
    private static final int NID = 20170527;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Taken from the DOWNLOAD_START_MESSAGE extra; when true the start toast is skipped.
     */
    private boolean isDisplayToast = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra(GAMES_APK_URL);
        isDisplayToast = intent.getBooleanExtra(DOWNLOAD_START_MESSAGE, false);
        initNotification();
        downloadApk(url, YDXJL_DOWNLOAD_APK);
        // If the process is killed before stopSelf, the system restarts the service and delivers
        // this same intent again.
        return START_REDELIVER_INTENT;
    }

    private void initNotification() {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getString(R.string.find_down))
                .setContentText(getString(R.string.find_down_start))
                .setSmallIcon(R.drawable.logo);
    }
    private void downloadApk(String downloadUrl, String apkName) {
        final File file = new File(PathUtil.getMobileanjianFindApp(), apkName);
        XUtilsHttpClient.getInstence(DownloadApkService.this).download(downloadUrl, file.getAbsolutePath(), new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                EventBus.getDefault().post(new Event.WebPageDownButtonEvent(1010));
                mBuilder.setProgress(100, 100, false);
                mNotifyManager.notify(NID, mBuilder.build());
                PackageUtil.installApplicationNormal(DownloadApkService.this, file);
                // The notification is cancelled right after the install request, so the full bar
                // shows only briefly.
                mNotifyManager.cancel(NID);
                stopSelf();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                EventBus.getDefault().post(new Event.WebPageDownButtonEvent(1010));
                stopSelf();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!isDisplayToast) {
                    ToastUtil.showToast(DownloadApkService.this, getString(R.string.find_down_start));
                }
                // Shows an empty bar out of 100 before any bytes arrive.
                mBuilder.setProgress(100, 0, false);
                mNotifyManager.notify(NID, mBuilder.build());
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Multiplies before dividing so integer division keeps the percent, e.g. 250 of
                // 1000 bytes gives 25000 / 1000 = 25; an unknown or zero total shows 0 and avoids
                // dividing by zero.
                int progress = total > 0 ? (int) ((current * 100) / total) : 0;
                mBuilder.setProgress(100, progress, false);
                mNotifyManager.notify(NID, mBuilder.build());
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification also when the service is stopped before the download finishes.
        mNotifyManager.cancel(NID);
    }
}
