/*
 * Shows a full-screen guide layer as a floating window. Tapping its OK button removes the layer
 * first and then runs the Callback, so the next step starts after the guide is gone.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.oneclick;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.view.floatview.control.BaseFloatDragView;

/** First-time guide over the whole screen for a new click script; "got it" hands on to Callback. */
public class FloatOneClickGuiView1 extends BaseFloatDragView {

    public interface Callback {
        void callback();
    }

    private Callback mCallback;

    public FloatOneClickGuiView1(Context context, Callback callback) {
        super(context);
        mCallback = callback;
        // isMove false keeps the guide from being dragged; FloatControlView sets the same flag
        // from its lock value.
        isMove = false;
    }

    @Override
    protected void setParams(WindowManager.LayoutParams params) {
        // The window fills the screen from the top-left corner, so the guide covers everything
        // under it.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_one_click_gui1, this);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.focg_ok_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloat();
                // The callback is optional; when it is null, the OK button only closes the guide.
                if (mCallback != null) {
                    mCallback.callback();
                }
            }
        });
    }

    /**
     * The touch hooks are left empty because the guide is never dragged.
     */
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
