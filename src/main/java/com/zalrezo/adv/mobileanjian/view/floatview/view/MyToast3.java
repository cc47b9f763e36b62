/*
 * Centred variant of MyToast: show repeats the parent's steps but places the window at the screen
 * centre. Its static overloads create a MyToast3 only when the shared instance is empty, and wrap
 * text in the float_gui_text layout like the parent.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.view;

import android.content.Context;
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
 * 描述：居中提示toast
 */
public class MyToast3 extends MyToast {
    @Override
    public void show(Context context, View v, long time) {

        if (time < minTime) {
            mTime = minTime;
        } else {
            mTime = time;
        }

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
        if (mView == null || !mView.equals(v)) {
            if (mView != null) {
                mWM.removeView(mView);
            }
            mView = v;
            // CENTER already centres both ways. y is not set here, so on a fresh instance it stays
            // 0 and the window sits at the exact centre.
            mParams.gravity = Gravity.CENTER
                    | Gravity.CENTER_HORIZONTAL;

            mWM.addView(mView, mParams);
        }
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, mTime);
    }

    public static void showToast(Context context, String str, long time) {
        LinearLayout linearLayout = new LinearLayout(context);
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.float_gui_text, null);
        textView.setText(str);
        linearLayout.addView(textView);
        showToast(context, linearLayout, time);
    }

    public static void showToast(Context context, View v, long time) {
        if (null == myToast) {
            // Only built when no instance is live; otherwise the existing one, of whichever
            // variant, shows the view.
            myToast = new MyToast3();
        }
        myToast.show(context, v, time);
    }

    public static void showToast(Context context, int resid) {
        // Shows the resource string for 3000 ms.
        showToast(context, context.getString(resid), 3000);
    }
}
