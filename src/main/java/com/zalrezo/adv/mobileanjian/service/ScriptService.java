/*
 * Runs an Android service that holds the floating control for an automation script, passes the
 * script to the MqRunner singleton and receives its start and stop callbacks. Once a script
 * starts, a two-minute countdown posts CHECK_TOKEN_MESSAGE to a main-looper handler. That handler
 * checks the network, resumes a script it had paused, restarts the countdown and sends a heartbeat
 * whose status can stop the script and open expiry or offline dialogs. A local receiver registered
 * in onCreate handles payment results, UI redisplay and APK download requests, and onDestroy
 * cancels the timer, pending messages, requests, receivers and floating view. setScript must run
 * before a script starts, because the heartbeat reads the favorite info it stores.
 */
package com.zalrezo.adv.mobileanjian.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.timer.CountTimer;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwOffLineDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwScriptUIDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwUILoading;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwVipAdDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FwScript;
import com.zalrezo.adv.mobileanjian.view.floatview.view.FloatControlSamllFwRunView;
import com.zalrezo.core.receiver.BroadcastReceiver;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.mobileanjian.ipc.interfaces.OnScriptListener;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.fengwoscript.bean.respone.VipScriptHeartInfo;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements OnScriptListener so that MqRunner reports start, stop and control-bar changes here
 * once setScript has registered this service as the listener.
 */
public class ScriptService extends Service implements OnScriptListener {

    // 脚本运行时的控制会在悬浮小窗进行
    private FloatControlSamllFwRunView mFloatSmallView;
    /**
     * Filled in onCreate, but the handler, heartbeat and phone receiver call
     * MqRunner.getInstance() again instead of reading this field.
     */
    private MqRunner mRunner;
    /**
     * Null until setScript runs. The expiry dialogs and PayBackReceiver read it without a null
     * check, so they depend on setScript having been called.
     */
    private FwScript mFwScript;
    /**
     * Set to true only when setScript receives a decoded script, and cleared by destroyAllFloat.
     * canKeyControl exposes it.
     */
    private boolean canRunbyKeCode = false;

    /**
     * Built in onCreate with a two-minute total and one-second ticks. onDestroy sets it to null,
     * which is why pending handler messages are removed at the same point.
     */
    private RunScriptTimer timer;
    /**
     * SECOND_ONE is in milliseconds. MINUTE_ONE below is 2 * 60 * 1000 = 120000 ms, so despite its
     * name each heartbeat countdown lasts two minutes.
     */
    private final static int SECOND_ONE = 1000;
    /**
     * 服务器开始心跳
     */
    private final static int MINUTE_ONE = 2 * 60 * SECOND_ONE;

    /**
     * 从多任务进入
     */
    public final static int TYPE_FW_DIALOG_LIST = 1;
    /**
     * 直接从FwSDK进入
     */
    public final static int TYPE_FW_DIALOG_UI = 2;
    /**
     * 开通VIP从FwSDK进入
     */
    public final static int TYPE_FW_DIALOG_OPENVIP = 3;

    /**
     * Holds one of the TYPE_FW_DIALOG_* values. It is forwarded to the floating view and passed to
     * FwScriptUIDialog when PayBackReceiver shows the script UI again.
     */
    private int from;

    /**
     * Stores the value even when the view is missing and forwards it once the view exists. The
     * view is created in onCreate, so it is only null before that.
     */
    public void setFrom(int from){
        this.from = from;
        if (mFloatSmallView != null){
            mFloatSmallView.setFromType(this.from);
        }
    }

    public  int getFrom(){
        return from;
    }

    //VIP的参数信息
    private VipAdResultInfo vipInfo;

    public void setVipInfo(VipAdResultInfo vipInfo){
        this.vipInfo = vipInfo;
    }
    public VipAdResultInfo getVipInfo() {
        return vipInfo;
    }

    private MyFavoriteInfo myFavoriteInfo;

    private PayBackReceiver payBackReceiver;
    private SZScriptInfo szScriptInfo;
    /**
     * Makes the first heartbeat after each start send state 1 and every later one send state 2.
     * onStopScript sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Handle of the most recent heartbeat request, kept so onDestroy can stop a request that is
     * still in flight.
     */
    private IBaseModel iBaseModel;
    /**
     * Counts consecutive checks that found no network. The handler uses it to choose the retry
     * delay and clears it once the network is back.
     */
    private int checkNetworkCount = 0;
    /**
     * Counts heartbeat failures. onFaulure uses it to pick the retry delay and, on the fourth
     * failure, to stop the script.
     */
    private int reqErrorCount = 0;

