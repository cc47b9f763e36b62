// Small working replacement for the download library: what a tap on a download button does in each state.
package com.kaopu.download;

import android.content.Context;
import android.view.View;

import com.kaopu.download.intf.IDownloadView;

public abstract class BaseDownloadClickHelper<T> {
    protected Context mContext;
    protected T mDownloadInfo;
    protected IDownloadView<T> mDownloadView;

    /** The view is usually still being built here; a View's context is already set. */
    public BaseDownloadClickHelper(IDownloadView<T> downloadView) {
        mDownloadView = downloadView;
        if (downloadView instanceof View) {
            mContext = ((View) downloadView).getContext();
        }
    }

    public void setDownloadInfo(T info) {
        mDownloadInfo = info;
    }

    public void onDownloadedClick() {
    }

    public void onDownloadNewClick() {
    }

    public void onDownloadConnectingClick() {
    }

    public void onDownloadWaitClick() {
    }

    public void onDownloadingClick() {
    }

    public void onDownloadPausingClick() {
    }

    public void onDownloadPausedClick() {
    }

    public void onDownloadCancelingClick() {
    }

    public void onDownloadFailedClick() {
    }

    public void onDownloadNoneClick() {
    }
}
