/*
 * Draws the floating control bar and sets its buttons by mode. setMode shows or hides each button,
 * and onClick sends the tapped button to the matching FloatViewManager action. setControlBarPos
 * places the bar from an engine request and sets whether it can be dragged, and keepOnScreen
 * clamps it back inside the screen. The buttons exist only after initView, so setMode must be
 * called after that.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.view.floatview.control.BaseFloatDragView;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatViewManager;
import com.zalrezo.util.ScreenUtil;

/**
 * The floating control bar of the user's click and record scripts. Which buttons show depends on
 * the mode; every tap is handed to FloatViewManager.
 */
public class FloatControlView extends BaseFloatDragView implements View.OnClickListener {
    /**
     * The mode decides the buttons. Edit-click shows add, save, play, settings and close.
     * Run-ready shows play, settings and close. Record-ready shows record and close. Recording and
     * running show only stop. Any other value shows only close.
     */
    public static final int MODE_EDIT_CLICK = 1;
    public static final int MODE_RUN_READY = 2;
    public static final int MODE_RECORD_READY = 3;
    public static final int MODE_RECORDING = 4;
    public static final int MODE_RUNNING = 5;

    private View mAddTv, mPlayTv, mSetTv, mSaveTv, mRecordTv, mStopTv, mCloseTv;
    private int mMode;

    public FloatControlView(Context context) {
        super(context);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        show(mAddTv, mode == MODE_EDIT_CLICK);
        show(mSaveTv, mode == MODE_EDIT_CLICK);
        show(mPlayTv, mode == MODE_EDIT_CLICK || mode == MODE_RUN_READY);
        show(mSetTv, mode == MODE_EDIT_CLICK || mode == MODE_RUN_READY);
        show(mRecordTv, mode == MODE_RECORD_READY);
        show(mStopTv, mode == MODE_RECORDING || mode == MODE_RUNNING);
        // Close is hidden while recording or running, so stop is the only way out of those modes.
        show(mCloseTv, mode != MODE_RECORDING && mode != MODE_RUNNING);
    }

    private void show(View v, boolean visible) {
        // GONE is used rather than INVISIBLE, so hidden buttons take no space and the wrap-content
        // bar shrinks.
        v.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Engine request: y as a ratio of the screen height; lock 0 lets the user drag the bar. */
    public void setControlBarPos(float radio, int lock) {
        // isMove is updated even when radio is out of range and the position stays unchanged.
        isMove = lock == 0;
        // Only ratios in [0, 1) move the bar; for example, a screen height of 1920 and a radio of
        // 0.25 give y = 480.
        if (radio >= 0 && radio < 1) {
            mParams.y = (int) (ScreenUtil.getCurrentScreenHeight(getContext()) * radio);
            updateViewLayout();
        }
    }

    /** Keeps the bar inside the screen after a rotation. */
    public void keepOnScreen() {
        // Example: with screen width 1080, bar width 200 and x 1000, min gives 880; a bar wider
        // than the screen gives a negative bound, which max turns into 0.
        mParams.x = Math.max(0, Math.min(mParams.x, ScreenUtil.getCurrentScreenWidth(getContext()) - getWidth()));
        mParams.y = Math.max(0, Math.min(mParams.y, ScreenUtil.getCurrentScreenHeight(getContext()) - getHeight()));
        updateViewLayout();
    }

    @Override
    protected void setParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        // The bar starts at the left edge, one third of the way down the screen.
        params.y = ScreenUtil.getCurrentScreenHeight(getContext()) / 3;
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_control, this);
        mAddTv = findViewById(R.id.fc_add_tv);
        mPlayTv = findViewById(R.id.fc_play_tv);
        mSetTv = findViewById(R.id.fc_set_tv);
        mSaveTv = findViewById(R.id.fc_save_tv);
        mRecordTv = findViewById(R.id.fc_record_tv);
        mStopTv = findViewById(R.id.fc_stop_tv);
        mCloseTv = findViewById(R.id.fc_close_tv);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        mAddTv.setOnClickListener(this);
        mPlayTv.setOnClickListener(this);
        mSetTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mRecordTv.setOnClickListener(this);
        mStopTv.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FloatViewManager m = FloatViewManager.getInstance();
        // Buttons are matched by reference to the fields filled in initView.
        if (v == mAddTv) {
            m.addPoint();
        } else if (v == mPlayTv) {
            m.play();
        } else if (v == mSetTv) {
            m.openSettings();
        } else if (v == mSaveTv) {
            m.saveClickScript(true);
        } else if (v == mRecordTv) {
            m.beginRecord();
        } else if (v == mStopTv) {
            m.stop();
        } else if (v == mCloseTv) {
            m.close();
        }
    }

    @Override
    public void actionDown(MotionEvent ev) {
    }

    @Override
    public void actionMove(MotionEvent ev) {
    }

    @Override
    public void actionUp(MotionEvent ev) {
    }
}
