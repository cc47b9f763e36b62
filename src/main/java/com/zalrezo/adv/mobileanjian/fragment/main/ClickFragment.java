package com.zalrezo.adv.mobileanjian.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.app.RecordAppScriptActivity;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.event.AppScriptEvent;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;
import com.zalrezo.adv.mobileanjian.model.ScriptSetEnum;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.MyAppScript;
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
    private AdShowManager adShowManager;
    private ListView mListView;
    private TextView mEmptyTv;
    private final List<Object> mItems = new ArrayList<Object>();
    private ItemAdapter mAdapter;

    @Override
    protected void setScriptType() {
        type = ScriptType.CLICK;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_click, container, false);
        mListView = (ListView) view.findViewById(R.id.fmc_lv);
        mEmptyTv = (TextView) view.findViewById(R.id.fmc_empty_tv);
        mAdapter = new ItemAdapter();
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void showMainGuideDialogFragment() {
        Context context = getActivity().getApplicationContext();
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
        if (!DeviceTypeUtils.isFloatWindowOpAllowed(context)) {
            new GuideEnableFloatWindowDialog(context, R.style.Dialog).show();
            return;
        }
        if (!PreferenceHelp.isOpenFloat(context)) {
            ToastUtil.showToast(context, getString(R.string.float_window_closed));
            return;
        }
        MyApp app = RecordPresenter.getUnclassifiedApp(context, type);
        IntentUtil.toFloatRunUI(getActivity(), type, getActivity().getClass(), RecordPresenter.newScript(app, type), app);
    }

    @Override
    protected void carfLayoutClick() {
        toDetail(mScript);
    }

    @Override
    protected void playRunClick() {
        IntentUtil.toFloatRunUI(getActivity(), type, getActivity().getClass(), mScript, myApp);
    }

    private void toDetail(Script script) {
        MyAppScript myAppScript = new MyAppScript();
        myAppScript.script = script;
        myAppScript.scriptSetEnum = ScriptSetEnum.FIRST_PAGE;
        myAppScript.scriptPath = script.getPROPFile().getPath();
        myAppScript.type = type;
        IntentUtil.toMyScriptDetailInfoActivityForMain(getActivity(), myAppScript);
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // like the record tab: the entrance switch (site 6) is asked once per install here, then on each tab tap
        if (!SharepreferenceUtil.getSharePreBoolean(getActivity(), Constants.SHARE_FILE_NAME, Constants.IS_CLICK_SWITCH_FIRST, false)) {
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = mItems.get(position);
                if (item instanceof Script) {
                    toDetail((Script) item);
                } else if (item instanceof MyApp) {
                    RecordAppScriptActivity.start(getActivity(), type, (MyApp) item);
                }
            }
        });
    }

    /** The card, then the list: recent scripts, then the apps of the click scripts. */
    @Override
    protected void refreshScripts() {
        super.refreshScripts();
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        mItems.clear();
        List<Script> scripts = ScriptHelpManager.getInstance().readRecentScripts(type);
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
        if (event.getSite() == Constants.SITE_CLICK_SWITCH) {
            if ("1".equals(event.getStatus())) {
                fwAuxiliaryAndJumpPresenter.pushFwEntranceSwitch(getActivity(), "DYD");
            } else {
                mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        displayHeadIcon(event.isLogin());
    }

    public void onEventMainThread(Event.RefreshAppListShowBluePointEvent event) {
        refreshScripts();
    }

    public void onEventMainThread(AppScriptEvent.ScriptCirculationFragmentEvent event) {
        refreshScripts();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return !(mItems.get(position) instanceof String);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_script, parent, false);
            }
            TextView nameTv = (TextView) convertView.findViewById(R.id.ims_name_tv);
            TextView infoTv = (TextView) convertView.findViewById(R.id.ims_info_tv);
            TextView playTv = (TextView) convertView.findViewById(R.id.ims_play_tv);
            Object item = mItems.get(position);
            playTv.setVisibility(View.GONE);
            infoTv.setVisibility(View.VISIBLE);
            if (item instanceof String) {
                nameTv.setText((String) item);
                infoTv.setVisibility(View.GONE);
            } else if (item instanceof Script) {
                final Script script = (Script) item;
                nameTv.setText(script.getName());
                infoTv.setText(DateFormat.format("yyyy-MM-dd HH:mm", script.getCreateTime()));
                playTv.setVisibility(View.VISIBLE);
                playTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        IntentUtil.toFloatRunUI(activity, type, activity.getClass(), script,
                                RecordPresenter.findApp(activity, script, type));
                    }
                });
            } else {
                MyApp app = (MyApp) item;
                nameTv.setText(app.userName);
                infoTv.setText(getString(R.string.str_count, String.valueOf(ScriptHelpManager.getInstance()
                        .readScripts(new java.io.File(app.dirPathName), type).size())));
            }
            return convertView;
        }
    }
}
