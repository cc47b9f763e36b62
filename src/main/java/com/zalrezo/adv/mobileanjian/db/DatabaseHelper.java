/*
 * Opens the ajjl.db SQLite file through ORMLite at schema version 13 and shares one instance
 * through getHelper. On creation it makes the DownInfo and ScriptList tables if they are missing,
 * then creates the MyApp table and seeds four default rows. On upgrade it drops every class in
 * DAO_CLASS_LIST and runs the create path again. Rows in MyApp are rebuilt from the seeds, and the
 * other two tables keep their data.
 */
package com.zalrezo.adv.mobileanjian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.DownInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.core.utils.debug.Log;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public final static String DATABASE_NAME = FilenameUtils.concat(PathUtil.getMobileAnjianPath(), "ajjl.db");
    /**
     * Raising this number makes onUpgrade drop and reseed MyApp, so its user rows are lost.
     */
    public final static int DATABASE_VERSION = 13;

    /**
     * Only the classes listed here are dropped on upgrade, and onCreate recreates only MyApp, so
     * any class added here also needs a create call there.
     */
    public static List<Class> DAO_CLASS_LIST = new ArrayList<>();

    static {
        DAO_CLASS_LIST.add(MyApp.class);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Runs first and logs its own errors, so a failure here does not stop MyApp creation.
        insertOtherTable();
        try {
            // createTable fails when the table already exists; the catch then skips all four seed
            // inserts. It catches only the checked exception from TableUtils, so errors from
            // execSQL propagate.
            TableUtils.createTable(connectionSource, MyApp.class);
            // Paths are bound as arguments so quotes in them cannot break the statement
            db.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) " +
                    "values(?, '未分类', '', '','CLICK')", new Object[]{PathUtil.getMobileanjianClickPath()});
            db.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) " +
                    "values(?, '未分类', '', '','RECORD')", new Object[]{PathUtil.getMobileanjianRecordPath()});
            db.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) " +
                    "values('1', '如何写脚本', '', '','ONOE')");
            db.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) " +
                    "values(?, '未分类', '', '','ONOE')", new Object[]{PathUtil.getMobileAnjianScriptPath()});
        } catch (SQLException e) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(DatabaseHelper.class.getSimpleName(), "onUpgrade--->:" + oldVersion);
        for (Class clazz : DAO_CLASS_LIST) {
            try {
                // Passing true makes ORMLite ignore errors such as a missing table.
                TableUtils.dropTable(connectionSource, clazz, true);
            } catch (SQLException e) {

            }
        }
        // For example, going from version 12 to 13 drops MyApp, recreates it and reinserts the
        // four seeds.
        onCreate(db, connectionSource);
    }

    public void insertOtherTable() {
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ScriptList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static DatabaseHelper instance;

    /**
     * The first caller's context builds the helper, and later calls return that object whatever
     * context they pass.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }

        return instance;
    }
}
