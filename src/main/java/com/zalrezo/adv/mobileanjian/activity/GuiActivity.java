/*
 * Runs the splash page. It copies bundled assets in the background, asks for FW game data at most
 * once an hour, and loads an iFLYTEK native ad when the shadow-ad event reports status 1. The
 * flows meet in toCallMainOrGuide, which opens the main page only once isLoadFwData is true, and
 * isCallGui keeps that jump single. FW callbacks, the ad listener, PresetTask and two countdowns
 * each set the flag or call the jump, so the page leaves when the last needed piece is in.
 * CountTimeRunnable forces the exit after eleven one-second ticks, and RequestCountTimer gives FW
 * five more seconds once an ad is shown.
 */
package com.zalrezo.adv.mobileanjian.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwObtainAllGameInf;
import com.zalrezo.adv.mobileanjian.activity.find.listener.IFLYADListener;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwObtainAllGamePresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.IFLYADShowCountOpera;
import com.zalrezo.adv.mobileanjian.activity.find.timer.CountTimer;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;
import com.zalrezo.adv.mobileanjian.presenter.volley.VolleyManager;
import com.zalrezo.adv.mobileanjian.service.FwLocalDataMatchService;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.utils.ProjectHelpUtil;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.core.Statusbar.SystemStatusManager;
import com.zalrezo.core.content.CYJHActionBarActivity;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * 启动引导页
 */

public class GuiActivity extends CYJHActionBarActivity implements View.OnClickListener, FwObtainAllGameInf {
    /**
     * Two seconds. It is the time an ad is shown before the jump, the wait after asset copying,
     * and the base of RequestCountTimer's 2000 * 5 / 2 = 5000 ms.
     */
    public static final int DELAY_MILLIS = 2000;
    /**
     * Number of one-second CountTimeRunnable ticks before the forced exit. Counting from 0, that
     * is about eleven seconds.
     */
    public static final int TOTAL_TIME = 11;
    /**
     * Handled by handler to start the iFLY ad load after the shadow-ad event reports status 1.
     */
    private static final int MESSAGE_NOTIFY = 0x110;
    /**
     * Handled by handler to send the ad show count once the ad image is on screen.
     */
    private static final int MESSAGE_IFLYAD_COUNT_STATIS = 0x111;
    private static final int TIME_INTERTAL_Millis = 1 * 1000;

    private LinearLayout mLLImageGui;
    private TextView mTVOfficialUrl;

    private ImageView mImgView;
    private LinearLayout mLlAnJianLogo;
    private TextView mTvAdSource;
    private RelativeLayout mRelativeContainer;

    /**
     * Set just before the jump, so later calls to toCallMainOrGuide from timers, callbacks or
     * onResume do nothing.
     */
    private boolean isCallGui = false;
    //FW数据是否请求完毕
    private boolean isLoadFwData = false;

    /**
     * Created only when the ad image is shown while FW data is still pending. onStop cancels it
     * and onRestart starts it again.
     */
    private RequestCountTimer countTimer;
    private FwObtainAllGamePresenter obtainAllGamePresenter;
    /**
     * Ticks counted by CountTimeRunnable. The count is kept across onStop and onRestart, and an ad
     * click sets it to 10 so the next tick ends the wait.
     */
    private int countAdd = 0;
    private CountTimeRunnable countTimeRunnable;
    /**
     * Set when the iFLY ad or its image fails, so a later FW callback may jump at once.
     */
    private boolean isLoadXunFei = false;
    /**
     * True when the check in initDataAfterView found no network. PresetTask's delayed check then
     * forces the jump.
     */
    private boolean isHasNetwork;
    /**
     * Last shadow-ad status from the event bus. PresetTask's delayed check also jumps when it is
     * "0".
     */
    private String status;
    /**
     * Launch-guide flag from preferences. When it is true, the ad is loaded without the extra
     * one-second wait, and an ad failure jumps without the two-second wait.
     */
    private boolean isToLaunchGuide;
    /**
     * Result of the SDK click call. When it is true, the two-second display runnable skips its
     * jump.
     */
    private boolean isClicker;
    /**
     * Makes only the first tap on the ad count.
     */
    private boolean isFirstClicker;
    /**
     * First ad of the loaded list. The image only gets its click listener after it loaded, so this
     * is set whenever onClick can run.
     */
    private NativeADDataRef adItem;

