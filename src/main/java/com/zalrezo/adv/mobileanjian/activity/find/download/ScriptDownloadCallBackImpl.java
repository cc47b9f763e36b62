/*
 * Finishes a download begun from a ScriptDownloadView, branching on the type it was built with. It
 * is Parcelable, so its fields survive being handed to the download machinery. For type 0 it
 * stores the saved path in the tool record, saves the record through ScriptListDao, posts a count
 * event, and passes only .apk files on to the parent's completion handling. For other types it
 * fills an intent and calls DownloadScriptSuccessReceive directly.
 */
package com.zalrezo.adv.mobileanjian.activity.find.download;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxDownloadEvent;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.find.receive.DownloadScriptSuccessReceive;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.db.dao.ScriptListDao;
import com.zalrezo.adv.mobileanjian.donwload.RootDownloadCallBack;

import de.greenrobot.event.EventBus;

/**
 * End of a download started by ScriptDownloadView. Type 0 records the tool in the downloaded
 * tools table (and installs it when it is an app); types 1 and 2 hand the store script on to be
 * unpacked and shown.
 */
public class ScriptDownloadCallBackImpl extends RootDownloadCallBack {

    private ScriptList scriptList;
    private int type;
    private MyFavoriteInfo myFavoriteInfo;

    public ScriptDownloadCallBackImpl(ScriptList scriptList, int type, MyFavoriteInfo myFavoriteInfo) {
        this.scriptList = scriptList;
        this.type = type;
        this.myFavoriteInfo = myFavoriteInfo;
    }

    @Override
    public void onDownloadCompleted(String url, String savePath, long totalSize) {
        BaseApplication app = BaseApplication.getInstance();
        if (type == 0) {
            if (scriptList != null) {
                // The saved path is stored so the record points at the downloaded file.
                scriptList.setLocalPath(savePath);
                new ScriptListDao(app).createOrUpdate(scriptList);
                // Posted after the write, so listeners see the updated table.
                EventBus.getDefault().post(new FindToolBoxDownloadEvent.DeleteCountEvent());
            }
            // Only an .apk reaches the parent's handling; other tool files stop after the database
            // write.
            if (savePath != null && savePath.endsWith(".apk")) {
                super.onDownloadCompleted(url, savePath, totalSize);
            }
        } else if (myFavoriteInfo != null) {
            Intent intent = new Intent();
            intent.putExtra(DownloadScriptSuccessReceive.class.getCanonicalName(), myFavoriteInfo);
            intent.putExtra("fwui_type_from", type);
            // The receiver is called as a plain object with the application context, not through a
            // broadcast.
            new DownloadScriptSuccessReceive().onReceive(app, intent);
        }
    }

    /**
     * The write order is scriptList, type, myFavoriteInfo. The Parcel constructor must read in the
     * same order, or the fields get the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scriptList, flags);
        dest.writeInt(type);
        dest.writeParcelable(myFavoriteInfo, flags);
    }

    protected ScriptDownloadCallBackImpl(Parcel in) {
        // Each parcelable is read with its own class's loader so its class can be found.
        scriptList = in.readParcelable(ScriptList.class.getClassLoader());
        type = in.readInt();
        myFavoriteInfo = in.readParcelable(MyFavoriteInfo.class.getClassLoader());
    }

    /**
     * Required by Parcelable so the callback can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<ScriptDownloadCallBackImpl> CREATOR = new Parcelable.Creator<ScriptDownloadCallBackImpl>() {
        @Override
        public ScriptDownloadCallBackImpl createFromParcel(Parcel source) {
            return new ScriptDownloadCallBackImpl(source);
        }

        @Override
        public ScriptDownloadCallBackImpl[] newArray(int size) {
            return new ScriptDownloadCallBackImpl[size];
        }
    };
}
