// Small working replacement for the download library: one download (url, target file, state, sizes, callback).
package com.kaopu.download.kernel;

import com.kaopu.download.BaseDownloadClickHelper;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.BaseDownloadWorker;
import com.kaopu.download.abst.ADownloadDisplayHelper;

import java.io.File;

public class BaseDownloadInfo {
    private String identification;
    private String url;
    private String saveDir;
    private String saveName;
    private BaseDownloadWorker.DownloadCallBack callBack;
    private volatile BaseDownloadStateFactory.DownloadState state = BaseDownloadStateFactory.getState(BaseDownloadStateFactory.State.NEW);
    private volatile long dSize;
    private volatile long fSize;

    public BaseDownloadInfo() {
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSavePath() {
        return saveDir + File.separator + saveName;
    }

    public BaseDownloadWorker.DownloadCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(BaseDownloadWorker.DownloadCallBack callBack) {
        this.callBack = callBack;
    }

    public BaseDownloadStateFactory.DownloadState getState() {
        return state;
    }

    public void setState(BaseDownloadStateFactory.State state) {
        this.state = BaseDownloadStateFactory.getState(state);
    }

    /** Bytes downloaded so far. */
    public long getdSize() {
        return dSize;
    }

    public void setdSize(long dSize) {
        this.dSize = dSize;
    }

    /** Total bytes, 0 while unknown. */
    public long getfSize() {
        return fSize;
    }

    public void setfSize(long fSize) {
        this.fSize = fSize;
    }

    public void display(ADownloadDisplayHelper<?> helper) {
        state.display(helper);
    }

    public void onClick(BaseDownloadClickHelper<?> helper) {
        state.onClick(helper);
    }
}
