/*
 * Handles clicks on a script zip download button. Clicks in the new, downloaded and failed states
 * call down(), which starts a download when the zip file is missing and otherwise launches the
 * script with ShowFloatAsyncTask. The connecting, wait, downloading, pausing, paused and canceling
 * states defer to BaseDownloadClickHelper, and the none state does nothing. setMyFavoriteInfo must
 * be called before a click reaches the launch branch, because that branch reads
 * myFavoriteInfo.ScriptName.
 */
package com.zalrezo.adv.mobileanjian.donwload;

import com.zalrezo.adv.mobileanjian.activity.find.asyn.ShowFloatAsyncTask;
import com.zalrezo.adv.mobileanjian.activity.find.manager.ScriptDownloadManager;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwUILoading;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.kaopu.download.BaseDownloadClickHelper;
import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

import de.greenrobot.event.EventBus;

/**
 * 飞还脚本下载
 */

public class FwScriptZipDownloadClickHelper extends BaseDownloadClickHelper<BaseDownloadInfo> {

    /**
     * Holds the task from the latest launch so cancelTask can stop it; each launch replaces it.
     */
    private ShowFloatAsyncTask showFloatTask;
    /**
     * Supplies the script name for the loading view and the data passed to ShowFloatAsyncTask.
     */
    private MyFavoriteInfo myFavoriteInfo;

    public FwScriptZipDownloadClickHelper(IDownloadView<BaseDownloadInfo> downloadView) {
        super(downloadView);
    }

    @Override
    public void onDownloadedClick() {
        // If the saved file still exists this launches the script; if the file was removed, it is
        // downloaded again.
        down();
    }

    @Override
    public void onDownloadNewClick() {
        down();
    }

    @Override
    public void onDownloadConnectingClick() {
        super.onDownloadConnectingClick();
    }

    @Override
    public void onDownloadWaitClick() {
        super.onDownloadWaitClick();
    }

    @Override
    public void onDownloadingClick() {
        super.onDownloadingClick();
    }

    @Override
    public void onDownloadPausingClick() {
        super.onDownloadPausingClick();
    }

    @Override
    public void onDownloadPausedClick() {
        super.onDownloadPausedClick();
    }

    @Override
    public void onDownloadCancelingClick() {
        super.onDownloadCancelingClick();
    }

    @Override
    public void onDownloadFailedClick() {
        // Retries through down(), which checks the saved file again before choosing to download or
        // to launch.
        down();
    }

    /**
     * Clicks in the none state are ignored.
     */
    @Override
    public void onDownloadNoneClick() {
    }

    /**
     * 添加新的下载任务
     */
    private void addNewDownloadTask() {
        // With no network a toast is shown and no task is queued.
        if(NetworkUtils.isNetworkAvailable(mContext)) {
            BaseDownloadOperate.addNewDownloadTask(mContext, mDownloadInfo);
        } else {
            ToastUtil.showToast(mContext, "无网络连接");
        }
    }

    private void down() {

        // The states are compared by their int values, so a click during DOWNLOADING does nothing.
        if(mDownloadInfo.getState().getState().getIntValue() != BaseDownloadStateFactory.State.DOWNLOADING.getIntValue()) {
            // The URL is recorded before the branch, so it is set whether the zip is downloaded or
            // launched.
            ScriptDownloadManager.getInstance().setUrl(mDownloadInfo.getUrl());
            if(isDownload(mDownloadInfo)) {
                addNewDownloadTask();
            } else {
                LogUtils.logError("FwScriptZipDownloadClickHelper===");
                // The loading view and the dismiss event appear only when the float preference is
                // on; the launch task runs in either case.
                if (PreferenceHelp.isOpenFloat(mContext)){
                    FwUILoading fwUILoading = new FwUILoading(mContext,myFavoriteInfo.ScriptName,true,0);
                    fwUILoading.show();
                    EventBus.getDefault().post(new Event.FwScriptDialogDismiss(17));//关闭所有弹窗
                }
                // A new task is built each time because an AsyncTask can execute only once.
                showFloatTask = new ShowFloatAsyncTask(mContext,myFavoriteInfo,1);
                showFloatTask.execute();
            }
        }
    }

    /**
     * 判断是否需要下载（文件尚不存在）
     */
    private boolean isDownload(BaseDownloadInfo info) {
        return !FileUtils.isFileExits(info.getSaveDir(), info.getSaveName());
    }

    public void setMyFavoriteInfo(MyFavoriteInfo myFavoriteInfo) {
        this.myFavoriteInfo = myFavoriteInfo;
    }

    public void cancelTask(){
        if (showFloatTask != null) {
            // Clearing the field after cancelling makes repeated calls do nothing.
            showFloatTask.cancel(true);
            showFloatTask = null;
        }
    }
}
