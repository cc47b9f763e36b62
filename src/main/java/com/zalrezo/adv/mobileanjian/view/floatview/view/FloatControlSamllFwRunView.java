/*
 * Floating run-time controller for a script: a small draggable overlay with pause/resume and stop
 * buttons that collapses to a single edge icon once left still. A thread started on attach posts a
 * tick each second to mHandler, which calls toggleRunEdge after enough unchanged ticks, and
 * togglePauseResume brings the full bar back. The pre-dock position is kept in mTempPoint by
 * saveCoordBeforeToEdge and put back by restoreCoord. isToEdge and isLeft record whether and where
 * it is docked, so move and screen-change events keep it on its edge.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Space;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.service.ScriptService;
import com.zalrezo.adv.mobileanjian.view.floatview.control.BaseFloatDragView;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatFwScriptListDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatPointSetDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwScriptUIDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwUILoading;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwVipAdDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FwScript;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.mobileanjian.ipc.view.ExToast;
import com.zalrezo.util.ScreenUtil;

import de.greenrobot.event.EventBus;

/**
 * 描述：小窗控制器运行时的view
 */
public class FloatControlSamllFwRunView extends BaseFloatDragView implements View.OnClickListener {
    private static final String TAG = "FloatControl";

    public static final int DELAY_TIME_INTERVAL = 100;

    /**
     * 保存的坐标
     */
    private Point mTempPoint;

    private ImageView ivStop;
    private ImageView ivPauseResume;
    private ImageView ivEdge;
    private Space space;
    /**
     * Pixel size of 54dp, set in setParams; subtracted from the screen centre for the starting x,
     * and added to x when judging which half of the screen the bar sits in.
     */
    private int offsetX;

    /**
     * 是否在左边
     */
    private boolean isLeft;

    /**
     * 是否暂停
     */
    private boolean isPause = false;

    /**
     * 是否悬浮在边
     */
    private boolean isToEdge = false;

    /**
     * 间隔
     */
    private static final int MSG_DEALY_TIME = 1000;

    /**
     * Tick sent by the attach-time thread once per MSG_DEALY_TIME (1000 ms); with the five-tick
     * rule in mHandler the bar docks after roughly five to six seconds without moving, since the
     * first tick at a new spot only records it.
     */
    private static final int MSG_TO_EDGE = 1;

    /**
     * 从哪里点开的
     */
    private int fromType;

    /**
     * 脚本的信息，操作主界面的
     */
    private FwGameListInfo fwGameListInfo;

    //用这个是脚本的信息，操作的子界面的
    private FwScript fwScript;

    /**
     * 防止二次点击过快
     */
    private boolean checkRepeatedClick = false;

    /**
     * 类型
     */
    private int typeExpires = 0;

    /**
     * Chooses which dialog an edge tap opens when no script is running: the ScriptService list, UI
     * or open-VIP type; any other value opens nothing.
     */
    private int typeDialog = 0;

