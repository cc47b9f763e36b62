/*
 * Checks the typed account and password, sends them in a GET request, and on a Code "1" answer
 * saves the returned user and starts the FW account login through FwLoginPresenter. That presenter
 * reports back through loginSuccess, loginFailure or loginKick. A kick opens
 * FwVipKickAccountDialog, whose answer comes back as a VipLoginOperaEvent on the main thread. Both
 * success routes end in onLoginComplete, which clears two old-version flags, posts
 * UserCenterLoginSuccessEvent, opens the target screen and finishes. The activity stays registered
 * on EventBus from onCreate to onDestroy, where any running request is stopped.
 */
package com.zalrezo.adv.mobileanjian.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.BasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwLoginInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwLoginPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwVipKickAccountDialog;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Signs the app user in (GET api/Login), then the FW account (FwLoginPresenter), and goes on to
 * the screen the caller named in KEY_TARGET.
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener, FwLoginInf {

    /**
     * Read in onLoginComplete; a missing or unknown value falls to the default branch, which only
     * finishes the screen.
     */
    public static final String KEY_TARGET = "login_target";
    public static final int TARGET_NONE = 0;
    public static final int TARGET_MY_COLLECT = 1;
    public static final int TARGET_SCRIPT_RECORD = 2;
    public static final int TARGET_FW_SCRIPT_LIST = 3;
    public static final int TARGET_OPEN_VIP = 4;

    private EditText mAccountEt, mPasswordEt;
    private TextView mErrorTv;
    private Button mLoginBtn;
    /**
     * A new helper replaces the old one on every login click, so onDestroy stops only the latest
     * request.
     */
    private ActivityHttpHelper mHttpHelper;
    /**
     * Created only after api/Login succeeds, so it stays null, and onDestroy skips it, when that
     * request fails.
     */
    private FwLoginPresenter mFwLoginPresenter;

    /** Answer of api/Login. */
    static class LoginResult {
        /**
         * Gson maps JSON keys to these fields by their exact names, so the capitalised spelling
         * must match the answer; only Code "1" counts as success.
         */
        String Code;
        String Msg;
        UserInfo Data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering here is what lets the kick dialog's VipLoginOperaEvent reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mAccountEt = (EditText) findViewById(R.id.login_account_et);
        mPasswordEt = (EditText) findViewById(R.id.login_password_et);
        mErrorTv = (TextView) findViewById(R.id.login_error_tv);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
    }

    @Override
    public void initListener() {
        mLoginBtn.setOnClickListener(this);
        findViewById(R.id.login_back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the back icon is handled as the login button.
        if (v.getId() == R.id.login_back_iv) {
            finish();
            return;
        }
        // The account is trimmed but the password is sent as typed, so an account of only spaces
        // is rejected as empty while spaces in a password are kept.
        String account = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.login_input_empty));
            return;
        }
        mErrorTv.setVisibility(View.GONE);
        // Disabled to block a second request; each failure branch enables it again, and on success
        // it stays off until the screen finishes.
        mLoginBtn.setEnabled(false);
        mHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                LoginResult result = (LoginResult) object;
                // Success needs a parsed answer, Code exactly "1" and user data; otherwise the
                // server's Msg is shown if present, else the generic login error.
                if (result != null && "1".equals(result.Code) && result.Data != null) {
                    UserInfoManager.getInstance().saveUserInfo(result.Data);
                    // The presenter answers through loginSuccess, loginFailure or loginKick on
                    // this activity.
                    mFwLoginPresenter = new FwLoginPresenter(LoginActivity.this);
                    mFwLoginPresenter.loginFwAccount();
                } else {
                    mLoginBtn.setEnabled(true);
                    showError(result != null && !TextUtils.isEmpty(result.Msg) ? result.Msg : getString(R.string.login_error));
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                mLoginBtn.setEnabled(true);
                showError(getString(R.string.network_again_error));
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                // The parsed LoginResult returned here is what uiDataSuccess casts back.
                return new Gson().fromJson(json, LoginResult.class);
            }
        });
        // The credentials travel as query parameters of a GET URL built from
        // Constants.getBuilder("Login").
        mHttpHelper.sendGetRequest(this, Constants.getBuilder("Login")
                .appendQueryParameter("UserName", account)
                .appendQueryParameter("Password", password).build().toString());
    }

    private void showError(String msg) {
        // The error appears both under the form and as a toast.
        mErrorTv.setText(msg);
        mErrorTv.setVisibility(View.VISIBLE);
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void loginSuccess() {
        // Both events are posted before onLoginComplete opens the target screen.
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
        // as MainActivity does after a login: the script list reloads, its run buttons freed
        EventBus.getDefault().post(new Event.RefreshAdEvent(true));
        onLoginComplete();
    }

    @Override
    public void loginFailure() {
        // Clears the app account saved in uiDataSuccess, so a failed FW login leaves the user
        // signed out of both.
        UserInfoManager.getInstance().clearShareUserInfo();
        mLoginBtn.setEnabled(true);
        showError(getString(R.string.login_error));
    }

    @Override
    public void loginKick(LoginResultV1Info loginResultV1Info) {
        // The button stays disabled here; the dialog's reply through VipLoginOperaEvent decides
        // whether the login completes or the user may retry.
        new FwVipKickAccountDialog(this, loginResultV1Info, false).show();
    }

    /** Answer of the kick dialog: 2 = signed in after the other device was signed out. */
    public void onEventMainThread(Event.VipLoginOperaEvent event) {
        // Any type other than 2 only re-enables the button so the user can try again.
        if (event.type == 2) {
            onLoginComplete();
        } else {
            mLoginBtn.setEnabled(true);
        }
    }

    private void onLoginComplete() {
        // A manual login ends the old-version re-login request.
        SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), Constants.SHARE_FILE_NAME,
                Constants.OLD_VERSION_UPDATE_LOGIN_FIRST, false);
        SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), Constants.SHARE_FILE_NAME,
                Constants.IS_OLD_VERSION_UPDATE, false);
        EventBus.getDefault().post(new Event.UserCenterLoginSuccessEvent());
        // Example: KEY_TARGET 3 with a FwGameListInfo extra opens that game's script list; without
        // the extra nothing opens, but the screen still finishes.
        switch (getIntent().getIntExtra(KEY_TARGET, TARGET_NONE)) {
            case TARGET_MY_COLLECT:
                IntentUtil.toFindMyColectActivity(this);
                break;
            case TARGET_SCRIPT_RECORD:
                IntentUtil.toFwScriptRecordActivity(this, 0);
                break;
            case TARGET_FW_SCRIPT_LIST:
                FwGameListInfo info = getIntent().getParcelableExtra(FwGameListInfo.class.getName());
                if (info != null) {
                    IntentUtil.toFindFwScriptDetailListActivity(this, info.getGameID(), info.getTopicName());
                }
                break;
            case TARGET_OPEN_VIP:
                // "is_display_fwui" is set to false before the payment flow starts.
                SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), Constants.SHARE_FILE_NAME,
                        "is_display_fwui", false);
                SyteRexManager.getInstance().pay();
                break;
            default:
                break;
        }
        // Reached for every target, so the login screen never stays open after a completed login.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (mHttpHelper != null) {
            mHttpHelper.stopRequest();
        }
        if (mFwLoginPresenter != null) {
            mFwLoginPresenter.stopRequest();
        }
    }
}
