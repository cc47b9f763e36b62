package com.zalrezo.adv.mobileanjian.view.floatview.model;

import com.google.gson.Gson;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.ipc.stuff.Script4Run;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;

/**
 * A downloaded store script, unzipped into one folder: NAME.prop (the Script JSON in GBK: name,
 * setStatue, repeat, duration), NAME.lc (the compiled script), optional NAME.ui (its UI form) and
 * NAME.atc. The files are named after the PROP file, which becomes the script's id.
 */
public class FwScript {
    private Script script;
    private File lcFile;
    private MyFavoriteInfo myFavoriteInfo;
    private boolean decoded;

    /** Never null: an unreadable PROP file gives a script with default settings. */
    public static FwScript parseFromFile(File prop) {
        FwScript fwScript = new FwScript();
        Script script = null;
        try {
            script = new Gson().fromJson(FileUtils.readFileToString(prop, "GBK"), Script.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (script == null) {
            script = new Script();
        }
        String base = FilenameUtils.getBaseName(prop.getName());
        script.setId(base);
        script.setCategory(new Category(prop.getParentFile()));
        script.setPROPFile(prop);
        fwScript.script = script;
        fwScript.lcFile = new File(prop.getParentFile(), base + ".lc");
        return fwScript;
    }

    public Script getScript() {
        return script;
    }

    public void setMyFavoriteInfo(MyFavoriteInfo myFavoriteInfo) {
        this.myFavoriteInfo = myFavoriteInfo;
        if (script.getName() == null && myFavoriteInfo != null) {
            script.setName(myFavoriteInfo.ScriptName);
        }
    }

    public MyFavoriteInfo getMyFavoriteInfo() {
        return myFavoriteInfo;
    }

    /**
     * Marks the script runnable. Only unencrypted scripts (IsEncrypt 0) are; an encrypted one stays
     * undecoded and cannot be run.
     */
    public void decode(MyFavoriteInfo info) {
        decoded = info != null && info.IsEncrypt == 0 && lcFile.exists();
    }

    public boolean isDecoded() {
        return decoded;
    }

    public Script4Run toScript4Run() {
        Script4Run run = new Script4Run(lcFile.getAbsolutePath(), script.getATCFile().getAbsolutePath(),
                new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()).getAbsolutePath());
        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            run.setRepeat(script.getRepeat());
        } else if (script.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            run.setDuration(script.getDuration());
        } else {
            run.setRepeat(0);
        }
        return run;
    }
}
