/*
 * Lets the user free a login slot when an account is signed in on two other devices: the user
 * picks one device to log out, or cancels. The constructor can switch the dialog to an overlay
 * window type. onCreate runs setView, which inflates a non-cancelable layout, binds the views,
 * attaches the click and EventBus listeners, and fills both rows from the login result, then
 * centers the window and sets its width. Picking a row sends a log-out request for that row's
 * session. Success posts VipLoginOperaEvent(2). Failure, like cancel, posts a logged-out event and
 * VipLoginOperaEvent(0) and clears the stored user info. Detaching stops a pending request, and a
 * screen change rebuilds the dialog from the same login result.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.fw;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;
import com.zalrezo.util.ScreenUtil;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FwVipKickAccountDialog extends Dialog implements View.OnClickListener {

    private TextView mTvLoginDevice1;
    private TextView mTvLoginDevice2;
    private LinearLayout mLLLoginMsg1;
    private LinearLayout mLLLoginMsg2;
    private TextView mTvLoginTime1;
    private TextView mTvLoginTime2;
    /**
     * Supplies the device list, the auto-login token and the user id used by kickAccount.
     */
    private LoginResultV1Info loginResultV1Info;
    private TextView mTvCancel;
    private String loginToken;
    private String sessionId1;
    /**
     * Assigned only in show().
     */
    private Window window = null;
    private String sessionId2;
    /**
     * Handle of the last log-out request, stopped in onDetachedFromWindow.
     */
    private IBaseModel iBaseModel;
    /**
     * Passed on unchanged when the dialog is rebuilt after a screen change.
     */
    private boolean isFloat = false;

    public FwVipKickAccountDialog(Context context, LoginResultV1Info loginResultV1Info, boolean isFloat) {
        super(context, R.style.Dialog);
        this.isFloat = isFloat;
        // Only floating instances get an overlay type: TYPE_TOAST on levels 19 through 23 and
        // TYPE_PHONE otherwise.
        if (this.isFloat) {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        this.loginResultV1Info = loginResultV1Info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //显示位置
        getWindow().setGravity(Gravity.CENTER);
        // The width comes from ScreenUtil.getCurrentScreenWidth1 and replaces any width set by the
        // layout.
        lp.width = ScreenUtil.getCurrentScreenWidth1(getContext());
        getWindow().setAttributes(lp);
    }

    protected void setView() {
        setContentView(R.layout.dialog_vip_account_login);
        // Non-cancelable, so neither the back key nor a touch outside closes it; the user must
        // pick a device or tap cancel.
        setCancelable(false);
        // initView runs before initListener and initData because both use the bound views.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvLoginDevice1 = (TextView) findViewById(R.id.tv_login_device1);
        mTvLoginDevice2 = (TextView) findViewById(R.id.tv_login_device2);
        mTvLoginTime1 = (TextView) findViewById(R.id.tv_login_time1);
        mTvLoginTime2 = (TextView) findViewById(R.id.tv_login_time2);
        mLLLoginMsg1 = (LinearLayout) findViewById(R.id.ll_login_msg1);
        mLLLoginMsg2 = (LinearLayout) findViewById(R.id.ll_login_msg2);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mLLLoginMsg2.getLayoutParams();
        // When screenOrientation is 2 the second row is 90% of the vertical resolution, otherwise
        // 90% of the horizontal one; for example, 1080 becomes 972. The first row keeps its layout
        // width.
        if (BaseApplication.getInstance().screenOrientation == 2) {
            mLayoutParams.width = (int) (AppUtil.getResolution(getContext()).y * 0.90f);
        } else {
            mLayoutParams.width = (int) (AppUtil.getResolution(getContext()).x * 0.90f);
        }
        mLLLoginMsg2.setLayoutParams(mLayoutParams);

    }

    private void initData() {
        List<LoginResultV1Info.DeviceListEntity> deviceList = loginResultV1Info.DeviceList;
        loginToken = loginResultV1Info.AutoLoginToken;

        // DeviceList must hold at least two entries, or get(0) or get(1) throws; entries after the
        // second are ignored.
        LoginResultV1Info.DeviceListEntity entity1 = deviceList.get(0);
        mTvLoginDevice1.setText(getContext().getString(R.string.login_offline_device, entity1.DeviceModel));
        mTvLoginTime1.setText(getContext().getString(R.string.login_account_time_last, entity1.LoginTime));
        sessionId1 = entity1.SessionId;
        LoginResultV1Info.DeviceListEntity entity2 = deviceList.get(1);
        mTvLoginDevice2.setText(getContext().getString(R.string.login_offline_device, entity2.DeviceModel));
        mTvLoginTime2.setText(getContext().getString(R.string.login_account_time_last, entity2.LoginTime));
        sessionId2 = entity2.SessionId;

    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mLLLoginMsg1.setOnClickListener(this);
        mLLLoginMsg2.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_msg1:
                kickAccount(sessionId1);
                break;
            case R.id.ll_login_msg2:
                kickAccount(sessionId2);
                break;
            case R.id.tv_cancel:
                // Cancel does the same as a failed log-out: two events are posted and the saved
                // user info is cleared before closing.
                EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(false));
                EventBus.getDefault().post(new Event.VipLoginOperaEvent(0));
                UserInfoManager.getInstance().clearShareUserInfo();
                dismiss();
                break;
        }
    }

    /**
     * The session id picks which device is logged out, along with the account's user id and
     * auto-login token. The dialog closes after either result, and the returned request is kept so
     * it can be stopped on detach.
     */
    public void kickAccount(String sessionId) {
        iBaseModel = SyteRexManager.getInstance().requestOutUserEvent(new GetDataListener() {
            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(new Event.VipLoginOperaEvent(2));
                dismiss();
            }

            @Override
            public void onFaulure(int i) {
                EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(false));
                EventBus.getDefault().post(new Event.VipLoginOperaEvent(0));
                UserInfoManager.getInstance().clearShareUserInfo();
                dismiss();
            }
        }, loginResultV1Info.UserId, sessionId, loginToken);
    }

    @Override
    public void onDetachedFromWindow() {
        // Null until a row has been tapped, hence the check.
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The new instance refills both rows from the same login result and keeps the same window
     * type.
     */
    public void onEventMainThread(Event.ScreenChangeEvent event) {
        dismiss();
        FwVipKickAccountDialog fwVipAccountLogin = new FwVipKickAccountDialog(getContext(), loginResultV1Info, isFloat);
        fwVipAccountLogin.show();
    }

    @Override
    public void show() {
        //设置显示动画
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        super.show();
    }

}
