package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptInfo;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;

/**
 * Download button of a tool-box entry that is an app: downloads and installs its APK, and opens
 * the app once it is installed.
 */
public class FindAppDownloadView extends ScriptDownloadView {

    private ScriptInfo scriptInfo;

    public FindAppDownloadView(Context context) {
        super(context);
    }

    public FindAppDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfo(ScriptInfo info) {
        this.scriptInfo = info;
        setInfo(info, 0);
        if (isInstalled()) {
            showUnDownload(R.string.open_app);
        } else {
            showUnDownload(R.string.find_download);
        }
    }

    private boolean isInstalled() {
        return scriptInfo != null && AppUtil.isAInstallPackage(getContext(), scriptInfo.getScriptPackage());
    }

    @Override
    public void onClick(View v) {
        if (isInstalled()) {
            AppUtil.openApp(getContext(), scriptInfo.getScriptPackage());
        } else {
            super.onClick(v);
        }
    }

    /** The app was removed: offer its download again. */
    public void removeAppUpdateView(String packageName) {
        if (scriptInfo != null && scriptInfo.getScriptPackage().equals(packageName)) {
            showUnDownload(R.string.find_download);
        }
    }
}
