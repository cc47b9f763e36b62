/*
 * Extends SwipeRefreshLayout with one optional listener. dispatchTouchEvent calls that listener at
 * the start of a gesture, before normal dispatch.
 */
package com.zalrezo.core.widget.load.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SwipeRefreshLayout that reports every touch that reaches it.
 */
public class ReDefaultSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface TouchCallBackListener {
        void TouchCallBack();
    }

    private TouchCallBackListener mTouchCallBackListener;

    public ReDefaultSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ReDefaultSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallBackListener(TouchCallBackListener listener) {
        mTouchCallBackListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN fires the callback, so a gesture made of many move events reports once.
        // The event then goes on to super unchanged either way.
        if (mTouchCallBackListener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchCallBackListener.TouchCallBack();
        }
        return super.dispatchTouchEvent(ev);
    }
}
