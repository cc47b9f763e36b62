/*
 * Base for views that live in their own overlay window. The constructor sets the window type,
 * pixel format and non-focusable flag, then runs initView, initDataAfterView and initListener in
 * that order. addFloat lets the subclass fill mParams and then adds the window. removeFloat and
 * updateViewLayout act only while isAddWm is set. Touches are tracked from the raw down position:
 * a move past the touch slop is taken from children when isMove is set, and onTouchEvent shifts
 * the window by the finger's offset and forwards moves and ups to the subclass hooks.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view shown in its own overlay window. Subclasses fill mParams in setParams (run by addFloat)
 * and get the touch stream; while isMove is set a drag moves the window.
 */
public abstract class BaseFloatDragView extends FrameLayout {
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mParams;
    /**
     * false keeps the window in place, though moves still reach actionMove.
     */
    protected boolean isMove = true;
    /**
     * Says whether the window manager currently holds this view, so addFloat does not add it twice
     * and removeFloat does not remove a view that was never added.
     */
    protected boolean isAddWm;
    private float downX, downY;
    private int startX, startY;
    private final int touchSlop;

    public BaseFloatDragView(Context context) {
        super(context);
        // Taken from the application context, so the window manager is not tied to one activity.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.type = overlayType();
        mParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE means the overlay takes no key focus, so key input and the keyboard stay
        // with the window beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These hooks run from the base constructor, before the subclass's own field initializers
        // and constructor body, so subclass fields are still at their defaults inside them.
        initView();
        initDataAfterView();
        initListener();
    }

    public static int overlayType() {
        // Apps cannot use TYPE_PHONE from API 26 on, so TYPE_APPLICATION_OVERLAY is used there,
        // and TYPE_PHONE only below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    protected abstract void setParams(WindowManager.LayoutParams params);

    public abstract void initView();

    public abstract void initDataAfterView();

    public abstract void initListener();

    public abstract void actionDown(MotionEvent ev);

    public abstract void actionMove(MotionEvent ev);

    public abstract void actionUp(MotionEvent ev);

    public void addFloat() {
        if (isAddWm) {
            return;
        }
        setParams(mParams);
        // The flag is set before addView and reset if addView throws (for example, without overlay
        // permission), so a later addFloat can try again.
        isAddWm = true;
        try {
            mWindowManager.addView(this, mParams);
        } catch (RuntimeException e) {
            isAddWm = false;
            e.printStackTrace();
        }
    }

    public void removeFloat() {
        if (isAddWm) {
            // The flag is cleared first, so even a failed removal leaves it off and later calls do
            // nothing.
            isAddWm = false;
            try {
                mWindowManager.removeView(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateViewLayout() {
        if (isAddWm) {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    public boolean isAddWm() {
        return isAddWm;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A ViewGroup sees every down here even when a child handles it, so the start
                // positions are always recorded for a later drag.
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // a drag that starts on a child takes the stream from it
                return isMove && (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing to do here, because the down was already recorded in
                // onInterceptTouchEvent.
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMove) {
                    // Raw screen coordinates are used because the window itself moves under the
                    // finger. For example, start x 100, down rawX 300 and current rawX 340 give x
                    // = 140.
                    mParams.x = startX + (int) (ev.getRawX() - downX);
                    mParams.y = startY + (int) (ev.getRawY() - downY);
                    updateViewLayout();
                }
                actionMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUp(ev);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        startX = mParams.x;
        startY = mParams.y;
        actionDown(ev);
    }
}
