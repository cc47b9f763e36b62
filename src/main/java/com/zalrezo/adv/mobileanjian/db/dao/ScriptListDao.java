/*
 * Binds the ScriptList entity to the DatabaseHelper database through DaoHelpImp. Unlike the other
 * DAOs here, its id type is Long rather than String.
 */
package com.zalrezo.adv.mobileanjian.db.dao;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.core.utils.db.DaoHelpImp;

public class ScriptListDao extends DaoHelpImp<ScriptList, Long> {
    public ScriptListDao(Context context) {
        super(context, DatabaseHelper.class, ScriptList.class);
    }
}
