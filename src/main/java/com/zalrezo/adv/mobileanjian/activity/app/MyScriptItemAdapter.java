/*
 * Binds a mixed list of section titles, apps and scripts of one script type into one row layout,
 * choosing the binding by each item's class. Title rows are disabled; app rows open
 * RecordAppScriptActivity, and script rows open the detail screen through toDetail, which packs
 * the script into a MyAppScript. Subclasses supply play for the row's play button. The type and
 * detailSet given at construction are passed on to every screen this opens.
 */
package com.zalrezo.adv.mobileanjian.activity.app;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.ListRowAdapter;
import com.zalrezo.adv.mobileanjian.model.ScriptSetEnum;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.MyAppScript;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.io.File;
import java.util.List;

/**
 * Rows of the user's scripts of one type: section titles (String, not tappable), apps (MyApp, with
 * their script count; a tap lists their scripts) and scripts (Script, with time and play; a tap
 * opens the detail).
 */
public abstract class MyScriptItemAdapter extends ListRowAdapter<Object> implements AdapterView.OnItemClickListener {
    /**
     * Used both to read each app's scripts for its count and to open the next screens with the
     * same type.
     */
    private final ScriptType type;
    /**
     * Only passed on to the detail screen as the MyAppScript's scriptSetEnum.
     */
    private final ScriptSetEnum detailSet;

    public MyScriptItemAdapter(Activity activity, List<Object> items, ScriptType type, ScriptSetEnum detailSet) {
        super(activity, items, R.layout.item_my_script);
        this.type = type;
        this.detailSet = detailSet;
    }

    /** Play tapped on a script row. */
    protected abstract void play(Script script);

    public static void toDetail(Activity activity, Script script, ScriptType type, ScriptSetEnum scriptSetEnum) {
        MyAppScript myAppScript = new MyAppScript();
        myAppScript.script = script;
        myAppScript.scriptSetEnum = scriptSetEnum;
        // The detail screen re-reads the script from this path and closes when the path is null,
        // so the PROP file path is what it relies on.
        myAppScript.scriptPath = script.getPROPFile().getPath();
        myAppScript.type = type;
        IntentUtil.toMyScriptDetailInfoActivityForMain(activity, myAppScript);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = getItem(position);
        // Title rows never reach this method because isEnabled turns them off, and items of any
        // other class are ignored.
        if (item instanceof MyApp) {
            RecordAppScriptActivity.start(mContext, type, (MyApp) item);
        } else if (item instanceof Script) {
            toDetail((Activity) mContext, (Script) item, type, detailSet);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return !(getItem(position) instanceof String);
    }

    @Override
    protected void bind(View row, Object item, int position) {
        TextView nameTv = text(row, R.id.ims_name_tv);
        TextView infoTv = text(row, R.id.ims_info_tv);
        TextView playTv = text(row, R.id.ims_play_tv);
        // Each bind first resets the play and info visibility, so the result depends only on the
        // current item, whatever the row showed before.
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
            // A new listener is set on each bind and captures this row's script, replacing any
            // earlier one.
            playTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(script);
                }
            });
        } else {
            // Any item that is neither a String nor a Script is cast to MyApp, so the items must
            // be of these three classes.
            MyApp app = (MyApp) item;
            nameTv.setText(app.userName);
            // The count reads the app's script directory on every bind; for example, a folder with
            // 3 readable scripts fills str_count with "3".
            infoTv.setText(mContext.getString(R.string.str_count, String.valueOf(ScriptHelpManager.getInstance()
                    .readScripts(new File(app.dirPathName), type).size())));
        }
    }
}
