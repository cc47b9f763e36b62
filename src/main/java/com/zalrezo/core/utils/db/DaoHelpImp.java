/*
 * Wraps one ORMLite Dao for a single entity type. The constructor picks the open helper and
 * fetches the Dao; the later methods call that Dao and turn failures into a printed stack trace
 * plus a neutral result (no-op, 0 or an empty list). Only construction fails loudly, with a
 * RuntimeException.
 */
package com.zalrezo.core.utils.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ORMLite access to one table; the app's DatabaseHelper is the shared instance of
 * DatabaseHelper.getHelper.
 */
public class DaoHelpImp<T, ID> {
    /**
     * Protected, so subclasses can run their own queries against the same table.
     */
    protected Dao<T, ID> dao;

    public DaoHelpImp(Context context, Class<? extends OrmLiteSqliteOpenHelper> helperClass, Class<T> clazz) {
        // Any helper class other than DatabaseHelper is obtained from OpenHelperManager instead.
        OrmLiteSqliteOpenHelper helper = helperClass == DatabaseHelper.class
                ? DatabaseHelper.getHelper(context) : OpenHelperManager.getHelper(context, helperClass);
        try {
            dao = helper.getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts every row in one transaction.
     */
    public void batchInsert(final List<T> list) {
        // Null or empty input returns before any batch is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.create(t);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // A failure partway through is only printed; callers get no signal of how far the
            // batch got.
            e.printStackTrace();
        }
    }

    public long getCount() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public List<T> queryForAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    public void createOrUpdate(T t) {
        try {
            dao.createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(ID id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
