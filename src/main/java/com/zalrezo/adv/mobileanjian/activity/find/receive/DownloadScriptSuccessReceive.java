package com.zalrezo.adv.mobileanjian.activity.find.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.activity.find.asyn.ShowFloatAsyncTask;

/**
 * Receives a finished store-script download (the MyFavoriteInfo under this class's canonical
 * name, the screen type under "fwui_type_from") and starts unpacking and showing the script.
 */
public class DownloadScriptSuccessReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyFavoriteInfo info = intent.getParcelableExtra(DownloadScriptSuccessReceive.class.getCanonicalName());
        if (info != null) {
            new ShowFloatAsyncTask(context, info, intent.getIntExtra("fwui_type_from", 1)).execute();
        }
    }
}
