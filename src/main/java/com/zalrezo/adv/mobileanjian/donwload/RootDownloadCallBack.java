/*
 * Download callback that acts only when a download completes: it passes the saved file path to
 * PackageUtil.installApplicationNormal, using the application instance as context. Every other
 * event is ignored. The class is Parcelable but holds no fields, so writeToParcel writes nothing.
 */
package com.zalrezo.adv.mobileanjian.donwload;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.util.PackageUtil;
import com.kaopu.download.BaseDownloadWorker;

public class RootDownloadCallBack implements BaseDownloadWorker.DownloadCallBack {
    @Override
    public void onDownloadStart(String url, long fileSize) {

    }

    @Override
    public void onDownloadWorking(String url, long downloadedSize, long totalSize, int percent) {

    }

    @Override
    public void onDownloadPaused(String url) {

    }

    @Override
    public void onDownloadCompleted(String url, String savePath, long totalSize) {
        // The url and totalSize arguments are unused; only savePath is needed for the install.
        PackageUtil.installApplicationNormal(BaseApplication.getInstance(), savePath);
    }

    @Override
    public void onDownloadWait(String url) {

    }

    @Override
    public void onDownloadCanceled(String url) {

    }

    @Override
    public void onDownloadPausing(String url) {

    }

    @Override
    public void onDownloadCanceling(String url) {

    }

    @Override
    public void onDownloadFailed(String url) {

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public RootDownloadCallBack() {
    }
    public RootDownloadCallBack(Parcel in) {
    }
    /**
     * createFromParcel reads nothing from the source, since writeToParcel wrote nothing; it just
     * builds a new instance.
     */
    public static final Parcelable.Creator<RootDownloadCallBack> CREATOR = new Parcelable.Creator<RootDownloadCallBack>() {
        @Override
        public RootDownloadCallBack createFromParcel(Parcel source) {
            return new RootDownloadCallBack(source);
        }

        @Override
        public RootDownloadCallBack[] newArray(int size) {
            return new RootDownloadCallBack[size];
        }
    };
}
