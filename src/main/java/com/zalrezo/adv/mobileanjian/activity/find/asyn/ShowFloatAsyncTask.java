/*
 * Off the main thread, finds the zip saved for a store script under the MD5 of its script path.
 * Back on the main thread, it either starts DecompressionZipService with the zip path, the type
 * and the script info. Or, when no file is found, it hides the loading view, posts a
 * click-clearing event and shows an unzip failure toast.
 */
package com.zalrezo.adv.mobileanjian.activity.find.asyn;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.receive.DownloadScriptSuccessReceive;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.service.DecompressionZipService;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Looks up the downloaded zip of a store script and hands it to DecompressionZipService, which
 * unpacks it and shows the script's UI.
 */
public class ShowFloatAsyncTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private MyFavoriteInfo myFavoriteInfo;
    private int type;

    public ShowFloatAsyncTask(Context context, MyFavoriteInfo myFavoriteInfo, int type) {
        // The application context is kept so the task does not hold the calling activity while it
        // runs.
        this.mContext = context.getApplicationContext();
        this.myFavoriteInfo = myFavoriteInfo;
        this.type = type;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Without a script path no file name can be formed, so the script counts as not found.
        if (myFavoriteInfo == null || myFavoriteInfo.ScriptPath == null) {
            return null;
        }
        // Same place and name as the download of ScriptDownloadView (types 1 and 2).
        File zip = new File(PathUtil.getFengWoScriptZip(), MD5Util.MD5(myFavoriteInfo.ScriptPath) + ".zip");
        // Null stands for no file, which onPostExecute turns into the failure path.
        return zip.isFile() ? zip.getAbsolutePath() : null;
    }

    @Override
    protected void onPostExecute(String zipPath) {
        // A cancelled task neither starts the service nor shows a toast.
        if (isCancelled()) {
            return;
        }
        if (zipPath == null) {
            EventBus.getDefault().post(new Event.HideLoadingFwUI());
            EventBus.getDefault().post(new Event.ClearClickEvent(true));
            ToastUtil.showToast(mContext, mContext.getString(R.string.unzip_failure));
            return;
        }
        // The extras carry the zip path, the type the UI came from, and the script info keyed by
        // the receiver's class name.
        Intent intent = new Intent(mContext, DecompressionZipService.class);
        intent.putExtra("local_save_zipfile_path", zipPath);
        intent.putExtra("fwui_type_from", type);
        intent.putExtra(DownloadScriptSuccessReceive.class.getCanonicalName(), myFavoriteInfo);
        mContext.startService(intent);
    }
}
