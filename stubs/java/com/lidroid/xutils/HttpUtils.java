// Small working replacement for the xUtils HTTP library: file download over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download returns void here, so a caller gets nothing to cancel the request with, whereas xUtils
 * returns an HttpHandler<File> that can cancel it.
 */
public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Downloads url to target on a worker thread; the partial file is deleted on failure. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    fetch(url, file, callBack);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    file.delete();
                    final String msg = String.valueOf(e.getMessage());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(msg, e), msg);
                        }
                    });
                }
            }
        }, "HttpUtils-download").start();
    }

    private void fetch(String url, File file, final RequestCallBack<File> callBack) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final long total = conn.getContentLengthLong();
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (total > 0 && (now - last >= 200 || done == total)) {
                        last = now;
                        final long current = done;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, current, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
