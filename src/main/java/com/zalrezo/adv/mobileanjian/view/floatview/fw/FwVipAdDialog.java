/*
 * Prompts the user when a script's trial or VIP time has expired, offering to pay, go back to the
 * script UI, or close. setView inflates the layout, registers on EventBus, binds the views, sets
 * the hint text by type, and then puts the script service into this dialog's state and hides it.
 * The isDismiss flag separates dismissals that hand off to another screen (pay, back, or a rebuild
 * on a screen change) from a plain close. Only a plain close calls showStopFloat. A screen change
 * replaces the dialog with a new copy for the same script and type.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FwScript;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * 看广告开通vip
 **/

public class FwVipAdDialog extends com.zalrezo.adv.mobileanjian.view.floatview.dialog.BaseDialog
        implements View.OnClickListener {


    private TextView mTvOpenVip;
    private TextView mTvBackApp;
    private ImageView mImgBackArrow;
    private LinearLayout mLLCloseRight;
    private TextView mTvAdHint;
    private TextView mTvTitle;
    private RelativeLayout mRlAdContent;
    private LinearLayout mLLBackArrow;
    /**
     * 1 shows the trial-expired hint and 2 the VIP-expired hint; the value is also passed to
     * setExpiresType.
     */
    private int type;
    private FwScript mFwScript;
    /**
     * Set true just before dismiss() on the pay, back-arrow and screen-change paths; the right
     * close button leaves it false.
     */
    private boolean isDismiss = false;

    public FwVipAdDialog(Context context, FwScript fwScript, int type) {
        super(context);
        this.mFwScript = fwScript;
        this.type = type;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_open_vip);
        // Paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    private void initListener() {
        mLLBackArrow.setOnClickListener(this);
        mTvOpenVip.setOnClickListener(this);
        mLLCloseRight.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, tapping the right close button leaves isDismiss false, so the stop
                // float is shown. Tapping pay does not show it.
                if (!isDismiss) {
                    BaseApplication.getInstance().getScriptService().showStopFloat();
                }
            }
        });

    }

    private void initView() {
        mTvOpenVip = (TextView) findViewById(R.id.tv_open_vip);
        mTvBackApp = (TextView) findViewById(R.id.tv_back_app);
        mImgBackArrow = (ImageView) findViewById(R.id.iv_back_arrow);
        mLLCloseRight = (LinearLayout) findViewById(R.id.ll_right_close);
        mLLBackArrow = (LinearLayout) findViewById(R.id.ll_left_arrow);
        mTvAdHint = (TextView) findViewById(R.id.tv_ad_text_hint);
        mRlAdContent = (RelativeLayout) findViewById(R.id.rl_ad_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setTextSize(16);
        mTvTitle.setTextColor(getContext().getResources().getColor(R.color.black_2c));
        // The script and its favorite info must not be null, because the title is read from them
        // directly.
        mTvTitle.setText(mFwScript.getMyFavoriteInfo().ScriptName);
        mTvBackApp.setVisibility(View.GONE);
        mImgBackArrow.setVisibility(View.VISIBLE);
        // Any other type keeps the hint text from the layout.
        if (type == 1) {
            mTvAdHint.setText(getContext().getString(R.string.trial_time_expires));
        } else if (type == 2) {
            mTvAdHint.setText(getContext().getString(R.string.vip_time_expires));
        }
        LinearLayout.LayoutParams mRlparams = (LinearLayout.LayoutParams) mRlAdContent.getLayoutParams();
        // Both branches give 90% of the horizontal resolution; for example, 1080 becomes 972.
        if (BaseApplication.getInstance().screenOrientation == 2) {
            mRlparams.width = (int) (AppUtil.getResolution(getContext()).x * 0.90f);
        } else {
            mRlparams.width = (int) (AppUtil.getResolution(getContext()).x * 0.90f);
        }
        mRlAdContent.setLayoutParams(mRlparams);
        // The script service is switched to dialog type 3 and given the expiry type, and repeated
        // clicks are reset before it is hidden behind this dialog.
        BaseApplication.getInstance().getScriptService().setDialogType(3);
        BaseApplication.getInstance().getScriptService().setExpiresType(type);
        BaseApplication.getInstance().getScriptService().setRepeatedClick(false);
        BaseApplication.getInstance().getScriptService().hide();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_vip:
                LogUtils.logError("FwVipAdDialog onclick ad pay");
                // Statistics are recorded with code 4; onDetachedFromWindow later calls onCancel
                // on the same presenter.
                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getContext(), 4);
                isDismiss = true;
                dismiss();
                // The is_display_fwui flag is stored as true before payment starts.
                SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "is_display_fwui", true);
                SyteRexManager.getInstance().pay();
                break;
            case R.id.ll_left_arrow:
                isDismiss = true;
                dismiss();
                // When PreferenceHelp reports the float as closed, the dialog only closes, and
                // isDismiss is already true, so showStopFloat is skipped.
                if (PreferenceHelp.isOpenFloat(getContext())) {
                    // isLoading true and type 0 show the loading state, whose arrow stays
                    // disabled.
                    FwUILoading fwUILoading = new FwUILoading(getContext(), mFwScript.getMyFavoriteInfo().ScriptName, true, 0);
                    fwUILoading.show();
                    final FwScriptUIDialog fwScriptUIDialog = new FwScriptUIDialog(getContext(), mFwScript, true,
                            BaseApplication.getInstance().getScriptService().getFrom());
                    // The script UI dialog is created now but shown 100 ms later through a Handler
                    // on the click thread, so it appears after the loading dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fwScriptUIDialog.show();
                        }
                    }, 100);
                }
                break;
            case R.id.ll_right_close:
                // isDismiss stays false here, so the dismiss listener calls showStopFloat.
                dismiss();
                break;
        }
    }

    /**
     * isDismiss is set first so that closing for the rebuild does not show the stop float; the new
     * copy runs initView and resets the script service state again.
     */
    public void onEventMainThread(Event.ScreenChangeEvent event) {
        isDismiss = true;
        dismiss();
        FwVipAdDialog fwOpenVipDialog = new FwVipAdDialog(getContext(), mFwScript, type);
        fwOpenVipDialog.show();
    }


    @Override
    public void onDetachedFromWindow() {
        // Detaching ends event delivery and cancels the statistics presenter, whichever button
        // closed the dialog.
        EventBus.getDefault().unregister(this);
        HoneycombPageStatisPresenter.getInstance().onCancel();
    }
}
