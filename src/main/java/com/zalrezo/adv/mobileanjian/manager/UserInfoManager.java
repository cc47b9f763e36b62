/*
 * A lazy singleton caches the signed-in user, read from shared preferences as JSON on first
 * access. Saving writes both the cache and the preference, and clearing resets both. getUserInfo
 * never returns null, so callers read fields directly.
 */
package com.zalrezo.adv.mobileanjian.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;

/**
 * The signed-in app user, kept as JSON under Constants.KEY_USER_INFO in "share_file_name".
 */
public class UserInfoManager {
    private static UserInfoManager instance;
    private UserInfo userInfo;

    private UserInfoManager() {
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(Constants.SHARE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        UserInfo u = getUserInfo();
        // Signed in means a non-zero UserID or a non-empty UserName. A default UserInfo with id 0
        // and no name counts as signed out.
        return u.UserID != 0 || !TextUtils.isEmpty(u.UserName);
    }

    /** The stored user; an empty one when nobody is signed in. Never null. */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String json = prefs().getString(Constants.KEY_USER_INFO, null);
            // Missing or unparsable JSON gives an empty user instead of an exception.
            try {
                userInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
            } catch (Exception e) {
                userInfo = null;
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        // Saving null stores an empty user, keeping the never-null rule.
        userInfo = info != null ? info : new UserInfo();
        prefs().edit().putString(Constants.KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    public void clearShareUserInfo() {
        userInfo = new UserInfo();
        // The cache is reset with the stored key, so isLogin is false right away.
        prefs().edit().remove(Constants.KEY_USER_INFO).apply();
    }
}
