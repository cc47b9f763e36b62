/*
 * Builds the account screen: it binds the views, loads the four preference switches and the
 * counters, and sends each click to login, payment, update or another screen. initView must run
 * before initListener and initDataAfterView, because both use the fields it fills.
 * setActionBarTitle registers the fragment on EventBus. initDataAfterView creates the
 * UserCenterPresenter that later event handlers and counter requests use. Counts come back through
 * the UserCenterInf callbacks and through main-thread EventBus events. Update checks arrive as a
 * CheckVersionEvent or through onSuccessUpdateBySVN, and both mark the check-update row as having
 * a new version. Logout, from the exit row or from an intent flag read in onResume, always goes
 * through clearLoginOpera.
 */
package com.zalrezo.adv.mobileanjian.fragment.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindMyCollectEventDelete;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxDownloadEvent;
import com.zalrezo.adv.mobileanjian.activity.find.inf.UpdateBySVNVersionView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.UserCenterInf;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.UpdateBySVNVersionPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.UserCenterPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.fragment.BasicBackNetFragment;
import com.zalrezo.adv.mobileanjian.manager.ImageLoaderManager;
import com.zalrezo.adv.mobileanjian.manager.UpdateManager;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.view.RoundImageView;
import com.zalrezo.adv.mobileanjian.view.dialog.UpdateVersionDialogFragment;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.TelephoneUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * Screen for the user's account, VIP status, counters and the app-wide switches. Login counts as
 * complete only when both UserInfoManager and SyteRexManager report logged in, and every gate below
 * checks both.
 */
public class UserCenterFragment extends BasicBackNetFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        UserCenterInf, UpdateBySVNVersionView {

    private RoundImageView userHeadIv;
    /**
     * Text views inside the head area and the included rows; several rows reuse the same child
     * ids, so these are looked up inside their row container.
     */
    private TextView userHeadIconTv, exitAccountTv, myCollectContentTv, checkUpdateTitleTv,
            checkUpdateContentTv, feedbackTitleTv, aboutTitleTv, aboutTitleContentTv, downtooltContentTv;

    private UserCenterPresenter userCenterPresenter;
    private UpdateBySVNVersionPresenter updateBySVNVersionPresenter;
    private RelativeLayout userHeadLl, checkUpdateInclude, feedbackInclude, aboutInclude;
    private LinearLayout myCollectInclude, downtoolInclude;
    /**
     * Update data for the dialog; while it is null, clicks on the check-update row are ignored.
     */
    private UpdateResult.Data versionData;
    private UpdateManager updateManager;
    private ImageView checkUpdateRedPointIv;
    private int myCollectionCount = 0;
    private TextView userVipExpireTime;

    /**
     * Appended after the app version name in the about row and sent with every SVN update request.
     */
    public static final String SVN_VERSION = "13480";
    /**
     * Set true whenever a click here sends the user to login; the login-success handler requests
     * the script use count only when it is set, and clearLoginOpera resets it.
     */
    private boolean isOtherLogin = false;

    private TextView mTvOpenOrRenewVip;
    private TextView mTvScriptUseCount;
    private LinearLayout mMyScriptRecord;

    private SwitchButton mSwitchFloat;
    private SwitchButton mSwitchVibrate;
    private SwitchButton mSwitchHot;
    private SwitchButton mSwitchCallStop;

    private ImageView mImgVipCrown;

    /**
     * Value of the FROM intent extra that means the host activity was opened to log the user out;
     * initView clears stored user info and onResume runs the full logout.
     */
    public static final int FW_LOGOUT_DIALOG = 0x01;
    public static final String FROM = "from";

    @Override
    public void setContentView(View view) {
        // The layout is set by id, but the view passed in is the one searched for widgets.
        setContentViewById(R.layout.fragment_user_center);
        initView(view);
    }

    @Override
    public void setActionBarTitle() {
        // Paired with the unregister in onDestroy; without it none of the onEventMainThread
        // handlers run.
        EventBus.getDefault().register(this);
        setTitleId(R.string.usercenter);
    }

