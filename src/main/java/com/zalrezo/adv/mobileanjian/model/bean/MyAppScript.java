package com.zalrezo.adv.mobileanjian.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalrezo.adv.mobileanjian.model.ScriptSetEnum;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.io.Serializable;

/** A script as handed to its detail page; scriptPath (the PROP file) is the id. */
@DatabaseTable(tableName = "ajjl_myappscript")
public class MyAppScript implements Serializable {
    @DatabaseField(id = true)
    public String scriptPath;
    @DatabaseField
    public ScriptSetEnum scriptSetEnum;
    @DatabaseField
    public ScriptType type;
    public Script script;

    public MyAppScript() {
    }
}
