/*
 * Reads and deletes MyApp rows for one script type, using the userName column to keep or drop two
 * special entries, "未分类" and "如何写脚本". Each method builds an ORMLite where-clause on the dao field
 * inherited from DaoHelpImp. The query methods turn a SQLException into an unchecked
 * RuntimeException. The delete methods only print the stack trace, so a caller cannot tell whether
 * a delete ran.
 */
package com.zalrezo.adv.mobileanjian.db.dao;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.core.utils.db.DaoHelpImp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class MyAppDao extends DaoHelpImp<MyApp, String> {
    public MyAppDao(Context context) {
        super(context, DatabaseHelper.class, MyApp.class);
    }

    /**
     * 获取我的应用[按脚本类型]
     */
    public List<MyApp> queryMyAppsForType(ScriptType scriptType) {
        List<MyApp> myApps;
        QueryBuilder<MyApp, String> queryBuilder = dao.queryBuilder();
        try {
            // Matches only on the type column, so both special entries are included; if no row
            // matches, an empty list is returned.
            myApps = queryBuilder.where().eq("type", scriptType).query();
        } catch (SQLException e) {
            // Wrapping the error means a database failure reaches the caller as an exception
            // rather than as a null list.
            throw new RuntimeException(e);
        }
        return myApps;

    }

    /**
     * 获取我的脚本，不含“未分类”，包含“如何写脚本”
     */
    public List<MyApp> queryMyAppsForScripType(ScriptType scriptType) {
        List<MyApp> myApps;
        QueryBuilder<MyApp, String> queryBuilder = dao.queryBuilder();

        try {
            // Only "未分类" is excluded; under SQL's <> rules, rows whose userName is NULL also fail
            // this test and are left out.
            myApps = queryBuilder.where().eq("type", scriptType).and().ne("userName", "未分类").query();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return myApps;

    }


    /**
     * 获取我的脚本，自己导入的[不含未分类应用和如何写脚本]
     */
    public List<MyApp> queryUserMyAppsForScripType(ScriptType scriptType) {
        List<MyApp> myApps;
        QueryBuilder<MyApp, String> queryBuilder = dao.queryBuilder();

        try {
            // The two ne tests are joined by and, so a row is returned only when its userName
            // differs from both special names.
            myApps = queryBuilder.where().eq("type", scriptType).and().ne("userName", "如何写脚本")
                    .and().ne("userName","未分类").query();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return myApps;

    }


    /**
     * 获取我的脚本[不含如何写脚本]
     */
    public List<MyApp> queryUserMyAppsForScripTypeNotHow(ScriptType scriptType) {
        List<MyApp> myApps;
        QueryBuilder<MyApp, String> queryBuilder = dao.queryBuilder();

        try {
            // Keeps "未分类" but drops "如何写脚本", the reverse of queryMyAppsForScripType.
            myApps = queryBuilder.where().eq("type", scriptType).and().ne("userName", "如何写脚本")
                    .query();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return myApps;

    }


    /**
     * 获取我的脚本-如何写脚本
     */
    public MyApp queryMyAppsForHowWriteScript(ScriptType scriptType) {
        QueryBuilder<MyApp, String> queryBuilder = dao.queryBuilder();
        try {
            // queryForFirst returns only the first match, or null when the type has no such entry,
            // so callers must check for null.
            return queryBuilder.where().eq("type", scriptType).and().eq("userName", "如何写脚本").queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除该类型的我的脚本，保留未分类
     */
    public void deleteMyAppsForScripType(ScriptType scriptType) {
        DeleteBuilder<MyApp, String> deleteBuilder;
        try {
            deleteBuilder = dao.deleteBuilder();
            // The where clause must be set on the builder before delete() runs; a DeleteBuilder
            // with no where clause removes every row in the table.
            deleteBuilder.where().eq("type", scriptType).and().ne("userName", "未分类");
            deleteBuilder.delete();

        } catch (SQLException e) {
            // Errors are only logged, so the method returns normally even when nothing was
            // deleted.
            e.printStackTrace();
        }
    }

    /**
     * 删除该类型的全部我的脚本
     */
    public void deleteMyAppsForScripTypeAndAll(ScriptType scriptType) {
        DeleteBuilder<MyApp, String> deleteBuilder;
        try {
            deleteBuilder = dao.deleteBuilder();
            // Unlike deleteMyAppsForScripType there is no userName filter, so both special entries
            // for the type are removed too.
            deleteBuilder.where().eq("type", scriptType);
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前应用数据
     */
    public void deleteMyApp(MyApp myApp) {
        try {

            // ORMLite deletes the row whose id matches the id of the given entity.
            dao.delete(myApp);
        } catch (SQLException e) {
            // As with the other deletes, a failure is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 删除 ONOE 类型里边的
     * 除了未分类和如何写脚本的
     */
    public void deteMyAppForName() {
        DeleteBuilder<MyApp, String> deleteBuilder;
        try {
            deleteBuilder = dao.deleteBuilder();
            // The type is fixed to ScriptType.ONOE rather than passed in, and all three conditions
            // are and-joined. Only ONOE rows named neither special entry are deleted.
            deleteBuilder.where().ne("userName", "未分类").and().ne("userName", "如何写脚本")
                    .and().eq("type", ScriptType.ONOE);
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
