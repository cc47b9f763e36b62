/*
 * Prompts for a new position number for one float point and broadcasts the change instead of
 * applying it. setView() fills the single edit box with the point's current index. The sure button
 * accepts the number only when it lies between 1 and the size of FloatPointManager's point list,
 * then posts a FloatPointUpdateIndexEvent carrying the point's id, old index and new number. The
 * dialog is subscribed to EventBus only while attached, so a configuration-change event closes it
 * and opens a fresh copy for the same point.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatPointManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FloatPointInfo;
import com.zalrezo.util.StringUtil;

import de.greenrobot.event.EventBus;

public class FloatPointSetNumDialog extends BaseDialog implements
		View.OnClickListener {
	private TextView mSureBtn;
	private TextView mCancleBtn;
	private EditText mPoEt1;
	private FloatPointInfo mInfo;
	private Context mContext;

	public FloatPointSetNumDialog(Context context, FloatPointInfo info) {
		super(context);
		mContext = context;
		mInfo = info;
	}

	public static void showDialg(Context context, FloatPointInfo info) {
		FloatPointSetNumDialog floatPointSetNumDialog = new FloatPointSetNumDialog(
				context, info);
		floatPointSetNumDialog.show();
	}

	@Override
	protected void setView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_float_location, null);

		mPoEt1 = (EditText) view.findViewById(R.id.p_point_et1);

		mSureBtn = (TextView) view.findViewById(R.id.p_sure_btn);
		mCancleBtn = (TextView) view.findViewById(R.id.p_cancel_btn);

		// Pre-filled so the user edits the existing number rather than typing one from scratch.
		mPoEt1.setText(String.valueOf(mInfo.getIndex()));

		mSureBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (mSureBtn.getId() == id) {
			if (!StringUtil.isEmpty(mPoEt1.getText().toString())) {
				int num = Integer.valueOf(mPoEt1.getText().toString());
				// With 5 points, entering 0 or 6 closes the dialog without posting, while entering
				// 3 posts an event moving the point from its old index to 3.
				if (num < 1 || num > FloatPointManager.getInstance()
						.getmPointDate().size()) {
					dismiss();
					return;
				}
				EventBus.getDefault().post(
						new Event.FloatPointUpdateIndexEvent(mInfo.getId(), mInfo
								.getIndex(), num));
			}
			dismiss();
		} else if (mCancleBtn.getId() == id) {
			dismiss();
		}
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	// if screen config has changed,we need to reset the dialog
	public void onEventMainThread(
			Event.onConfigurationChangedEvent configurationChangedEvent) {
		dismiss();
		showDialg(getContext(), mInfo);
	}

}