    /**
     * Read once in the constructor and never reassigned here, so the landscape branches use
     * mScreenHeight as the horizontal extent and mScreenWidth as the vertical one.
     */
    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Runs on the thread that built this view. Each MSG_TO_EDGE tick compares the window position
     * with the last one recorded. After five ticks in a row that matched it, the controller docks
     * to the edge. Ticks are ignored while already docked.
     */
    private Handler mHandler = new Handler() {
        private int oldX = 0;
        private int oldY = 0;
        private int count = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TO_EDGE: {
                    if (!isToEdge) {
                        // A new position restarts the count, so only five still ticks in a row
                        // dock it.
                        if (mParams.x == oldX && mParams.y == oldY) {
                            count++;
                            if (count >= 5) {
                                count = 0;
                                toggleRunEdge();
                            }
                        } else {
                            oldX = mParams.x;
                            oldY = mParams.y;
                            count = 0;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The view starts hidden; nothing appears until show() or showStopEdge() makes it visible.
     */
    public FloatControlSamllFwRunView(Context context) {
        super(context);
        mScreenWidth = ScreenUtil.getCurrentScreenWidth(context);
        mScreenHeight = ScreenUtil.getCurrentScreenHeight(context);
        setVisibility(GONE);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setCheckRepeatedClick(boolean checkRepeatedClick) {
        this.checkRepeatedClick = checkRepeatedClick;
    }

    public void setFwGameListInfo(FwGameListInfo fwGameListInfo) {
        this.fwGameListInfo = fwGameListInfo;
    }

    public void setTypeDialog(int typeDialog) {
        this.typeDialog = typeDialog;
    }

    public void setTypeExpires(int typeExpires) {
        this.typeExpires = typeExpires;
    }

    public void setFwScript(FwScript fwScript) {
        this.fwScript = fwScript;
    }

    /**
     * Anchors the window top-left with wrap-content size, then derives the starting spot: centre
     * less offsetX, 72% down. Example in portrait on a 1080x1920 screen at density 3: offsetX is
     * 162, so mTempPoint is (378, 1382), which restoreCoord copies into mParams. That point is
     * what togglePauseResume returns to until the first dock overwrites it.
     */
    @Override
    protected void setParams(WindowManager.LayoutParams params) {
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getContext().getResources().getDisplayMetrics());
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTempPoint = new Point(mScreenWidth / 2 - offsetX, (int) (mScreenHeight * 0.72));
        } else {
            mTempPoint = new Point(mScreenHeight / 2 - offsetX, (int) (mScreenWidth * 0.72));
        }
        restoreCoord();
    }

    @Override
    public void onClick(View v) {
        // isPause flips together with the runner call, the button image and a two-second toast, so
        // it tracks the last command sent from this button.
        if (v.getId() == ivPauseResume.getId()) {
            if (isPause) {
                ExToast.makeText(getContext(), getContext().getString(R.string.resume_script), 2000).show();
                MqRunner.getInstance().resume();
                ivPauseResume.setImageResource(R.drawable.float_control_fw_pause);
                isPause = false;
            } else {
                ExToast.makeText(getContext(), getContext().getString(R.string.pause_script), 2000).show();
                MqRunner.getInstance().pause();
                ivPauseResume.setImageResource(R.drawable.float_control_fw_resume);
                isPause = true;
            }

        } else if (v.getId() == ivStop.getId()) {
            MqRunner.getInstance().stop();

        } else if (v.getId() == ivEdge.getId()) {
            // With a script running, tapping the docked icon only expands the bar back to its
            // saved position; otherwise a dialog may open.
            if (MqRunner.getInstance().isScriptStarted()) {
                togglePauseResume();

            } else {
                if (PreferenceHelp.isOpenFloat(getContext())) {
                    // checkRepeatedClick is set here and never cleared in this class, so after one
                    // dialog opens, further taps do nothing until setCheckRepeatedClick(false) is
                    // called from outside. This branch is reached only while the float preference
                    // is on.
                    if (!checkRepeatedClick) {
                        checkRepeatedClick = true;
                        switch (typeDialog) {
                            case ScriptService.TYPE_FW_DIALOG_LIST:
                                FloatFwScriptListDialog fwScriptListDialog = new FloatFwScriptListDialog(getContext(), fwGameListInfo);
                                fwScriptListDialog.show();
                                break;

                            // fwScript must be set beforehand, since its favourite info supplies
                            // the loading title. The controller hides, and the UI dialog is built
                            // at once but shown 100 ms later through a new Handler, after the
                            // loading view is up.
                            case ScriptService.TYPE_FW_DIALOG_UI:
                                FwUILoading fwUILoading = new FwUILoading(getContext(), fwScript.getMyFavoriteInfo().ScriptName, true, 0);
                                fwUILoading.show();
                                hide();
                                final FwScriptUIDialog fwScriptUIDialog = new FwScriptUIDialog(getContext(), fwScript, false, fromType);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fwScriptUIDialog.show();
                                    }
                                }, 100);
                                break;

                            // typeExpires set through its setter is handed to the VIP dialog
                            // unchanged.
                            case ScriptService.TYPE_FW_DIALOG_OPENVIP:
                                FwVipAdDialog fwOpenVipDialog = new FwVipAdDialog(getContext(), fwScript, typeExpires);
                                fwOpenVipDialog.show();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the bar layout into this view; it must run before initListener and every toggle
     * method, which all touch these ImageViews and the Space.
     */
    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_control_fw_small, this);
        ivStop = (ImageView) findViewById(R.id.ivStop);
        ivPauseResume = (ImageView) findViewById(R.id.ivPause);
        ivEdge = (ImageView) findViewById(R.id.ivEdge);
        space = (Space) findViewById(R.id.space);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        ivPauseResume.setOnClickListener(this);
        ivStop.setOnClickListener(this);
        ivEdge.setOnClickListener(this);
    }

    @Override
    public void actionDown(MotionEvent ev) {

    }

    /**
     * While docked, each move forces x back to its edge: 0 on the left, or the screen extent less
     * the current view width on the right.
     */
    @Override
    public void actionMove(MotionEvent ev) {
        if (isToEdge) {
            mParams.x = isLeft ? 0 : getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? mScreenWidth - getWidth()
                    : mScreenHeight - getWidth();
            updateViewLayout();
        }
    }

    @Override
    public void actionUp(MotionEvent ev) {

    }

    /**
     * lock 0 sets isMove true, any other value false. radio is a fraction of screen height, and
     * only values in [0, 1) move the bar: 0.25 on a 1920-pixel-high screen gives y = 480, while 1
     * or -0.1 leave y unchanged.
     */
    public void setControlBarPos(float radio, int lock) {
        isMove = lock == 0;
        if (radio >= 0 && radio < 1) {
            mParams.y = (int) (mScreenHeight * radio);
            updateViewLayout();
        }
    }

    /**
     * 变化贴着边缘按钮
     */
    public void toggleRunEdge() {
        // Collapses the bar to the edge icon; the current spot is saved first so togglePauseResume
        // can come back to it.
        ivEdge.setVisibility(VISIBLE);
        ivPauseResume.setVisibility(GONE);
        ivStop.setVisibility(GONE);
        space.setVisibility(GONE);
        saveCoordBeforeToEdge();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The side is chosen by the point offsetX right of x against half the width. Example:
            // 1080 wide, offsetX 162, x 378 gives 540, which is not below 540, so the bar docks
            // right with x set to 1080.
            if (mParams.x + offsetX < mScreenWidth / 2) {
                isLeft = true;
                mParams.x = 0;
                ivEdge.setImageResource(R.drawable.float_right_logo);

            } else {
                isLeft = false;
                mParams.x = mScreenWidth;
                ivEdge.setImageResource(R.drawable.float_logo);
            }
        } else {
            if (mParams.x + offsetX < mScreenHeight / 2) {
                isLeft = true;
                mParams.x = 0;
                ivEdge.setImageResource(R.drawable.float_right_logo);
            } else {
                isLeft = false;
                mParams.x = mScreenHeight;
                ivEdge.setImageResource(R.drawable.float_logo);
            }
        }
        updateViewLayout();
        isToEdge = true;
    }

    /**
     * 切换停止贴着边缘按钮
     */
    public void toggleStopEdge() {
        // Skips the save when already docked, so the stored pre-dock position is not replaced by
        // the edge position.
        if (!isToEdge) {
            saveCoordBeforeToEdge();
        }
        showStopEdge();
    }

    /**
     * 变化暂停、开始按钮
     */
    public void togglePauseResume() {
        // Expands to the full bar and moves back to the saved spot; the script's paused state is
        // not touched.
        ivEdge.setVisibility(GONE);
        ivPauseResume.setVisibility(VISIBLE);
        space.setVisibility(VISIBLE);
        ivStop.setVisibility(VISIBLE);
        restoreCoord();
        updateViewLayout();
        isToEdge = false;
    }

    /**
     * 显示控制器，显示为暂停按钮
     */
    public void show() {
        // Resets the button to the pause image, then expands the bar at the saved position.
        setVisibility(VISIBLE);
        ivPauseResume.setImageResource(R.drawable.float_control_fw_pause);
        togglePauseResume();
    }

    /**
     * 显示控制器并贴边，默认显示为停止
     */
    public void showStopEdge() {
        // Uses the same side rule as toggleRunEdge but with the ico_right and ico_left images,
        // sets isMove true and saves no position itself; toggleStopEdge does that before calling
        // here.
        isMove = true;
        setVisibility(VISIBLE);
        ivEdge.setVisibility(VISIBLE);
        ivPauseResume.setVisibility(GONE);
        ivStop.setVisibility(GONE);
        space.setVisibility(GONE);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mParams.x + offsetX < mScreenWidth / 2) {
                isLeft = true;
                mParams.x = 0;
                ivEdge.setImageResource(R.drawable.ico_right);
            } else {
                isLeft = false;
                mParams.x = mScreenWidth;
                ivEdge.setImageResource(R.drawable.ico_left);
            }
        } else {
            if (mParams.x + offsetX < mScreenHeight / 2) {
                isLeft = true;
                mParams.x = 0;
                ivEdge.setImageResource(R.drawable.ico_right);
            } else {
                isLeft = false;
                mParams.x = mScreenHeight;
                ivEdge.setImageResource(R.drawable.ico_left);
            }
        }
        updateViewLayout();
        isToEdge = true;
    }

    /**
     * 隐藏控制器
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 取消掉控制器
     */
    public void destroy() {
        removeFloat();
    }

    /**
     * 隐藏到边缘前，存下坐标，方便正常显示时还原
     */
    private void saveCoordBeforeToEdge() {
        // Writes into the Point created in setParams, so setParams must have run first.
        mTempPoint.x = mParams.x;
        mTempPoint.y = mParams.y;
    }

    /**
     * 恢复暂存的坐标
     */
    private void restoreCoord() {
        mParams.x = mTempPoint.x;
        mParams.y = mTempPoint.y;
    }

    /**
     * Registers for EventBus and starts a thread that, while isAddWm holds, sleeps one
     * MSG_DEALY_TIME and then posts MSG_TO_EDGE, so the docking check runs on the handler's
     * thread. isAddWm is read before each sleep, so the loop never runs if it is already false and
     * ends within a tick after it turns false.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        new Thread() {
            @Override
            public void run() {
                while (isAddWm) {
                    try {
                        sleep(MSG_DEALY_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(MSG_TO_EDGE);
                }
            }
        }.start();
    }

    /**
     * Closes any FloatPointSetDialog and undoes the EventBus registration made in
     * onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        FloatPointSetDialog.dismissDialog();
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 屏幕方向切换时刷新我的位置
     */
    public void onEventMainThread(Event.ScreenChangeEvent event) {

        // EventBus delivers each ScreenChangeEvent on the main thread; a docked bar is re-snapped
        // by the same edge rule as actionMove, and an undocked one stays where it is.
        if (isToEdge) {
            mParams.x = isLeft ? 0 : getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? mScreenWidth - getWidth()
                    : mScreenHeight - getWidth();
            updateViewLayout();
        }
    }
}
