/*
 * Stores each user script as a PROP file holding its JSON fields, plus content files (MQ text,
 * click points, UI and edited UI form) located through Script, and builds a script's UI form
 * through a UipHelper. readUIFile replaces the shared UipHelper and remembers the script;
 * writeUIConfigFile and restoreConfig then act on that form and script. Writes go through prepare,
 * which gives a new script its id and folder, and then writeProp. Reads list PROP files by folder
 * or by the recent-run list files. The work is synchronous: callbacks fire before the method
 * returns.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.help;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Category;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FloatPointInfo;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads and writes the files of the user's scripts (see Script for the layout) and holds the UI
 * form of the script whose UI was read last. Work is done at once, callbacks run on the caller's
 * thread.
 */
public class ScriptHelpManager {
    /**
     * PROP files are written and read as GBK; the content files as UTF-8.
     */
    private static final String PROP_CHARSET = "GBK";
    private static final String UTF8 = "UTF-8";
    private static ScriptHelpManager instance;
    private UipHelper uipHelper;
    private Script uiScript;

    public ScriptHelpManager() {
    }

    public static ScriptHelpManager getInstance() {
        if (instance == null) {
            instance = new ScriptHelpManager();
        }
        return instance;
    }

    /**
     * Falls back to a helper built on the application context when no UI form has been read yet.
     */
    public UipHelper getUipHelper() {
        if (uipHelper == null) {
            uipHelper = newUipHelper(BaseApplication.getInstance());
        }
        return uipHelper;
    }

    private UipHelper newUipHelper(Context context) {
        UipHelper helper = new UipHelper(context);
        helper.setParser(new AnjianUipJsonParser(context));
        return helper;
    }

    /** Builds the script's UI form: the edited form (UIP) when there is one, else its UI file. */
    public void readUIFile(Context context, Script script, Callback<View> callback) {
        uiScript = script;
        // A new helper for each read, built on the caller's context, replaces the one that
        // writeUIConfigFile and restoreConfig use.
        uipHelper = newUipHelper(context);
        // The edited form (UIP) wins over the script's own UI file, so saved values show up on the
        // next read.
        File file = script.getUIPFile().exists() ? script.getUIPFile() : script.getUIFile();
        if (uipHelper.load(file.getAbsolutePath())) {
            // The form is built for the current orientation; a failed load goes to onError.
            callback.onFinish(uipHelper.transform(context.getResources().getConfiguration().orientation));
        } else {
            callback.onError();
        }
    }

