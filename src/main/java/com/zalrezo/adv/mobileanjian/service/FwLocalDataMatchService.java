/*
 * Matches a list of GameModel entries from the start intent against the apps installed on the
 * device, on a background thread. A game matches an installed package when the package name
 * contains one of its |-separated PackageNames and the app label contains one of its |-separated
 * GameNames; each match becomes an FwGameListInfo filled from the model plus the installed package
 * name and label. This app's own package is then dropped, the list is turned into JSON with Gson,
 * kept on BaseApplication and saved to a file, and isCompletePairsData is set before the service
 * stops itself.
 */
package com.zalrezo.adv.mobileanjian.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.utils.FileUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FwLocalDataMatchService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The list is read with this class's name as key; with no intent or no list, no thread
            // starts and nothing is saved.
            final List<GameModel> list = intent.getParcelableArrayListExtra(FwLocalDataMatchService.class.getName());
            if (list != null) {
                new Thread() {
                    @Override
                    public void run() {
                        PackageManager pm = getPackageManager();
                        // Loaded once outside the loops so every game is compared against the same
                        // snapshot of installed packages.
                        List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_SHARED_LIBRARY_FILES);

                        List<FwGameListInfo> fwGameInfos = new ArrayList<>();
                        LogUtils.logError("fwGameInfos:配对前的数据：" + list.size() + "---" + packageInfoList.size());
                        for (int i = 0; i < list.size(); i++) {
                            GameModel gameModel = list.get(i);
                            // Models without package names are skipped; GameNames is split only
                            // after a package entry has matched.
                            if (!TextUtils.isEmpty(gameModel.PackageNames)) {
                                for (PackageInfo packageInfo : packageInfoList) {
                                    String packageName = packageInfo.packageName;
                                    String gameApkName = packageInfo.applicationInfo.loadLabel(pm).toString();
                                    // split takes a regular expression, so the pipe is escaped;
                                    // "com.a|com.b" gives two entries.
                                    String[] gamePackageNames = gameModel.PackageNames.split("\\|");
                                    for (String gamePackageName : gamePackageNames) {
                                        // contains, not equals, so an entry com.a also matches an
                                        // installed com.a.hd.
                                        if (packageName.contains(gamePackageName)) {
                                            String[] gameNames = gameModel.GameNames.split("\\|");
                                            for (int j = 0; j < gameNames.length; j++) {
                                                if (gameApkName.contains(gameNames[j])) {
                                                    FwGameListInfo fwGameListInfo = new FwGameListInfo();
                                                    fwGameListInfo.setTopicName(gameModel.TopicName);

                                                    // The entry stores the installed package name and
                                                    // its label rather than the model's lists.
                                                    fwGameListInfo.setPackageNames(packageName);
                                                    fwGameListInfo.setIconUrl(gameModel.IconUrl);
                                                    fwGameListInfo.setGameID(gameModel.GameID);
                                                    fwGameListInfo.setGameDesc(gameModel.GameDesc);
                                                    fwGameListInfo.setGameNames(gameApkName);

                                                    fwGameListInfo.setScriptCount(gameModel.ScriptCount);
                                                    fwGameInfos.add(fwGameListInfo);
                                                    // One entry per installed package is enough, so the
                                                    // remaining game names are not checked.
                                                    break;
                                                }
                                            }
                                            // Leaves the package-entry loop after the first
                                            // contained entry even when no game name matched, so
                                            // each installed package yields at most one entry per
                                            // model.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        LogUtils.logError("fwGameInfos:" + fwGameInfos.size());
                        Iterator<FwGameListInfo> it = fwGameInfos.iterator();
                        // An iterator lets entries be removed while walking the list; this drops
                        // matches that point at this app itself.
                        while (it.hasNext()) {
                            FwGameListInfo info = it.next();
                            if (info.getPackageNames().equals(getPackageName())) {
                                it.remove();
                            }
                        }
                        Gson gson = new Gson();
                        String data = gson.toJson(fwGameInfos);
                        BaseApplication.getInstance().fwLocalData = data;
                        LogUtils.logError("Json转化数据:Json转化数据" + data);
                        FileUtil.savePairsData(FwLocalDataMatchService.this, "file_fw_pairs_data", data);
                        LogUtils.logError("DATA: FwlocalDataMatch:" + data);
                        // Set only after the data is both in memory and on disk.
                        BaseApplication.getInstance().isCompletePairsData = true;
                        stopService();
                    }
                }.start();

            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void stopService() {
        // Stops the service once the matched data has been stored.
        stopSelf();
    }
}
