/*
 * Lists the tools downloaded from the tool box, read from the local ScriptList table, and deletes
 * one. A delete removes the file, then the table row, then tells the view and posts
 * DeleteCountEvent on EventBus. Both calls run the database work on the caller's thread.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxDownloadEvent;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindToolBoxDownloadViewInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.db.dao.ScriptListDao;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * The tools downloaded from the tool box (the ScriptList table), and deleting one with its file.
 */
public class FindToolBoxDownloadPresenter {

    private final Context context;
    private final FindToolBoxDownloadViewInf view;

    public FindToolBoxDownloadPresenter(Context context, FindToolBoxDownloadViewInf view) {
        // Holds the application context, so the presenter keeps no reference to the activity.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    public void loadData() {
        List<ScriptList> list = new ScriptListDao(context).queryForAll();
        if (list.isEmpty()) {
            view.emptyDataUI();
        } else {
            view.successDataUI(list);
        }
    }

    public void delete(ScriptList scriptList, int position) {
        // The file is removed only when a path is stored; the result of File.delete is not
        // checked, so the row is removed either way.
        if (!TextUtils.isEmpty(scriptList.getLocalPath())) {
            new File(scriptList.getLocalPath()).delete();
        }
        new ScriptListDao(context).deleteById(scriptList.getScriptID());
        view.deleteSuccess(position);
        // Posted after the view update, for listeners that track the count of downloads.
        EventBus.getDefault().post(new FindToolBoxDownloadEvent.DeleteCountEvent());
    }
}
