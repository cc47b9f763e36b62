/*
 * Sends two user-center lookups. requestGetFavoriteCount builds a GET for the current user's
 * favorite count and sends it through the caller's ActivityHttpHelper, so the caller's listeners
 * on that helper get the reply. requestGetLocalDownloadToolCount reads how many scripts are stored
 * locally through ScriptListDao and passes the count back through UserCenterInf. The two methods
 * share no state and can be called in any order.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.opera;

import android.content.Context;
import android.os.Handler;

import com.zalrezo.adv.mobileanjian.activity.find.inf.UserCenterInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.request.GetFavoriteCountRequest;
import com.zalrezo.adv.mobileanjian.db.dao.ScriptListDao;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;

/**
 * Description:用户中心业务操作类
 */
public class UserCenterOpera {
    /**
     * 获取个人中心工具和游戏数
     */
    public void requestGetFavoriteCount(ActivityHttpHelper activityHttpHelper, Context context) {
        // If reading the user ID, building the query or sending throws, the call returns quietly
        // with nothing sent.
        try {
            GetFavoriteCountRequest getFavoriteCountRequest = new GetFavoriteCountRequest();
            getFavoriteCountRequest.setUserID(UserInfoManager.getInstance().getUserInfo().UserID);
            String request = "http://app.example/api/GetFavoriteCount?" + getFavoriteCountRequest.toPrames();
            activityHttpHelper.sendGetRequest(context, request);
        } catch (Exception e) {
        }
    }

    /**
     * 获取本地下载的工具数量
     */
    public void requestGetLocalDownloadToolCount(final Context context, final UserCenterInf userCenterInf) {
        // new Handler() binds to the calling thread's Looper, so the count is read and the
        // callback runs later on that same thread, not inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                long count = new ScriptListDao(context).getCount();
                // The DAO's long count is cast to int for the callback.
                userCenterInf.updateLoacalDownloadToolCount((int) count);
            }
        });
    }
}
