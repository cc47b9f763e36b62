package com.zalrezo.adv.mobileanjian.view.floatview.manger;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.AppScriptEvent;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatRootNoSAuthDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatSciptSetDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.FloatType;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.event.FloatControlFunRunClickViewEvent;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScripDateManager;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptRecordHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptRunHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.adv.mobileanjian.view.floatview.oneclick.FloatOneClickGuiView1;
import com.zalrezo.adv.mobileanjian.view.floatview.view.FloatControlView;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Runs the floating controls of FloatService: the control bar for editing, running and recording
 * the user's scripts, the first-time guide, and the hand-over to ScriptRunHelp/ScriptRecordHelp.
 */
public class FloatViewManager {
    private static FloatViewManager instance;
    private Context mContext;
    private FloatControlView mControlView;
    private FloatOneClickGuiView1 mGuiView;
    private FloatType mFloatType = FloatType.CLICK;
    private boolean isRecordOpen;
    private boolean isRegistered;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FloatViewManager() {
    }

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        ScriptRunHelp.getInstance().initScript(context);
        if (!isRegistered) {
            EventBus.getDefault().register(this);
            isRegistered = true;
        }
    }

    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
        ScriptRunHelp.getInstance().onStop();
        if (isRecordOpen) {
            isRecordOpen = false;
            ScriptRecordHelp.getInstance().onDestory();
        }
        FloatPointManager.getInstance().clear();
        if (mGuiView != null) {
            mGuiView.removeFloat();
            mGuiView = null;
        }
        if (mControlView != null) {
            mControlView.removeFloat();
            mControlView = null;
        }
        if (isRegistered) {
            EventBus.getDefault().unregister(this);
            isRegistered = false;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mControlView != null) {
            mControlView.keepOnScreen();
        }
    }

    private void showControl(int mode) {
        if (mControlView == null) {
            mControlView = new FloatControlView(mContext);
        }
        mControlView.setMode(mode);
        mControlView.setVisibility(android.view.View.VISIBLE);
        mControlView.addFloat();
    }

    /** The recorder started: the bar turns into its stop button. False when no recording was asked for. */
    public boolean startRecord() {
        if (mControlView == null || mControlView.getMode() != FloatControlView.MODE_RECORD_READY) {
            return false;
        }
        mControlView.setMode(FloatControlView.MODE_RECORDING);
        return true;
    }

    /** The recorder finished: true when a recording was running, so it can be saved. */
    public boolean stopRecord() {
        if (mControlView == null || mControlView.getMode() != FloatControlView.MODE_RECORDING) {
            return false;
        }
        mControlView.setMode(FloatControlView.MODE_RECORD_READY);
        return true;
    }

    /** Opens a saved script for running and starts it. */
    public void runScript(FloatType floatType) {
        mFloatType = floatType;
        showControl(FloatControlView.MODE_RUN_READY);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 500);
    }

    /** The points of a click script are on screen: the bar for editing them. */
    public void oneClick() {
        mFloatType = FloatType.CLICK;
        showControl(FloatControlView.MODE_EDIT_CLICK);
    }

    /** First new click script: the guide, then the first point, the bar and the callback. */
    public void addGui1Float(final FloatOneClickGuiView1.Callback callback) {
        mGuiView = new FloatOneClickGuiView1(mContext, new FloatOneClickGuiView1.Callback() {
            @Override
            public void callback() {
                mGuiView = null;
                int count = SharepreferenceUtil.getSharePreInt(mContext, Constants.SHARE_FILE_NAME, Constants.EKY_FLOAT_CLICK_GUI_INT, 0);
                SharepreferenceUtil.putSharePreInt(mContext, Constants.SHARE_FILE_NAME, Constants.EKY_FLOAT_CLICK_GUI_INT, count + 1);
                FloatPointManager.getInstance().addFloatPointItemDrag(mContext);
                oneClick();
                callback.callback();
            }
        });
        mGuiView.addFloat();
    }

    /** A new recording: the recorder is opened and the bar offers to start it. */
    public void record() {
        mFloatType = FloatType.RECORD;
        ScriptRecordHelp.getInstance().init(mContext);
        isRecordOpen = true;
        showControl(FloatControlView.MODE_RECORD_READY);
    }

    public void setControlbarPos(float radio, int lock) {
        if (mControlView != null) {
            mControlView.setControlBarPos(radio, lock);
        }
    }

    /** A script is running: only its stop button stays. */
    public void addFloatControlSmallRunView() {
        showControl(FloatControlView.MODE_RUNNING);
    }

    /** The run was recorded as the newest: pages showing the script refresh. */
    public void rightNewRun() {
        EventBus.getDefault().post(new AppScriptEvent.ScriptCirculationFragmentEvent(ScripDateManager.getInstance().getScript()));
    }

    /** A run ended: back to the bar of the given kind (for editing, the points come back too). */
    public void addFloatControlSmallView(FloatType floatType) {
        if (floatType == FloatType.CLICK) {
            ScripDateManager.getInstance().showAllPoint();
        } else if (floatType == FloatType.RECORD) {
            showControl(FloatControlView.MODE_RECORD_READY);
        } else {
            showControl(FloatControlView.MODE_RUN_READY);
        }
    }

    public void addPoint() {
        FloatPointManager.getInstance().addFloatPointItemDrag(mContext);
    }

    /** Writes the edited points and settings of the current click script. */
    public void saveClickScript(final boolean toast) {
        Script script = ScripDateManager.getInstance().getScript();
        ScriptHelpManager.getInstance().writeClickFile(script, FloatPointManager.getInstance().getmPointDate(), new Callback() {
            @Override
            public void onFinish(Object o) {
                ScripDateManager.getInstance().saveNewRun();
                if (toast) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.float_script_saved));
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToast(mContext, mContext.getString(R.string.float_script_save_failed));
            }
        });
    }

    /** Runs the current script; record scripts are compiled first. */
    public void play() {
        Script script = ScripDateManager.getInstance().getScript();
        if (script == null) {
            return;
        }
        if (mFloatType == FloatType.CLICK) {
            if (FloatPointManager.getInstance().getmPointDate().isEmpty()) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.float_no_point));
                return;
            }
            saveClickScript(false);
        } else if (script.getPROPFile() == null) {
            return;
        }
        showRootNotice();
        ScriptRunHelp.getInstance().onStart(mFloatType);
        if (script.getType() == ScriptType.RECORD && FloatService.RUN_TYPE == 0) {
            ScriptRunHelp.getInstance().runCurrentScript();
        } else {
            ScriptRunHelp.getInstance().runScript();
        }
    }

    /** Without root the taps cannot be sent everywhere: told once. */
    private void showRootNotice() {
        if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
            return;
        }
        if (!SharepreferenceUtil.getSharePreBoolean(mContext, Constants.SHARE_FILE_NAME, Constants.IS_SHOW_MIUI_DIALOG, false)) {
            SharepreferenceUtil.putSharePreBoolean(mContext, Constants.SHARE_FILE_NAME, Constants.IS_SHOW_MIUI_DIALOG, true);
            FloatRootNoSAuthDialog.show(mContext);
        }
    }

    /** The run settings; the bar and points step aside until the dialog closes. */
    public void openSettings() {
        if (mFloatType == FloatType.CLICK) {
            saveClickScript(false);
            FloatPointManager.getInstance().removeViews();
        }
        if (mControlView != null) {
            mControlView.setVisibility(android.view.View.GONE);
        }
        FloatSciptSetDialog.showDialg(mContext, ScripDateManager.getInstance().getScript());
    }

    public void onEventMainThread(FloatControlFunRunClickViewEvent.HideSetPointDialogEvent event) {
        if (mControlView == null) {
            return;
        }
        if (mFloatType == FloatType.CLICK && mControlView.getMode() == FloatControlView.MODE_EDIT_CLICK) {
            FloatPointManager.getInstance().createBatchPointNoSelect(mContext);
        }
        mControlView.setVisibility(android.view.View.VISIBLE);
    }

    public void beginRecord() {
        ScriptRecordHelp.getInstance().startRecord();
    }

    /** Stops the recording (which then asks to save it) or the running script. */
    public void stop() {
        if (mControlView != null && mControlView.getMode() == FloatControlView.MODE_RECORDING) {
            ScriptRecordHelp.getInstance().closetRecord();
        } else {
            ScriptRunHelp.getInstance().stopScript();
        }
    }

    /** Closes the floating controls and returns to the app. */
    public void close() {
        if (mFloatType == FloatType.CLICK && !FloatPointManager.getInstance().getmPointDate().isEmpty()) {
            saveClickScript(false);
        }
        mContext.stopService(new Intent(mContext, FloatService.class));
        Util.backAPP(mContext);
    }
}
