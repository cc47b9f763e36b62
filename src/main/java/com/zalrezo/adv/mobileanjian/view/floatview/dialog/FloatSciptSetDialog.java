/*
 * Edits a script's run settings and optional script UI in a two-tab dialog, working on cloneScript
 * and copying the result into mScript only when save is pressed. setView() runs four steps in
 * order: detect whether this showing follows a rotation, bind the views, fill them from
 * cloneScript while loading or rebuilding the script UI, then attach listeners. The static
 * orientation and dismissTime fields let a new instance tell whether the previous one was
 * dismissed moments ago under another orientation. If so, it reuses the ScriptHelpManager's UI
 * view instead of rereading the file, and it skips starting the script runner loop. A
 * configuration-change event, received while attached, triggers exactly that dismiss-then-show
 * path.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.event.AppScriptEvent;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.adv.mobileanjian.view.floatview.event.FloatControlFunRunClickViewEvent;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.core.content.loadstate.IView;
import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.mobileanjian.ipc.uip.UisScriptRunner;
import com.zalrezo.mobileanjian.ipc.utils.CLog;
import com.zalrezo.mqm.MQUipStub;
import com.zalrezo.util.ScreenUtil;
import com.zalrezo.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * @see:设置脚本的配置信息
 */
public class FloatSciptSetDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IView {

    /**
     * Largest gap in milliseconds between the last dismiss and a new setup for that setup to count
     * as a rotation rebuild.
     */
    private final static int MAX_ELAPSED_TIME = 300;


    //1 portraint; 2 lanscape
    private static int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Working copy that all tab, checkbox and text edits change; mScript keeps its values until
     * save().
     */
    protected Script cloneScript = new Script();
    protected Script mScript;
    protected TextView mNameTv;
    protected ScrollView mLoopLy;
    protected LinearLayout mSetLy;
    protected RadioButton mSetTv;
    protected RadioButton mLoopTv;
    protected EditText mRunNumEt;
    protected EditText mRunTimeEt;
    protected CheckBox mRunNumCb;
    protected CheckBox mRunTimeCb;
    protected CheckBox mRunRepeatCb;
    protected ImageView mCloseIv;
    protected TextView mSaveTv;
    protected ScriptHelpManager scriptHelpManager;
    /**
     * Uptime of the most recent dismiss of any instance. It starts at 0, so the first setup
     * measures its gap against the whole uptime.
     */
    private static long dismissTime = 0;
    private FrameLayout mScriptUiLayout;
    private View rootView;
    /**
     * Holds the UI helper's configuration as JSON. It is written in dismiss() when mScript has a
     * UIP file and logged at the next setup.
     */
    private static String configJson = "";

    private MQUipStub mqUipStub = new MQUipStub();

    /**
     * Set once per instance by initDataBeforView() and read by initDataAfterView() to choose
     * between transforming the existing UI view and reading the UI file.
     */
    private boolean isRotate = false;

    public FloatSciptSetDialog(Context context, Script script) {
        super(context);
        mScript = script;
        cloneScript.setScript(script);
    }

    public static void showDialg(Context context, Script script) {
        FloatSciptSetDialog floatPointSetViewDialog = new FloatSciptSetDialog(context, script);
        floatPointSetViewDialog.show();
        Log.i("SET", "showDialg");
    }

