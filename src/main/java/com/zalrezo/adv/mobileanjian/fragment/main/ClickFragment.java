/*
 * The main screen's click tab lists the user's click scripts and starts them in the floating run
 * UI. It fills in the hooks of ClickAndRecordFragment and uses the inherited type, mScript, myApp
 * and entrance fields. refreshScripts rebuilds one shared list of headers, recent scripts and
 * apps, and the adapter renders it. The fragment registers with EventBus in initDataAfterView and
 * unregisters in onDestroy. Bus events refresh the list or the head icon. An AdShowManager check
 * for SITE_CLICK_SWITCH comes back as an AdShowEvent, which decides whether the entrance is pushed
 * or hidden.
 */
package com.zalrezo.adv.mobileanjian.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.app.MyScriptItemAdapter;
import com.zalrezo.adv.mobileanjian.activity.app.RecordAppScriptActivity;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.event.AppScriptEvent;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;
import com.zalrezo.adv.mobileanjian.model.ScriptSetEnum;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.presenter.RecordPresenter;
import com.zalrezo.adv.mobileanjian.utils.DeviceTypeUtils;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击页面: the user's click scripts (recently run or saved) and the apps they belong to. A new
 * click script starts the floating controls, where the points are placed.
 */
public class ClickFragment extends ClickAndRecordFragment {
    /**
     * The switch check currently running. askEntrance replaces it, stopping the old one first, and
     * onDestroy stops it.
     */
    private AdShowManager adShowManager;
    private ListView mListView;
    private TextView mEmptyTv;
    /**
     * This list is handed to mAdapter once and is final. refreshScripts therefore refills it in
     * place and then notifies the adapter. It mixes header strings with Script and MyApp items.
     */
    private final List<Object> mItems = new ArrayList<Object>();
    private MyScriptItemAdapter mAdapter;

    @Override
    protected void setScriptType() {
        // The adapter, the guide and every launch below read this value.
        type = ScriptType.CLICK;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_click, container, false);
        mListView = (ListView) view.findViewById(R.id.fmc_lv);
        mEmptyTv = (TextView) view.findViewById(R.id.fmc_empty_tv);
        // type is read here, so it must already be set when the view is built. This anonymous
        // subclass turns the adapter's play action into a floating-run launch.
        mAdapter = new MyScriptItemAdapter(getActivity(), mItems, type, ScriptSetEnum.FIRST_PAGE) {
            @Override
            protected void play(Script script) {
                Activity activity = getActivity();
                // Passes the hosting activity's class and the app that RecordPresenter.findApp
                // finds for the script.
                IntentUtil.toFloatRunUI(activity, type, activity.getClass(), script,
                        RecordPresenter.findApp(activity, script, type));
            }
        };
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void showMainGuideDialogFragment() {
        Context context = getActivity().getApplicationContext();
        // The guide shows only once per install. The flag is written before the dialog opens, so a
        // dismissed or interrupted dialog does not come back.
        if (!SharepreferenceUtil.getSharePreBoolean(context, Constants.SHARE_FILE_NAME, Constants.KEY_SHARE_MAIN_GUIDE_CLICK, false)) {
            SharepreferenceUtil.putSharePreBoolean(context, Constants.SHARE_FILE_NAME, Constants.KEY_SHARE_MAIN_GUIDE_CLICK, true);
            new AlertDialog.Builder(getActivity()).setTitle(R.string.main_tab_click)
                    .setMessage(R.string.click_main_guide).setPositiveButton(R.string.click_guide_ok, null).show();
        }
    }

    @Override
    protected void toAppActivity() {
        RecordAppScriptActivity.start(getActivity(), type, null);
    }

    /** New click script in the unclassified folder; needs the floating window. */
    @Override
    protected void toSelectAppActivity(Context context) {
        MobclickAgent.onEvent(getActivity(), "Click_new");
        // Checks run in order: the system overlay permission first, then the app's own float
        // preference. Either failure stops here, and no script is created.
        if (!DeviceTypeUtils.isFloatWindowOpAllowed(context)) {
            new GuideEnableFloatWindowDialog(context, R.style.Dialog).show();
            return;
        }
        if (!PreferenceHelp.isOpenFloat(context)) {
            ToastUtil.showToast(context, getString(R.string.float_window_closed));
            return;
        }
        // A new script always goes into the unclassified app of this type.
        // RecordPresenter.newScript builds an empty script for it.
        MyApp app = RecordPresenter.getUnclassifiedApp(context, type);
        IntentUtil.toFloatRunUI(getActivity(), type, getActivity().getClass(), RecordPresenter.newScript(app, type), app);
    }

