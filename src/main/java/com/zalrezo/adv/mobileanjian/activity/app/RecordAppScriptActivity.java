/*
 * Lists either the user's apps that hold scripts of one type or, when an app comes in the intent,
 * that app's scripts read from its directory. start builds the intent, onCreate reads the type and
 * app once and sets up the title, the "new" button and the adapter, onResume loads the rows, and
 * onClick starts a new script or closes. The rows and the empty view both depend on mItems, which
 * the adapter reads directly. Because the list is refilled on every resume, scripts made on
 * another screen show when the user returns.
 */
package com.zalrezo.adv.mobileanjian.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.model.ScriptSetEnum;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.presenter.RecordPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user's scripts of one type belong to; with an app given, that app's scripts, each
 * with play, and "new" for another script of the app.
 */
public class RecordAppScriptActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Taken from the intent; RECORD when the extra is absent.
     */
    private ScriptType type;
    /**
     * Null means app-list mode; otherwise the screen shows the scripts of this app.
     */
    private MyApp myApp;
    /**
     * Holds MyApp rows in app-list mode and Script rows in app mode, hence Object. The adapter
     * reads this same list, so it is refilled in place rather than replaced.
     */
    private final List<Object> mItems = new ArrayList<Object>();
    private MyScriptItemAdapter mAdapter;
    private TextView mEmptyTv;

    public static void start(Context context, ScriptType type, MyApp app) {
        Intent intent = new Intent(context, RecordAppScriptActivity.class);
        intent.putExtra(Constants.INTENT_CLICK_AND_RECORD_TYPE, type);
        if (app != null) {
            intent.putExtra(Constants.KEY_INTENT_MYAPP, app);
        }
        // An activity started from a context that is not an activity, such as a service, needs a
        // new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_app_script);
        type = (ScriptType) getIntent().getSerializableExtra(Constants.INTENT_CLICK_AND_RECORD_TYPE);
        if (type == null) {
            type = ScriptType.RECORD;
        }
        myApp = (MyApp) getIntent().getSerializableExtra(Constants.KEY_INTENT_MYAPP);
        TextView titleTv = (TextView) findViewById(R.id.ras_title_tv);
        if (myApp != null) {
            titleTv.setText(myApp.userName);
        } else {
            titleTv.setText(type == ScriptType.RECORD ? R.string.record_app_list : R.string.click_app_list);
        }
        mEmptyTv = (TextView) findViewById(R.id.ras_empty_tv);
        View newTv = findViewById(R.id.ras_new_tv);
        // A new script needs an app to belong to, so the button only shows in app mode.
        newTv.setVisibility(myApp != null ? View.VISIBLE : View.GONE);
        newTv.setOnClickListener(this);
        findViewById(R.id.ras_back_tv).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.ras_lv);
        mAdapter = new MyScriptItemAdapter(this, mItems, type, ScriptSetEnum.APP_PAGE) {
            @Override
            protected void play(Script script) {
                // The float run UI gets the type, this activity's class, the tapped script and the
                // current app.
                IntentUtil.toFloatRunUI(RecordAppScriptActivity.this, type, RecordAppScriptActivity.class, script, myApp);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so repeated resumes don't duplicate rows.
        mItems.clear();
        if (myApp == null) {
            mItems.addAll(new MyAppDao(this).queryMyAppsForType(type));
        } else {
            mItems.addAll(ScriptHelpManager.getInstance().readScripts(new File(myApp.dirPathName), type));
        }
        mAdapter.notifyDataSetChanged();
        // Set after the refill, so it matches what the list holds now.
        mEmptyTv.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ras_new_tv) {
            // RecordPresenter builds a fresh script for this app and type; this is reachable only
            // in app mode, because the button is hidden otherwise.
            IntentUtil.toFloatRunUI(this, type, getClass(), RecordPresenter.newScript(myApp, type), myApp);
        } else {
            // Any other click, that is the back button, closes the screen.
            finish();
        }
    }
}
