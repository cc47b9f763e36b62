/*
 * Connects the recording library to the floating UI. init opens the recorder with a Handler bound
 * to the thread that first called init. On that Handler, message 1 starts the recording view,
 * message 3 stops it and offers a save dialog, and message 2 is only logged. Saving names the
 * script from its category, writes the recorded content as an MQ file, refreshes the recent lists
 * through ScripDateManager and returns to the app. Cancelling resets the current script and
 * reopens the recorder. The isRecord flag, set by init and cleared by onDestory, gates startRecord
 * and the handling of messages 1 and 3.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.help;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.app.RecrodAppScriptForBackFloatActivity;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatSaveDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.inf.IFloatPointDialogCallBack;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatViewManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.adv.mobileanjian.view.floatview.suplus.StartScriptManager;
import com.zalrezo.adv.mobileanjian.view.floatview.view.MyToast2;
import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.recordscriptlib.stub.RecordScriptStub;

public class ScriptRecordHelp {
    private static ScriptRecordHelp mScriptRecordHelp;
    private Context mContext;
    /**
     * Created once, on the first init, and bound to that thread's Looper. Later calls to init
     * reuse it and keep the first Context.
     */
    private RecordHandler mRecordHandler;
    /**
     * True between init and onDestory; messages 1 and 3 that arrive while it is false are ignored.
     */
    private boolean isRecord;

    public static ScriptRecordHelp getInstance() {
        if (mScriptRecordHelp == null) {
            mScriptRecordHelp = new ScriptRecordHelp();
        }
        return mScriptRecordHelp;
    }

    private ScriptRecordHelp() {

    }

    /**
     * Calling init again, as the cancel path does, reopens the recorder with the same handler and
     * context.
     */
    public void init(Context context) {

        if (mRecordHandler == null) {
            mContext = context;
            mRecordHandler = new RecordHandler(mContext);
        }
        isRecord = true;
        RecordScriptStub.open(mContext, mRecordHandler);
        Log.i("FFF", "init WAN");
    }

    public void setRecordUiState(boolean isShow) {
        RecordScriptStub.setRecordUiState(isShow);
    }

    /**
     * The flag is cleared before closing, so messages delivered after this point are ignored.
     */
    public void onDestory() {
        isRecord = false;
        closetRecord();
    }

    public void startRecord() {
        // Does nothing after onDestory until init runs again.
        if (isRecord) {
            RecordScriptStub.start();
        }
    }

    public void closetRecord() {
        RecordScriptStub.close();
    }

    /**
     * 录制消息处理类
     */
    private class RecordHandler extends Handler {

        private Context mContext;

        public RecordHandler(Context context) {
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            switch (msg.what) {
                case 1: // 录制开始
                    if (isRecord) {
                        // The toast and the success request follow only when the view manager
                        // accepted the start and the hot-key preference is on.
                        boolean result = FloatViewManager.getInstance().startRecord();
                        if (result && PreferenceHelp.isHotKey(mContext)) {
                            MyToast2.showToast(mContext, R.string.script_hot_key_record_stop);
                            //发起脚本运行成功请求
                            StartScriptManager.getInstance().requestAddRunScriptSuccess();
                        }
                    }
                    break;
                case 3: // 录制结束
                    if (isRecord) {
                        boolean resultStop = FloatViewManager.getInstance().stopRecord();
                        if (resultStop) {
                            // msg.obj holds the recorded content and is used without a null check,
                            // so message 3 must carry an object.
                            final String content = msg.obj.toString();
                            Log.i(ScriptRecordHelp.class.getSimpleName(), "content:" + content);
                            FloatSaveDialog.showDialg(mContext, new IFloatPointDialogCallBack() {

                                @Override
                                public void sure() {
                                    // Read when the user confirms, so this is the script
                                    // ScripDateManager holds at that moment, normally the RECORD
                                    // script set up by optionScriptType.
                                    final Script script = ScripDateManager.getInstance().getScript();

                                    //获取录制默认名字
                                    ScriptHelpManager.getInstance().getRecordScriptDefaultName(mContext, script.getCategory().getCategoryFile(), new com.zalrezo.adv.mobileanjian.inf.Callback<String>() {

                                        @Override
                                        public void onFinish(String data) {
                                            // An empty default name ends the save without any
                                            // message.
                                            if (!TextUtils.isEmpty(data)) {
                                                script.setName(data);
                                                ScriptHelpManager.getInstance().writeMQFile(script, content, new com.zalrezo.adv.mobileanjian.inf.Callback() {
                                                    @Override
                                                    public void onFinish(Object data) {
                                                        ScripDateManager.getInstance().saveNewRun();
                                                        Util.backAPP(mContext, RecrodAppScriptForBackFloatActivity.class);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        MyToast2.showToast(mContext, R.string.float_script_save_failed);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });

                                }

                                @Override
                                public void cancle() {
                                    // Replaces the current script with a fresh one of the same
                                    // category and type, then calls init so the recorder is opened
                                    // again.
                                    ScripDateManager.getInstance().updateScrit(ScripDateManager.getInstance().getScript());
                                    init(mContext);
                                }
                            });

                        }
                    }
                    // Logged for every message 3, whether or not the stop was handled.
                    Log.i("FFF", "MESSAGE_WHAT_RECORD_FINISH");
                    break;
                case 2: // 录制中断
                    // An interruption is only logged; recording state and views are left
                    // unchanged.
                    Log.i("FFF", "MESSAGE_WHAT_RECORD_BREAK");
                    break;
            }
        }
    }
}
