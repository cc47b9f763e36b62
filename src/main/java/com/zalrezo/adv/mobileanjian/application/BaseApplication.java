package com.zalrezo.adv.mobileanjian.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.service.ScriptService;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: image loader, the bound ScriptService, and the state shared between screens
 * and services.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public UipHelper mUipHelper;
    /** Set once the installed games were matched with the FW game list. */
    public boolean isCompletePairsData;
    /** Set when the FW game list could not be fetched, so the saved match is used. */
    public boolean isErrorReqInFw;
    /** JSON of the matched games, kept in memory after matching. */
    public String fwLocalData;
    /** Activity to return to from the floating controls. */
    public static Class homeResultClass;
    /** Configuration.orientation: 1 portrait, 2 landscape. */
    public int screenOrientation;

    private boolean isLastPreviewViewAdded;
    private ScriptService mScriptService;
    private boolean isBound;
    private final List<Activity> mActivities = new ArrayList<>();

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof ScriptService.ScriptServiceBinder) {
                mScriptService = ((ScriptService.ScriptServiceBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mScriptService = null;
        }
    };

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityTracker());
        isBound = bindService(new Intent(this, ScriptService.class), mConnection, Context.BIND_AUTO_CREATE);
        screenOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Called when the main page opens: takes the current orientation and marks the session as
     * running, so a later start without onKillProcess counts as an abnormal exit.
     */
    public void initParams() {
        screenOrientation = getResources().getConfiguration().orientation;
        getSharedPreferences(Constants.SHARE_FILE_NAME, MODE_PRIVATE).edit().putBoolean(Constants.KEY_IS_NOMAL_EXIT, false).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
    }

    public void setLastPreviewViewAdded(boolean added) {
        isLastPreviewViewAdded = added;
    }

    public boolean isMqRunnerStarted() {
        return MqRunner.getInstance().isScriptStarted();
    }

    public ScriptService getScriptService() {
        return mScriptService;
    }

    /**
     * Ends the app: stops the script and the floating controls, releases ScriptService, closes
     * every screen, records the normal exit, then kills the process.
     */
    public void onKillProcess() {
        getSharedPreferences(Constants.SHARE_FILE_NAME, MODE_PRIVATE).edit().putBoolean(Constants.KEY_IS_NOMAL_EXIT, true).commit();
        if (MqRunner.getInstance().isScriptStarted()) {
            MqRunner.getInstance().stop();
        }
        stopService(new Intent(this, FloatService.class));
        if (isBound) {
            unbindService(mConnection);
            isBound = false;
            mScriptService = null;
        }
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
