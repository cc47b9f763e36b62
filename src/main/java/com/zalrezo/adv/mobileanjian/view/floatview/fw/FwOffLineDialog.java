/*
 * Shows a message dialog 80% of the screen wide that closes on its one confirm button. The message
 * replaces the layout's text only when it is non-empty, and the window switches to the overlay
 * type when the dialog is raised from the floating controls.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.view.floatview.control.BaseFloatDragView;

/** The account was signed in elsewhere; shown over other apps when it comes from the float. */
public class FwOffLineDialog extends BaseDialog {
    private final String msg;

    public FwOffLineDialog(Context context, String msg, boolean fromFloat) {
        super(context, R.style.Dialog);
        this.msg = msg;
        // The window type is set in the constructor, so the overlay type is in place before show()
        // adds the window.
        if (fromFloat) {
            getWindow().setType(BaseFloatDragView.overlayType());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fw_offline);
        setDialogSize(0.8f, 0);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) findViewById(R.id.fo_msg_tv)).setText(msg);
        }
        findViewById(R.id.fo_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
