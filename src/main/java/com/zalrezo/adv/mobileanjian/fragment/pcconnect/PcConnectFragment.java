/*
 * Shows a script's UI configuration inside a frame sized from the screen, and lets the user save
 * it. The Script arrives through fragment arguments from newInstance. ScriptHelpManager reads the
 * script's UI file into the frame, and then BaseApplication is told the preview view was added.
 * That signal comes after a 1000 ms delay when the orientation changed since the previous view
 * creation. Orientation is tracked in static fields shared by all instances.
 */
package com.zalrezo.adv.mobileanjian.fragment.pcconnect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.mobileanjian.ipc.utils.CLog;
import com.zalrezo.util.ScreenUtil;

public class PcConnectFragment extends BasicFragment implements View.OnClickListener {

    private Script mScript;

    private FrameLayout mUiView;
    private Button mSaveBtn;
    /**
     * Static so it survives fragment recreation. The first creation compares against portrait, so
     * creating the view first in landscape sets rotate to true.
     */
    private static int nowOrientation = Configuration.ORIENTATION_PORTRAIT;
    private static boolean rotate = false;
    private ScriptHelpManager scriptHelpManager;

    /**
     * The argument is cast to Script, so any other type throws ClassCastException.
     */
    public static PcConnectFragment newInstance(Object script) {
        PcConnectFragment fragment = new PcConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Script.class.getName(), (Script) script);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        int orientation = getActivity().getResources().getConfiguration().orientation;
        rotate = nowOrientation != orientation;
        nowOrientation = orientation;

        CLog.i("rotate = " + rotate);

        View view = inflater.inflate(R.layout.fragment_pc_connect, container, false);
        mUiView = (FrameLayout) view.findViewById(R.id.layout_script_ui);
        mSaveBtn = (Button) view.findViewById(R.id.button_script_ui_save);

        int fixedWidth;

        if (nowOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the frame is 90% of screen width, for example 1080 px becomes 972. In
            // landscape it is 90% of screen height.
            fixedWidth = (int) (ScreenUtil.getCurrentScreenWidth(getActivity()) * 0.9f);
        } else {
            fixedWidth = (int) (ScreenUtil.getCurrentScreenHeight(getActivity()) * 0.9f);
        }

        ViewGroup.LayoutParams params = mUiView.getLayoutParams();
        params.width = fixedWidth;
        mUiView.setLayoutParams(params);
        return view;

    }

    @Override
    public void initDataAfterView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mScript is used without a null check below, so the fragment must have arguments from
            // newInstance.
            mScript = (Script) bundle.get(Script.class.getName());
        }

        // The save button is made visible only for a script with no category; otherwise its layout
        // visibility stands.
        if (mScript.getCategory() == null) {
            mSaveBtn.setVisibility(View.VISIBLE);
        }

        //当翻转的时候,这里重新读取配置后,需要设置一个值让UImanager知道.
        scriptHelpManager = new ScriptHelpManager();
        scriptHelpManager.readUIFile(getActivity(), mScript, new Callback<View>() {

            @Override
            public void onFinish(View view) {

                mUiView.addView(view);
                if (rotate) {
                    // After a rotation the flag is set 1000 ms later instead of immediately.
                    new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            BaseApplication.getInstance().setLastPreviewViewAdded(true);
                        }

                    }.sendEmptyMessageDelayed(0, 1000);
                } else {
                    BaseApplication.getInstance().setLastPreviewViewAdded(true);
                }
            }

            @Override
            public void onError() {

                // The error path sets the same flag, so it is set whether or not reading the UI
                // file succeeded.
                if (rotate) {
                    new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            BaseApplication.getInstance().setLastPreviewViewAdded(true);
                        }

                    }.sendEmptyMessageDelayed(0, 1000);
                } else {
                    BaseApplication.getInstance().setLastPreviewViewAdded(true);
                }
            }
        });

    }

    @Override
    public void initListener() {
        mSaveBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.restore_button:

                // Restores only when the script's UIP file exists.
                if (mScript.getUIPFile().exists()) {
                    scriptHelpManager.restoreConfig();
                }

                break;
            case R.id.button_script_ui_save:

                // The activity is finished on both success and error of the write.
                scriptHelpManager.writeUIConfigFile(getActivity(), mScript, new Callback() {
                    @Override
                    public void onFinish(Object o) {
                        getActivity().finish();
                    }

                    @Override
                    public void onError() {
                        getActivity().finish();
                    }
                });
                break;

        }

    }

    @Override
    public void initActionbar() {
        // Uses the script name as the toolbar title, so mScript must already be set.
        fragmentOpera.iToolBarOpera(mScript.getName());
    }
}
