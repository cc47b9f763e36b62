/*
 * Binds the DownInfo entity, keyed by String, to the DatabaseHelper database through the
 * DaoHelpImp base, and adds no queries of its own.
 */
package com.zalrezo.adv.mobileanjian.db.dao;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.DownInfo;
import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.core.utils.db.DaoHelpImp;

public class DownInfoDao extends DaoHelpImp<DownInfo, String> {
    public DownInfoDao(Context context) {
        super(context, DatabaseHelper.class, DownInfo.class);
    }
}
