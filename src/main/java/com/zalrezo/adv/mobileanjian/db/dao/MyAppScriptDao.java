/*
 * Binds the MyAppScript entity, keyed by String, to the DatabaseHelper database through
 * DaoHelpImp, and adds no queries of its own.
 */
package com.zalrezo.adv.mobileanjian.db.dao;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.adv.mobileanjian.model.bean.MyAppScript;
import com.zalrezo.core.utils.db.DaoHelpImp;

public class MyAppScriptDao extends DaoHelpImp<MyAppScript, String> {
    public MyAppScriptDao(Context context) {
        super(context, DatabaseHelper.class, MyAppScript.class);
    }
}
