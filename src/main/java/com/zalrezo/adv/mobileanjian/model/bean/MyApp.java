package com.zalrezo.adv.mobileanjian.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;

import java.io.Serializable;

/**
 * An app the user's scripts of one type belong to; dirPathName is the folder of those scripts
 * (the category) and the row id.
 */
@DatabaseTable(tableName = "ajjl_myapp")
public class MyApp implements Serializable {
    @DatabaseField(id = true)
    public String dirPathName;
    @DatabaseField
    public String userName;
    @DatabaseField
    public String packageName;
    @DatabaseField
    public String imagePath;
    @DatabaseField
    public ScriptType type;

    public MyApp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyApp)) {
            return false;
        }
        MyApp other = (MyApp) o;
        return dirPathName == null ? other.dirPathName == null : dirPathName.equals(other.dirPathName);
    }

    @Override
    public int hashCode() {
        return dirPathName == null ? 0 : dirPathName.hashCode();
    }
}
