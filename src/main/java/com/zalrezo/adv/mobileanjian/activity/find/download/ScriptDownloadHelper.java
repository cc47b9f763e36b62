/*
 * Routes every tap state of a download button through one method, down. It does nothing while a
 * download runs and starts a download when the saved file is missing; otherwise it acts on the
 * file by type. Store types start a ShowFloatAsyncTask, which is kept so cancelTask can stop it;
 * type 0 installs an .apk or says the file is already downloaded. The owner sets the script info
 * and type before any tap.
 */
package com.zalrezo.adv.mobileanjian.activity.find.download;

import com.kaopu.download.BaseDownloadClickHelper;
import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.asyn.ShowFloatAsyncTask;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwUILoading;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.PackageUtil;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Taps on a ScriptDownloadView. Type 0 (tool box): download the tool, or, once downloaded,
 * install it when it is an app. Types 1 and 2 (store scripts): download the script zip, or, when
 * it is there, unpack it and show the script's UI.
 */
public class ScriptDownloadHelper extends BaseDownloadClickHelper<BaseDownloadInfo> {

    private MyFavoriteInfo myFavoriteInfo;
    /**
     * Stays 0 until setType is called, so an unset helper acts as a tool-box one.
     */
    private int type;
    private ShowFloatAsyncTask showFloatTask;

    public ScriptDownloadHelper(IDownloadView<BaseDownloadInfo> downloadView) {
        super(downloadView);
    }

    public void setMyFavoriteInfo(MyFavoriteInfo myFavoriteInfo) {
        this.myFavoriteInfo = myFavoriteInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * New, downloaded, failed and paused taps all do the same; down decides by the file and the
     * state.
     */
    @Override
    public void onDownloadNewClick() {
        down();
    }

    @Override
    public void onDownloadedClick() {
        down();
    }

    @Override
    public void onDownloadFailedClick() {
        down();
    }

    @Override
    public void onDownloadPausedClick() {
        down();
    }

    /**
     * A file counts as missing when no save name is set or no file of that name is in the save
     * directory. So a deleted file is downloaded again even after a completed state.
     */
    private boolean isFileMissing() {
        return mDownloadInfo.getSaveName() == null
                || !FileUtils.isFileExits(mDownloadInfo.getSaveDir(), mDownloadInfo.getSaveName());
    }

    private void down() {
        // Taps during a download are ignored, so one tap cannot queue a second task.
        if (mDownloadInfo == null || mDownloadInfo.getUrl() == null
                || mDownloadInfo.getState().getState() == BaseDownloadStateFactory.State.DOWNLOADING) {
            return;
        }
        if (isFileMissing()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                BaseDownloadOperate.addNewDownloadTask(mContext, mDownloadInfo);
                // Only tool-box downloads show a start message.
                if (type == 0) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.find_down_start));
                }
            } else {
                ToastUtil.showToast(mContext, mContext.getString(R.string.no_net_text));
                // Without a network, the click-clearing event is posted alongside the toast.
                EventBus.getDefault().post(new Event.ClearClickEvent(true));
            }
        } else if (type == 1 || type == 2) {
            // The loading view and the dialog dismiss event happen only when the float preference
            // is on; the task runs either way.
            if (PreferenceHelp.isOpenFloat(mContext)) {
                // myFavoriteInfo is used here without a null check, so setMyFavoriteInfo must come
                // before a store-type tap.
                new FwUILoading(mContext, myFavoriteInfo.ScriptName, true, 0).show();
                EventBus.getDefault().post(new Event.FwScriptDialogDismiss(17));
            }
            // A new task is made on each tap; the field keeps the latest one for cancelTask.
            showFloatTask = new ShowFloatAsyncTask(mContext, myFavoriteInfo, type);
            showFloatTask.execute();
        } else if (mDownloadInfo.getSaveName().endsWith(".apk")) {
            PackageUtil.installApplicationNormal(mContext, mDownloadInfo.getSavePath());
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.find_downloaded));
        }
    }

    /**
     * Cancelling makes the task skip starting the service. The field is cleared, so a second call
     * does nothing.
     */
    public void cancelTask() {
        if (showFloatTask != null) {
            showFloatTask.cancel(true);
            showFloatTask = null;
        }
    }
}