    /**
     * isPause is true only when the handler paused the script itself, so it never resumes a pause
     * it did not cause. isStopRunning is true from onStopScript until the next onStartScript and
     * mutes heartbeat failure handling. isStopStaus makes the next onStopScript skip
     * hideSmallFloat after an expiry stop. isExpires, set on expiry or payment success, makes the
     * next UI redisplay open its dialog with the true flag.
     */
    private boolean isPause = false;
    private boolean isStopRunning = false;
    private boolean isStopStaus = false;
    private boolean isExpires = false;
    private boolean isDisplayFloatSmallView = false;
    public void setDisplayFloatSmallView(boolean displayFloatSmallView){
        isDisplayFloatSmallView = displayFloatSmallView;
    }
    public boolean isDisplayFloatSmallView(){
        return  isDisplayFloatSmallView;
    }

    /**
     * Only forwards the flag to the floating view and stores nothing here, so a call made before
     * the view exists is lost.
     */
    public void setRepeatedClick(boolean repeatedClick){
        if (mFloatSmallView != null) {
            mFloatSmallView.setCheckRepeatedClick(repeatedClick);
        }
    }

    private FwGameListInfo fwGameListInfo;


    public void setDialogType(int type) {
        if (mFloatSmallView != null) {
            mFloatSmallView.setTypeDialog(type);
        }
    }

    public void setExpiresType(int type) {
        if (mFloatSmallView != null) {
            mFloatSmallView.setTypeExpires(type);
        }
    }


    public void setGameListInfo(FwGameListInfo fwInfo) {
        this.fwGameListInfo = fwInfo;
        if (mFloatSmallView != null) {
            mFloatSmallView.setFwGameListInfo(fwInfo);
        }
    }

    public FwGameListInfo getFwGameListInfo() {
        return fwGameListInfo;
    }


    /**
     * 没网络的时间
     **/
    private final static int NO_NETWORK_TIME_ONE = 10 * SECOND_ONE;
    private final static int NO_NETWORK_TIME_TWO = 20 * SECOND_ONE;
    private final static int NO_NETWORK_TIME_THREE = 30 * SECOND_ONE;

    /**
     * Public "what" code shared by the countdown's onFinish, onStartScript and the retry paths.
     * Every check goes through this one message, so removeMessages(CHECK_TOKEN_MESSAGE) cancels
     * all pending checks.
     */
    public final static int CHECK_TOKEN_MESSAGE = 272;

    /**
     * Bound to the main looper, so checks posted by the timer and by heartbeat callbacks all run
     * on the UI thread, where toasts and dialogs can be shown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_TOKEN_MESSAGE:
                    // With the network up, the handler resets the offline counter, resumes only a
                    // pause it caused itself, restarts the two-minute countdown and sends a
                    // heartbeat. This cycle repeats for as long as the script runs.
                    if (NetworkUtil.isAvailable(ScriptService.this)) {
                        if (checkNetworkCount > 0) {
                            checkNetworkCount = 0;
                        }

                        if (isPause && MqRunner.getInstance().isScriptStarted()) {
                            isPause = false;
                            MqRunner.getInstance().resume();
                        }
                        timer.start();
                        scriptHeartbeatChecked();
                    } else {
                        // The offline retry delay grows. Counts 1, 2 and 3 retry after 10, 20 and
                        // 30 s, count 4 pauses a running script and retries after 30 s, and later
                        // counts retry every 10 s. Example: the first failed check at t0 leads to
                        // checks at t0+10, t0+30 and t0+60, the script is paused at t0+60, and the
                        // next retry comes at t0+90.
                        checkNetworkCount++;
                        switch (checkNetworkCount) {
                            case 1:
                                mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                        NO_NETWORK_TIME_ONE);
                                break;
                            case 2:
                                mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                        NO_NETWORK_TIME_TWO);

                                break;
                            case 3:
                                mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                        NO_NETWORK_TIME_THREE);

                                break;
                            case 4:
                                if (MqRunner.getInstance().isScriptStarted()) {
                                    MqRunner.getInstance().pause();
                                    isPause = true;
                                }
                                mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                        NO_NETWORK_TIME_THREE);
                                break;
                            default:
                                mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                        NO_NETWORK_TIME_ONE);
                                break;
                        }

                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 来电状态变化时按设置停止脚本
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is the project's own BroadcastReceiver type, registered for
            // PHONE_STATE in onStartScript. It acts only when the call-close setting is on, and it
            // stops the script only if one is running and the call state is not idle (ringing or
            // in a call).
            if (PreferenceHelp.isCallCloseScript(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (MqRunner.getInstance().isScriptStarted() && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    MqRunner.getInstance().stop();
                }
            }
        }
    };

    // 设置过期的类型
    private final static int TYPE_TRY_EXPIRES = 1;
    /**
     * Expiry kinds: 1 for the end of a trial and 2 for the end of VIP. Each is passed both to
     * setExpiresType and to FwVipAdDialog, so the view and the dialog agree on which kind
     * occurred.
     */
    private final static int TYPE_VIP_EXPIRES = 2;