    /** Saves the form's values as the script's UIP file and as the config the engine reads. */
    public void writeUIConfigFile(Context context, Script script, Callback callback) {
        // Both files get the same JSON: the UIP file feeds the next readUIFile, and the copy named
        // by the script id goes in the shared UI config folder.
        String json = getUipHelper().saveConfigToJson();
        try {
            FileUtils.writeStringToFile(script.getUIPFile(), json, UTF8);
            FileUtils.writeStringToFile(new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()), json, UTF8);
            // A failed first write skips the second and ends in onError.
            callback.onFinish(script);
        } catch (IOException e) {
            callback.onError();
        }
    }

    /** Drops the edited form and values of the last read script and reloads its own UI file. */
    public void restoreConfig() {
        if (uiScript == null) {
            return;
        }
        // deleteQuietly ignores missing files, so restoring a script that was never edited just
        // reloads its UI file into the helper.
        FileUtils.deleteQuietly(uiScript.getUIPFile());
        FileUtils.deleteQuietly(new File(PathUtil.getMobileAnjianUIConfigPath(), uiScript.getId()));
        getUipHelper().load(uiScript.getUIFile().getAbsolutePath());
    }

    public void getRecordScriptDefaultName(Context context, File categoryDir, Callback<String> callback) {
        callback.onFinish(defaultName(categoryDir, "录制脚本"));
    }

    public void getOnClickScriptDefaultName(Context context, File categoryDir, Callback<String> callback) {
        callback.onFinish(defaultName(categoryDir, "点击脚本"));
    }

    /** prefix + the smallest number from 1 not yet taken by a script in the folder. */
    private String defaultName(File dir, String prefix) {
        Set<String> names = new HashSet<String>();
        for (Script s : readScripts(dir, null)) {
            names.add(s.getName());
        }
        // Names come from every PROP file in the folder; with prefix1 and prefix3 taken, n stops
        // at 2 and the result is prefix2.
        int n = 1;
        while (names.contains(prefix + n)) {
            n++;
        }
        return prefix + n;
    }

    public void writeMQFile(Script script, String content, Callback callback) {
        try {
            // prepare runs first because a new script has no id, folder or PROP file before it.
            prepare(script);
            FileUtils.writeStringToFile(script.getMQFile(), content, UTF8);
            // The PROP file is written after the content, and readScripts finds a script only
            // through its PROP file.
            writeProp(script);
            callback.onFinish(script);
        } catch (IOException e) {
            callback.onError();
        }
    }

    public void writeClickFile(Script script, List<FloatPointInfo> points, Callback callback) {
        try {
            prepare(script);
            // The point list is stored as JSON and read back by getOCFile.
            FileUtils.writeStringToFile(script.getATCFile(), new Gson().toJson(points), UTF8);
            writeProp(script);
            callback.onFinish(script);
        } catch (IOException e) {
            callback.onError();
        }
    }

    /**
     * Rewrites only the PROP file (name and settings); a failure is just logged.
     */
    public void witePROPFile(Script script) {
        try {
            prepare(script);
            writeProp(script);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the points of a click script; null when it has none. */
    public void getOCFile(Script script, Callback callback) {
        try {
            File atc = script.getATCFile();
            List<FloatPointInfo> points = null;
            // A missing file hands null to onFinish, not an error; a read or parse failure goes to
            // onError.
            if (atc.exists()) {
                points = new Gson().fromJson(FileUtils.readFileToString(atc, UTF8),
                        new TypeToken<List<FloatPointInfo>>() {
                        }.getType());
            }
            callback.onFinish(points);
        } catch (Exception e) {
            callback.onError();
        }
    }

    /** A new script gets its id, creation time, folder and PROP file. */
    private void prepare(Script script) {
        if (script.getId() == null) {
            // The id is the current time formatted from year to milliseconds (17 digits) and also
            // names the PROP file.
            script.setId(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()));
            script.setCreateTime(System.currentTimeMillis());
        }
        File dir = script.getDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A PROP path already set is kept, so a script read from disk is rewritten in place.
        if (script.getPROPFile() == null) {
            script.setPROPFile(new File(dir, script.getId() + ".prop"));
        }
    }

    private void writeProp(Script script) throws IOException {
        // The whole Script is serialized, so every field Gson sees on Script lands in the PROP
        // file.
        FileUtils.writeStringToFile(script.getPROPFile(), new Gson().toJson(script), PROP_CHARSET);
    }

    /** Reads one PROP file; null when missing or unreadable. */
    public Script readScript(File prop, ScriptType type) {
        try {
            // Fields come from the file, then the location-derived ones are set: the PROP path,
            // the category from the parent folder, and the caller's type when given.
            Script script = new Gson().fromJson(FileUtils.readFileToString(prop, PROP_CHARSET), Script.class);
            if (script != null) {
                script.setPROPFile(prop);
                script.setCategory(new Category(prop.getParentFile()));
                if (type != null) {
                    script.setType(type);
                }
            }
            return script;
        } catch (Exception e) {
            return null;
        }
    }

    /** The scripts of one folder, newest first; type null keeps the stored type. */
    public List<Script> readScripts(File dir, ScriptType type) {
        List<Script> scripts = new ArrayList<Script>();
        // A null or unlistable folder yields an empty list.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".prop")) {
                    Script s = readScript(f, type);
                    if (s != null) {
                        scripts.add(s);
                    }
                }
            }
        }
        Collections.sort(scripts, new Comparator<Script>() {
            @Override
            public int compare(Script a, Script b) {
                // Reversed comparison: the larger creation time sorts first.
                return Long.compare(b.getCreateTime(), a.getCreateTime());
            }
        });
        return scripts;
    }

    /** The recently run or saved scripts of a type (the list ScripDateManager keeps), newest first. */
    public List<Script> readRecentScripts(ScriptType type) {
        // The list file is picked by type; any type other than RECORD or ONOE, null included, uses
        // the click list.
        String listFile = type == ScriptType.RECORD ? Constants.KEY_SHARE_NEW_RUN_LIST_RECORD
                : type == ScriptType.ONOE ? Constants.KEY_SHARE_NEW_RUN_LIST_MY_SCRIPT
                : Constants.KEY_SHARE_NEW_RUN_LIST_CLICK;
        List<Script> scripts = new ArrayList<Script>();
        try {
            String value = com.zalrezo.util.FileUtils.readFileContent(listFile);
            if (value != null && value.length() > 0) {
                // The list is a JSON array of PROP file paths; entries whose file no longer reads
                // are skipped and the order is kept.
                List<String> paths = new Gson().fromJson(value, new TypeToken<List<String>>() {
                }.getType());
                if (paths != null) {
                    for (String p : paths) {
                        Script s = readScript(new File(p), type);
                        if (s != null) {
                            scripts.add(s);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scripts;
    }

    /** Deletes every file of a script. */
    public void deleteScript(Script script) {
        FileUtils.deleteQuietly(script.getMQFile());
        FileUtils.deleteQuietly(script.getATCFile());
        FileUtils.deleteQuietly(script.getUIFile());
        FileUtils.deleteQuietly(script.getUIPFile());
        // A script that was never prepared has no id, so there is no UI config copy to delete.
        if (script.getId() != null) {
            FileUtils.deleteQuietly(new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()));
        }
        FileUtils.deleteQuietly(script.getPROPFile());
    }
}