    @Override
    public void onDestroy() {
        // Cancels pending presenter requests and drops the presenter; the SVN presenter is created
        // only on demand, so it may still be null here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (userCenterPresenter != null) {
            userCenterPresenter.cancelRequest();
            userCenterPresenter = null;
        }
        if (updateBySVNVersionPresenter != null) {
            updateBySVNVersionPresenter.onCancel();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view identity; a view that matches no branch is ignored.
        if (v == checkUpdateInclude) {
            // Without network a toast is shown instead of the dialog.
            if (versionData != null) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                } else {
                    showUpdateVersionDialog();
                }
            }

        } else if (v == aboutInclude) {
            IntentUtil.toLoadOtherFragmentActivity(getActivity(),
                    AboutFragment.class.getName());

        } else if (v == feedbackInclude) {
            // feedback entry is hidden and does nothing
        } else if (v == userHeadIconTv) {
            // A full login needs both managers; if either reports logged out, the flag is set and
            // login opens. When logged in, this click does nothing.
            if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                isOtherLogin = true;
                IntentUtil.toLoginActivity(getActivity());
            }
        } else if (v == userHeadIv) {
            if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                isOtherLogin = true;
                IntentUtil.toLoginActivity(getActivity());
            }
        } else if (v == exitAccountTv) {
            clearLoginOpera();
        } else if (v == myCollectInclude) {
            // A logged-out user is sent to a login route that leads to the collection page, and a
            // logged-in user goes straight there.
            if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                isOtherLogin = true;
                IntentUtil.toLoginFindMyColectActivity(getActivity());
            } else {
                IntentUtil.toFindMyColectActivity(getActivity());
            }
        } else if (v == downtoolInclude) {
            IntentUtil.toFindToolBoxDownloadActivity(getActivity());
        } else if (v == mMyScriptRecord) {
            // Unlike the other login routes, this one leaves isOtherLogin unchanged.
            if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                IntentUtil.toLoginMyScriptRecordActivity(getActivity());
            } else {
                IntentUtil.toFwScriptRecordActivity(getActivity(), 0);
            }
        } else if (v == mTvOpenOrRenewVip) {
            // Read from share_file_name with default false; when true, the user is sent to login
            // whatever the current login state.
            boolean isoldVerson = SharepreferenceUtil.getSharePreBoolean(getActivity(),
                    "share_file_name", "is_old_version_update", false);
            LogUtils.logError("mTvOpenOrRenewVip isoldVerson===" + isoldVerson);
            if (isoldVerson) {
                isOtherLogin = true;
                IntentUtil.toLoginActivity(getActivity());
            } else {
                //vip续费        开通
                if (!UserInfoManager.getInstance().isLogin() || !SyteRexManager.getInstance().isLogin()) {
                    isOtherLogin = true;
                    IntentUtil.toLoginActivity(getActivity());
                } else {
                    // Reports a page statistic, then clears is_display_fwui before payment starts;
                    // onResume later reads pay_success to refresh the VIP state.
                    HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getActivity(), 4);

                    SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name",
                            "is_display_fwui", false);
                    SyteRexManager.getInstance().pay();
                }
            }
        }
    }

    private void showUpdateVersionDialog() {
        // The dialog is hosted by the child fragment manager with custom in and out animations;
        // versionData is non-null here because onClick checks it.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();   //开始事务
        UpdateVersionDialogFragment updateVersionDialogFragment = UpdateVersionDialogFragment.getInstance(versionData);
        ft.setCustomAnimations(R.anim.dialog_anim_in, R.anim.dialog_anim_out);
        updateVersionDialogFragment.show(ft, "UpdateVersionDialogFragment");
    }

    @Override
    public void initDataAfterView() {
        // The switches show the stored preferences when the screen opens.
        mSwitchFloat.setChecked(PreferenceHelp.isOpenFloat(getActivity()));
        mSwitchHot.setChecked(PreferenceHelp.isHotKey(getActivity()));
        mSwitchVibrate.setChecked(PreferenceHelp.isOpenVibrator(getActivity()));
        mSwitchCallStop.setChecked(PreferenceHelp.isCallCloseScript(getActivity()));
        // Placeholder counts until the presenter callbacks replace them.
        myCollectContentTv.setText("0个");
        mTvScriptUseCount.setText("0个");
        checkUpdateTitleTv.setText(getResources().getString(R.string.check_update));
        feedbackTitleTv.setText(getResources().getString(R.string.feedback));
        aboutTitleTv.setText(getResources().getString(R.string.about));
        checkUpdateContentTv.setText(getResources().getString(R.string.newest_version));
        // This instance serves every later request and event handler in this fragment.
        userCenterPresenter = new UserCenterPresenter(getActivity(), this);
        // Logged-in branch: the name text is disabled so tapping it no longer opens login,
        // bg_click_login is the avatar placeholder, and both counters are requested.
        if (UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()) {
            userHeadIconTv.setEnabled(false);
            userHeadIconTv.setText(UserInfoManager.getInstance().getUserInfo().UserName);
            exitAccountTv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, userHeadIv,
                    ImageLoaderManager.getDisplayImageOptions(R.drawable.bg_click_login));
            userCenterPresenter.requestGetFavoriteCount();
            userCenterPresenter.requestGetScriptUseCount();

            vipUserFlag();
        }
        // The manager is tagged with this class's canonical name, and the version event handlers
        // accept only events whose source equals that name.
        updateManager = new UpdateManager(UserCenterFragment.class.getCanonicalName());
        // The download tool count is requested on the next line whatever the login state.
        updateManager.checkUpdate(getActivity());
        //获得下载工具箱数量
        userCenterPresenter.requestGetLocalDownloadToolCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extra is reset to 0 before logging out, so later resumes of the same activity do not
        // log out again.
        if (getActivity().getIntent().getIntExtra(FROM, 0) == FW_LOGOUT_DIALOG) {
            getActivity().getIntent().putExtra(FROM, 0);
            logout();
        }
        //支付成功之后刷新VIP状态
        boolean paySuccess = SharepreferenceUtil.getSharePreBoolean(getActivity(),
                "share_file_name", "pay_success", false);
        // One-shot flag: it is cleared before the request, so each payment triggers one refresh.
        // On success the VIP badge is redrawn, and a failure leaves the screen as it is.
        if (paySuccess) {
            SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name",
                    "pay_success", false);
            GetDataListener dataListener = new GetDataListener() {
                @Override
                public void onSuccess(Object object) {
                    // The returned user info is not kept; vipUserFlag fetches it again itself.
                    SyteRexManager.getInstance().getUserInfo();
                    vipUserFlag();
                }

                @Override
                public void onFaulure(int code) {
                }
            };
            SyteRexManager.getInstance().requestUserInfoEvent(dataListener);
        }


    }

    @Override
    public void initListener() {
        // Every clickable row and every switch reports to this fragment, and the shared handlers
        // tell them apart by view.
        checkUpdateInclude.setOnClickListener(this);
        myCollectInclude.setOnClickListener(this);
        downtoolInclude.setOnClickListener(this);
        aboutInclude.setOnClickListener(this);
        feedbackInclude.setOnClickListener(this);
        userHeadIconTv.setOnClickListener(this);
        userHeadIv.setOnClickListener(this);
        exitAccountTv.setOnClickListener(this);
        mMyScriptRecord.setOnClickListener(this);
        mTvOpenOrRenewVip.setOnClickListener(this);
        mSwitchFloat.setOnCheckedChangeListener(this);
        mSwitchCallStop.setOnCheckedChangeListener(this);
        mSwitchHot.setOnCheckedChangeListener(this);
        mSwitchVibrate.setOnCheckedChangeListener(this);
    }

    private void initView(View v) {
        userHeadLl = (RelativeLayout) v.findViewById(R.id.fuc_user_head_ll);
        userHeadIv = (RoundImageView) v.findViewById(R.id.fuc_user_head_icon);
        userHeadIconTv = (TextView) v.findViewById(R.id.fuc_head_tv_nick);
        exitAccountTv = (TextView) v.findViewById(R.id.fuc_exit_account_tv);

        checkUpdateInclude = (RelativeLayout) v.findViewById(R.id.fuc_check_update_include);
        // Each included row has its own iucl_title_tv and iucl_content_tv, so the lookup is scoped
        // to the row, not the root view.
        checkUpdateTitleTv = (TextView) checkUpdateInclude.findViewById(R.id.iucl_title_tv);
        checkUpdateContentTv = (TextView) checkUpdateInclude.findViewById(R.id.iucl_content_tv);
        checkUpdateRedPointIv = (ImageView) checkUpdateInclude.findViewById(R.id.iucl_red_point);

        aboutInclude = (RelativeLayout) v.findViewById(R.id.fuc_about_include);
        aboutTitleContentTv = (TextView) aboutInclude.findViewById(R.id.iucl_content_tv);
        // For example, version name "2.1" gives "2.1." followed by SVN_VERSION.
        aboutTitleContentTv.setText(new StringBuilder().append(TelephoneUtil.getVersionName(getActivity()))
                .append(".").append(SVN_VERSION).toString());
        aboutTitleTv = (TextView) aboutInclude.findViewById(R.id.iucl_title_tv);

        feedbackInclude = (RelativeLayout) v.findViewById(R.id.fuc_feedback_include);
        feedbackTitleTv = (TextView) feedbackInclude.findViewById(R.id.iucl_title_tv);

        // The feedback row is hidden, and its click branch is empty.
        feedbackInclude.setVisibility(View.GONE);

        //过度跳转进来退出账号
        if (getActivity().getIntent().getIntExtra(FROM, 0) == FW_LOGOUT_DIALOG) {
            UserInfoManager.getInstance().clearShareUserInfo();
        }
        userVipExpireTime = (TextView) v.findViewById(R.id.fuc_head_expire_time);
        mTvOpenOrRenewVip = (TextView) v.findViewById(R.id.tv_open_vip);
        mMyScriptRecord = (LinearLayout) v.findViewById(R.id.fuc_my_script_include);
        mTvScriptUseCount = (TextView) mMyScriptRecord.findViewById(R.id.tv_script_use_count);
        myCollectInclude = (LinearLayout) v.findViewById(R.id.fuc_my_collect_include);
        myCollectContentTv = (TextView) myCollectInclude.findViewById(R.id.tv_collect_count);
        downtoolInclude = (LinearLayout) v.findViewById(R.id.fuc_downtool_include);
        downtooltContentTv = (TextView) downtoolInclude.findViewById(R.id.tv_download_tools_count);

        mSwitchFloat = (SwitchButton) v.findViewById(R.id.preference_floating_window);
        mSwitchVibrate = (SwitchButton) v.findViewById(R.id.preference_vibrate);
        mSwitchCallStop = (SwitchButton) v.findViewById(R.id.preference_caller_stop);
        mSwitchHot = (SwitchButton) v.findViewById(R.id.preference_hotkey);

        mImgVipCrown = (ImageView) v.findViewById(R.id.iv_vip_crown);
    }

    /**
     * Mirrors the logged-in branch of initDataAfterView, but it always refreshes the download tool
     * count. The script use count is fetched only after a login started from a route here that set
     * isOtherLogin, and only if SyteRexManager also reports logged in.
     */
    public void onEventMainThread(Event.UserCenterLoginSuccessEvent event) {
        userHeadIconTv.setEnabled(false);
        userHeadIconTv.setText(UserInfoManager.getInstance().getUserInfo().UserName);
        exitAccountTv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, userHeadIv,
                ImageLoaderManager.getDisplayImageOptions(R.drawable.bg_click_login));
        userCenterPresenter.requestGetFavoriteCount();
        userCenterPresenter.requestGetLocalDownloadToolCount();
        LogUtils.logError("UserCenterLoginSuccessEvent event==" + isOtherLogin);
        if (isOtherLogin && SyteRexManager.getInstance().isLogin()) {
            userCenterPresenter.requestGetScriptUseCount();
            LogUtils.logError("userCenterPresenter.requestGetScriptUseCount();");
        }
        vipUserFlag();
    }


    /**
     * vip用户标识
     */
    private void vipUserFlag() {
        // Only shows VIP state when IsVip is 1 and never hides it; clearLoginOpera hides the crown
        // and expiry and restores the open-VIP text.
        if (SyteRexManager.getInstance().getUserInfo().IsVip == 1) {
            userVipExpireTime.setVisibility(View.VISIBLE);
            mImgVipCrown.setVisibility(View.VISIBLE);
            mTvOpenOrRenewVip.setText(getString(R.string.vip_renewal_fee));
            // The expiry text comes from the user_expire_time format string filled with
            // VIPExpireTime.
            userVipExpireTime.setText(String.format(getString(R.string.user_expire_time), SyteRexManager.getInstance().getUserInfo().VIPExpireTime));
        }
    }

    /**
     * 清除登录信息操作
     */
    private void clearLoginOpera() {
        // Re-enables the name text so a tap can open login again.
        userHeadIconTv.setEnabled(true);
        isOtherLogin = false;
        exitAccountTv.setVisibility(View.GONE);
        if (userVipExpireTime.getVisibility() == View.VISIBLE) {
            userVipExpireTime.setVisibility(View.GONE);
        }
        // SyteRexManager is logged out only if it reports logged in, while UserInfoManager is
        // cleared every time.
        if (SyteRexManager.getInstance().isLogin()) {
            SyteRexManager.getInstance().loginOut();
        }
        UserInfoManager.getInstance().clearShareUserInfo();
        // An empty URL makes the image loader show the bg_click_login placeholder.
        ImageLoader.getInstance().displayImage("", userHeadIv,
                ImageLoaderManager.getDisplayImageOptions(R.drawable.bg_click_login));
        userHeadIconTv.setText(R.string.click);
        mTvOpenOrRenewVip.setText(getString(R.string.vip_open));
        mImgVipCrown.setVisibility(View.GONE);
        myCollectContentTv.setText("0个");
        mTvScriptUseCount.setText("0个");
        // Tells other subscribers the account has left; false marks an exit rather than a login.
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(false));
    }


    public void onEventMainThread(Event.CheckVersionEvent event) {
        // Only events tagged with this fragment's source are handled, matching the tag given to
        // UpdateManager.
        if (UserCenterFragment.class.getCanonicalName().equals(event.getData().getSource())) {
            versionData = event.getData();
            updateTextVisibility();
        }
    }

    public void onEventMainThread(FindMyCollectEventDelete.MyCollectEventDelete event) {
        // The collect count comes from the delete event itself, and no request is made.
        int count = event.getCollectCount();
        myCollectContentTv.setText(String.format(getString(R.string.str_count), String.valueOf(count)));
    }

    public void onEventMainThread(FindToolBoxDownloadEvent.DeleteCountEvent event) {
        //下载删除请求数量
        userCenterPresenter.requestGetLocalDownloadToolCount();
    }

    @Override
    public void updateFavoriteCount(int size) {
        // Presenter callback; str_count formats the number, as in the other counters.
        myCollectContentTv.setText(String.format(getString(R.string.str_count), String.valueOf(size)));
    }

    @Override
    public void updateLoacalDownloadToolCount(int size) {
        // Presenter callback for the local download tool count.
        downtooltContentTv.setText(String.format(getString(R.string.str_count), String.valueOf(size)));
    }

    @Override
    public void updateScriptUseCount(int size) {
        // Presenter callback; FwScriptCountEvent can also set this same text.
        mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(size)));
    }

    public void onEventMainThread(Event.FwScriptCountEvent event) {
        // The count is applied only when isScuccess equals 1, and other values leave the text
        // unchanged.
        if (event.isScuccess == 1) {
            int totalCount = event.count;
            mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(totalCount)));
        }
    }

    private void logout() {
        // Intent-driven logout uses the same reset as the exit-account row.
        clearLoginOpera();
    }

    @Override
    public Object getData(String responseData) {
        // Network base-class hook; it returns null here, and the two result hooks below have empty
        // bodies.
        return null;
    }

    @Override
    public void uiDataSuccess(Object obj) {
    }

    @Override
    public void uiDataError(VolleyError error) {
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Writes to the default SharedPreferences, the same store PreferenceHelp reads, under keys
        // taken from string resources.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (mSwitchFloat == buttonView) {
            /*
             * 不能一次关闭开关或者快捷键开关
             * */
            if (!isChecked && !PreferenceHelp.isHotKey(getActivity())) {
                editor.putBoolean(getString(R.string.preference_floating_window), true);
                mSwitchFloat.setChecked(true);
            } else {
                editor.putBoolean(getString(R.string.preference_floating_window), isChecked);
            }
        } else if (mSwitchVibrate == buttonView) {
            editor.putBoolean(getString(R.string.preference_vibrate), isChecked);
        } else if (mSwitchHot == buttonView) {
            // Same rule from the hotkey side, checked against the stored float preference.
            if (!isChecked && !PreferenceHelp.isOpenFloat(getActivity())) {
                editor.putBoolean(getString(R.string.preference_hotkey), true);
                mSwitchHot.setChecked(true);
            } else {
                editor.putBoolean(getString(R.string.preference_hotkey), isChecked);
            }
        } else if (mSwitchCallStop == buttonView) {
            editor.putBoolean(getString(R.string.preference_caller_stop), isChecked);
        }
        // commit writes synchronously, so the next toggle's PreferenceHelp check sees this value.
        editor.commit();
    }

    public void onEventMainThread(Event.CheckVersionBySVNEvent event) {
        // Source filter as in the CheckVersionEvent handler; the presenter is created once and
        // reused, and it gets the version name and SVN_VERSION.
        if (UserCenterFragment.class.getCanonicalName().equals(event.source)) {
            if (null == updateBySVNVersionPresenter) {
                updateBySVNVersionPresenter = new UpdateBySVNVersionPresenter(this);
            }
            updateBySVNVersionPresenter.loadUpdateBySvnVersion(getActivity(),
                    TelephoneUtil.getVersionName(getActivity()), SVN_VERSION);
        }
    }

    /**
     * 更新版本成功的回调
     *
     * @param updateResult
     */
    @Override
    public void onSuccessUpdateBySVN(UpdateResult updateResult) {
        // Marks the row as having a new version and stores the data, which makes the row's click
        // open the dialog.
        updateTextVisibility();
        versionData = updateResult.getData();
    }

    /**
     * Only switches to the new-version state; nothing here restores the newest_version text or
     * hides the red point.
     */
    private void updateTextVisibility() {
        //有新版本所对应的UI变化处理
        checkUpdateContentTv.setText(R.string.find_new_version);
        checkUpdateRedPointIv.setVisibility(View.VISIBLE);
    }

}