    /**
     * Ignores ticks. Its only job is onFinish, which posts a network check. That check restarts
     * this timer, so an online script is checked every two minutes.
     */
    class RunScriptTimer extends CountTimer {

        public RunScriptTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            mHandler.obtainMessage(CHECK_TOKEN_MESSAGE).sendToTarget();
        }
    }

    /**
     * Sends the heartbeat with the stored OnlyID, the state (1 for the first call after a start,
     * otherwise 2) and the ScriptID. It throws if setScript was never called, because
     * myFavoriteInfo would then be null.
     */
    private void scriptHeartbeatChecked() {
        int state = 2;
        if (isFirst) {
            state = 1;
            isFirst = false;
        }
        iBaseModel = SyteRexManager.getInstance().requestToolHeartEvent(new GetDataListener() {
            @Override
            public void onSuccess(Object result) {
                VipScriptHeartInfo vipScriptHeartInfo = (VipScriptHeartInfo) result;
                if (vipScriptHeartInfo != null) {
                    // Statuses 2 to 6 all cancel the countdown and stop a running script. Status 2
                    // is the end of a trial and 6 the end of VIP, and both mark the expiry and
                    // show an ad dialog. Status 3 means a login elsewhere, 4 a frozen account that
                    // is also logged out, and 5 a script that may not run. Any other status
                    // changes nothing, and the countdown restarted by the handler brings the next
                    // check two minutes later.
                    switch (vipScriptHeartInfo.Status) {
                        case 2:
                            // Set before stop() so that a later onStopScript leaves the stop edge
                            // on screen next to the expiry dialog.
                            isStopStaus = true;
                            isExpires = true;
                            // 试用到期
                            timer.cancel();
                            ToastUtil.showToast(ScriptService.this, "试用到期");
                            if (MqRunner.getInstance().isScriptStarted()) {
                                MqRunner.getInstance().stop();
                            }
                            setExpiresType(TYPE_TRY_EXPIRES);
                            // Dialogs appear only when the float setting allows them. The toast
                            // and the stop happen either way.
                            if (PreferenceHelp.isOpenFloat(ScriptService.this)) {
                                FwVipAdDialog fwOpenVipDialog = new FwVipAdDialog(BaseApplication.getInstance(), mFwScript,TYPE_TRY_EXPIRES);
                                fwOpenVipDialog.show();
                            }
                            break;
                        case 3:
                            // 多人登录
                            timer.cancel();
                            ToastUtil
                                    .showToast(ScriptService.this,
                                            "账号在其他地方登录");
                            if (MqRunner.getInstance().isScriptStarted()) {
                                MqRunner.getInstance().stop();
                            }
                            if (PreferenceHelp.isOpenFloat(ScriptService.this)) {
                                FwOffLineDialog offLineDialog = new FwOffLineDialog(BaseApplication.getInstance(), vipScriptHeartInfo.Msg, true);
                                offLineDialog.show();
                            }
                            break;
                        case 4:
                            // 账号冻结
                            timer.cancel();
                            ToastUtil
                                    .showToast(ScriptService.this, "账号冻结");
                            if (MqRunner.getInstance().isScriptStarted()) {
                                MqRunner.getInstance().stop();
                            }
                            SyteRexManager.getInstance().loginOut();
                            break;
                        case 5:
                            // 禁止运行
                            timer.cancel();
                            ToastUtil.showToast(ScriptService.this,
                                    "禁止运行");
                            if (MqRunner.getInstance().isScriptStarted()) {
                                MqRunner.getInstance().stop();
                            }
                            break;
                        case 6:
                            isStopStaus = true;
                            isExpires = true;
                            // VIP到期

                            timer.cancel();
                            ToastUtil.showToast(ScriptService.this, "VIP到期");
                            if (MqRunner.getInstance().isScriptStarted()) {
                                MqRunner.getInstance().stop();
                            }
                            setExpiresType(TYPE_VIP_EXPIRES);
                            if (PreferenceHelp.isOpenFloat(ScriptService.this)) {
                                FwVipAdDialog fwOpenVipDialog = new FwVipAdDialog(BaseApplication.getInstance(), mFwScript, TYPE_VIP_EXPIRES);
                                fwOpenVipDialog.show();
                            }
                            break;

                        default:
                            break;

                    }

                }
            }

            @Override
            public void onFaulure(int errorType) {

                // Does nothing once the script has stopped. Retry delays shrink with each failure:
                // 30, 20, then 10 s. On the fourth failure it shows a network error toast and, if
                // a script is running, stops it and writes the failure to the stop log. Counts
                // beyond four match no case and schedule nothing.
                if (!isStopRunning) {
                    reqErrorCount++;
                    switch (reqErrorCount) {
                        case 1:
                            mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                    NO_NETWORK_TIME_THREE);
                            break;
                        case 2:
                            mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                    NO_NETWORK_TIME_TWO);

                            break;
                        case 3:
                            mHandler.sendEmptyMessageDelayed(CHECK_TOKEN_MESSAGE,
                                    NO_NETWORK_TIME_ONE);
                            break;

                        case 4:
                            ToastUtil.showToast(ScriptService.this,
                                    getString(R.string.network_again_error));
                            if (MqRunner.getInstance().isScriptStarted()) {
                                MqRunner.getInstance().stop();
                                String heart_error = "onFaulure=" + errorType;
                                // The timestamp uses the yyyy-MM-dd-HH-mm-ss pattern in the
                                // default locale. The log entry is that timestamp, a newline, then
                                // "onFaulure=" followed by the error type.
                                String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
                                        .format(new Date(System.currentTimeMillis()));

                                final String writeFileMessage = time + "\n" + heart_error;
                                // The file write runs in an AsyncTask's background work rather
                                // than in this callback.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        File scriptStopLogFile = PathUtil.getScriptRunStopLogFile(ScriptService.this);
                                        FileOutputStream fos = null;
                                        try {
                                            // Opened in append mode so earlier entries are kept.
                                            // Errors are only printed, and the finally block
                                            // closes the stream whether or not the write worked.
                                            fos = new FileOutputStream(scriptStopLogFile, true);
                                            fos.write(writeFileMessage.getBytes());
                                            fos.flush();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (fos != null) {
                                                try {
                                                    fos.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                }.execute();
                            }
                            break;
                    }
                }
            }
        }, myFavoriteInfo.OnlyID, state, myFavoriteInfo.ScriptID);
    }

    /**
     * Gives in-process clients the service instance itself, so they call setScript, setFrom and
     * the float methods on it directly.
     */
    public class ScriptServiceBinder extends Binder {
        public ScriptService getService() {
            return ScriptService.this;
        }
    }

    /**
     * Creates the floating view, the countdown and the statistics holder before any client can
     * bind. It registers PayBackReceiver with the local broadcast manager for four action strings,
     * which must match the senders exactly.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mFloatSmallView = new FloatControlSamllFwRunView(this);
        mRunner = MqRunner.getInstance();
        szScriptInfo = new SZScriptInfo();
        timer = new RunScriptTimer(MINUTE_ONE, SECOND_ONE);
        payBackReceiver = new PayBackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_BROADCAST_BACK_ACTION");
        filter.addAction("PAY_BROADCAST_ACTION");
        filter.addAction("PAY_BROADCAST_SHOW_ACTION");
        filter.addAction("BROADCAST_DOWN_APK_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(payBackReceiver, filter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new binder on each bind. All of them lead to this same service.
        return new ScriptServiceBinder();
    }

    public boolean canKeyControl() {
        return canRunbyKeCode;
    }

    /***
     * 显示小悬浮窗
     */
    private void showSmallFloat() {
        mFloatSmallView.show();
    }


    /**
     * 显示小窗口
     */
    public void showFloat() {
        // Adds the floating window and then shows the stop edge.
        mFloatSmallView.addFloat();
        mFloatSmallView.showStopEdge();
    }

    /**
     * 现实边缘停止按钮
     */
    public void showStopFloat() {
        mFloatSmallView.showStopEdge();
    }

    /**
     * 隐藏边缘停止按钮
     */
    public void hideSmallFloat() {
        // Calls toggleStopEdge rather than a plain hide, so the result depends on the edge's
        // current state.
        mFloatSmallView.toggleStopEdge();
    }

    /**
     * 销毁边缘停止按钮
     */
    public void destroySmallFloat() {
        mFloatSmallView.destroy();
    }

    /**
     * 销毁所有悬浮按钮
     */
    public void destroyAllFloat() {
        // Besides destroying the view, it clears the key-control flag, so canKeyControl returns
        // false until a decoded script is set again.
        destroySmallFloat();
        canRunbyKeCode = false;
    }

    /****
     * 隐藏脚本操作按钮
     */
    public void hide() {
        if (mFloatSmallView != null) {
            mFloatSmallView.hide();
        }
    }

    /**
     * 设置脚本
     *
     * @param fwScript
     */
    public void setScript(FwScript fwScript) {
        // Copies the favorite info into szScriptInfo first, because the start and stop statistics
        // report that object. The view is updated even when the script is not decoded.
        mFwScript = fwScript;
        myFavoriteInfo = mFwScript.getMyFavoriteInfo();
        szScriptInfo.OnlyID = myFavoriteInfo.OnlyID;
        szScriptInfo.ScriptAuthor = myFavoriteInfo.ScriptAuthorID;
        szScriptInfo.ScriptID = myFavoriteInfo.ScriptID;
        szScriptInfo.ScriptName = myFavoriteInfo.ScriptName;
        szScriptInfo.ScriptVersion = myFavoriteInfo.ScriptVersion;
        szScriptInfo.TopicID = myFavoriteInfo.TopicID;
        szScriptInfo.TwitterID = myFavoriteInfo.TwitterID;

        // An undecoded script never reaches the runner and leaves canRunbyKeCode unchanged, so the
        // runner keeps whatever script it had before.
        if (fwScript != null && fwScript.isDecoded()) {

            // Registering this service as the listener is what routes onStartScript and
            // onStopScript here.
            mRunner.setScript(fwScript.toScript4Run())
                    .setOnScriptListener(this);
            canRunbyKeCode = true;
        }
        mFloatSmallView.setFwScript(fwScript);
        mFloatSmallView.addFloat();
    }


    /**
     * 停止脚本
     */
    public void stop() {
        mRunner.stop();
    }

    @Override
    public void onUpdateControlBarPos(float yLevel, int barButtonPos) {
        mFloatSmallView.setControlBarPos(yLevel, barButtonPos);
    }

    @Override
    public void onStartScript() {
        // Listens for call-state changes only while the script runs. The check posted below runs
        // at once, so the first heartbeat with state 1 goes out right away and the two-minute
        // countdown begins.
        mBroadcastReceiver.registerReceiver(this, new IntentFilter("android.intent.action.PHONE_STATE"));
        PreferenceHelp.isVibrator(this);
        mHandler.obtainMessage(CHECK_TOKEN_MESSAGE).sendToTarget();
        // Event code 21 asks the multitask script dialog to close, the same code PayBackReceiver
        // posts.
        EventBus.getDefault().post(new Event.FwScriptDialogDismiss(21));

        showSmallFloat();
        SyteRexManager.getInstance().requestStatisticsEvent(szScriptInfo, 1);
        // Cleared last, so heartbeat failure handling is active again for the new run.
        isStopRunning = false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStopScript(int errorCode, String msg) {
        // Resetting isFirst makes the next start send state 1 again. Setting isStopRunning makes a
        // heartbeat failure that arrives late do nothing.
        isFirst = true;
        mBroadcastReceiver.unregisterReceiver();
        isStopRunning = true;
        // Skips hiding the edge only for the stop caused by a trial or VIP expiry, then clears the
        // flag so later stops hide it as usual.
        if (!isStopStaus) {
            hideSmallFloat();
        }
        isStopStaus = false;
        SyteRexManager.getInstance().requestStatisticsEvent(szScriptInfo, 0);
        // Cancelling the countdown and removing queued checks together ensures no heartbeat or
        // network retry fires after the stop.
        timer.cancel();
        mHandler.removeMessages(CHECK_TOKEN_MESSAGE);
    }

    @Override
    public void onScriptIsRunning() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate and any running check: the local receiver, the timer (then set to null),
        // queued checks, an in-flight heartbeat, the phone receiver and the floating view.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payBackReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeMessages(CHECK_TOKEN_MESSAGE);
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
        mBroadcastReceiver.unregisterReceiver();
        destroySmallFloat();
    }

    /**
     * Handles the four local actions registered in onCreate: redisplaying the script UI, payment
     * results, closing the multitask window, and APK downloads.
     */
    class PayBackReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read from shared preferences and defaulting to false. Only the redisplay action
            // depends on it.
            boolean isDisplayFwUI = SharepreferenceUtil.getSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "is_display_fwui", false);
            // Shows a loading view and hides the activity, then 100 ms later opens the script UI
            // dialog if floats are allowed. After an expiry or payment it passes true once and
            // clears isExpires, so the next redisplay passes false.
            if (action.equals("PAY_BROADCAST_BACK_ACTION") && isDisplayFwUI) {
                FwUILoading fwUILoading = new FwUILoading(BaseApplication.getInstance(), mFwScript.getMyFavoriteInfo().ScriptName, true, 0);
                fwUILoading.show();
                EventBus.getDefault().post(new Event.HideActivityEvent(true));

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PreferenceHelp.isOpenFloat(ScriptService.this)) {
                            if (isExpires) {
                                FwScriptUIDialog fwScriptUIDialog = new FwScriptUIDialog(BaseApplication.getInstance(), mFwScript, true, from);
                                fwScriptUIDialog.show();
                                isExpires = false;
                            } else {
                                FwScriptUIDialog fwScriptUIDialog = new FwScriptUIDialog(BaseApplication.getInstance(), mFwScript, false, from);
                                fwScriptUIDialog.show();
                            }
                        }
                    }
                },100);

            } else if ("PAY_BROADCAST_ACTION".equals(action)) {
                // A missing extra defaults to 0 and counts as failure. Only 9000 is success, which
                // sets isExpires for the next redisplay and stores a pay_success flag.
                int intExtra = intent.getIntExtra("PAY_BROADCAST_RESULT_TYPE_KEY", 0);
                if (intExtra == 9000) {
                    ToastUtil.showToast(context, context.getString(R.string.pay_on_success));
                    isExpires = true;
                    SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "pay_success", true);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.pay_on_failure));
                }
            } else if (action.equals("PAY_BROADCAST_SHOW_ACTION")) {
                intent.getBooleanExtra("PAY_BROADCAST_SHOW_ACTION_MSG_KEY", false);
                // 关闭掉当前多任务的窗口
                EventBus.getDefault().post(new Event.FwScriptDialogDismiss(21));

                hide();
            } else if ("BROADCAST_DOWN_APK_ACTION".equals(action)) {
                // Starts DownloadApkService with the URL and the start-message flag. A missing or
                // empty URL is only logged, because TextUtils.isEmpty treats null as empty.
                final String url = intent.getStringExtra("BROADCAST_DOWN_APK_URL_KEY");

                LogUtils.logError("ScriptService 支付下载url=" + url);
                if (!TextUtils.isEmpty(url)) {
                    Intent intentService = new Intent(context, DownloadApkService.class);
                    intentService.putExtra(DownloadApkService.GAMES_APK_URL, url);
                    intentService.putExtra(DownloadApkService.DOWNLOAD_START_MESSAGE, true);
                    context.startService(intentService);
                }
            }
        }
    }

}
