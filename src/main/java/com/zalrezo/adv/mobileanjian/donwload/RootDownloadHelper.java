/*
 * Click handler for a download button that only starts downloads. Clicks in the new and failed
 * states queue a task when a network is available. The other overridden states ignore clicks
 * without calling the base class. The paused state is not overridden and keeps the base behaviour.
 */
package com.zalrezo.adv.mobileanjian.donwload;

import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.ToastUtil;
import com.kaopu.download.BaseDownloadClickHelper;
import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

public class RootDownloadHelper extends BaseDownloadClickHelper<BaseDownloadInfo> {

    public RootDownloadHelper(IDownloadView<BaseDownloadInfo> downloadView) {
        super(downloadView);
    }

    @Override
    public void onDownloadedClick() {
    }

    @Override
    public void onDownloadNewClick() {
        down();
    }

    @Override
    public void onDownloadConnectingClick() {
    }

    @Override
    public void onDownloadWaitClick() {
    }

    @Override
    public void onDownloadingClick() {
    }

    @Override
    public void onDownloadPausingClick() {
    }

    @Override
    public void onDownloadCancelingClick() {
    }

    @Override
    public void onDownloadFailedClick() {
        down();
    }

    @Override
    public void onDownloadNoneClick() {
    }

    /**
     * 添加新的下载任务
     */
    private void addNewDownloadTask() {
        // With no network only a toast appears, and the user can retry by clicking again.
        if(NetworkUtils.isNetworkAvailable(mContext)) {
            BaseDownloadOperate.addNewDownloadTask(mContext, mDownloadInfo);
        } else {
            ToastUtil.showToast(mContext, "无网络连接");
        }
    }

    private void down() {
        // down() only delegates, so new and failed clicks take the same path.
        addNewDownloadTask();
    }

}
