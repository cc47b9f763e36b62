/*
 * Overlay dialog of actions for one tap point. The static show closes any earlier dialog first, so
 * at most one is tracked in sDialog. "Order" opens FloatPointSetNumDialog for the same point,
 * "delete" asks FloatPointManager to remove it, and every button, cancel included, closes the
 * dialog.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatPointManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FloatPointInfo;

/** Actions on one tap point: change its place in the order, or delete it. One shown at a time. */
public class FloatPointSetDialog extends BaseDialog implements View.OnClickListener {
    private static FloatPointSetDialog sDialog;
    private final FloatPointInfo mInfo;
    private TextView mOrderTv, mDeleteTv, mCancelTv;

    public FloatPointSetDialog(Context context, FloatPointInfo info) {
        super(context);
        mInfo = info;
    }

    public static void show(Context context, FloatPointInfo info) {
        // Closing the previous dialog before creating the new one keeps a single dialog on screen.
        dismissDialog();
        sDialog = new FloatPointSetDialog(context, info);
        sDialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // sDialog is cleared only while it still points here, so dismissing an older dialog does
        // not drop the reference to a newer one.
        if (sDialog == this) {
            sDialog = null;
        }
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_point_set);
        ((TextView) findViewById(R.id.fps_title_tv)).setText(getContext().getString(R.string.float_point_title, mInfo.getIndex()));
        mOrderTv = (TextView) findViewById(R.id.fps_order_tv);
        mDeleteTv = (TextView) findViewById(R.id.fps_delete_tv);
        mCancelTv = (TextView) findViewById(R.id.fps_cancel_tv);
        mOrderTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mOrderTv) {
            FloatPointSetNumDialog.showDialg(getContext(), mInfo);
        } else if (v == mDeleteTv) {
            FloatPointManager.getInstance().deletePoint(mInfo);
        }
        // This runs for all three buttons. For "order", the number dialog is already opening when
        // this one closes.
        dismiss();
    }
}
