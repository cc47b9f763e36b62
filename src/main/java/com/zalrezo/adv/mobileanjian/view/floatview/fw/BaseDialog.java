package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.zalrezo.util.ScreenUtil;

/** Themed dialog with helpers to dim what is behind it and to size it relative to the screen. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    public void setBlurEffect(float dimAmount) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = dimAmount;
        getWindow().setAttributes(lp);
    }

    /** Ratios of the current screen width and height; 0 or less keeps wrap_content. */
    public void setDialogSize(float widthRatio, float heightRatio) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (widthRatio > 0) {
            lp.width = (int) (ScreenUtil.getCurrentScreenWidth(getContext()) * widthRatio);
        }
        if (heightRatio > 0) {
            lp.height = (int) (ScreenUtil.getCurrentScreenHeight(getContext()) * heightRatio);
        }
        getWindow().setAttributes(lp);
    }
}
