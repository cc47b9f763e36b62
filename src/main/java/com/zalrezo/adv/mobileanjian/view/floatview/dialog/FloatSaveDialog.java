/*
 * Asks the user to confirm or cancel and reports the choice through an IFloatPointDialogCallBack:
 * the sure button calls sure(), the cancel button calls cancle(), and either one then dismisses. A
 * null callback is allowed, and the buttons still close the dialog. While attached it listens on
 * EventBus. A configuration-change event replaces it with a new dialog bound to the same callback,
 * without calling either callback method.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.view.floatview.inf.IFloatPointDialogCallBack;
import com.zalrezo.util.ScreenUtil;

import de.greenrobot.event.EventBus;

public class FloatSaveDialog extends BaseDialog implements View.OnClickListener {

    private TextView mSureBtn;
    private TextView mCancleBtn;
    private Context mContext;
    private IFloatPointDialogCallBack mIFloatPointSetViewCallBack;

    public FloatSaveDialog(Context context, IFloatPointDialogCallBack iFloatPointDialogCallBack) {
        super(context);
        mContext = context;
        mIFloatPointSetViewCallBack = iFloatPointDialogCallBack;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_float_save, null);
        mSureBtn = (TextView) view.findViewById(R.id.p_sure_btn);
        mCancleBtn = (TextView) view.findViewById(R.id.p_cancel_btn);
        mSureBtn.setOnClickListener(this);
        mCancleBtn.setOnClickListener(this);
        // The view built here goes to setView(View), but the setView() override inflates the
        // layout again and reassigns both button fields. Both inflations use the same ids, so the
        // id checks in onClick match whichever pair was assigned last.
        this.setView(view);
    }

    public static void showDialg(Context context, IFloatPointDialogCallBack iFloatPointDialogCallBack) {
        FloatSaveDialog floatPointSaveDialog = new FloatSaveDialog(context, iFloatPointDialogCallBack);
        floatPointSaveDialog.show();
    }

    @Override
    protected void setView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_float_save, null);
        mSureBtn = (TextView) view.findViewById(R.id.p_sure_btn);
        mCancleBtn = (TextView) view.findViewById(R.id.p_cancel_btn);
        mSureBtn.setOnClickListener(this);
        mCancleBtn.setOnClickListener(this);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Recomputed each time setView() runs, so the window spans the full screen width current
        // at that moment.
        lp.width = ScreenUtil.getCurrentScreenWidth(mContext);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (mSureBtn.getId() == id) {
            if (mIFloatPointSetViewCallBack != null) {
                mIFloatPointSetViewCallBack.sure();
            }
            dismiss();
        } else if (mCancleBtn.getId() == id) {
            if (mIFloatPointSetViewCallBack != null) {
                mIFloatPointSetViewCallBack.cancle();
            }
            dismiss();
        }
    }

    // if screen config has changed,we need to reset the dialog
    public void onEventMainThread(
            Event.onConfigurationChangedEvent configurationChangedEvent) {
        dismiss();
        // The replacement is built from this dialog's getContext() and keeps the same callback, so
        // the pending choice still reaches the caller.
        showDialg(getContext(), mIFloatPointSetViewCallBack);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