    @Override
    protected void setView() {
        // The order matters: initView() must create the views before initDataAfterView() fills
        // them. initListener() runs last, so the text watchers do not rewrite the initial setText
        // values.
        initDataBeforView();
        initView();
        initDataAfterView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mSetTv.getId() == id) {
            checkedSet();
        } else if (mLoopTv.getId() == id) {
            // The loop tab only switches when the settings panel is showing; when the set tab is
            // hidden, the loop panel is already showing.
            if (mSetLy.getVisibility() == View.VISIBLE) {
                checkedLoop();
            }
        } else if (mCloseIv.getId() == id) {
            dismiss();
        } else if (mSaveTv.getId() == id) {
            save();
            dismiss();
        }
    }

    @Override
    public void initDataBeforView() {
        int nowOrientation = getContext().getResources().getConfiguration().orientation;
        // Example: the previous dialog was dismissed at uptime 10,000 in portrait and this one is
        // set up at 10,120 in landscape, so isRotate is true. At 10,400, or at 10,120 in the same
        // orientation, it is false.
        isRotate = orientation != nowOrientation && SystemClock.uptimeMillis() - dismissTime < MAX_ELAPSED_TIME;
        // Recorded whatever the outcome, so the next instance compares against it.
        orientation = nowOrientation;
        if (!isRotate) {
            // Starts the script runner loop with the default path only on a fresh open, not on a
            // rotation rebuild.
            UisScriptRunner.getInstance().startLoop(PathUtil.getDefaultLcPath());
        }
        CLog.i("configJson : " + configJson);
        CLog.i("isRotate : " + isRotate);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_float_record_set);
        mNameTv = (TextView) findViewById(R.id.float_script_name_tv);
        mLoopLy = (ScrollView) findViewById(R.id.float_loop_ly);
        mSetLy = (LinearLayout) findViewById(R.id.float_set_ly);
        mSetTv = (RadioButton) findViewById(R.id.float_set_tv);
        mLoopTv = (RadioButton) findViewById(R.id.float_loop_tv);
        mRunNumEt = (EditText) findViewById(R.id.float_set_run_num_et);
        mRunTimeEt = (EditText) findViewById(R.id.float_set_run_time_et);
        mRunNumCb = (CheckBox) findViewById(R.id.float_set_run_num_cb);
        mRunTimeCb = (CheckBox) findViewById(R.id.float_set_run_time_cb);
        mRunRepeatCb = (CheckBox) findViewById(R.id.float_set_run_repeat_cb);
        mCloseIv = (ImageView) findViewById(R.id.float_set_close_iv);
        mSaveTv = (TextView) findViewById(R.id.float_set_save_tv);
        mScriptUiLayout = (FrameLayout) findViewById(R.id.layout_script_ui);

        int fixedWidth;
        // Portrait takes 90% of the width and landscape takes 90% of the height; for example, 1080
        // gives 972.
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            fixedWidth = (int) (ScreenUtil.getCurrentScreenWidth(getContext()) * 0.9f);
        else
            fixedWidth = (int) (ScreenUtil.getCurrentScreenHeight(getContext()) * 0.9f);


        ViewGroup.LayoutParams params = mScriptUiLayout.getLayoutParams();
        params.width = fixedWidth;
        mScriptUiLayout.setLayoutParams(params);
    }

    @Override
    public void initDataAfterView() {
        scriptHelpManager = ScriptHelpManager.getInstance();

        // With neither a UIP nor a UI file there is nothing to configure, so the set tab is hidden
        // and only the loop settings show.
        if (!cloneScript.getUIPFile().exists() && !cloneScript.getUIFile().exists()) {
            //1 没有脚本ui文件并且从没编辑过UI时
            mSetTv.setVisibility(View.GONE);
            checkedLoop();
        } else {
            //2 从没有ui文件  -》  编辑过UI
            //3 有ui文件，未编辑过UI  -》  编辑过UI
            //4 有UI文件 -》 只查看 或 编辑后保存
            checkedSet();
            if (isRotate) {
                // On a rotation rebuild, the helper's existing UI is turned into a view for the
                // new orientation rather than read again from disk.
                View view = scriptHelpManager.getUipHelper().transform(orientation);
                mScriptUiLayout.addView(view);
            } else {
                // Reads the UI file through the helper and adds the view when it finishes; on
                // failure the frame stays empty.
                scriptHelpManager.readUIFile(getContext(), cloneScript, new Callback<View>() {
                    @Override
                    public void onFinish(View view) {
                        mScriptUiLayout.addView(view);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
        // These run after either UI branch, so the run fields are always filled from cloneScript.
        mRunNumEt.setText(String.valueOf(cloneScript.getRepeat()));
        mRunTimeEt.setText(String.valueOf(cloneScript.getDuration()));
        mNameTv.setText(cloneScript.getName());
        updateCb(cloneScript);
    }

    private void checkedSet() {
        mSetTv.setChecked(true);
        mLoopTv.setChecked(false);

        Drawable tabOn = getContext().getResources().getDrawable(
                R.drawable.bt_tab_on);
        mSetTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, tabOn);
        mLoopTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        mLoopLy.setVisibility(View.GONE);
        mSetLy.setVisibility(View.VISIBLE);
    }

    private void checkedLoop() {
        mSetLy.setVisibility(View.GONE);
        mLoopLy.setVisibility(View.VISIBLE);

        mSetTv.setChecked(false);
        mLoopTv.setChecked(true);

        Drawable tabOn = getContext().getResources().getDrawable(
                R.drawable.bt_tab_on);
        mLoopTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, tabOn);
        mSetTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }


    @Override
    public void initListener() {
        mSetTv.setOnClickListener(this);
        mLoopTv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mRunNumCb.setOnCheckedChangeListener(this);
        mRunTimeCb.setOnCheckedChangeListener(this);
        mRunRepeatCb.setOnCheckedChangeListener(this);
        mSaveTv.setOnClickListener(this);

        mRunNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that is exactly "0" is rewritten, to "1". The edit re-enters this
                // method with "1", which does not match, so it stops there.
                String value = s.toString();
                if (value.equals("0")) {
                    s.delete(0, 1);
                    s.append("1");

                }
            }
        });
        mRunTimeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for run time, except that "0" becomes "10".
                String value = s.toString();
                if (value.equals("0")) {
                    s.delete(0, 1);
                    s.append("10");
                }

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The status follows whichever checkbox changed, whether it was checked or unchecked. The
        // three boxes therefore act as one choice, which updateCb() then shows through background
        // drawables.
        int id = buttonView.getId();
        if (mRunNumCb.getId() == id) {
            cloneScript.setSetStatue(ScriptSetStatue.RUN_NUM);
        } else if (mRunTimeCb.getId() == id) {
            cloneScript.setSetStatue(ScriptSetStatue.RUN_TIME);
        } else if (mRunRepeatCb.getId() == id) {
            cloneScript.setSetStatue(ScriptSetStatue.RUN_REPEAT);
        }
        updateCb(cloneScript);
    }

    /**
     * Marks the box matching the script's status with icon_select and the other two with
     * icon_none_select. A status matching none of the three leaves the boxes as they were.
     */
    private void updateCb(Script script) {
        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            mRunNumCb.setBackgroundResource(R.drawable.icon_select);
            mRunTimeCb.setBackgroundResource(R.drawable.icon_none_select);
            mRunRepeatCb.setBackgroundResource(R.drawable.icon_none_select);
            cloneScript.setSetStatue(ScriptSetStatue.RUN_NUM);
        } else if (script.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            mRunNumCb.setBackgroundResource(R.drawable.icon_none_select);
            mRunTimeCb.setBackgroundResource(R.drawable.icon_select);
            mRunRepeatCb.setBackgroundResource(R.drawable.icon_none_select);
            cloneScript.setSetStatue(ScriptSetStatue.RUN_TIME);
        } else if (script.getSetStatue() == ScriptSetStatue.RUN_REPEAT) {
            mRunNumCb.setBackgroundResource(R.drawable.icon_none_select);
            mRunTimeCb.setBackgroundResource(R.drawable.icon_none_select);
            mRunRepeatCb.setBackgroundResource(R.drawable.icon_select);
            cloneScript.setSetStatue(ScriptSetStatue.RUN_REPEAT);
        }
    }

    private void save() {
        String numStr = mRunNumEt.getText().toString().trim();
        // An empty field keeps the repeat or duration value already in cloneScript.
        if (!StringUtil.isEmpty(numStr)) {
            cloneScript.setRepeat(Integer.valueOf(numStr));
        }
        String timeStr = mRunTimeEt.getText().toString().trim();
        if (!StringUtil.isEmpty(timeStr)) {
            cloneScript.setDuration(Integer.valueOf(timeStr));
        }
        // Writes the run settings first. The UI configuration is written only when a UIP or UI
        // file exists, and its callback sets mScript from the script it returns.
        scriptHelpManager.witePROPFile(cloneScript);
        if (cloneScript.getUIPFile().exists() || cloneScript.getUIFile().exists()) {
            scriptHelpManager.writeUIConfigFile(getContext(), cloneScript, new Callback() {
                @Override
                public void onFinish(Object o) {
                    mScript.setScript((Script) o);
                }

                @Override
                public void onError() {

                }
            });
        }
        // mScript takes cloneScript's settings here, then a ScriptCirculationFragmentEvent carries
        // cloneScript to its subscribers.
        mScript.setScript(cloneScript);
        EventBus.getDefault().post(new AppScriptEvent.ScriptCirculationFragmentEvent(cloneScript));
    }

    @Override
    public void dismiss() {
        // Every close, including save and rotation, posts HideSetPointDialogEvent. When a UIP file
        // exists, it also stores the helper's configuration as JSON.
        EventBus.getDefault().post(new FloatControlFunRunClickViewEvent.HideSetPointDialogEvent());
        if (mScript.getUIPFile().exists()) {
            configJson = scriptHelpManager.getUipHelper().saveConfigToJson();
        }
        CLog.i("dismiss_save_json: " + configJson);
        super.dismiss();
        // Recorded after super.dismiss(), so the next instance's initDataBeforView() measures the
        // gap from the actual close.
        dismissTime = SystemClock.uptimeMillis();
    }

    // if screen config has changed,we need to reset the dialog
    public void onEventMainThread(
            Event.onConfigurationChangedEvent configurationChangedEvent) {
        // dismiss() stamps dismissTime first. The instance built by showDialg() then sees a fresh
        // close and takes the rotation path if the orientation changed.
        dismiss();
        showDialg(getContext(), mScript);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so a closed dialog stops receiving
        // configuration-change events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

}
