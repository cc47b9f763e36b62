package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.zalrezo.adv.mobileanjian.view.floatview.control.BaseFloatDragView;

/**
 * Dialog in an overlay window, so services can show it. Subclasses build their content in
 * setView(), which onCreate runs (after their constructors have set their fields).
 */
public abstract class BaseDialog extends AlertDialog {

    public BaseDialog(Context context) {
        super(context);
        getWindow().setType(BaseFloatDragView.overlayType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    protected abstract void setView();
}