    @Override
    protected void carfLayoutClick() {
        // Card click opens the card script's detail page, marked as opened from the main tab.
        MyScriptItemAdapter.toDetail(getActivity(), mScript, type, ScriptSetEnum.FIRST_PAGE);
    }

    @Override
    protected void playRunClick() {
        // Runs the card's script with its app in the floating run UI.
        IntentUtil.toFloatRunUI(getActivity(), type, getActivity().getClass(), mScript, myApp);
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // greenrobot EventBus throws when the same subscriber registers twice, so a repeated
        // initDataAfterView must skip this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // like the record tab: the entrance switch (site 6) is asked once per install here, then on each tab tap
        if (!SharepreferenceUtil.getSharePreBoolean(getActivity(), Constants.SHARE_FILE_NAME, Constants.IS_CLICK_SWITCH_FIRST, false)) {
            // The flag is set before the request, so a failed or offline first check is not
            // retried on the next start.
            SharepreferenceUtil.putSharePreBoolean(getActivity(), Constants.SHARE_FILE_NAME, Constants.IS_CLICK_SWITCH_FIRST, true);
            askEntrance(Constants.SITE_CLICK_SWITCH);
        }
        ((MainActivity) getActivity()).setOnClickCallBackMain(new MainActivity.OnClickCallBackMain() {
            @Override
            public void onClickClick(int clickType) {
                askEntrance(clickType);
            }
        });
    }

    private void askEntrance(int site) {
        // Offline, no request is made and no AdShowEvent arrives, so the entrance keeps its
        // current visibility.
        if (NetworkUtil.isAvailable(getActivity())) {
            if (adShowManager != null) {
                adShowManager.onStop();
            }
            adShowManager = new AdShowManager();
            adShowManager.AdIsShow(getActivity(), site);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The adapter is also the list's item click handler.
        mListView.setOnItemClickListener(mAdapter);
    }

    /** The card, then the list: recent scripts, then the apps of the click scripts. */
    @Override
    protected void refreshScripts() {
        super.refreshScripts();
        // Returns when the view was never built or the fragment is detached, because getString and
        // MyAppDao need the activity.
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        mItems.clear();
        List<Script> scripts = ScriptHelpManager.getInstance().readRecentScripts(type);
        // A header is added only for a non-empty section. Example: two recent scripts and no apps
        // give [recent header, s1, s2].
        if (!scripts.isEmpty()) {
            mItems.add(getString(R.string.recent_scripts));
            mItems.addAll(scripts);
        }
        List<MyApp> apps = new MyAppDao(getActivity()).queryMyAppsForType(type);
        if (!apps.isEmpty()) {
            mItems.add(getString(R.string.my_apps));
            mItems.addAll(apps);
        }
        mAdapter.notifyDataSetChanged();
        // The empty text depends only on recent scripts, so it is visible even when apps are
        // listed below.
        mEmptyTv.setVisibility(scripts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adShowManager != null) {
            adShowManager.onStop();
        }
    }

    public void onEventMainThread(Event.AdShowEvent event) {
        // Only the click-switch site is handled here. Status "1" pushes the entrance switch with
        // "DYD", and any other status, including the "0" sent on failure, hides the entrance.
        if (event.getSite() == Constants.SITE_CLICK_SWITCH) {
            if ("1".equals(event.getStatus())) {
                fwAuxiliaryAndJumpPresenter.pushFwEntranceSwitch(getActivity(), "DYD");
            } else {
                mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        // A sign-in or sign-out redraws the head icon.
        displayHeadIcon(event.isLogin());
    }

    public void onEventMainThread(Event.RefreshAppListShowBluePointEvent event) {
        // The list is rebuilt from storage, not patched.
        refreshScripts();
    }

    public void onEventMainThread(AppScriptEvent.ScriptCirculationFragmentEvent event) {
        refreshScripts();
    }
}
