// Small working replacement for the download library: shows a download's state; registered helpers follow state changes.
package com.kaopu.download.abst;

import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ADownloadDisplayHelper<T> {
    private static final List<ADownloadDisplayHelper<?>> REGISTERED = new CopyOnWriteArrayList<ADownloadDisplayHelper<?>>();
    protected IDownloadView<T> mDownloadView;

    public ADownloadDisplayHelper(IDownloadView<T> downloadView) {
        mDownloadView = downloadView;
    }

    public void registerDownloadReceiver() {
        if (!REGISTERED.contains(this)) {
            REGISTERED.add(this);
        }
    }

    public void unregisterDownloadReceiver() {
        REGISTERED.remove(this);
    }

    /** Main thread: shows the info's current state on every registered helper whose view shows it. */
    @SuppressWarnings("unchecked")
    public static void dispatch(BaseDownloadInfo info) {
        for (ADownloadDisplayHelper<?> h : REGISTERED) {
            if (((IDownloadView<BaseDownloadInfo>) h.mDownloadView).checkDownloadState(info)) {
                info.display(h);
            }
        }
    }

    public abstract void setDownloadInfo(T info);

    public abstract T getDownloadInfo();

    public abstract void onDownloadNewDisplay();

    public abstract void onDownloadWaitDisplay();

    public abstract void onDownloadingDisplay();

    public abstract void onDownloadedDisplay();

    public abstract void onDownloadPausingDisplay();

    public abstract void onDownloadPausedDisplay();

    public abstract void onDownloadCancelingDisplay();

    public abstract void onDownloadFailedDisplay();

    public abstract void onDownloadNoneDisplay();

    public abstract void onDownloadConnectDisplay();
}
