/*
 * Maps one download record to an ORMLite table, with one column per public field.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored download record, keyed by its URL.
 */
@DatabaseTable(tableName = "ajjl_down_info")
public class DownInfo {
    /**
     * Url is the primary key, so the table holds at most one row per URL.
     */
    @DatabaseField(id = true)
    public String Url;
    @DatabaseField
    public String SaveDir;
    @DatabaseField
    public String SaveName;
    @DatabaseField
    public long DownSize;
    @DatabaseField
    public long FileSize;
    @DatabaseField
    public int State;

    public DownInfo() {
    }
}
