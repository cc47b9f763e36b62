/*
 * Lists the special games from the GetAbnormalGameList request, using the page-list presenter and
 * adapter hooks of FindPageListFragment. A tap opens a dialog whose button label depends on
 * whether the game's package is installed at that moment, and the button passes the item to
 * openOrDownload. That method tries three steps in order: open the installed app, install an APK
 * already saved in the Find app directory, or queue a download of DownLoadUrl.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.kernel.BaseDownloadInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.AbnormalGameAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.AbnormalGameBean;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.donwload.RootDownloadCallBack;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.PackageUtil;
import com.zalrezo.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * The special games (GetAbnormalGameList): a tap shows a game's details, from which an installed
 * game opens, else its APK downloads and installs.
 */
public class AbnormalGamesFragment extends FindPageListFragment<AbnormalGameBean> {

    @Override
    protected FindPageListPresenter<AbnormalGameBean> createPresenter() {
        return new FindPageListPresenter<AbnormalGameBean>(getActivity(), this, "GetAbnormalGameList", AbnormalGameBean.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<AbnormalGameBean> data) {
        return new AbnormalGameAdapter(getActivity(), data);
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(getString(R.string.find_abnormal_games));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An install made meanwhile turns "download" into "open".
        listAdapter.notifyDataSetChanged();
    }

    /** A tap shows the game's details; their button opens or downloads it. */
    @Override
    protected void onItemClick(final AbnormalGameBean item) {
        // The label is fixed when the dialog opens. openOrDownload checks installation again on
        // click, so an install or removal in between decides the action, not the label.
        boolean installed = !TextUtils.isEmpty(item.PackageName) && AppUtil.isAInstallPackage(getActivity(), item.PackageName);
        new AlertDialog.Builder(getActivity()).setTitle(item.Name)
                .setMessage(TextUtils.isEmpty(item.Detail) ? item.Intro : item.Detail)
                .setPositiveButton(installed ? R.string.open_app : R.string.find_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openOrDownload(item);
                    }
                }).show();
    }

    private void openOrDownload(AbnormalGameBean item) {
        // An empty package name skips the installed check, so that game always goes on to the file
        // and download steps.
        if (!TextUtils.isEmpty(item.PackageName) && AppUtil.isAInstallPackage(getActivity(), item.PackageName)) {
            AppUtil.openApp(getActivity(), item.PackageName);
            return;
        }
        String url = item.DownLoadUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The file name is the MD5 of the url plus .apk, so one url always maps to one file in the
        // Find app directory. A file already present under that name is installed instead of being
        // fetched again.
        String name = MD5Util.MD5(url) + ".apk";
        String dir = PathUtil.getMobileanjianFindApp();
        if (FileUtils.isFileExits(dir, name)) {
            PackageUtil.installApplicationNormal(getActivity(), new File(dir, name).getAbsolutePath());
            return;
        }
        // The network check comes after the local-file check, so a saved APK can still be
        // installed offline.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.no_net_text));
            return;
        }
        // An existing download record for this url is reused as it is. Only a new record gets the
        // url, directory, name and callback set here; either way the task is added and the start
        // toast shown.
        BaseDownloadInfo info = BaseDownloadOperate.getDownloadInfo(getActivity(), url);
        if (info == null) {
            info = new BaseDownloadInfo();
            info.setIdentification(url);
            info.setUrl(url);
            info.setSaveDir(dir);
            info.setSaveName(name);
            info.setCallBack(new RootDownloadCallBack());
        }
        BaseDownloadOperate.addNewDownloadTask(getActivity(), info);
        ToastUtil.showToast(getActivity(), getString(R.string.find_down_start));
    }
}
