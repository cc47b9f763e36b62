/*
 * Foreground service that hosts the floating script views: onCreate posts an ongoing notification
 * through startForeground, then initialises FloatViewManager and ScripDateManager and computes
 * dragPointH. Each start intent carries a KEY_SERVICE_FLAG that selects stopping, starting a
 * normal or plugin script, or initialising scripts through ScriptRunHelp; both start modes pass
 * the intent's ScriptTempInfo and MyApp to ScripDateManager. RUN_TYPE and dragPointH are public
 * static, so they can be read without a service instance. Configuration changes such as rotation
 * are forwarded to the float managers and then broadcast as events.
 */
package com.zalrezo.adv.mobileanjian.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.ScriptTempInfo;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScripDateManager;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptRunHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatPointManager;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatViewManager;
import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class FloatService extends Service {

    public static final String KEY_HOME_ACTIVITY = "key_home_activity";

    public static final String ACTION = "com.zalrezo.adv.mobileanjian.service.FloatService";
    /**
     * 0 for a normal script start and 1 for a plugin start; set before startFloat runs.
     */
    public static int RUN_TYPE = 0;
    public static final String KEY_SERVICE_FLAG = "key_service_flag";
    public static final int VALUE_START_SCRIPT = 1;
    public static final int VALUE_STOP = 2;
    public static final int VALUE_INIT_SCRIPT = 3;
    public static final int VALUE_START_SCRIPT_MQE = 4;// 插件脚本

    private static final int NOTIFY_FAKEPLAYER_ID = 201510281;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // a kill.
        Serializable homeSerializable = intent.getSerializableExtra(KEY_HOME_ACTIVITY);
        if (homeSerializable != null) {
            // Kept in a static field on the application so the chosen home class outlives this
            // intent.
            BaseApplication.homeResultClass = (Class) homeSerializable;
        }

        // A missing flag defaults to VALUE_START_SCRIPT, so a plain start intent launches a
        // script; unknown values do nothing.
        int flag = intent.getIntExtra(KEY_SERVICE_FLAG, VALUE_START_SCRIPT);
        if (flag == VALUE_STOP) {
            stopSelf();
        } else if (flag == VALUE_START_SCRIPT) {
            Log.i(ScriptRunHelp.class.getSimpleName(), "FloatService -- > VALUE_START_SCRIPT");
            RUN_TYPE = 0;
            startFloat(intent);
        }
        //插件脚本
        else if (flag == VALUE_START_SCRIPT_MQE) {
            Log.i(ScriptRunHelp.class.getSimpleName(), "FloatService -- > VALUE_START_SCRIPT_MQE");
            RUN_TYPE = 1;
            startFloat(intent);
        } else if (flag == VALUE_INIT_SCRIPT) {
            ScriptRunHelp.getInstance().initScript(this);
        }

        return START_NOT_STICKY;
    }

    private void startFloat(Intent intent) {
        // Both extras are looked up by their class names as keys; a missing extra reaches
        // ScripDateManager as null.
        ScriptTempInfo sti = (ScriptTempInfo) intent.getSerializableExtra(ScriptTempInfo.class.getName());
        MyApp myApp = (MyApp) intent.getSerializableExtra(MyApp.class.getName());
        ScripDateManager.getInstance().onCreate(sti, myApp);


    }

    /**
     * Set in onCreate from ScreenUtil.dip2px with 59; stays 0 until the service has been created.
     */
    public static int dragPointH = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is set up before the managers, so the service is already in the
        // foreground while they initialise.
        initNotification();
        FloatViewManager.getInstance().init(this);
        ScripDateManager.getInstance().init(this);
        dragPointH = ScreenUtil.dip2px(getApplicationContext(), 59);
    }

    private void initNotification() {
        // 当点击消息时希望跳转的页面
        Intent intentNotification = new Intent(this, MainActivity.class);
        // ACTION_MAIN with CATEGORY_LAUNCHER and FLAG_ACTIVITY_RESET_TASK_IF_NEEDED makes a tap
        // bring the app's task forward much as its launcher icon would.
        intentNotification.setAction(Intent.ACTION_MAIN);
        intentNotification.addCategory(Intent.CATEGORY_LAUNCHER);
        intentNotification.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and updates its
        // extras instead of creating another.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intentNotification,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 显示在通知栏的图标
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(resultIntent);
        builder.setSmallIcon(R.drawable.logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        builder.setAutoCancel(false);
        builder.setContentTitle(this.getString(R.string.app_my_name));
        builder.setContentText("正在运行");
        Notification n = builder.build();
        // Assigning with = replaces the flags build() set, then the no-clear and foreground bits
        // are added so the user cannot dismiss the notification.
        n.flags = Notification.FLAG_ONGOING_EVENT;
        n.flags |= Notification.FLAG_NO_CLEAR;
        n.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(NOTIFY_FAKEPLAYER_ID, n);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(FloatService.class.getSimpleName(), "onDestory");
        FloatViewManager.getInstance().onDestory();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The managers reposition before the events are posted, and the superclass runs last.
        FloatViewManager.getInstance().onConfigurationChanged(newConfig);
        FloatPointManager.getInstance().configurationChangePosition(this, newConfig.orientation);
        EventBus.getDefault().post(new Event.onConfigurationChangedEvent());
        EventBus.getDefault().post(new Event.ScreenChangeEvent());

        super.onConfigurationChanged(newConfig);
    }

}