    /**
     * 透明化状态栏
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//状态栏无背景
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_gui);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        obtainAllGamePresenter = new FwObtainAllGamePresenter(this);
        mLLImageGui = (LinearLayout) findViewById(R.id.ll_image_gui);
        mTVOfficialUrl = (TextView) findViewById(R.id.tv_official_url);
        mImgView = (ImageView) findViewById(R.id.iv_ad_fullscreen);
        mTvAdSource = (TextView) findViewById(R.id.tv_ad_source_mark);
        mRelativeContainer = (RelativeLayout) findViewById(R.id.id_relative);
        mLlAnJianLogo = (LinearLayout) findViewById(R.id.ll_splash_logo);
    }

    private IFLYNativeAd nativeAd;

    @Override
    public void initDataAfterView() {
        //讯飞广告

        nativeAd = new IFLYNativeAd(this, "YOUR_IFLYAD_APP_ID", mNativeListener);
        //预拷贝文件
        new PresetTask().execute();
        //网络检测
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // No FW or ad request is made here. Only the flag is set, and PresetTask's delayed
            // check reads it and jumps.
            isHasNetwork = true;
        } else {
            //请求fw游戏数据，一小时内只请求一次
            long currentTime = System.currentTimeMillis();
            // The stored value is the time when the next request is allowed. Example: a request at
            // time t stores t + 3,600,000, so a launch 30 minutes later finds currentTime below it
            // and uses local data.
            long saveTime = Util.getSharePreLong(Constants.CACHE_FWOO_DATA_MATCH);
            if (currentTime > saveTime) {
                LogUtils.logError("GuiActivity currentTime=" + currentTime + ",saveTime=" + saveTime);
                obtainAllGamePresenter.obtainAllGames();
                Util.putSharePreLong(Constants.CACHE_FWOO_DATA_MATCH, 60 * 60 * 1000 + currentTime);
            } else {
                //没达到数据刷新时间，不进行请求，使用本地数据
                isLoadFwData = true;
                // isErrorReqInFw is set on each path that marks FW data done, except onSuccess.
                BaseApplication.getInstance().isErrorReqInFw = true;
                LogUtils.logError("GuiActivity isLoadFwData = true;  ");
            }
            //请求影子广告
            AdShowManager adShowManager = new AdShowManager();
            adShowManager.AdIsShow(this, Constants.SITE_SPLASH);
        }
        // The fallback starts whether or not there is a network. After TOTAL_TIME ticks it forces
        // the jump even if no callback has come.
        if (countTimeRunnable == null) {
            countTimeRunnable = new CountTimeRunnable();
            countTimeRunnable.onStart();
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_fullscreen:
                // Later taps are ignored, so the SDK click and the countdown reset happen once.
                if (!isFirstClicker) {
                    isFirstClicker = true;
                    if (countTimer != null) {
                        countTimer.cancel();
                        countTimer = null;
                    }
                    //倒计时下一次即到11
                    countAdd = 10;
                    // After the image loaded, the fallback runnable was cleared, so a new one is
                    // made here. Its first run one second later lifts countAdd from 10 to 11 and
                    // forces the jump with FW marked loaded.
                    if (countTimeRunnable == null) {
                        countTimeRunnable = new CountTimeRunnable();
                        countTimeRunnable.onStart();
                    }
                    // If this returns true, the display runnable stops. When the user comes back
                    // after leaving the page, onResume jumps because isFirstClicker is set.
                    isClicker = adItem.onClicked(mImgView);
                }
                break;
        }
    }

    /*
   影子广告
    */
    public void onEventMainThread(Event.AdShowEvent event) {
        // The status is stored even for other sites, and PresetTask reads it later.
        status = event.getStatus();
        if (event.getSite() == Constants.SITE_SPLASH) {
            // Status "1" starts the iFLY ad through the handler. Any other status leaves after two
            // seconds, if FW data is ready by then.
            if (event.getStatus().equals(String.valueOf(1))) {
                handler.obtainMessage(MESSAGE_NOTIFY).sendToTarget();
            } else {
                callByDelayAfter();
            }
        }
    }

