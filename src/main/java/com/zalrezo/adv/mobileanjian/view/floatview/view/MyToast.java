/*
 * Shows one overlay message window through WindowManager that removes itself after a delay.
 * showToast reuses a shared static instance, so a new call replaces the shown view and restarts
 * the timer instead of stacking windows. When the timer fires, the view is removed and the static
 * instance is cleared, so the next call builds a fresh one. The String and resource overloads wrap
 * the text in a float_gui_text layout before passing it to the View overload.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;

/**
 * 浮窗的提示提醒
 */
public class MyToast {


    protected Handler mHandler;
    protected WindowManager mWM;
    protected WindowManager.LayoutParams mParams;
    protected View mView;
    /**
     * Display time in ms after clamping to at least minTime: 300 becomes 1000, while 3000 stays
     * 3000.
     */
    protected long mTime;

    public static final int STOP_TIME = 8000;
    protected long minTime = 1000;

    /**
     * Shared by MyToast and its subclasses; whichever class creates it first is the one the next
     * showToast calls reuse.
     */
    protected static MyToast myToast;

    public MyToast() {
        initParams();
    }

    public void show(Context context, View v, long time) {

        if (time < minTime) {
            mTime = minTime;
        } else {
            mTime = time;
        }

        // Created once per instance with the no-argument constructor, so it is bound to the looper
        // of the thread that first calls show.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mWM.removeView(mView);
                    myToast = null;

                }
            };
        }

        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A different view replaces the shown one; the same view keeps its window and only gets a
        // new timer.
        if (mView == null || !mView.equals(v)) {
            if (mView != null) {
                mWM.removeView(mView);
            }
            mView = v;
            mParams.gravity = Gravity.TOP
                    | Gravity.CENTER_HORIZONTAL;
            mParams.y = 100;
            mWM.addView(mView, mParams);
        }
        // Dropping any pending removal first means repeated calls extend the display instead of
        // ending it early.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, mTime);
    }


    private void initParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        // TYPE_TOAST from KitKat up to before N, TYPE_PHONE otherwise; the flags below keep the
        // window from taking focus or touches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.setTitle("Toast");
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    }


    public static void showToast(Context context, View v, long time) {
        if (null == myToast) {
            myToast = new MyToast();
        }
        myToast.show(context, v, time);
    }

    public static void showToast(Context context, String str, long time) {
        LinearLayout linearLayout = new LinearLayout(context);
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.float_gui_text, null);
        textView.setText(str);
        linearLayout.addView(textView);
        showToast(context, linearLayout, time);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param toastStringId
     * @param showTime
     */
    public static void showToast(Context context, int toastStringId, long showTime) {
        showToast(context, context.getString(toastStringId), showTime);
    }
}
