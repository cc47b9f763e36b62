// Small working replacement for the download library: starts downloads and keeps the url -> download registry.
package com.kaopu.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kaopu.download.BaseDownloadStateFactory.State;
import com.kaopu.download.abst.ADownloadDisplayHelper;
import com.kaopu.download.kernel.BaseDownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseDownloadOperate {
    private static final Map<String, BaseDownloadInfo> DOWNLOADS = new ConcurrentHashMap<String, BaseDownloadInfo>();

    /** Starts downloading info's url to saveDir/saveName unless it is already under way. */
    public static void addNewDownloadTask(Context context, final BaseDownloadInfo info) {
        State s = info.getState().getState();
        if (s == State.CONNECTING || s == State.WAIT || s == State.DOWNLOADING) {
            return;
        }
        if (info.getUrl() != null) {
            DOWNLOADS.put(info.getUrl(), info);
        }
        info.setdSize(0);
        info.setState(State.CONNECTING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ADownloadDisplayHelper.dispatch(info);
            }
        });
        new Thread(new BaseDownloadWorker(info), "download").start();
    }

    /** The download known for url, or null. */
    public static BaseDownloadInfo getDownloadInfo(Context context, String url) {
        return url == null ? null : DOWNLOADS.get(url);
    }

    /** A failed download leaves the registry, so a newly bound view starts afresh. */
    static void forget(BaseDownloadInfo info) {
        if (info.getUrl() != null) {
            DOWNLOADS.remove(info.getUrl(), info);
        }
    }
}
