/*
 * Shows one tap point as a floating numbered circle. The window is offset by half its size, so the
 * circle's centre sits on the point's stored x and y. A touch that ends where it began opens the
 * point's settings dialog, and a drag writes the new centre back into the FloatPointInfo and
 * selects this view through FloatPointManager. moveToPoint and refresh bring the window back in
 * line after the info changes elsewhere.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.view.floatview.control.BaseFloatDragView;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatPointSetDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatPointManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FloatPointInfo;
import com.zalrezo.util.ScreenUtil;

/**
 * One tap point of a click script on screen: a numbered circle centred on the point. Dragging
 * moves the point, a tap opens its settings.
 */
public class FloatPointItemDragView extends BaseFloatDragView {
    private FloatPointInfo mInfo;
    private TextView mNumTv;
    private int mSize;
    private int mDownX, mDownY;

    public FloatPointItemDragView(Context context, FloatPointInfo info) {
        super(context);
        mInfo = info;
        // refresh writes to mNumTv, so the TextView from initView must already exist when it runs.
        refresh(false);
    }

    public FloatPointInfo getInfo() {
        return mInfo;
    }

    /** Shows the point's number and whether it is the selected one. */
    public void refresh(boolean selected) {
        mNumTv.setText(String.valueOf(mInfo.getIndex()));
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(selected ? 0xCCFF8800 : 0xCC2196F3);
        // Both states have a white ring 2 dp wide, and only the fill colour marks the selected
        // point.
        bg.setStroke(ScreenUtil.dip2px(getContext(), 2), Color.WHITE);
        mNumTv.setBackgroundDrawable(bg);
    }

    /** Moves the window to the point's current position. */
    public void moveToPoint() {
        // Example: with mSize 132 px and a point at (500, 800), the window moves to (434, 734),
        // which centres the circle on the point.
        mParams.x = mInfo.getX() - mSize / 2;
        mParams.y = mInfo.getY() - mSize / 2;
        updateViewLayout();
    }

    @Override
    protected void setParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = mSize;
        params.height = mSize;
        params.x = mInfo.getX() - mSize / 2;
        params.y = mInfo.getY() - mSize / 2;
    }

    @Override
    public void initView() {
        // 44 dp converted to pixels sets both the window size and the circle size.
        mSize = ScreenUtil.dip2px(getContext(), 44);
        mNumTv = new TextView(getContext());
        mNumTv.setGravity(Gravity.CENTER);
        mNumTv.setTextColor(Color.WHITE);
        mNumTv.setTextSize(16);
        addView(mNumTv, new LayoutParams(mSize, mSize));
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void actionDown(MotionEvent ev) {
        // Saves the window position at touch-down so actionUp can tell a tap from a drag.
        mDownX = mParams.x;
        mDownY = mParams.y;
    }

    @Override
    public void actionMove(MotionEvent ev) {
    }

    @Override
    public void actionUp(MotionEvent ev) {
        // An unchanged window position counts as a tap and opens the settings dialog for this
        // point.
        if (mParams.x == mDownX && mParams.y == mDownY) {
            FloatPointSetDialog.show(getContext(), mInfo);
        } else {
            // Adding mSize / 2 exactly reverses the offset from setParams and moveToPoint, even
            // when mSize is odd, so the stored point is always the circle's centre.
            mInfo.setX(mParams.x + mSize / 2);
            mInfo.setY(mParams.y + mSize / 2);
            FloatPointManager.getInstance().select(this);
        }
    }
}
