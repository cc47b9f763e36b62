package com.zalrezo.adv.mobileanjian.model.bean;

import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.io.Serializable;

/**
 * What FloatService needs to open a script: its id (empty for a new one), type, category folder,
 * PROP file, and whether its points are edited instead of run.
 */
public class ScriptTempInfo implements Serializable {
    private boolean edit;
    private String id;
    private ScriptType mScriptType;
    private String categoryPath;
    private String propPath;

    public ScriptTempInfo() {
    }

    /** From a script (new or saved); categoryPath is used when the script has no category. */
    public ScriptTempInfo(ScriptType type, Script script, String categoryPath, boolean edit) {
        this.mScriptType = type;
        this.edit = edit;
        this.categoryPath = categoryPath;
        if (script != null) {
            id = script.getId();
            if (script.getCategory() != null) {
                this.categoryPath = script.getCategory().getCategoryFile().getPath();
            }
            if (script.getPROPFile() != null) {
                propPath = script.getPROPFile().getPath();
            }
        }
    }

    public boolean isEdit() {
        return edit;
    }

    public String getId() {
        return id;
    }

    public ScriptType getmScriptType() {
        return mScriptType;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getPropPath() {
        return propPath;
    }
}
