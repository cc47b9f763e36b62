/*
 * Shows a single root-not-authorized notice held in a static field. show() creates the dialog only
 * when the field is null and shows it only when it is not already showing. dismiss() clears the
 * field, so the next show() builds a new instance. On a configuration-change event, received while
 * attached, it dismisses and calls show() again, which therefore creates a fresh dialog.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.mobileanjian.ipc.utils.RomUtils;

import de.greenrobot.event.EventBus;

/**
 * Root未授权提醒框
 */
public class FloatRootNoSAuthDialog extends BaseDialog {

	private Context mContext;

	private static FloatRootNoSAuthDialog mFloatRootNosAuthDialog;


	public FloatRootNoSAuthDialog(Context context) {
		super(context);
		mContext = context;
		// Only when getMUIUVersion() returns 8 is the layout also passed to setView(View) with a
		// key listener. That listener returns true for every key, so all keys are consumed and
		// only back closes the dialog.
		if (RomUtils.getMUIUVersion() == 8) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_float_root_no_auth_layout, null);
			setView(view);
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
					}
					return true;
				}
			});
		}

	}

	public static void show(Context context) {
		if (mFloatRootNosAuthDialog == null) {
			mFloatRootNosAuthDialog = new FloatRootNoSAuthDialog(context);
		}
		if (!mFloatRootNosAuthDialog.isShowing()) {
			mFloatRootNosAuthDialog.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mFloatRootNosAuthDialog != null) {
			mFloatRootNosAuthDialog = null;
		}
	}

	@Override
	protected void setView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_float_root_no_auth_layout, null);
		setContentView(view);
	}

	// if screen config has changed,we need to reset the dialog
	public void onEventMainThread(
			Event.onConfigurationChangedEvent configurationChangedEvent) {
		dismiss();
		show(mContext);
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
