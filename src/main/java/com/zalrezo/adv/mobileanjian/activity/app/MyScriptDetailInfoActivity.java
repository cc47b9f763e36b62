/*
 * Shows one of the user's scripts, named by a MyAppScript extra. onCreate checks that extra and
 * wires the buttons. onResume re-reads the script file each time the screen returns and sets
 * mScript and myApp, which the play, edit and delete handlers then use. Edit hands the script to
 * FloatService as a ScriptTempInfo and sends the task to the back; delete removes the script and
 * closes the screen.
 */
package com.zalrezo.adv.mobileanjian.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.MyAppScript;
import com.zalrezo.adv.mobileanjian.model.bean.ScriptTempInfo;
import com.zalrezo.adv.mobileanjian.presenter.RecordPresenter;
import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.io.File;

/** One of the user's scripts: its details, play, editing its points (click scripts) and delete. */
public class MyScriptDetailInfoActivity extends FragmentActivity implements View.OnClickListener {
    private MyAppScript myAppScript;
    private Script mScript;
    private MyApp myApp;
    private TextView mNameTv;
    private TextView mInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_script_detail);
        myAppScript = (MyAppScript) getIntent().getSerializableExtra(Constants.KEY_INTENT_MYSCRIPT_DETAIL_INFO);
        // Without a path the script cannot be read in onResume, so the screen closes before any
        // view is wired.
        if (myAppScript == null || myAppScript.scriptPath == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.msd_title_tv)).setText(R.string.script_detail);
        mNameTv = (TextView) findViewById(R.id.msd_name_tv);
        mInfoTv = (TextView) findViewById(R.id.msd_info_tv);
        findViewById(R.id.msd_back_tv).setOnClickListener(this);
        findViewById(R.id.msd_play_tv).setOnClickListener(this);
        findViewById(R.id.msd_delete_tv).setOnClickListener(this);
        View editTv = findViewById(R.id.msd_edit_tv);
        // Only click scripts have points to edit, so every other type hides the edit button.
        editTv.setVisibility(myAppScript.type == ScriptType.CLICK ? View.VISIBLE : View.GONE);
        editTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myAppScript == null) {
            return;
        }
        // read again: the run settings may have been changed from the floats
        Script script = ScriptHelpManager.getInstance().readScript(new File(myAppScript.scriptPath), myAppScript.type);
        // When readScript yields nothing, the screen closes, so the handlers never run without a
        // script.
        if (script == null) {
            finish();
            return;
        }
        mScript = script;
        myApp = RecordPresenter.findApp(this, mScript, myAppScript.type);
        mNameTv.setText(mScript.getName());
        String loop;
        // RUN_NUM shows the repeat count and RUN_TIME shows the duration; any other setting shows
        // the plain repeat text.
        if (mScript.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            loop = getString(R.string.script_loop_num, mScript.getRepeat());
        } else if (mScript.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            loop = getString(R.string.script_loop_time, mScript.getDuration());
        } else {
            loop = getString(R.string.script_loop_repeat);
        }
        mInfoTv.setText(getString(R.string.script_detail_info, myApp.userName, loop,
                DateFormat.format("yyyy-MM-dd HH:mm", mScript.getCreateTime())));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.msd_play_tv) {
            IntentUtil.toFloatRunUI(this, myAppScript.type, getClass(), mScript, myApp);
        } else if (id == R.id.msd_edit_tv) {
            Intent intent = new Intent(this, FloatService.class);
            intent.putExtra(FloatService.KEY_SERVICE_FLAG, FloatService.VALUE_START_SCRIPT);
            intent.putExtra(FloatService.KEY_HOME_ACTIVITY, getClass());
            intent.putExtra(ScriptTempInfo.class.getName(), new ScriptTempInfo(myAppScript.type, mScript, null, true));
            intent.putExtra(MyApp.class.getName(), myApp);
            startService(intent);
            // The activity is moved back rather than finished, so it stays in the task, and when
            // it returns onResume re-reads the script as the floats left it.
            moveTaskToBack(true);
        } else if (id == R.id.msd_delete_tv) {
            // The screen closes right after deleting, because mScript no longer has a file to
            // re-read.
            ScriptHelpManager.getInstance().deleteScript(mScript);
            finish();
        } else {
            // Any other click, which here can only be the back button, just closes the screen.
            finish();
        }
    }
}
