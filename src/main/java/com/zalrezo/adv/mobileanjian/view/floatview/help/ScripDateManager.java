/*
 * Singleton that holds the script being created, edited or run, the app it belongs to, and the
 * Context used for storage and views. onCreate takes a launch request. It either loads an existing
 * script from its PROP JSON and runs it or shows its points for editing, or it builds a new empty
 * script and starts point placement or recording. After a run or save, saveNewRun moves the
 * script's PROP path to the front of a per-type recent list file and moves its app to the front of
 * the per-type app table. mContext comes only from init, so init must run before anything that
 * touches storage, preferences or floating views.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.help;

import android.content.Context;
import android.os.Handler;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.ScriptTempInfo;
import com.zalrezo.adv.mobileanjian.utils.ProjectHelpUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.FloatType;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatPointManager;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatViewManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Category;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FloatPointInfo;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.adv.mobileanjian.view.floatview.oneclick.FloatOneClickGuiView1;
import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScripDateManager {
    /**
     * Created lazily by getInstance with no locking.
     */
    private static ScripDateManager manager;
    private Context mContext;
    /**
     * The script every other method acts on. It is replaced by setScript, by readScript results
     * and by updateScrit, and it becomes null when readScript fails.
     */
    private Script mScript = new Script();
    /**
     * Copied from the launch request in onCreate and only read back through isEdit.
     */
    private boolean isEdit;
    private MyApp myApp = new MyApp();

    private ScripDateManager() {

    }

    public static ScripDateManager getInstance() {
        if (manager == null) {
            manager = new ScripDateManager();
        }
        return manager;
    }

    /**
     * The app is attached only after optionScriptType returns, so work it starts later, such as
     * the delayed point placement, sees the new app.
     */
    public void onCreate(ScriptTempInfo scriptTempInfo, MyApp myApp) {
        isEdit = scriptTempInfo.isEdit();
        optionScriptType(scriptTempInfo);
        setMyApp(myApp);
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
    }

    /**
     * 脚本参数刷新
     */
    public void saveNewRun() {
        // The script list is updated before the app list, and both are keyed by mScript's type, so
        // mScript must be set.
        saveNewScript();
        saveMyApp();

    }

    /**
     * 脚本添加应用
     */
    public void saveMyApp() {
        // Apps without a user name, or named "未分类", never enter the per-type app list.
        if (myApp == null || myApp.userName == null || myApp.userName.equals("未分类")) {
            return;
        }
        // Rebuilds the whole list for this type: it removes an entry equal to this app, puts this
        // app first, deletes the stored rows for the type and re-inserts the list in order.
        // Example: stored [B, A] with app A becomes [A, B].
        List<MyApp> myApps = new MyAppDao(mContext).queryMyAppsForType(mScript.getType());
        if (myApps == null) {
            myApps = new ArrayList<MyApp>();
        } else {
            myApps.remove(myApp);
        }
        // The type is set before inserting, so the row is stored under the current script's type.
        myApp.type = mScript.getType();
        myApps.add(0, myApp);
        new MyAppDao(mContext).deleteMyAppsForScripTypeAndAll(mScript.getType());
        new MyAppDao(mContext).batchInsert(myApps);
    }

    /**
     * 脚本配置参数保存
     */
    public void saveNewScript() {
        // Nothing is recorded for a script that has not yet been written to a PROP file.
        if (mScript != null && mScript.getPROPFile() != null) {

            // CLICK is the default, so any type other than RECORD or ONOE uses the click list.
            String listFile = Constants.KEY_SHARE_NEW_RUN_LIST_CLICK;
            if (mScript.getType() == ScriptType.CLICK) {
                listFile = Constants.KEY_SHARE_NEW_RUN_LIST_CLICK;
            } else if (mScript.getType() == ScriptType.RECORD) {

                listFile = Constants.KEY_SHARE_NEW_RUN_LIST_RECORD;
            } else if (mScript.getType() == ScriptType.ONOE) {
                listFile = Constants.KEY_SHARE_NEW_RUN_LIST_MY_SCRIPT;
            }
            // The PROP path is the key, so saving the same script again moves its entry instead of
            // adding a second one.
            updaterunSciptList(mContext, Constants.SHARE_FILE_NAME, listFile, mScript.getPROPFile().getPath());

        }
    }

    /**
     * Keeps a most-recent-first JSON list of PROP paths in listFile. Example: a stored ["a","b"]
     * with key "b" becomes ["b","a"]; a new key "c" gives ["c","a","b"].
     */
    private void updaterunSciptList(Context context, String shareFileName, String listFile, String key) {
        List<String> sciptList = new ArrayList<>();
        // Missing or empty content leaves the list empty, and the key becomes its only entry.
        String value = FileUtils.readFileContent(listFile);

        if (value != null && !value.equals("")) {

            Gson gson = new Gson();
            sciptList = gson.fromJson(value, new TypeToken<List<String>>() {
            }.getType());
            if (sciptList != null) {
                // Removing the key before re-adding it moves an existing entry to the front.
                sciptList.remove(key);
            }
        }
        if (sciptList != null) {
            sciptList.add(0, key);
        }

        Gson gson = new Gson();
        String json = gson.toJson(sciptList);
        FileUtils.writeFile(listFile, json, false);
        // An event carrying the path is posted after every write, even if the order did not
        // change.
        EventBus.getDefault().post(new Event.RefreshAppListShowBluePointEvent(key));
    }

    /**
     * 脚本操作
     */
    public void optionScriptType(final ScriptTempInfo scriptTempInfo) {

        // A non-empty id means an existing script: it is loaded from its PROP file and then either
        // run at once or opened for editing.
        if (!StringUtil.isEmpty(scriptTempInfo.getId())) {
            // readScript returns null when the file cannot be read or parsed, and that null
            // becomes mScript.
            Script script = readScript(scriptTempInfo);
            setScript(script);
            if (!scriptTempInfo.isEdit()) {
                // The float type is derived from the request's script type and passed to the view
                // manager's runScript.
                FloatType floatType = ProjectHelpUtil.getFloatType(scriptTempInfo.getmScriptType());
                FloatViewManager.getInstance().runScript(floatType);
            } else {
                editPoint(script);
            }
        } else {
            // Without an id, a blank script is built in the request's category. It has no PROP
            // file yet, so saveNewScript ignores it until saveFirstPoint writes one.
            final Script script = new Script();
            script.setCategory(new Category(new File(scriptTempInfo.getCategoryPath())));
            script.setType(scriptTempInfo.getmScriptType());
            setScript(script);
            // Click scripts get point placement only when the floating-window preference is on;
            // otherwise nothing is shown.
            if (script.getType() == ScriptType.CLICK && PreferenceHelp.isOpenFloat(mContext)) {
                // New click scripts default to RUN_REPEAT, which ScriptRunHelp turns into repeat
                // 0.
                script.setSetStatue(ScriptSetStatue.RUN_REPEAT);
                // A stored counter of 1 or more skips the guide view and adds a draggable point
                // directly. With 0 or unset, the guide is shown first and the first point is saved
                // from its callback.
                if (SharepreferenceUtil.getSharePreInt(mContext, Constants.SHARE_FILE_NAME, Constants.EKY_FLOAT_CLICK_GUI_INT, 0) >= 1) {
                    //直接添加
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FloatPointManager.getInstance().addFloatPointItemDrag(mContext);
                            FloatViewManager.getInstance().oneClick();
                            saveFirstPoint(script);
                        }
                    }, 200);
                } else {
                    FloatViewManager.getInstance().addGui1Float(new FloatOneClickGuiView1.Callback() {
                        @Override
                        public void callback() {
                            saveFirstPoint(script);
                        }
                    });
                }
            } else if (script.getType() == ScriptType.RECORD) {
                // This only opens the record UI; the script is saved later, when ScriptRecordHelp
                // handles the end of recording.
                FloatViewManager.getInstance().record();
            }
        }
    }

    /**
     * Two chained async steps: get a default name for the category, then write the click file from
     * the current points. On success the recent lists are updated, the returned script becomes
     * current and its PROP file is written; failures are only logged.
     */
    public void saveFirstPoint(final Script script) {
        ScriptHelpManager.getInstance().getOnClickScriptDefaultName(mContext, script.getCategory().getCategoryFile(), new Callback<String>() {
            @Override
            public void onFinish(String data) {
                script.setName(data);
                // Points are read from the point manager when the name arrives, so they include
                // everything placed up to then.
                ScriptHelpManager.getInstance().writeClickFile(script, FloatPointManager.getInstance().getmPointDate(), new Callback() {
                    @Override
                    public void onFinish(Object data) {
                        getInstance().saveNewRun();
                        // The callback data is cast to Script, so writeClickFile must deliver the
                        // saved script.
                        Script savedScript = (Script) data;
                        getInstance().setScript(savedScript);
                        ScriptHelpManager.getInstance().witePROPFile(savedScript);
                    }

                    @Override
                    public void onError() {
                        Log.i(ScripDateManager.class.getSimpleName(), "create file onError");
                    }
                });
            }

            @Override
            public void onError() {
                Log.i(ScripDateManager.class.getSimpleName(), "get file name onError");

            }
        });

    }


    /**
     * 读取配置文件
     */
    private Script readScript(ScriptTempInfo scriptTempInfo) {
        // Any Exception is printed and any other Throwable is swallowed; both leave the result
        // null.
        Script script = null;
        try {
            try {
                File propFile = new File(scriptTempInfo.getPropPath()); // 创建文件对象
                // The PROP file is decoded as GBK text before it is parsed as JSON.
                String jsonStr = org.apache.commons.io.FileUtils.readFileToString(propFile, "GBK");
                Gson gson = new Gson();
                script = gson.fromJson(jsonStr, Script.class);
                if (script != null) {
                    // Fields come from the request rather than the JSON: the file itself, the
                    // category and the script type, which overrides any type stored in the JSON.
                    script.setPROPFile(propFile);
                    script.setCategory(new Category(new File(scriptTempInfo.getCategoryPath())));
                    script.setType(scriptTempInfo.getmScriptType());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return script;
    }

    /**
     * Loads the script's points asynchronously. They are shown with createBatchPointNoSelect and
     * oneClick only when the data is non-null and the floating-window preference is on.
     */
    public void editPoint(final Script script) {
        ScriptHelpManager.getInstance().getOCFile(script, new Callback() {
            @Override
            public void onFinish(Object data) {
                if (data != null && PreferenceHelp.isOpenFloat(mContext)) {
                    // Unchecked cast, so getOCFile must deliver a List of FloatPointInfo.
                    List<FloatPointInfo> points = (List<FloatPointInfo>) data;
                    FloatPointManager.getInstance().setPointDate(points);
                    FloatPointManager.getInstance().createBatchPointNoSelect(mContext);
                    FloatViewManager.getInstance().oneClick();
                }
            }

            @Override
            public void onError() {
                Log.i(ScripDateManager.class.getSimpleName(), "getoc file onError");
            }
        });
    }

    public void showAllPoint() {
        // Sets the manager's own point list back on it and recreates the views with
        // createBatchPoint, not the NoSelect variant used by editPoint.
        List<FloatPointInfo> points = FloatPointManager.getInstance().getmPointDate();
        FloatPointManager.getInstance().setPointDate(points);
        FloatPointManager.getInstance().createBatchPoint(mContext);
        FloatViewManager.getInstance().oneClick();
    }

    /**
     * Starts a fresh script that keeps only the category and type, with isFirst set. The record
     * cancel path uses this so the next save creates a new script.
     */
    public void updateScrit(Script script) {
        Script temp = new Script();
        temp.setCategory(script.getCategory());
        temp.setType(script.getType());
        temp.setIsFirst(true);
        this.mScript = temp;
    }

    public Script getScript() {
        return mScript;
    }

    public void setScript(Script script) {
        this.mScript = script;
    }

    public boolean isEdit() {
        return isEdit;
    }

}
