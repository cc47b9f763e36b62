/*
 * Unpacks a downloaded script zip on a worker thread and then shows a floating dialog for the
 * parsed script, with all window work done on the main thread through a Handler. onStartCommand
 * first queues MSG_LOADING_UI so a loading window appears, reads the zip path, favorite info and
 * type from the intent, creates the target folder and starts the thread. The thread writes
 * mFwScript, which the handler reads once MSG_UNZIP_SUCCESS arrives; a ZipException sends
 * MSG_UNZIP_FAILURE instead. Both outcome branches end with stopSelf, and onDestroy drops any
 * messages still queued.
 */
package com.zalrezo.adv.mobileanjian.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.zalrezo.adv.mobileanjian.activity.find.receive.DownloadScriptSuccessReceive;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwScriptUIDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwUILoading;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FwScript;
import com.zalrezo.util.MD5Util;
import com.syterex.gundam.model.MyFavoriteInfo;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

/**
 * describe:解压fw次数的包
 */
public class DecompressionZipService extends Service {

    /**
     * Set by the unzip thread from the first .prop file it finds; if the zip holds none, this
     * keeps whatever value it had, and the success branch passes it to the dialog as is.
     */
    private FwScript mFwScript;
    /**
     * MSG_LOADING_UI is queued before this is assigned, but onStartCommand runs on the main
     * thread, so the handler only sees that message after the assignment and can read ScriptName.
     */
    private MyFavoriteInfo myFavoriteInfo;
    public static final int MSG_UNZIP_SUCCESS = 3;
    public static final int MSG_UNZIP_FAILURE = 4;
    public static final int MSG_LOADING_UI = 5;//加载爱玩界面
    /**
     * 1 when the fwui_type_from extra is 3, otherwise 2; passed to the dialogs built in the
     * success and failure branches.
     */
    private int type;
    /**
     * Bound to the main looper so the dialogs are created on the UI thread even though the outcome
     * messages come from the unzip thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_UNZIP_SUCCESS://解压成功，开始显示启动ui
                    // The script dialog appears only when the floating-window preference is on,
                    // but the service stops either way.
                    if (PreferenceHelp.isOpenFloat(DecompressionZipService.this)) {
                        FwScriptUIDialog fwScriptUIDialog = new FwScriptUIDialog(BaseApplication.getInstance(), mFwScript, false, type);
                        fwScriptUIDialog.show();
                    }
                    stopSelf();
                    break;
                case MSG_UNZIP_FAILURE:
                    EventBus.getDefault().post(new Event.HideLoadingFwUI());
                    // The hide event is posted first, then a loading window is shown again with
                    // false and the current type.
                    FwUILoading fwUILoading = new FwUILoading(BaseApplication.getInstance(), myFavoriteInfo.ScriptName, false, type);
                    fwUILoading.show();
                    stopSelf();
                    break;
                case MSG_LOADING_UI://加载界面
                    LogUtils.logError("DecompressionZipService MSG_LOADING_UI");
                    if (PreferenceHelp.isOpenFloat(DecompressionZipService.this)) {
                        // This window always gets type 0, not the type computed from the intent.
                        FwUILoading fwUiLoading = new FwUILoading(BaseApplication.getInstance(), myFavoriteInfo.ScriptName, true, 0);
                        fwUiLoading.show();
                    }
                    EventBus.getDefault().post(new Event.HideActivityEvent(true));

                    break;
            }
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mHandler.obtainMessage(MSG_LOADING_UI).sendToTarget();
            final String saveZipFile = intent.getStringExtra("local_save_zipfile_path");
            // Any other value, including a missing extra that reads as 0, gives type 2.
            if (intent.getIntExtra("fwui_type_from", 0) == 3) { //type--1---启动界面
                type = 1;
            } else {
                //type--2----数量下降界面
                type = 2;
            }
            //解压脚本
            myFavoriteInfo = intent.getParcelableExtra(DownloadScriptSuccessReceive.class.getCanonicalName());
            File unzipFileParentPath = new File(PathUtil.getFengWoScriptZip("Script"));
            if (!unzipFileParentPath.exists()) {
                // mkdir creates only this last folder, so the parent directories must already
                // exist.
                unzipFileParentPath.mkdir();
            }
            // Each script unpacks into a folder named by the MD5 of its ScriptPath, so the same
            // script always lands in the same folder.
            final File file = new File(unzipFileParentPath, MD5Util.MD5(myFavoriteInfo.ScriptPath));
            file.mkdir();
            new Thread() {
                public void run() {
                    try {
                        // Only a ZipException leads to MSG_UNZIP_FAILURE.
                        File[] files = Util.unzip(new File(saveZipFile), file.getAbsolutePath(), null);
                        for (File f : files) {
                            // Only the first file ending in .prop is parsed; the break ends the
                            // scan there even if parsing returned null.
                            if (f.isFile() && f.getName().endsWith(".prop")) {
                                mFwScript = FwScript.parseFromFile(f);
                                if (mFwScript != null) {
                                    mFwScript.setMyFavoriteInfo(myFavoriteInfo);
                                    mFwScript.decode(myFavoriteInfo);//解码
                                }
                                break;
                            }
                        }
                        // Success is reported whenever unzipping threw no ZipException, including
                        // when no .prop file was found.
                        mHandler.obtainMessage(MSG_UNZIP_SUCCESS).sendToTarget();
                    } catch (ZipException e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(MSG_UNZIP_FAILURE).sendToTarget();
                    }
                }
            }.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages so no dialog is built after the service has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