    /**
     * Waits two seconds, then tries the jump. If FW data is not yet in, the jump does nothing, and
     * the countdowns or FW callbacks must finish it.
     */
    private void callByDelayAfter() {
        //延时跳转主页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toCallMainOrGuide();
            }
        }, 2000);
    }

    /*
        fw回调
    */
    @Override
    public void onSuccess(List<GameModel> list) {
        isLoadFwData = true;
        LogUtils.logError("GuiActivity onSuccess");

        // The cast needs the presenter to pass an ArrayList, because putParcelableArrayListExtra
        // accepts only that type.
        ArrayList<GameModel> gameModels = (ArrayList<GameModel>) list;
        Intent intent = new Intent(BaseApplication.getInstance(), FwLocalDataMatchService.class);
        intent.putParcelableArrayListExtra(FwLocalDataMatchService.class.getName(), gameModels);
        // Matching the fetched games against local data is handed to FwLocalDataMatchService, so
        // this page does not do it.
        startService(intent);
        // The page only leaves here if the ad flow has already ended. Otherwise the ad callbacks
        // or the countdowns make the jump later.
        if (isLoadXunFei) {
            toCallMainOrGuide();
        }
    }

    @Override
    public void onFailure() {
        // Failure still opens the gate, so the app goes on with local data.
        isLoadFwData = true;
        LogUtils.logError("GuiActivity onFailure");
        //请求fw失败，使用本地数据进行检测
        BaseApplication.getInstance().isErrorReqInFw = true;
        if (isLoadXunFei) {
            toCallMainOrGuide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(GuiActivity.class.getName());
        MobclickAgent.onResume(this);
        LogUtils.logError("onResume:isFirstClicker" + isFirstClicker);
        // Coming back after an ad click jumps here. The jump still needs isLoadFwData.
        if (isFirstClicker) {
            //跳转广告再次进来跳转主页面
            toCallMainOrGuide();
        }
    }


    //跳转主页面
    private void toCallMainOrGuide() {
        LogUtils.logError("GuiActivity  toCallMainOrGuide isLoadFwData: " + isLoadFwData);
        // The launch-guide flag is refreshed here for the handler and the ad listener. The jump
        // target itself does not depend on it.
        isToLaunchGuide = SharepreferenceUtil.getSharePreBoolean(getApplicationContext(), Constants.SHARE_FILE_NAME, Constants.KEY_LAUNCH_GUIDE, false);
        LogUtils.logError("GuiActivity  isLoadFwData: " + isLoadFwData);
        // Without isCallGui, the several timers and callbacks that reach this method could open
        // the main page more than once.
        if (!isCallGui) {
            if (isLoadFwData) {
                isCallGui = true;
                IntentUtil.toMainActivity(this);
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(GuiActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the page, e.g. to open a clicked ad, cancels both countdowns. onRestart starts
        // them again, so the jump still comes.
        if (countTimeRunnable != null) {
            handler.removeCallbacks(countTimeRunnable);
        }
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The fallback goes on from its count, the FW wait starts afresh.
        if (countTimeRunnable != null) {
            countTimeRunnable.onStart();
        }
        if (countTimer != null) {
            countTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MESSAGE_NOTIFY);
        handler.removeMessages(MESSAGE_IFLYAD_COUNT_STATIS);
        IFLYADShowCountOpera.cancelReqCountStatistics();
        EventBus.getDefault().unregister(this);
        obtainAllGamePresenter.cancelRequest();
        obtainAllGamePresenter = null;
        VolleyManager.cancelAllReq();
    }

    /**
     * Created on the main thread when the activity is constructed, so its messages and posted
     * runnables run there. The countdown and the ad flow share it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_NOTIFY:
                    //  影子广告成功，触发讯飞广告
                    if (!isToLaunchGuide) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nativeAd.loadAd(1);
                            }
                        }, 1000);
                    } else {
                        nativeAd.loadAd(1);
                    }

                    break;
                case MESSAGE_IFLYAD_COUNT_STATIS:
                    // Sends one show count. onDestroy cancels it if it is still pending.
                    IFLYADShowCountOpera.requestCountStatistics(GuiActivity.this, 1);
                    break;
                default:
                    break;
            }
        }
    };
    private IFLYNativeListener mNativeListener = new IFLYADListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            // An empty list starts nothing. The CountTimeRunnable fallback is still running and
            // ends the page.
            if (list.size() > 0) {
                //获取广告对象
                 adItem = list.get(0);

                //显示获取到的广告
                Picasso.with(GuiActivity.this).load(adItem.getImage()).into(mImgView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Image success is when the ad counts as shown. Stats are sent, the splash
                        // text is swapped for the ad, and the fallback runnable is dropped so a
                        // two-second timer takes over.
                        handler.obtainMessage(MESSAGE_IFLYAD_COUNT_STATIS).sendToTarget();
                        mLLImageGui.setVisibility(View.GONE);
                        mTVOfficialUrl.setVisibility(View.GONE);
                        mImgView.setOnClickListener(GuiActivity.this);
                        mTvAdSource.setVisibility(View.VISIBLE);
                        mTvAdSource.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                        mLlAnJianLogo.setVisibility(View.VISIBLE);
                        if (countTimeRunnable != null) {
                            handler.removeCallbacks(countTimeRunnable);
                            countTimeRunnable = null;
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isClicker) {
                                    if (!isLoadFwData) {
                                        // FW is still pending, so RequestCountTimer waits 2000 * 5
                                        // / 2 = 5000 ms with one-second ticks and then forces the
                                        // gate open.
                                        countTimer = new RequestCountTimer(DELAY_MILLIS * 5 / 2, 1000);
                                        countTimer.start();
                                    }
                                    // This also runs while FW is pending. It does nothing then,
                                    // and the timer's onFinish makes the jump.
                                    toCallMainOrGuide();
                                }

                            }
                        }, DELAY_MILLIS);
                    }

                    @Override
                    public void onError() {
                        // Image failure ends the ad flow. The jump here works only if FW data is
                        // in; otherwise a later onSuccess or onFailure sees isLoadXunFei, or the
                        // still-running fallback countdown ends the page.
                        isLoadXunFei = true;
                        toCallMainOrGuide();
                    }
                });

                //广告曝光
                adItem.onExposured(mRelativeContainer);
            }

        }

        @Override
        public void onAdFailed(AdError adError) {
            // Ad failure ends the ad flow, which lets the FW callbacks jump directly.
            isLoadXunFei = true;
            LogUtils.logError("adError=" + adError.getErrorDescription() + ",===" + adError.getMessage());
            //讯飞广告请求失败
            if (!isToLaunchGuide) {
                callByDelayAfter();
            } else {
                toCallMainOrGuide();
            }


        }

    };

    //fw数据拉取倒计时
    class RequestCountTimer extends CountTimer {
        /**
         * The wait length and tick, in milliseconds, are passed on to CountTimer. The only caller
         * uses 5000 and 1000.
         */
        public RequestCountTimer(long millInFuture, long countDownInterval) {
            super(millInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisForward) {
        }

        @Override
        public void onFinish() {
            // The timeout is handled like a failed FW request: the gate opens and local data is
            // used.
            isLoadFwData = true;
            BaseApplication.getInstance().isErrorReqInFw = true;
            LogUtils.logError("GuiActivity  RequestCountTimer isLoadFwData: " + isLoadFwData);
            toCallMainOrGuide();
        }
    }

    class CountTimeRunnable implements Runnable {
        /**
         * Any pending post of this instance is removed before posting, so calling onStart twice,
         * as onRestart may, does not double the ticks.
         */
        public void onStart() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, TIME_INTERTAL_Millis);
        }

        @Override
        public void run() {
            // Example: from countAdd 0, the eleventh run, about eleven seconds after the start,
            // reaches TOTAL_TIME. After a click set it to 10, the next run reaches it.
            countAdd++;
            LogUtils.logError("countAdd=" + countAdd);
            if (countAdd >= TOTAL_TIME) {
                // Rescheduling stops here, and the gate is forced open so the jump goes through.
                handler.removeCallbacks(this);
                isLoadFwData = true;
                BaseApplication.getInstance().isErrorReqInFw = true;
                toCallMainOrGuide();
            } else {
                handler.removeCallbacks(this);
                handler.postDelayed(this, TIME_INTERTAL_Millis);
            }
        }
    }

    /**
     * 将assets中的插件文件拷贝到指定目录
     */
    private class PresetTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                AssetManager assetManager = getAssets();
                String plugins = "plugin";
                String commandLib = "commandLib";
                String[] pluginNames = assetManager.list(plugins);
                String[] commandNameLibs = assetManager.list(commandLib);

                // Each file in the plugin asset folder, and then in commandLib, is copied to its
                // target folder, overwriting a file of the same name.
                for (String pluginName : pluginNames) {
                    FileUtils.copyInputStreamToFile(assetManager.open(FilenameUtils.concat(plugins, pluginName)),
                            new File(FilenameUtils.concat(PathUtil.getMobileAnjianPluginPath(), pluginName)));
                }
                for (String commandLibName : commandNameLibs) {
                    FileUtils.copyInputStreamToFile(assetManager.open(FilenameUtils.concat(commandLib, commandLibName)),
                            new File(FilenameUtils.concat(PathUtil.getMobileAnjianCommandLibPath(), commandLibName)));
                }

                //第一次运行所有的列表是否能运行sharepreference都需要初始化
                ProjectHelpUtil.firstRunAppLoadRunKeyShare(ScriptType.CLICK);
                ProjectHelpUtil.firstRunAppLoadRunKeyShare(ScriptType.RECORD);
                //删除掉未分类的文件夹
                com.zalrezo.util.FileUtils.delFolder(PathUtil.getMobileAnjianScriptPath("未分类"));

                // Opening the writable database here does any creation work off the main thread,
                // before checkMyApps runs.
                DatabaseHelper.getHelper(GuiActivity.this).getWritableDatabase();
                ProjectHelpUtil.checkMyApps(GuiActivity.this, ScriptType.CLICK);
                ProjectHelpUtil.checkMyApps(GuiActivity.this, ScriptType.RECORD);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSucceed) {
            super.onPostExecute(isSucceed);
            //预拷贝文件完毕，延时执行，使onEventMainThread中的状态有效
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The handler was made on the main thread, where onPostExecute runs, so these
                    // preference reads and the jump run there two seconds after copying ends.
                    isToLaunchGuide = SharepreferenceUtil.getSharePreBoolean(getApplicationContext(), Constants.SHARE_FILE_NAME, Constants.KEY_LAUNCH_GUIDE, false);
                    boolean isNomalExit = SharepreferenceUtil.getSharePreBoolean(GuiActivity.this, Constants.SHARE_FILE_NAME, Constants.KEY_IS_NOMAL_EXIT, false);
                    //非正常退出
                    if (!isNomalExit) {
                        // After an abnormal exit, a count of 0 or 1 is reset to 0 and 2 or more is
                        // kept. Example: count 1 becomes 0, count 3 stays 3.
                        int count = SharepreferenceUtil.getSharePreInt(GuiActivity.this, Constants.SHARE_FILE_NAME, Constants.EKY_FLOAT_CLICK_GUI_INT, 0);
                        if (count < 2) {
                            SharepreferenceUtil.putSharePreInt(GuiActivity.this, Constants.SHARE_FILE_NAME, Constants.EKY_FLOAT_CLICK_GUI_INT, 0);
                        }
                    }
                    // isHasNetwork true means the check found no network. No FW request or ad will
                    // come, so the gate is forced open.
                    if (isHasNetwork) {
                        //没网络，直接跳转
                        isLoadFwData = true;
                        BaseApplication.getInstance().isErrorReqInFw = true;
                        toCallMainOrGuide();
                    } else {
                        // Status "0" jumps here as well. A null status, when the event has not
                        // come yet, leaves the exit to the callbacks and countdowns.
                        if (!TextUtils.isEmpty(status) && status.equals(String.valueOf(0))) {
                            Log.e("xys", "status.equals(String.valueOf(0))=");
                            toCallMainOrGuide();
                        }
                    }
                }
            }, DELAY_MILLIS);
        }
    }
}
