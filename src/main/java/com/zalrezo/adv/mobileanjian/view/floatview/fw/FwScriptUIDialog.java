/*
 * Shows a store script's start screen over other apps and hands the script to the shared
 * ScriptService to run. setView builds the script's UI form through ScriptHelpManager and records
 * in hasUI whether that worked. Run saves the form's values when there is a form, then either asks
 * FwScriptRunPerPresenter for run permission (isExpires with favorite info) or starts at once. The
 * presenter answers through acquireSuccessAuthority or acquireFailureAuthority. On a screen change
 * the dialog replaces itself, and isRebuild keeps the detach from cancelling a pending permission
 * request.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptRunPerInf;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwScriptRunPerPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.service.ScriptService;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FwScript;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * The store script's start screen over other apps: its UI form (when it has one) and Run, which
 * hands the script to ScriptService and starts it. After an expiry or a payment (isExpires) the
 * run permission is asked for again first.
 */
public class FwScriptUIDialog extends com.zalrezo.adv.mobileanjian.view.floatview.dialog.BaseDialog
        implements View.OnClickListener, FwScriptRunPerInf {
    private final FwScript mFwScript;
    private final boolean isExpires;
    private final int from;
    /**
     * Set by readUIFile's callback; decides whether Run first writes the form's values.
     */
    private boolean hasUI;
    /**
     * True only when dismissed to be recreated for a new screen size, so onDetachedFromWindow
     * leaves the permission request running.
     */
    private boolean isRebuild;
    private FwScriptRunPerPresenter runPerPresenter;

    public FwScriptUIDialog(Context context, FwScript fwScript, boolean isExpires, int from) {
        super(context);
        this.mFwScript = fwScript;
        this.isExpires = isExpires;
        this.from = from;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_fw_script_ui);
        MyFavoriteInfo info = mFwScript.getMyFavoriteInfo();
        ((TextView) findViewById(R.id.fsu_title_tv)).setText(info != null ? info.ScriptName : mFwScript.getScript().getName());
        findViewById(R.id.fsu_close_tv).setOnClickListener(this);
        findViewById(R.id.fsu_run_tv).setOnClickListener(this);
        final FrameLayout uiLayout = (FrameLayout) findViewById(R.id.fsu_ui_fl);
        final TextView emptyTv = (TextView) findViewById(R.id.fsu_empty_tv);
        // readUIFile calls back at once on this thread, so hasUI is settled before any Run click.
        ScriptHelpManager.getInstance().readUIFile(getContext(), mFwScript.getScript(), new Callback<View>() {
            @Override
            public void onFinish(View view) {
                hasUI = true;
                emptyTv.setVisibility(View.GONE);
                uiLayout.addView(view);
            }

            @Override
            public void onError() {
                hasUI = false;
                emptyTv.setVisibility(View.VISIBLE);
            }
        });
        EventBus.getDefault().post(new Event.HideLoadingFwUI());
        // Pairs with the unregister in onDetachedFromWindow; while registered the dialog receives
        // ScreenChangeEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fsu_run_tv) {
            if (hasUI) {
                // The write's outcome is ignored: the script goes on to run or to the permission
                // check whether or not the values were saved.
                ScriptHelpManager.getInstance().writeUIConfigFile(getContext(), mFwScript.getScript(), new Callback() {
                    @Override
                    public void onFinish(Object o) {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
            MyFavoriteInfo info = mFwScript.getMyFavoriteInfo();
            // Permission is checked again only when the script expired or was just paid for and
            // favorite info exists to name it; otherwise it starts at once.
            if (isExpires && info != null) {
                runPerPresenter = new FwScriptRunPerPresenter(this);
                runPerPresenter.acquireScriptAuthority(info.OnlyID, info.ScriptID, info.TopicID);
            } else {
                start();
            }
        } else {
            // closed without running: the edge button brings this screen back
            handToService().showStopFloat();
            dismiss();
        }
    }

    /**
     * Every exit path goes through here, so ScriptService holds this script, its origin and the
     * dialog type whether the script runs or only the stop float is shown.
     */
    private ScriptService handToService() {
        ScriptService service = BaseApplication.getInstance().getScriptService();
        service.setFrom(from);
        service.setDialogType(ScriptService.TYPE_FW_DIALOG_UI);
        service.setRepeatedClick(false);
        service.setScript(mFwScript);
        return service;
    }

    private void start() {
        ScriptService service = handToService();
        // A script that was not decoded does not run: the user gets a toast and only the stop
        // float is shown, as when closing.
        if (mFwScript.isDecoded()) {
            MqRunner.getInstance().start();
        } else {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.fw_script_cannot_run));
            service.showStopFloat();
        }
        dismiss();
    }

    @Override
    public void acquireSuccessAuthority(VipAdResultInfo resultInfo) {
        // A kicked-out account gets the offline dialog instead of a run; it uses the overlay type
        // because this dialog sits over other apps.
        if (resultInfo.RunPerm != null && resultInfo.RunPerm.KickedOut) {
            new FwOffLineDialog(getContext(), resultInfo.Msg, true).show();
            dismiss();
            return;
        }
        // The returned VIP info is stored on the service before start, so it is there when the run
        // begins.
        BaseApplication.getInstance().getScriptService().setVipInfo(resultInfo);
        start();
    }

    @Override
    public void acquireFailureAuthority() {
        ToastUtil.showToast(getContext(), getContext().getString(R.string.acquire_script_per_fail));
        handToService().showStopFloat();
        dismiss();
    }

    /** Rebuilt for the new screen size. */
    public void onEventMainThread(Event.ScreenChangeEvent event) {
        // Set before dismiss so the detach that follows keeps the permission request; the new
        // dialog builds its UI form again for the new size.
        isRebuild = true;
        dismiss();
        new FwScriptUIDialog(getContext(), mFwScript, isExpires, from).show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Cancels an outstanding permission request only when the dialog really closes.
        if (runPerPresenter != null && !isRebuild) {
            runPerPresenter.stopCancel();
        }
    }
}
