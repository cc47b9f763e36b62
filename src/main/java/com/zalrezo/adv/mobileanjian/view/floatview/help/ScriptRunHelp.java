/*
 * Starts and stops the current script through MqRunner and reacts to the runner's lifecycle
 * callbacks. runScript picks one of two launch paths by FloatService.RUN_TYPE. runCurrentScript
 * first compiles the script's MQ file and runs only if compilation succeeds. Each path builds a
 * Script4Run from the script's files and run settings. onStart and onStop bracket a run: they set
 * the static isRun flag and register or unregister a phone-state receiver that can stop the
 * script. When the runner reports a start or stop, the floating views are switched, custom click
 * points are closed, and on start the recent lists are saved.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.help;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.FloatType;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.adv.mobileanjian.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatViewManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.adv.mobileanjian.view.floatview.suplus.StartScriptManager;
import com.zalrezo.adv.mobileanjian.view.floatview.view.MyToast2;
import com.zalrezo.core.receiver.BroadcastReceiver;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.mobileanjian.ipc.interfaces.OnScriptListener;
import com.zalrezo.mobileanjian.ipc.stuff.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.share.util.PathUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ScriptRunHelp implements OnScriptListener {
    public static final int KEYCODE_CTRL_LEFT = 115;
    private static final int VOLUMEPLUS = 114;
    /**
     * Set by onStart and used by onStopScript to choose the small control view to restore.
     */
    private FloatType mFloatType;

    private static ScriptRunHelp mScriptRunHelp;
    private Context mContext;
    /**
     * Taken from MqRunner.getInstance once, in the constructor. Every start, stop and listener
     * registration here goes through it.
     */
    private MqRunner mqRunner;
    /**
     * Static so isRun() works without an instance. It is true from onStart until onStop, and
     * runner start and stop callbacks are ignored while it is false.
     */
    private static boolean isRun;
    private boolean isInit = true;

    public static ScriptRunHelp getInstance() {
        if (mScriptRunHelp == null) {
            mScriptRunHelp = new ScriptRunHelp();
        }
        return mScriptRunHelp;
    }

    private ScriptRunHelp() {
        mqRunner = MqRunner.getInstance();
    }

    /**
     * Must run before any run method. It supplies the Context for toasts, preferences and the
     * receiver, and registers this object as the runner's listener.
     */
    public void initScript(Context context) {
        mContext = context;
        mqRunner.setOnScriptListener(this);
        if (isInit) {
            isInit = false;
        }
    }

    public void runScript() {
        Log.i(ScriptRunHelp.class.getSimpleName(), "RUN_TYPE:" + FloatService.RUN_TYPE);
        // RUN_TYPE 0 runs the script's ATC file with the default LC path. Any other value passes
        // the script's MQ file as the LC path and also honours RUN_TIME durations.
        if (FloatService.RUN_TYPE == 0) {
            startRunScript(ScripDateManager.getInstance().getScript());
        } else {
            startRunMqeScript(ScripDateManager.getInstance().getScript());
        }
    }

    /**
     * 编译和运行当前选中的脚本
     */
    public void runCurrentScript() {
        compileScriptAndRun(ScripDateManager.getInstance().getScript());
    }

    /**
     * 编译和运行指定的脚本
     */
    public void compileScriptAndRun(final Script script) {
        // The run is started from the compile callback, so a failed compile never reaches the
        // runner.
        MQCompiler.compile(PathUtils.getMqTempPath()
                , script.getMQFile().getAbsolutePath()
                , null
                , PathUtil.getDefaultLcPath()
                , new OnCompiledCallback() {
                    @Override
                    public void onCompileFinished(String errMsg) {
                        // A failed compile is shown and nothing runs.
                        if (errMsg != null) {
                            MyToast2.showToast(mContext, errMsg, 3000);
                            return;
                        }
                        String lcPath = PathUtil.getDefaultLcPath();
                        String atcPath = script.getATCFile().getAbsolutePath();
                        // The UI config is looked up by script id under the UI config directory.
                        String uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()).getAbsolutePath();
                        Script4Run script4Run = new Script4Run(lcPath, atcPath, uiCfgPath);
                        // Only RUN_NUM passes the stored repeat count; every other status,
                        // including RUN_TIME, runs with repeat 0 on this path.
                        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
                            script4Run.setRepeat(script.getRepeat());
                        } else {
                            script4Run.setRepeat(0);
                        }
                        // 开始运行之前, 把所有的定制的点击都给关掉
                        if (BaseApplication.getInstance().isMqRunnerStarted()) {
                            // Posted here only when BaseApplication reports the runner as started;
                            // onStartScript posts the same event once the run begins.
                            EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
                        }
                        mqRunner.setScript(script4Run).setOnScriptListener(ScriptRunHelp.this).start();
                    }
                });
    }

    public void stopScript() {
        mqRunner.stop();
    }

    private void initScripAudioListener() {
    }


    /**
     * 开始运行脚本
     */
    private void startRunScript(final Script script) {
        // Same settings as the compile path, but the fields are set directly and nothing is
        // compiled.
        Script4Run script4Run = new Script4Run();
        script4Run.lcPath = PathUtil.getDefaultLcPath();
        script4Run.atcPath = script.getATCFile().getAbsolutePath();
        script4Run.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()).getAbsolutePath();
        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            script4Run.setRepeat(script.getRepeat());
        } else {
            script4Run.setRepeat(0);
        }
        mqRunner.setScript(script4Run).setOnScriptListener(this).start();
    }

    private void startRunMqeScript(Script script) {
        // Here the MQ file itself is the LC path, unlike the other two paths, which use the
        // default LC path.
        String atcPath = script.getATCFile().getAbsolutePath();
        String uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()).getAbsolutePath();
        String lcPath = script.getMQFile().getAbsolutePath();
        Script4Run script4Run = new Script4Run(lcPath, atcPath, uiCfgPath);
        // Example: RUN_NUM with repeat 5 sets repeat 5, RUN_TIME sets only a duration, RUN_REPEAT
        // sets repeat 0, and any other status leaves the Script4Run defaults.
        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            script4Run.setRepeat(script.getRepeat());
        } else if (script.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            script4Run.setDuration(script.getDuration());
        } else if (script.getSetStatue() == ScriptSetStatue.RUN_REPEAT) {
            script4Run.setRepeat(0);
        }

        mqRunner.setScript(script4Run).setOnScriptListener(this).start();
    }

    /**
     * 停止脚本并取消来电监听
     */
    public void onStop() {
        // The flag is cleared before stopping, so any onStopScript that arrives afterwards is
        // ignored.
        isRun = false;
        stopScript();
        // Expects the earlier onStart to have registered the receiver.
        mBroadcastReceiver.unregisterReceiver();
    }

    public void onStart(FloatType floatType) {
        isRun = true;
        this.mFloatType = floatType;
        // While the run lasts, phone-state broadcasts reach mBroadcastReceiver, which may stop the
        // script.
        mBroadcastReceiver.registerReceiver(mContext, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    public static boolean isRun() {
        return isRun;
    }

    /**
     * Stops a started script on any phone-state broadcast when the caller-stop preference is on
     * (true by default). It does not read the call state from the intent.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PreferenceHelp.isCallCloseScript(context)) {
                if (MqRunner.getInstance().isScriptStarted()) {
                    stopScript();
                }
            }
        }};

    public FloatType getmFloatType() {
        return mFloatType;
    }


    @Override
    public void onUpdateControlBarPos(float x, int y) {
        // Forwards the control-bar position reported by the runner to the floating view.
        FloatViewManager.getInstance().setControlbarPos(x, y);
    }

    @Override
    public void onStartScript() {
        // Ignored unless onStart has set isRun.
        if (isRun) {
            FloatViewManager.getInstance().addFloatControlSmallRunView();
            if (PreferenceHelp.isHotKey(mContext)) {
                MyToast2.showToast(mContext, R.string.script_hot_key_run_stop);
            }

            // 开始运行的时候, 把所有的定制点都关闭了
            EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
            // Vibrates only if the vibrate preference is on or unset.
            PreferenceHelp.isVibrator(mContext);
            //刷新最新应用列表
            ScripDateManager.getInstance().saveNewRun();
            FloatViewManager.getInstance().rightNewRun();
            //发起脚本运行成功请求
            StartScriptManager.getInstance().requestAddRunScriptSuccess();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStopScript(int cause, String extra) {
        // Handled only while running and only when the callback arrives on the main thread; a stop
        // reported on another thread leaves the views unchanged.
        if (isRun && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            //解除所有点击事件
            EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
            // The float type saved in onStart picks the control view to restore.
            FloatViewManager.getInstance().addFloatControlSmallView(mFloatType);
        }
    }

    @Override
    public void onScriptIsRunning() {
    }
}
