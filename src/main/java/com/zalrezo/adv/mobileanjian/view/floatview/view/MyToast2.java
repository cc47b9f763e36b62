/*
 * Bottom-placed variant of MyToast: show repeats the parent's steps but anchors the window at the
 * bottom centre, 100dp up. Its static overloads create a MyToast2 only when the shared instance is
 * empty and wrap text in the toast_text layout.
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
import com.zalrezo.util.ScreenUtil;

/**
 * 描述：底部提示toast
 */
public class MyToast2 extends MyToast {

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
            mParams.gravity = Gravity.BOTTOM
                    | Gravity.CENTER_HORIZONTAL;
            // With BOTTOM gravity, y is the distance up from the bottom edge; dip2px turns 100dp
            // into pixels for the current density.
            mParams.y = ScreenUtil.dip2px(context, 100);
            mWM.addView(mView, mParams);
        }
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, mTime);
    }

    public static void showToast(Context context, String str, long time) {
        LinearLayout linearLayout = new LinearLayout(context);
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_text, null);
        textView.setText(str);
        linearLayout.addView(textView);
        showToast(context, linearLayout, time);
    }

    public static void showToast(Context context, View v, long time) {
        // The shared field comes from MyToast, so if another variant's instance is still live, it
        // is reused with that variant's placement.
        if (null == myToast) {
            myToast = new MyToast2();
        }
        myToast.show(context, v, time);
    }

    /**
     * Shows the resource string for 3000 ms.
     */
    public static void showToast(Context context, int resid) {
        showToast(context, context.getString(resid), 3000);
    }
}
