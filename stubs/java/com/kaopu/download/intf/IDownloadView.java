// Small working replacement for the download library: a view that shows one download.
package com.kaopu.download.intf;

import com.kaopu.download.BaseDownloadStateFactory;

public interface IDownloadView<T> {
    T getDownloadInfo();

    void setDownloadInfo(T info);

    /** True when this view shows the given download. */
    boolean checkDownloadState(T info);

    void cancel();

    void pause();

    BaseDownloadStateFactory.State getState();
}
