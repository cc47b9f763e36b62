package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.view.View;

import com.zalrezo.adv.mobileanjian.R;

/** Notice that root access could not be granted (the authorisation needs the network). */
public class FloatSuNoNetworkDialog extends BaseDialog {

    public FloatSuNoNetworkDialog(Context context) {
        super(context);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_su_no_network);
        findViewById(R.id.fsn_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
