/*
 * A record-type page in the click-and-record family. It sets the script type to RECORD and builds
 * a RecordPresenter while inflating the view, and most navigation goes through that presenter.
 * initDataAfterView registers with EventBus, which onDestroy undoes. On first use it requests the
 * record-switch ad site, and it asks MainActivity to relay record clicks as further ad requests.
 * The AdShowEvent answer for the record-switch site decides whether the auxiliary entrance is
 * pushed or hidden.
 */
package com.zalrezo.adv.mobileanjian.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;
import com.zalrezo.adv.mobileanjian.model.ScriptSetEnum;
import com.zalrezo.adv.mobileanjian.model.bean.MyAppScript;
import com.zalrezo.adv.mobileanjian.presenter.RecordPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.adv.mobileanjian.view.dialog.MainAppGudieRecordDialogFragment;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.util.SharepreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 录制页面
 */
public class RecordFragment extends ClickAndRecordFragment {

    private RecordPresenter recordPresenter;
    private AdShowManager adShowManager;
    /**
     * Stops this instance from making the first-run record-switch request more than once.
     */
    private boolean isLoadFirst = false; // 第一次加载

    @Override
    protected void setScriptType() {
        type = ScriptType.RECORD;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter exists only after the view is inflated, so the navigation callbacks below
        // rely on this having run.
        recordPresenter = new RecordPresenter(getActivity());
        return inflater.inflate(R.layout.fragment_main_record, container, false);
    }

    @Override
    protected void showMainGuideDialogFragment() {
        // The guide shows whenever the stored flag is false, which is also the default when the
        // key is missing; nothing in this class sets the flag.
        boolean isShowMainGuide = SharepreferenceUtil.getSharePreBoolean(getActivity().getApplicationContext(), Constants.SHARE_FILE_NAME, Constants.KEY_SHARE_MAIN_GUIDE_RECORD, false);
        if (!isShowMainGuide) {
            MainAppGudieRecordDialogFragment dialogFragment = new MainAppGudieRecordDialogFragment();
            dialogFragment.show(getChildFragmentManager(), MainAppGudieRecordDialogFragment.class.getName());
        }
    }

    @Override
    protected void toAppActivity() {
        recordPresenter.toRecordAppScriptActivity();
    }

    @Override
    protected void toSelectAppActivity(Context context) {
        MobclickAgent.onEvent(getActivity(), "Record_new");
        recordPresenter.toFloatForSkip(getActivity().getClass());
    }

    @Override
    protected void carfLayoutClick() {
        MyAppScript myAppScript = new MyAppScript();
        myAppScript.script = mScript;
        myAppScript.scriptSetEnum = ScriptSetEnum.FIRST_PAGE;
        // Assumes mScript and its PROP file are present when the card is clicked.
        myAppScript.scriptPath = mScript.getPROPFile().getPath();
        myAppScript.type = type;
        IntentUtil.toMyScriptDetailInfoActivityForMain(getActivity(), myAppScript);
    }

    @Override
    protected void playRunClick() {
        IntentUtil.toFloatRunUI(getActivity(), type, getActivity().getClass(), mScript, myApp);
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        EventBus.getDefault().register(this);

        // The flag is stored before the network check, so if the first run is offline the
        // record-switch request is never retried on later runs.
        boolean isSwitchReqFirst = SharepreferenceUtil.getSharePreBoolean(
                getActivity(), Constants.SHARE_FILE_NAME,
                Constants.IS_RECORD_SWITCH_FIRST, false);
        if (!isSwitchReqFirst) {
            SharepreferenceUtil.putSharePreBoolean(
                    getActivity(), Constants.SHARE_FILE_NAME,
                    Constants.IS_RECORD_SWITCH_FIRST, true);

            if (NetworkUtil.isAvailable(getActivity()) && !isLoadFirst) {
                isLoadFirst = true;
                adShowManager = new AdShowManager();
                adShowManager.AdIsShow(getActivity(), Constants.SITE_RECORD_SWITCH);
            }
        }

        ((MainActivity) (getActivity())).setOnRecordCallBackMain(new MainActivity.OnRecordCallBackMain() {
            @Override
            public void onClickRecord(int type) {
                LogUtils.logError("setOnRecordCallBackMain ");
                if (NetworkUtil.isAvailable(getActivity())) {
                    // Each click replaces adShowManager, so onDestroy stops only the latest
                    // manager.
                    adShowManager = new AdShowManager();
                    adShowManager.AdIsShow(getActivity(), type);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adShowManager != null) {
            adShowManager.onStop();
        }
    }

    /**
     * Status "1" for the record-switch site pushes the entrance with tag "LZ". Any other status
     * hides the entrance layout, and events for other sites are ignored.
     */
    public void onEventMainThread(Event.AdShowEvent event) {
        int type = event.getSite();
        String json = event.getStatus();
        switch (type) {
            case Constants.SITE_RECORD_SWITCH:
                LogUtils.logError("ClickAndRecordFragment Constants.SITE_RECORD_SWITCH");
                if ("1".equals(json)) {
                    fwAuxiliaryAndJumpPresenter.pushFwEntranceSwitch(getActivity(), "LZ");
                } else {
                    mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
                }
        }
    }

    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        // Keeps the head icon in step with the login state carried by the event.
        displayHeadIcon(event.isLogin());
    }
}
