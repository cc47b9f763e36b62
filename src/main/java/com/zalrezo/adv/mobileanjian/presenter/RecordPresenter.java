package com.zalrezo.adv.mobileanjian.presenter;

import android.app.Activity;
import android.content.Context;

import com.zalrezo.adv.mobileanjian.activity.app.RecordAppScriptActivity;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Category;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.io.File;
import java.util.List;

/** Opens the record scripts' app list, and starts a new recording without choosing an app. */
public class RecordPresenter {
    public static final String UNCLASSIFIED = "未分类";
    private final Context mContext;

    public RecordPresenter(Context context) {
        mContext = context;
    }

    public void toRecordAppScriptActivity() {
        RecordAppScriptActivity.start(mContext, ScriptType.RECORD, null);
    }

    /** New recording into the unclassified scripts; returnActivity is where the floats lead back. */
    public void toFloatForSkip(Class<?> returnActivity) {
        MyApp app = getUnclassifiedApp(mContext, ScriptType.RECORD);
        IntentUtil.toFloatRunUI((Activity) mContext, ScriptType.RECORD, returnActivity, newScript(app, ScriptType.RECORD), app);
    }

    /** An empty script of the type in the app's folder. */
    public static Script newScript(MyApp app, ScriptType type) {
        Script script = new Script();
        script.setType(type);
        script.setCategory(new Category(new File(app.dirPathName)));
        return script;
    }

    /** The "未分类" row of the type (seeded by the database), or an equivalent when it is missing. */
    public static MyApp getUnclassifiedApp(Context context, ScriptType type) {
        for (MyApp app : new MyAppDao(context).queryMyAppsForType(type)) {
            if (UNCLASSIFIED.equals(app.userName)) {
                return app;
            }
        }
        MyApp app = new MyApp();
        app.userName = UNCLASSIFIED;
        app.packageName = "";
        app.imagePath = "";
        app.type = type;
        app.dirPathName = type == ScriptType.RECORD ? PathUtil.getMobileanjianRecordPath()
                : type == ScriptType.ONOE ? PathUtil.getMobileAnjianScriptPath() : PathUtil.getMobileanjianClickPath();
        return app;
    }

    /** The app whose folder holds the script, else the unclassified one. */
    public static MyApp findApp(Context context, Script script, ScriptType type) {
        String dir = script.getDir().getAbsolutePath();
        List<MyApp> apps = new MyAppDao(context).queryMyAppsForType(type);
        for (MyApp app : apps) {
            if (app.dirPathName != null && new File(app.dirPathName).getAbsolutePath().equals(dir)) {
                return app;
            }
        }
        return getUnclassifiedApp(context, type);
    }
}
