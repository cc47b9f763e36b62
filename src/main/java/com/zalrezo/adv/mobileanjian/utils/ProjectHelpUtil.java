package com.zalrezo.adv.mobileanjian.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.FloatType;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.util.FileUtils;

import java.io.File;
import java.util.List;

public class ProjectHelpUtil {

    private static String getNewRunListFile(ScriptType type) {
        if (type == ScriptType.RECORD) {
            return Constants.KEY_SHARE_NEW_RUN_LIST_RECORD;
        } else if (type == ScriptType.ONOE) {
            return Constants.KEY_SHARE_NEW_RUN_LIST_MY_SCRIPT;
        }
        return Constants.KEY_SHARE_NEW_RUN_LIST_CLICK;
    }

    /**
     * On the first run the recent-runs list of the type starts as an empty list.
     */
    public static void firstRunAppLoadRunKeyShare(ScriptType type) {
        String file = getNewRunListFile(type);
        if (!new File(file).exists()) {
            FileUtils.writeFile(file, "[]", false);
        }
    }

    /**
     * Drops the user's apps of the type whose script folder is gone; the seeded rows stay.
     */
    public static void checkMyApps(Context context, ScriptType type) {
        MyAppDao dao = new MyAppDao(context);
        List<MyApp> myApps = dao.queryUserMyAppsForScripType(type);
        for (MyApp myApp : myApps) {
            if (TextUtils.isEmpty(myApp.dirPathName) || !new File(myApp.dirPathName).isDirectory()) {
                dao.deleteMyApp(myApp);
            }
        }
    }

    /**
     * The control bar that runs a saved script of the type.
     */
    public static FloatType getFloatType(ScriptType type) {
        if (type == ScriptType.RECORD) {
            return FloatType.RECORD_RUN;
        } else if (type == ScriptType.ONOE) {
            return FloatType.SCRIPT_RUN;
        }
        return FloatType.CLICK_RUN;
    }
}
