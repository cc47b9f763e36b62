// Small working replacement for the download library: downloads one info over HttpURLConnection on a worker thread.
package com.kaopu.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.kaopu.download.BaseDownloadStateFactory.State;
import com.kaopu.download.abst.ADownloadDisplayHelper;
import com.kaopu.download.kernel.BaseDownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseDownloadWorker implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final BaseDownloadInfo mInfo;

    public interface DownloadCallBack extends Parcelable {
        void onDownloadStart(String url, long fileSize);

        void onDownloadWorking(String url, long downloadedSize, long totalSize, int percent);

        void onDownloadCompleted(String url, String savePath, long totalSize);

        void onDownloadPaused(String url);

        void onDownloadWait(String url);

        void onDownloadCanceled(String url);

        void onDownloadPausing(String url);

        void onDownloadCanceling(String url);

        void onDownloadFailed(String url);
    }

    BaseDownloadWorker(BaseDownloadInfo info) {
        mInfo = info;
    }

    @Override
    public void run() {
        File file = new File(mInfo.getSaveDir(), String.valueOf(mInfo.getSaveName()));
        try {
            fetch(file);
            mInfo.setState(State.DOWNLOADED);
            report(State.DOWNLOADED, 100);
        } catch (IOException | RuntimeException e) {
            file.delete();
            mInfo.setState(State.FAILED);
            BaseDownloadOperate.forget(mInfo);
            report(State.FAILED, 0);
        }
    }

    private void fetch(File file) throws IOException {
        if (mInfo.getSaveDir() == null || mInfo.getSaveName() == null) {
            throw new IOException("no save path");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(mInfo.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            long total = Math.max(conn.getContentLengthLong(), 0);
            mInfo.setfSize(total);
            mInfo.setdSize(0);
            mInfo.setState(State.DOWNLOADING);
            report(null, 0);
            file.getAbsoluteFile().getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    mInfo.setdSize(done);
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(State.DOWNLOADING, percent);
                    }
                }
                if (total > 0 && done < total) {
                    throw new IOException("connection closed after " + done + " of " + total + " bytes");
                }
            } finally {
                out.close();
                in.close();
            }
            if (total == 0) {
                mInfo.setfSize(mInfo.getdSize());
            }
        } finally {
            conn.disconnect();
        }
    }

    /** On the main thread: the callback for the change (null = started), then the registered display helpers. */
    private void report(final State change, final int percent) {
        final long downloaded = mInfo.getdSize(), total = mInfo.getfSize();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DownloadCallBack cb = mInfo.getCallBack();
                String url = mInfo.getUrl();
                if (cb != null) {
                    if (change == null) {
                        cb.onDownloadStart(url, total);
                    } else if (change == State.DOWNLOADING) {
                        cb.onDownloadWorking(url, downloaded, total, percent);
                    } else if (change == State.DOWNLOADED) {
                        cb.onDownloadCompleted(url, mInfo.getSavePath(), total);
                    } else if (change == State.FAILED) {
                        cb.onDownloadFailed(url);
                    }
                }
                ADownloadDisplayHelper.dispatch(mInfo);
            }
        });
    }
}
