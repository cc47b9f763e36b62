package com.zalrezo.adv.mobileanjian.utils.httpUtil;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * One shared HTTP client for file downloads.
 */
public class XUtilsHttpClient {
    private static XUtilsHttpClient instance;
    private final HttpUtils mHttpUtils = new HttpUtils();

    private XUtilsHttpClient() {
    }

    public static synchronized XUtilsHttpClient getInstence(Context context) {
        if (instance == null) {
            instance = new XUtilsHttpClient();
        }
        return instance;
    }

    /**
     * Downloads url to targetPath; the callback runs on the main thread.
     */
    public void download(String url, String targetPath, RequestCallBack<File> callBack) {
        mHttpUtils.download(url, targetPath, callBack);
    }
}
