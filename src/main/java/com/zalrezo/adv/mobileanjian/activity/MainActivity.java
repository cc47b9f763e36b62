/*
 * Runs the main screen: a bottom tab bar whose six TYPE_* tabs swap fragments into
 * am_content_layout. The chosen tab is saved under KEY_MAIM_LABEL and restored on the next launch,
 * or restored from saved state. Tab switches go through optionFragment, which also asks
 * AbnormalGameSwitchPresenter whether to show the floating abnormal-game logo. onSuccessSwitch and
 * onFailureSwitch then fill the shared abnormalGameJumpBean, which a logo tap reads. EventBus
 * events, a broadcast receiver and SharedPreferences flags drive the find-tab red dot, the update
 * dialogs, the login refresh and the two-press exit. A LooperRunnable polls application flags
 * every 100 ms until pair data is ready, parses it into fwPairDataList and signals completion
 * through mHandler.
 */
package com.zalrezo.adv.mobileanjian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FintEvent;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindFragment;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FwooVipFragment;
import com.zalrezo.adv.mobileanjian.activity.find.inf.AbNormalSwitchInf;
import com.zalrezo.adv.mobileanjian.activity.find.inf.UpdateBySVNVersionView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwLoginInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.AbnormalGameJumpBean;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.AbnormalGameSwitchInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.UMBean;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.UpdateBySVNVersionPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwLoginPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.PageJumpOpera;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.AbGameLogoClickStatis;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.AbnormalGameSwitchPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.FindPageDisplayStatistics;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.FwVipBoutiqueStatistics;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.RunBtnAndFloatingStatis;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.event.MainActivityEvent;
import com.zalrezo.adv.mobileanjian.fragment.main.ClickFragment;
import com.zalrezo.adv.mobileanjian.fragment.main.H5GamePageFragment;
import com.zalrezo.adv.mobileanjian.fragment.main.RecordFragment;
import com.zalrezo.adv.mobileanjian.fragment.main.UserFragment;
import com.zalrezo.adv.mobileanjian.fragment.user.UserCenterFragment;
import com.zalrezo.adv.mobileanjian.inf.IMainActivity;
import com.zalrezo.adv.mobileanjian.manager.H5GameInfoManager;
import com.zalrezo.adv.mobileanjian.manager.UpdateManager;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.H5GameInfo;
import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;
import com.zalrezo.adv.mobileanjian.presenter.MainActivityPresenter;
import com.zalrezo.adv.mobileanjian.service.DecompressionZipService;
import com.zalrezo.adv.mobileanjian.service.DownloadApkService;
import com.zalrezo.adv.mobileanjian.service.FwLocalDataMatchService;
import com.zalrezo.adv.mobileanjian.utils.ChannelController;
import com.zalrezo.adv.mobileanjian.utils.FileUtil;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.SwapFragmentUtil;
import com.zalrezo.adv.mobileanjian.utils.UMengAcquireDevicesUtils;
import com.zalrezo.adv.mobileanjian.utils.Util;
import com.zalrezo.adv.mobileanjian.view.dialog.UpdateVersionDialogFragment;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwVipKickAccountDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.suplus.StartScriptManager;
import com.zalrezo.mobileanjian.connection.service.ConnectionService;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.TelephoneUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasicActivity implements View.OnClickListener, IMainActivity, FwLoginInf, AbNormalSwitchInf, UpdateBySVNVersionView {

    private TextView clickBtn, recordBtn, findBtn, userBtn;

    private TextView mTvVipPrivilege;

    private LinearLayout h5gameBtn;

    /**
     * The tab view that is current. optionFragment treats a tap on it as a reselect rather than a
     * swap. It stays null until the first swap or a state restore.
     */
    private View cancleBtn;

    private MainActivityPresenter mPresenter;

    /**
     * Indexed by the TYPE_* constants, so entry 0 is only a placeholder; see initView.
     */
    private List<View> tabViews = new ArrayList<View>();
    /**
     * Holds one of the TYPE_* values 1 to 6. It is written to KEY_MAIM_LABEL on every swap and on
     * exit, and read back in the next onCreate.
     */
    private int currentSelect = TYPE_FIND;  //当前
    /*重新保存activity指定的标签页*/
    private String savedInstanceFragmentTag;
    /**
     * Mirrors KEY_FIND_FIRST_COMMEIN. It is still false during the first optionFragment call in
     * onCreate, because it is only read after that call.
     */
    private boolean isFirstCommeinFind;
    private ImageView redPointIv, h5gameIconIv;

    private ConnectionChangeReceiver myReceiver;
    private LocalBroadcastManager mLbm;
    private UpdateManager updateManager;
    //声明一个IBaseModel对象
    private IBaseModel iBaseModel;
    /**
     * Recreated on each onResume where the app account is logged in but the SDK is not.
     */
    private FwLoginPresenter fwLoginPresenter;

    /**
     * parseFwJson clears and refills this same list object rather than assigning a new one, so
     * code holding a reference to it sees the new data.
     */
    public List<FwGameListInfo> fwPairDataList = new ArrayList<FwGameListInfo>();

    /**
     * Set by intToView after it has already sent the abnormal-game switch request, so the
     * optionFragment call that follows skips a second request and clears the flag. It is also
     * cleared on a reselect and on a state restore.
     */
    private boolean isLoadABGameSwitch = false;


    private ImageView mImgAbnormal;
    //返回按钮是否被按键
    private boolean isEixt = false;
    /* 当前swap的fragment在那个标签下 */
    public static final int TYPE_CLICK_ONE_CLICK = 1;
    /**
     * These values double as indexes into tabViews and as the persisted tab id. For example,
     * TYPE_FIND = 3 selects tabViews.get(3), which is findBtn.
     */
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_FIND = 3;
    public static final int TYPE_H5_GAME = 4;
    public static final int TYPE_USER = 5;
    public static final int TYPE_VIP_Boutique = 6;
    //异常游戏跳转对象
    private AbnormalGameJumpBean abnormalGameJumpBean;
    /**
     * Created in onCreate before the first intToView call, which needs it, and cancelled in
     * onDestroy.
     */
    private AbnormalGameSwitchPresenter abnormalGameSwitchPresenter;


    /**
     * Push payload from the launching intent. When present it forces the find tab, and a swap to
     * the find tab hands it to FindFragment.
     */
    private UMBean umBean;
    /**
     * Each listener is invoked only after a real swap to its tab, never on a reselect.
     */
    private OnClickCallBackMain onClickCallBackMain;
    private OnRecordCallBackMain onRecordCallBackMain;
    private RelativeLayout mRlContent;
    private AbGameLogoClickStatis abGameLogoClickStatis;
    /**
     * Non-null while polling may be scheduled; onDestroy removes it from mHandler and nulls it.
     */
    private LooperRunnable looperRunnable;

    /**
     * @Description: 获取主内容布局
     * @return:RelativeLayout
     */
    public RelativeLayout getmRlContent() {
        // The same container id that every tab fragment is swapped into.
        return mRlContent;
    }

    /**
     * Layout, EventBus and application setup come first, then the starting tab is chosen and
     * shown, then the update check, red dot and receiver are set up. The code below uses
     * redPointIv, tabViews and mPresenter, so initView and initDataAfterView must have run by
     * then.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalrezo.adv.mobileanjian.R.layout.activity_main);
        // Needed for every onEventMainThread handler here; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        BaseApplication.getInstance().initParams();
        BaseApplication.getInstance().mUipHelper = new UipHelper(MainActivity.this);
        umBean = getIntent().getParcelableExtra(UMBean.class.getName());
        // A push payload overrides the saved tab: for example, a saved TYPE_RECORD (2) is ignored
        // and the find tab opens.
        if (umBean != null) {
            currentSelect = TYPE_FIND;
        } else {
            currentSelect = SharepreferenceUtil.getSharePreInt(MainActivity.this,
                    Constants.SHARE_FILE_NAME, Constants.KEY_MAIM_LABEL, TYPE_FIND);
        }
        // Must be created before intToView below, which sends the switch request through it.
        abnormalGameSwitchPresenter = new AbnormalGameSwitchPresenter(MainActivity.this);
        abnormalGameJumpBean = new AbnormalGameJumpBean();

        //深度好应该是采用这种方式，但是有可能出现少量的非法强转
        if (savedInstanceState == null) {
            // Fresh start: intToView sets isLoadABGameSwitch and requests the switch for the tab's
            // module. optionFragment then swaps in the fragment and, seeing the flag, clears it
            // instead of requesting again.
            optionFragment(intToView());
        } else {
            // Restore path: no fragment is swapped in. The tag saved by onSaveInstanceState
            // becomes the current fragment name, and the tab bar is highlighted from
            // currentSelect.
            getSupportFragmentManager().popBackStack();
            savedInstanceFragmentTag = savedInstanceState.getString("currentFragmentTag");
            setCurrentFragmentClassName(savedInstanceFragmentTag);
            SwapFragmentUtil.hideFragmentForException(
                    getSupportFragmentManager(),  getCurrentFragmentClassName());
            // Recording the restored tab as cancleBtn makes a later tap on the same tab count as a
            // reselect instead of a swap. No swap follows, so the flag intToView set is cleared.
            cancleBtn = intToView();
            isLoadABGameSwitch = false;
            mPresenter.selectTabIndex(tabViews, currentSelect);
        }
        // The canonical name passed here is the same string that
        // onEventMainThread(CheckVersionEvent) and the SVN handler compare against a result's
        // source.
        updateManager = new UpdateManager(MainActivity.class.getCanonicalName());
        updateManager.checkUpdate(this);
        // On a fresh start on the find tab, the swap above has already written
        // KEY_FIND_FIRST_COMMEIN as true and FIND_RED_POINT as false. So this read gives true, the
        // next read gives false, and the dot ends up hidden.
        isFirstCommeinFind = SharepreferenceUtil.getSharePreBoolean(
                BaseApplication.getInstance(), Constants.SHARE_FILE_NAME,
                Constants.KEY_FIND_FIRST_COMMEIN, false);
        // First run: the dot is shown and FIND_RED_POINT is stored, so the receiver keeps showing
        // it until the find tab is opened.
        if (!isFirstCommeinFind) {
            redPointIv.setVisibility(View.VISIBLE);
            SharepreferenceUtil.putSharePreBoolean(MainActivity.this, Constants.SHARE_FILE_NAME,
                    Constants.FIND_RED_POINT, true);// 第一次进入显示小红点true
        } else {
            boolean showRedPoint = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, Constants.SHARE_FILE_NAME,
                    Constants.FIND_RED_POINT, false);
            // A pending dot is cleared at once when the app opens on the find tab; on any other
            // tab it stays visible.
            if (showRedPoint) {
                if (currentSelect == TYPE_FIND) {
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this, Constants.SHARE_FILE_NAME,
                            Constants.FIND_RED_POINT, false);
                    redPointIv.setVisibility(View.GONE);
                } else {
                    redPointIv.setVisibility(View.VISIBLE);
                }
            } else {
                redPointIv.setVisibility(View.GONE);
            }
        }
        // 注册广播
        mLbm = LocalBroadcastManager.getInstance(this);
        // Registers one receiver for connectivity changes and the RED_POSITION broadcast;
        // onDestroy unregisters it.
        registerReceiver();

        // Only whether the push registration id and the device id are non-empty is logged, not
        // their values.
        String token = PushAgent.getInstance(this).getRegistrationId();
        LogUtils.logError("device_token obtained:" + !TextUtils.isEmpty(token));

        String deviceId = UMengAcquireDevicesUtils.getDeviceInfo(this);
        LogUtils.logError("device_id obtained:" + !TextUtils.isEmpty(deviceId));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this new intent, so the UMBean read next and any later read see
        // the latest push.
        setIntent(intent);
        umBean = getIntent().getParcelableExtra(UMBean.class.getName());
        // Without a payload the current tab stays as it is. With one, the find tab is chosen. If
        // find is already current, optionFragment takes the reselect branch and forwards a type-2
        // payload instead of swapping.
        if (umBean != null) {
            currentSelect = TYPE_FIND;
            optionFragment(intToView());
        }
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initDataAfterView() {
        // Must exist before any optionFragment call, because that call uses
        // mPresenter.selectTabIndex.
        mPresenter = new MainActivityPresenter(this);
        // The null check keeps a second call from starting another poll. onStart also removes any
        // pending run before posting a new one.
        if (looperRunnable == null) {
            looperRunnable = new LooperRunnable();
            looperRunnable.onStart();
        }
    }

    @Override
    public void initView() {
        clickBtn = (TextView) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_click_btn);
        recordBtn = (TextView) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_record_btn);
        findBtn = (TextView) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_find_btn);
        h5gameBtn = (LinearLayout) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_h5game_btn);
        userBtn = (TextView) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_user_btn);
        redPointIv = (ImageView) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_find_new_red_iv);
        h5gameIconIv = (ImageView) super.findViewById(com.zalrezo.adv.mobileanjian.R.id.am_h5game_icon_iv);
        mTvVipPrivilege = (TextView) super.findViewById(R.id.am_vip_btn);
        mRlContent = (RelativeLayout) findViewById(R.id.am_content_layout);
        //初始化底部tab
        tabViews.add(new View(this)); // 防止数组下标不一致
        tabViews.add(clickBtn);
        tabViews.add(recordBtn);
        tabViews.add(findBtn);
        tabViews.add(h5gameBtn);
        tabViews.add(userBtn);
        tabViews.add(mTvVipPrivilege);

        //跳转控件
        mImgAbnormal = (ImageView) findViewById(R.id.iv_main_abnormal_game);
    }

    @Override
    public void initListener() {
        clickBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        findBtn.setOnClickListener(this);
        h5gameBtn.setOnClickListener(this);
        userBtn.setOnClickListener(this);
        mTvVipPrivilege.setOnClickListener(this);
        mImgAbnormal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The abnormal-game logo is the only registered view that is not a tab; every other view
        // from initListener is passed to optionFragment.
        if (v.getId() == R.id.iv_main_abnormal_game) {
            toJumpAbGames();
        } else {
            optionFragment(v);
        }
    }

    /**
     * Maps currentSelect to its tab view and to the module name used in the switch request. It
     * records first-use or display statistics for that tab, places the logo and sends the request
     * itself. Values outside 1 to 6 fall back to userBtn with the default module. TYPE_USER also
     * relies on that userBtn default, and TYPE_H5_GAME keeps the default module.
     */
    private View intToView() {
        // Set before the request, so the optionFragment call that receives the returned view does
        // not request again.
        isLoadABGameSwitch = true;
        String module = "AnJianSuspendedAdvertising";
        View currentView = userBtn;// 防止currentSelect数值不在范围内;
        switch (currentSelect) {
            case TYPE_CLICK_ONE_CLICK: // 点一点
                SharepreferenceUtil
                        .putSharePreBoolean(this, Constants.SHARE_FILE_NAME, Constants.IS_CLICK_SWITCH_FIRST, false);
                currentView = clickBtn;
                module = "AnJianDYD";
                break;
            case TYPE_RECORD: // 录制脚本
                SharepreferenceUtil
                        .putSharePreBoolean(this, Constants.SHARE_FILE_NAME, Constants.IS_RECORD_SWITCH_FIRST, false);
                currentView = recordBtn;
                module = "AnJianLZ";
                break;
            case TYPE_FIND: // 发现
                currentView = findBtn;
                module = "AnJianSuspendedAdvertising";
                // The find-page display is counted here, because the following optionFragment
                // skips its own count while isLoadABGameSwitch is set.
                FindPageDisplayStatistics.getInstance().findPageModuleDisStatis(this, FindPageDisplayStatistics.FIND_PAGE_WHOLE);
                break;
            case TYPE_H5_GAME: // 助手H5
                currentView = h5gameBtn;
                break;
            case TYPE_USER: // 我的
                module = "AnJianME";
                break;
            case TYPE_VIP_Boutique: // Vip精品（浮云Vip）
                currentView = mTvVipPrivilege;
                module = "AnJianVIP";
                //点击统计
                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(MainActivity.this, HoneycombPageStatisPresenter.MODULE_AUXILIARY_LIBRARY);
                break;
            default:
                break;
        }
        setAbnormalGameLogoMargin(currentView);
        abnormalGameSwitchPresenter.abNormalGameSwitch(this, module);
        return currentView;
    }

    /**
     * Switches to the tab for v. A tap on the tab that is already current (cancleBtn) does no
     * swap. It only clears isLoadABGameSwitch and forwards a type-2 push payload to the find page.
     */
    private void optionFragment(View v) {
        //获取异常开关所需的模块名
        String module = "AnJianSuspendedAdvertising";
        if (v == cancleBtn) {
            isLoadABGameSwitch = false;
            if (umBean != null && umBean.getType() == 2) {
                EventBus.getDefault().post(new FintEvent.UMEvent());
            }
        } else {
            // Each tab branch sets currentSelect, swaps its fragment into am_content_layout and
            // records the resulting fragment class name, which onSaveInstanceState stores for
            // restore.
            if (v == clickBtn) {
                MobclickAgent.onEvent(MainActivity.this, "Touch_one");
                currentSelect = TYPE_CLICK_ONE_CLICK;
                SharepreferenceUtil
                        .putSharePreBoolean(this, Constants.SHARE_FILE_NAME, Constants.IS_CLICK_SWITCH_FIRST, false);
                localSwapFragment(ClickFragment.class.getName(),
                        R.id.am_content_layout, false, null);
                savedInstanceFragmentTag = getCurrentFragmentClassName();
                // Set through setOnClickCallBackMain; after the swap it is told which site the tap
                // came from.
                if (onClickCallBackMain != null) {
                    onClickCallBackMain.onClickClick(Constants.SITE_CLICK_SWITCH);
                }
                module = "AnJianDYD";
            } else if (v == recordBtn) {
                MobclickAgent.onEvent(MainActivity.this, "Record_two");
                currentSelect = TYPE_RECORD;
                SharepreferenceUtil
                        .putSharePreBoolean(this, Constants.SHARE_FILE_NAME, Constants.IS_RECORD_SWITCH_FIRST, false);
                localSwapFragment(RecordFragment.class.getName(),
                        R.id.am_content_layout, false, null);
                savedInstanceFragmentTag = getCurrentFragmentClassName();
                if (onRecordCallBackMain != null) {
                    onRecordCallBackMain.onClickRecord(Constants.SITE_RECORD_SWITCH);
                }
                module = "AnJianLZ";
            } else if (v == findBtn) {
                MobclickAgent.onEvent(MainActivity.this, "Find_three");
                // Marks that the find tab has been opened. The field itself is not updated here,
                // so later taps write the same value again.
                if (!isFirstCommeinFind) {
                    SharepreferenceUtil.putSharePreBoolean(
                            BaseApplication.getInstance(), Constants.SHARE_FILE_NAME,
                            Constants.KEY_FIND_FIRST_COMMEIN, true);
                }
                // Opening the find tab clears the dot both on screen and in FIND_RED_POINT, so the
                // receiver does not bring it back.
                redPointIv.setVisibility(View.GONE);
                SharepreferenceUtil.putSharePreBoolean(this, Constants.SHARE_FILE_NAME,
                        Constants.FIND_RED_POINT, false);
                currentSelect = TYPE_FIND;
                // Only the find fragment receives umBean, which may be null.
                localSwapFragment(FindFragment.class.getName(),
                        R.id.am_content_layout, false, umBean);
                savedInstanceFragmentTag = getCurrentFragmentClassName();
                module = "AnJianSuspendedAdvertising";
            } else if (v == h5gameBtn) {
                currentSelect = TYPE_H5_GAME;
                localSwapFragment(H5GamePageFragment.class.getName(),
                        R.id.am_content_layout, false, null);
                savedInstanceFragmentTag = getCurrentFragmentClassName();
            } else if (v == userBtn) {
                MobclickAgent.onEvent(MainActivity.this, "My_Four");
                currentSelect = TYPE_USER;
                localSwapFragment(UserFragment.class.getName(),
                        R.id.am_content_layout, false, null);
                savedInstanceFragmentTag = getCurrentFragmentClassName();
                module = "AnJianME";
            } else if (v == mTvVipPrivilege) {
                currentSelect = TYPE_VIP_Boutique;
                localSwapFragment(FwooVipFragment.class.getName(),
                        R.id.am_content_layout, false, null);
                savedInstanceFragmentTag = getCurrentFragmentClassName();
                module = "AnJianVIP";
                //点击统计
                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(MainActivity.this, HoneycombPageStatisPresenter.MODULE_AUXILIARY_LIBRARY);
            }
            SharepreferenceUtil.putSharePreInt(
                    MainActivity.this, Constants.SHARE_FILE_NAME, Constants.KEY_MAIM_LABEL,
                    currentSelect); // 存储当前点击的按钮
            // Highlights the tab whose index in tabViews equals currentSelect.
            mPresenter.selectTabIndex(tabViews, currentSelect);
            // Recorded only after a real swap, so the next tap on this tab is a reselect.
            cancleBtn = v;
            /**
             * {"AnJianSuspendedAdvertising":"停靠浮层","AnJianDYD":"点一点",
             * "AnJianLZ":"录制脚本","AnJianVIP":"高级版VIP","AnJianME":"我的"}
             **/
            LogUtils.logError("FindPageDisplayStatistics " + isLoadABGameSwitch);
            // A direct tap sends the switch request here. After intToView the request was already
            // sent, so the flag is only cleared. For example, onNewIntent with a push sets the
            // flag in intToView, and this else branch then resets it without a second request.
            if (!isLoadABGameSwitch) {
                abnormalGameSwitchPresenter.abNormalGameSwitch(this, module);
                if (v == findBtn) {
                    FindPageDisplayStatistics.getInstance().findPageModuleDisStatis(this, FindPageDisplayStatistics.FIND_PAGE_WHOLE);
                    // The refresh event is posted only on direct taps on the find tab, not on the
                    // intToView path.
                    EventBus.getDefault().post(new Event.RefreshFindPageStatisEvent(true));
                }
            } else {
                isLoadABGameSwitch = false;
            }
            setAbnormalGameLogoMargin(v);

            //根据当前选中的控件，设置运行脚本的位置
            if (v == clickBtn) {
                StartScriptManager.getInstance().setCurrentRootType("2");
                StartScriptManager.getInstance().setCurrentRunType("22");
            } else if (v == recordBtn) {
                StartScriptManager.getInstance().setCurrentRootType("5");
                StartScriptManager.getInstance().setCurrentRunType("25");
            } else if (v == findBtn) {
                StartScriptManager.getInstance().setCurrentRootType("6");
                StartScriptManager.getInstance().setCurrentRunType("26");
            } else if (v == userBtn) {
                StartScriptManager.getInstance().setCurrentRootType("7");
                StartScriptManager.getInstance().setCurrentRunType("27");
            } else if (v == mTvVipPrivilege) {
                StartScriptManager.getInstance().setCurrentRootType("7");
                StartScriptManager.getInstance().setCurrentRunType("27");
            }
        }
    }

    /**
     * 修改异常游戏logo的边距
     *
     * @param v
     */
    private void setAbnormalGameLogoMargin(View v) {
        // The cast needs mImgAbnormal to sit in a RelativeLayout. Only the right margin varies, 20
        // dp on the VIP tab and 5 dp elsewhere; the bottom margin is 200 dp in both cases.
        // Util.dip2px converts each value to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgAbnormal
                .getLayoutParams();
        if (v == mTvVipPrivilege) {
            layoutParams.setMargins(0, 0, Util.dip2px(this, 20.0F), Util.dip2px(this, 200.0F));
        } else {
            layoutParams.setMargins(0, 0, Util.dip2px(this, 5.0F), Util.dip2px(this, 200.0F));
        }
        mImgAbnormal.setLayoutParams(layoutParams);
    }

    /**
     * Shows or hides the whole bottom tab bar according to the event's isShowBottm flag.
     */
    public void onEventMainThread(Event.MainActivityEvent mainActivityEvent) {
        findViewById(com.zalrezo.adv.mobileanjian.R.id.am_bottom_layout).setVisibility(mainActivityEvent.isShowBottm ? View.VISIBLE : View.GONE);
    }

    /** A store script is starting: the app goes behind the game and its floating window. */
    public void onEventMainThread(Event.HideActivityEvent hideActivityEvent) {
        if (hideActivityEvent.isHide()) {
            // With true, the task goes to the back even when this activity is not its root.
            moveTaskToBack(true);
        }
    }


    /**
     * Runs on every resume. When both the app account and the SDK are logged in, it refreshes the
     * SDK user info. When only the app account is logged in, it logs into the Fw account through
     * FwLoginPresenter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()) {
            // The request handle is kept so onDestroy can stop it. A failure is ignored and leaves
            // the VIP button as it was.
            iBaseModel = SyteRexManager.getInstance().requestUserInfoEvent(new GetDataListener() {
                @Override
                public void onSuccess(Object requestData) {
                    SyteRexManager.getInstance().getUserInfo();
                    EventBus.getDefault().post(new Event.RefreshVipBtn());
                }

                @Override
                public void onFaulure(int errorCode) {

                }
            });
        } else if (UserInfoManager.getInstance().isLogin()) {
            //自动登录浮云账号
            fwLoginPresenter = new FwLoginPresenter(this);
            fwLoginPresenter.loginFwAccount();
            // OLD_VERSION_UPDATE_LOGIN_FIRST defaults to true when absent and is not changed here,
            // so IS_OLD_VERSION_UPDATE is then set again on every such resume.
            boolean isLoginFirst = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, Constants.SHARE_FILE_NAME,
                    Constants.OLD_VERSION_UPDATE_LOGIN_FIRST, true);
            if (isLoginFirst) {
                SharepreferenceUtil.putSharePreBoolean(MainActivity.this, Constants.SHARE_FILE_NAME, Constants.IS_OLD_VERSION_UPDATE, true);
            }
        }
    }

    /**
     * Posted 2000 ms after the first back press; the handler for its event clears isEixt, which
     * closes the exit window.
     */
    private final Runnable initExitRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MainActivityEvent.InitExitEvent());
        }
    };

    /**
     * Ends a pending exit, so the next back press only shows the toast again.
     */
    public void onEventMainThread(MainActivityEvent.InitExitEvent initExitEvent) {
        isEixt = false;
    }

    /**
     * The dot is hidden if the find tab is current and shown otherwise, while FIND_RED_POINT is
     * set to true either way. The RED_POSITION broadcast then lets the receiver clear the flag
     * again when the find tab is current.
     */
    public void onEventMainThread(MainActivityEvent.ShowRedPointEvent showRedPointEvent) {
        if (currentSelect == TYPE_FIND) {
            redPointIv.setVisibility(View.GONE);
        } else {
            redPointIv.setVisibility(View.VISIBLE);
        }
        SharepreferenceUtil.putSharePreBoolean(this, Constants.SHARE_FILE_NAME,
                Constants.FIND_RED_POINT, true);// 显示小红点
        Intent intent = new Intent("RED_POSITION");
        sendBroadcast(intent);
    }

    public void onEventMainThread(MainActivityEvent.H5GameGetDataInfoEvent h5GameGetDataInfoEvent) {
        // Reloads the H5 tab icon once new H5 game info is announced.
        loadH5GameIcon();
    }

    /**
     * Undoes the setup from onCreate and onResume: the EventBus and receiver registrations, the
     * statistics singletons, the in-flight requests, the polling runnable and ConnectionService.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver();
        HoneycombPageStatisPresenter.onReleaseMemory();
        RunBtnAndFloatingStatis.onReleaseMemory();
        FindPageDisplayStatistics.getInstance().onCancel();
        FindPageDisplayStatistics.onReleaseMemory();
        FwVipBoutiqueStatistics.onReleaseMemory();
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
        if (updateBySVNVersionPresenter != null) {
            updateBySVNVersionPresenter.onCancel();
        }
        if (abnormalGameSwitchPresenter != null) {
            abnormalGameSwitchPresenter.onCancel();
        }
        if (looperRunnable != null) {
            // Removing the runnable stops polling, but a 111 message already queued can still
            // reach handleMessage.
            mHandler.removeCallbacks(looperRunnable);
            looperRunnable = null;
        }
        if (abGameLogoClickStatis != null) {
            abGameLogoClickStatis.onCancel();
        }
        stopService(new Intent(MainActivity.this, ConnectionService.class));
    }

    /**
     * @Description: 退出的方法
     * @return:void
     */
    private void eixt() {
        // Two-press exit: the first press arms isEixt and schedules its reset after 2000 ms. A
        // second press shuts down only if it comes before that reset, and before any touch clears
        // the flag in dispatchTouchEvent; it then saves the tab.
        if (!isEixt) {
            isEixt = true;
            ToastUtil.showToast(MainActivity.this,
                    getResources().getString(com.zalrezo.adv.mobileanjian.R.string.common_message_exit_app));
            // The exit window: the pending exit ends with the toast (2 s).
            mHandler.removeCallbacks(initExitRunnable);
            mHandler.postDelayed(initExitRunnable, 2000);
        } else {
            //退出时重要数据的处理
            SharepreferenceUtil.putSharePreInt(
                    MainActivity.this, Constants.SHARE_FILE_NAME, Constants.KEY_MAIM_LABEL,
                    currentSelect); // 存储当前点击的按钮

            // Stops the SDK and the three background services before onKillProcess ends the
            // process.
            SyteRexManager.getInstance().killSyteRex();
            stopService(new Intent(this, DownloadApkService.class)); // 下载服务
            stopService(new Intent(this, DecompressionZipService.class)); // 解压服务
            stopService(new Intent(this, FwLocalDataMatchService.class)); // 浮云打码服务
            BaseApplication.getInstance().onKillProcess();

        }
    }

    //返回键事件
    @Override
    public void onBackPressed() {
        // While the user fragment is in edit mode, back only posts an event to leave that mode and
        // never counts toward exit.
        boolean userFragmentEdit = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, Constants.SHARE_FILE_NAME, Constants.KEY_USERFRAGMENT_EDIT, false);

        if (userFragmentEdit) {
            EventBus.getDefault().post(new Event.CancleUserFragmentEditStateEvent());
        } else {
            eixt();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate's restore path. It holds the class name of the
        // last fragment swapped in or restored, and is null if there was none.
        outState.putString("currentFragmentTag", savedInstanceFragmentTag);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch cancels a pending exit, so back must be pressed twice without touching the
        // screen in between.
        isEixt = false;
        return super.dispatchTouchEvent(ev);
    }

    public void onEventMainThread(Event.CheckVersionEvent checkVersionEvent) {
        UpdateResult.Data versionData = checkVersionEvent.getData();
        // Only results whose source is this class's canonical name are handled; checks started by
        // other screens are ignored.
        if (versionData.getSource().equals(MainActivity.class.getCanonicalName())) {
            versionUpdateHandler(versionData);
        }
    }

    private void versionUpdateHandler(UpdateResult.Data versionData) {
        // Type "1" shows the dialog at most once a day. It stores the next allowed time, now plus
        // 86,400,000 ms, and a stored 0 means none was stored yet. For example, after showing at
        // time T, a check at T + 3,600,000 ms is skipped. Type "2" shows the dialog every time,
        // and any other type shows nothing.
        if (versionData.getType().equals("1")) {//一定间隔提示升级
            long time = System.currentTimeMillis();
            long saveSharePreTime = Util.getSharePreLong(Constants.KEY_VERSION_UPDATE_ISVALID);
            if (saveSharePreTime == 0 || time >= saveSharePreTime) {
                Util.putSharePreLong(Constants.KEY_VERSION_UPDATE_ISVALID, time + 24 * 60 * 60 * 1000);
                UpdateVersionDialogFragment updateVersionDialogFragment = UpdateVersionDialogFragment.getInstance(versionData);
                updateVersionDialogFragment.show(getSupportFragmentManager(), "UpdateVersionDialogFragment");
            }
        } else if (versionData.getType().equals("2")) {//每次打开都提示升级
            UpdateVersionDialogFragment updateVersionDialogFragment = UpdateVersionDialogFragment.getInstance(versionData);
            updateVersionDialogFragment.show(getSupportFragmentManager(), "UpdateVersionDialogFragment");
        }
    }

    private UpdateBySVNVersionPresenter updateBySVNVersionPresenter;

    public void onEventMainThread(Event.CheckVersionBySVNEvent event) {
        if (MainActivity.class.getCanonicalName().equals(event.source)) {
            // The presenter is created on first use and reused. onSuccessUpdateBySVN passes its
            // data to the same versionUpdateHandler, which also applies the once-a-day limit.
            if (updateBySVNVersionPresenter == null) {
                updateBySVNVersionPresenter = new UpdateBySVNVersionPresenter(this);
            }
            updateBySVNVersionPresenter.loadUpdateBySvnVersion(MainActivity.this,
                    TelephoneUtil.getVersionName(MainActivity.this), UserCenterFragment.SVN_VERSION);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver();
        filter.addAction("RED_POSITION"); // 更新红点广播
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        // Must match the registration made in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(myReceiver);
    }

    /**
     * Loads the cached H5 game icon into the tab, showing default_game while it loads and on
     * error. With no cached info, or an empty IconUrl, the view is left as it is.
     */
    @Override
    public void loadH5GameIcon() {
        //获取缓存的H5游戏信息
        H5GameInfo h5GameInfo = H5GameInfoManager.getInstance().getH5GameInfo();
        if (h5GameInfo != null && !TextUtils.isEmpty(h5GameInfo.IconUrl)) {
            Picasso.with(this).load(h5GameInfo.IconUrl).placeholder(R.drawable.default_game).error(R.drawable.default_game).into(h5gameIconIv);
        }
    }

    /**
     * Handles RED_POSITION and connectivity broadcasts and keeps the red dot and FIND_RED_POINT in
     * step.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            // RED_POSITION on the find tab clears the dot; the network check below runs for this
            // action too.
            if (intent.getAction().equals("RED_POSITION")) {
                if (currentSelect == TYPE_FIND) {
                    redPointIv.setVisibility(View.GONE);
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this,
                            Constants.SHARE_FILE_NAME, Constants.FIND_RED_POINT, false);// 注销小红点false
                }
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Offline when neither info is there and connected.
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {// 没有网络
                // Offline, the current visibility is saved into FIND_RED_POINT and the dot is
                // hidden. For example, a visible dot stores true and is hidden; the next online
                // broadcast reads true and shows it again.
                if (redPointIv.getVisibility() == View.GONE) {
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this,
                            Constants.SHARE_FILE_NAME, Constants.FIND_RED_POINT, false);// 是否取消小红点
                }
                if (redPointIv.getVisibility() == View.VISIBLE) {
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this,
                            Constants.SHARE_FILE_NAME, Constants.FIND_RED_POINT, true);// 是否显示小红点
                }
                redPointIv.setVisibility(View.GONE);
            } else {
                // Online, the stored flag alone decides the dot, whatever it showed before.
                boolean isShowResPoint = SharepreferenceUtil.getSharePreBoolean(
                        MainActivity.this, Constants.SHARE_FILE_NAME, Constants.FIND_RED_POINT,
                        false);
                if (isShowResPoint) {
                    redPointIv.setVisibility(View.VISIBLE);
                } else {
                    redPointIv.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void loginSuccess() {
        // Posts ExitOrLoginAccountEvent(true), the same event that a type-2 VipLoginOperaEvent
        // posts.
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
    }

    @Override
    public void loginFailure() {
        // A failed Fw login clears the stored user info before the toast is shown.
        UserInfoManager.getInstance().clearShareUserInfo();
        ToastUtil.showToast(MainActivity.this, getString(R.string.login_error));
    }

    @Override
    public void loginKick(LoginResultV1Info loginResultV1Info) {
        FwVipKickAccountDialog fwVipAccountLogin = new FwVipKickAccountDialog(MainActivity.this,
                loginResultV1Info, false);
        fwVipAccountLogin.show();
    }

    public void onEventMainThread(Event.VipLoginOperaEvent vipLoginOperaEvent) {
        // Only type 2 is handled: it announces the login and asks for an ad refresh.
        if (vipLoginOperaEvent.type == 2) {
            EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
            EventBus.getDefault().post(new Event.RefreshAdEvent(true));
        }
    }

    /**
     * Applies the switch answer to the logo unless the channel hides it; in that case neither the
     * visibility nor abnormalGameJumpBean changes. IsShow "1" shows the logo and "0" hides it,
     * while any other value leaves the visibility as it was; in every case sourceRequest is
     * stored.
     */
    @Override
    public void onSuccessSwitch(final AbnormalGameSwitchInfo info) {
        //渠道是否隐藏异常游戏浮标
        if (!ChannelController.hideBTGameFloat()) {
            //是否显示 0-不显示 ；1-显示
            if ("1".equals(info.IsShow)) {
                if (info.Icon != null) {
                    // The icon loads asynchronously, so the bean fields set in the callback are
                    // filled after sourceRequest below.
                    Picasso.with(MainActivity.this)
                            .load(info.Icon)
                            .into(mImgAbnormal, new com.squareup.picasso.Callback() {

                                @Override
                                public void onSuccess() {
                                    mImgAbnormal.setVisibility(View.VISIBLE);
                                    //对应二级功能 1-异常游戏；2-纯跳转链接开关
                                    if (info.SecondLevelType.equals("1")) {
                                        abnormalGameJumpBean.isAbNormalGamePage = true;
                                        abnormalGameJumpBean.pageName = info.CustomName;
                                        abnormalGameJumpBean.pageIdOrUrl = info.CustomUrl;
                                        abnormalGameJumpBean.jumpType = Integer.parseInt(info.LinkType);
                                        if (abnormalGameJumpBean.jumpType == ChannelController.getHideGreenbarType()) {
                                            mImgAbnormal.setVisibility(View.GONE);
                                        }
                                    } else {
                                        abnormalGameJumpBean.isAbNormalGamePage = false;
                                    }

                                }

                                @Override
                                public void onError() {
                                    // A failed icon load still shows the logo, and a tap then
                                    // falls back to the abnormal game activity.
                                    mImgAbnormal.setVisibility(View.VISIBLE);
                                    abnormalGameJumpBean.isAbNormalGamePage = false;
                                }
                            });
                } else {
                    // With no icon URL, the logo is shown with the same fallback target.
                    mImgAbnormal.setVisibility(View.VISIBLE);
                    abnormalGameJumpBean.isAbNormalGamePage = false;
                }
            } else if ("0".equals(info.IsShow)) {
                mImgAbnormal.setVisibility(View.GONE);
            }
            abnormalGameJumpBean.sourceRequest = info.source;
        }
    }

    @Override
    public void onFailureSwitch(String source) {
        // A failed request shows the logo with the fallback target and keeps the source for the
        // click statistics.
        mImgAbnormal.setVisibility(View.VISIBLE);
        abnormalGameJumpBean.isAbNormalGamePage = false;
        abnormalGameJumpBean.sourceRequest = source;
    }

    /**
     * Records the click with the source of the last switch answer. It opens the configured page
     * only when that answer set isAbNormalGamePage and gave a non-empty pageIdOrUrl; otherwise it
     * opens the abnormal game activity.
     */
    private void toJumpAbGames() {
        if (abGameLogoClickStatis == null) {
            abGameLogoClickStatis = new AbGameLogoClickStatis();
        }
        abGameLogoClickStatis.abGameLogoClickStatis(this, abnormalGameJumpBean.sourceRequest);
        if (abnormalGameJumpBean.isAbNormalGamePage && !TextUtils.isEmpty(abnormalGameJumpBean.pageIdOrUrl)) {
            PageJumpOpera.pageJump(this, abnormalGameJumpBean.jumpType,
                    abnormalGameJumpBean.pageName,
                    abnormalGameJumpBean.pageIdOrUrl);
        } else {
            IntentUtil.toAbnormalGameActivity(this);
        }

    }


    @Override
    public void onSuccessUpdateBySVN(UpdateResult updateResult) {
        UpdateResult.Data versionData = updateResult.getData();
        versionUpdateHandler(versionData);
    }

    /**
     * optionFragment calls this after swapping to the click tab, passing
     * Constants.SITE_CLICK_SWITCH.
     */
    public interface OnClickCallBackMain {
        void onClickClick(int clickType);
    }

    /**
     * optionFragment calls this after swapping to the record tab, passing
     * Constants.SITE_RECORD_SWITCH.
     */
    public interface OnRecordCallBackMain {
        void onClickRecord(int clickType);
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null turns the callback off.
     */
    public void setOnClickCallBackMain(OnClickCallBackMain onClickCallBackMain) {
        this.onClickCallBackMain = onClickCallBackMain;
    }

    public void setOnRecordCallBackMain(OnRecordCallBackMain onRecordCallBackMain) {
        this.onRecordCallBackMain = onRecordCallBackMain;
    }
    /**
     * Gson parses the JSON array through a TypeToken that keeps FwGameListInfo as the element
     * type, then the result replaces the list's contents. Callers here pass only non-empty
     * strings.
     */
    private void parseFwJson(String json) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<FwGameListInfo>>() {}.getType();
        List<FwGameListInfo> info = gson.fromJson(json, listType);
        LogUtils.logError("MainActivity parseFwJson info.size=" + info.size());
        fwPairDataList.clear();
        fwPairDataList.addAll(info);
    }
    public void onEventMainThread(Event.FwVipReplaceAuxiliaryLibJumpEvent event) {
        // Routes to the VIP tab as if it were tapped; if VIP is already current, this is a
        // reselect and nothing swaps.
        optionFragment(mTvVipPrivilege);
    }

    /**
     * Polls BaseApplication every 100 ms until the pair data is ready or its request failed, then
     * loads the JSON, parses it and sends message 111.
     */
    class LooperRunnable implements Runnable {

        public void onStart() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 100);
        }

        @Override
        public void run() {
            LogUtils.logError("MainActivity LooperRunnable" + BaseApplication.getInstance().isCompletePairsData);
            if (BaseApplication.getInstance().isCompletePairsData) {
                LogUtils.logError("MainActivity LooperRunnable isCompletePairsData");
                String json = null;
                // Ready case: in-memory fwLocalData is preferred, and the file file_fw_pairs_data
                // is read only when it is empty.
                if(TextUtils.isEmpty(BaseApplication.getInstance().fwLocalData)) {
                    json = FileUtil.readPairsData(MainActivity.this,
                            "file_fw_pairs_data");
                    LogUtils.logError("MainActivity LooperRunnable json="+json);
                } else {
                 json = BaseApplication.getInstance().fwLocalData;
                }

                if(!TextUtils.isEmpty(json)) {
                    parseFwJson(json);
                }
                // Message 111 is sent even when no JSON was found, so completion is announced with
                // fwPairDataList unchanged.
                mHandler.removeCallbacks(this);
                mHandler.obtainMessage(111).sendToTarget();
            } else {
                LogUtils.logError("MainActivity LooperRunnable isErrorReqInFw"+BaseApplication.getInstance().isErrorReqInFw);
                // Failed-request case: only the file copy is tried, and completion is still
                // signalled.
                if(BaseApplication.getInstance().isErrorReqInFw) {
                    String json = FileUtil.readPairsData(MainActivity.this,
                            "file_fw_pairs_data");
                    if(!TextUtils.isEmpty(json)) {
                        parseFwJson(json);
                    }
                    mHandler.removeCallbacks(this);
                    mHandler.obtainMessage(111).sendToTarget();
                } else {
                    // Neither flag is set yet, so the check runs again in 100 ms.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 100);
                }
            }
        }
    }
    /**
     * Becomes true once message 111 is handled, and nothing here resets it.
     */
    public boolean isLoadPairs = false;
    /**
     * Built during construction with the no-argument constructor, so it runs on the looper of the
     * thread that creates the activity. Message 111 ends polling and posts LoadFWooDataComplete.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:// 加载完成
                    mHandler.removeCallbacks(looperRunnable);
                    isLoadPairs = true;
                    EventBus.getDefault().post(new Event.LoadFWooDataComplete());
                    break;
                default:
                    break;
            }
        }
    };
}
