/*
 * Sends each request as an HTTP GET built by requestApi, which appends the caller's parameters
 * plus the stored UserId and SessionId, registers a Request in the running list and starts it on
 * its own thread. The reply's Code and Data are parsed with Gson and delivered by posting to the
 * main looper. Sign-in calls pass through loginListener, which stores a Status 1 answer through
 * saveLogin in memory and in SharedPreferences, and the constructor reads that back on the next
 * start. loginOut clears both copies; killSyteRex and stopRequest keep listeners from being
 * called.
 */
package com.syterex.gundam.sdkcallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syterex.gundam.constants.HttpConstants;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;
import com.syterex.gundam.fengwoscript.bean.respone.VipScriptHeartInfo;
import com.syterex.gundam.sdkcallback.bean.SyteRexUserInfo;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;

import org.apache.commons.io.IOUtils;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the FW account, VIP and script-licence service. Every request is a GET on a worker
 * thread answering {"Code":1,"Msg":"","Data":...} (Code 1 = success); listeners run on the main
 * thread. The session of the signed-in account is kept in SharedPreferences.
 */
public class SyteRexManager {
    public static final int CODE_OK = 1;
    /**
     * This code is used when the connection fails, the HTTP status is not 200, the body cannot be
     * parsed, a sign-in reply has no data, or a pay answer lacks ResultCode.
     */
    public static final int CODE_NETWORK = -1;
    public static final int CODE_NOT_LOGIN = -2;
    /** Pay result of a completed payment. */
    public static final int PAY_CODE_PAID = 9000;

    private static final String SP_NAME = "syterex_sdk";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_USER = "user";

    private static SyteRexManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Holds the requests that have been started but not yet delivered or stopped. Every access
     * locks the list itself because it is changed from the calling thread and from main-thread
     * callbacks.
     */
    private final List<Request> running = new ArrayList<Request>();
    /**
     * This is null when signed out; isLogin also requires its SessionId to be non-empty.
     */
    private LoginResultV1Info login;
    private SyteRexUserInfo userInfo;

    public static synchronized SyteRexManager getInstance() {
        if (instance == null) {
            instance = new SyteRexManager();
        }
        return instance;
    }

    private SyteRexManager() {
        SharedPreferences sp = prefs();
        // With nothing stored, getString returns null and Gson yields null for a null string, so a
        // fresh install starts signed out with no account.
        login = gson.fromJson(sp.getString(KEY_LOGIN, null), LoginResultV1Info.class);
        userInfo = gson.fromJson(sp.getString(KEY_USER, null), SyteRexUserInfo.class);
    }

    private static Context context() {
        return BaseApplication.getInstance();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return login != null && !TextUtils.isEmpty(login.SessionId);
    }

    /** The signed-in account; an empty (non-VIP) one when signed out. Never null. */
    public SyteRexUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new SyteRexUserInfo();
        }
        return userInfo;
    }

    /**
     * Signs the FW account in for an app user (ThirdLogin). onSuccess gets the LoginResultV1Info:
     * Status 1 is stored as the session, Status 2 (device limit reached) is only handed on.
     */
    public IBaseModel requestThirdLogin(final GetDataListener listener, long appUserId, String userName,
                                        String avatarUrl) {
        Map<String, String> p = deviceParams();
        p.put("ThirdUserId", String.valueOf(appUserId));
        p.put("UserName", userName);
        p.put("HeadImgPath", avatarUrl);
        // requestApi adds the current session's UserId and SessionId into this same map when
        // signed in, because no UserId is set here.
        return requestApi(HttpConstants.API_LOGIN_THRID, p, LoginResultV1Info.class, loginListener(listener));
    }

    /** Signs in by kicking the device session sessionId of the account (MutualKick). */
    public IBaseModel requestOutUserEvent(GetDataListener listener, long userId, String sessionId, String autoLoginToken) {
        // UserId is set here, so requestApi keeps this value instead of replacing it with the
        // stored session's id.
        Map<String, String> p = deviceParams();
        p.put("UserId", String.valueOf(userId));
        p.put("KickSessionId", sessionId);
        p.put("AutoLoginToken", autoLoginToken);
        return requestApi(HttpConstants.API_MUTUALKICK, p, LoginResultV1Info.class, loginListener(listener));
    }

    private GetDataListener loginListener(final GetDataListener listener) {
        return new GetDataListener() {
            @Override
            public void onSuccess(Object data) {
                LoginResultV1Info info = (LoginResultV1Info) data;
                // A Code 1 reply whose Data is absent or JSON null parses to null, and it is
                // reported as CODE_NETWORK instead of reaching the caller's onSuccess.
                if (info == null) {
                    onFaulure(CODE_NETWORK);
                    return;
                }
                // Only Status 1 replaces the stored session; a Status 2 answer leaves any earlier
                // session untouched.
                if (info.Status == LoginResultV1Info.STATUS_LOGIN) {
                    saveLogin(info);
                }
                listener.onSuccess(info);
            }

            @Override
            public void onFaulure(int errorCode) {
                listener.onFaulure(errorCode);
            }
        };
    }

    /**
     * Stores the session and derives the account from the same answer, so getUserInfo reflects the
     * sign-in at once, before any requestUserInfoEvent. apply writes both keys to disk
     * asynchronously.
     */
    private void saveLogin(LoginResultV1Info info) {
        login = info;
        SyteRexUserInfo user = new SyteRexUserInfo();
        user.UserId = info.UserId;
        user.UserName = info.UserName;
        user.HeadImgPath = info.HeadImgPath;
        user.IsVip = info.IsVip;
        user.VIPExpireTime = info.VIPExpireTime;
        userInfo = user;
        prefs().edit().putString(KEY_LOGIN, gson.toJson(info)).putString(KEY_USER, gson.toJson(user)).apply();
    }

    /** Refreshes the account (VIP state) from the server; getUserInfo() then returns it. */
    public IBaseModel requestUserInfoEvent(final GetDataListener listener) {
        return requestApi(HttpConstants.API_USERINFO, null, SyteRexUserInfo.class, new GetDataListener() {
            @Override
            public void onSuccess(Object data) {
                // A reply that arrives after loginOut is dropped so it cannot bring the account
                // back. The listener still receives getUserInfo(), which is then an empty account.
                if (data != null && isLogin()) {
                    userInfo = (SyteRexUserInfo) data;
                    prefs().edit().putString(KEY_USER, gson.toJson(userInfo)).apply();
                }
                listener.onSuccess(getUserInfo());
            }

            @Override
            public void onFaulure(int errorCode) {
                listener.onFaulure(errorCode);
            }
        });
    }

    /** Heartbeat of a running VIP script; state 1 on the first beat, 2 later. */
    public IBaseModel requestToolHeartEvent(GetDataListener listener, String onlyID, int state, long scriptID) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("OnlyID", onlyID);
        p.put("State", String.valueOf(state));
        p.put("ScriptID", String.valueOf(scriptID));
        return requestApi(HttpConstants.API_TOOLHEARTBEAT, p, VipScriptHeartInfo.class, listener);
    }

    /** Reports a script run start (state 1) or stop (0). */
    public void requestStatisticsEvent(SZScriptInfo info, int state) {
        if (info == null) {
            return;
        }
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("ScriptID", String.valueOf(info.ScriptID));
        p.put("OnlyID", info.OnlyID);
        p.put("TopicID", String.valueOf(info.TopicID));
        p.put("TwitterID", String.valueOf(info.TwitterID));
        p.put("ScriptAuthor", String.valueOf(info.ScriptAuthor));
        p.put("ScriptVersion", info.ScriptVersion);
        p.put("State", String.valueOf(state));
        // With no type and no listener, the reply is kept as raw JSON and nobody is told the
        // result.
        requestApi(HttpConstants.API_SCRIPTRUNTJV4, p, null, null);
    }

    /**
     * Asks the billing service to pay the VIP fee: PAY_BROADCAST_SHOW_ACTION as the pay screen
     * opens, then its result code through the local broadcasts PAY_BROADCAST_ACTION
     * (PAY_BROADCAST_RESULT_TYPE_KEY; 9000 = paid) and PAY_BROADCAST_BACK_ACTION.
     */
    public void pay() {
        // The show broadcast goes out before the request starts, so receivers hear of the payment
        // while it is still on its way.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("PAY_BROADCAST_SHOW_ACTION")
                .putExtra("PAY_BROADCAST_SHOW_ACTION_MSG_KEY", true));
        requestApi(HttpConstants.API_VIP_PAY, deviceParams(), null, new GetDataListener() {
            @Override
            public void onSuccess(Object data) {
                // An answer without a ResultCode object is reported as CODE_NETWORK (-1). A reply
                // whose Code is not 1 reaches payBack through onFaulure with that server code
                // unchanged.
                int code = CODE_NETWORK;
                if (data instanceof JsonObject && ((JsonObject) data).has("ResultCode")) {
                    code = ((JsonObject) data).get("ResultCode").getAsInt();
                }
                payBack(code);
            }

            @Override
            public void onFaulure(int errorCode) {
                payBack(errorCode);
            }
        });
    }

    /**
     * Both broadcasts are sent for every outcome, the result code first and then the back action.
     */
    private void payBack(int code) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context());
        lbm.sendBroadcast(new Intent("PAY_BROADCAST_ACTION").putExtra("PAY_BROADCAST_RESULT_TYPE_KEY", code));
        lbm.sendBroadcast(new Intent("PAY_BROADCAST_BACK_ACTION"));
    }

    /** Ends the session on the server and forgets it here at once. */
    public void loginOut() {
        // The logout URL is built synchronously while the session still exists, so requestApi
        // attaches its UserId and SessionId. The local clearing below does not wait for the reply.
        if (isLogin()) {
            requestApi(HttpConstants.API_LOGOUT, null, null, null);
        }
        login = null;
        userInfo = null;
        prefs().edit().remove(KEY_LOGIN).remove(KEY_USER).apply();
    }

    /** Stops every running request. */
    public void killSyteRex() {
        Request[] all;
        synchronized (running) {
            // Copies the list under the lock and stops the requests outside it, because
            // stopRequest removes from this same list and would disturb an iteration over it.
            all = running.toArray(new Request[0]);
        }
        for (Request r : all) {
            r.stopRequest();
        }
    }

    private Map<String, String> deviceParams() {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("DeviceModel", Build.MODEL);
        p.put("DeviceId", AppUtil.getDeviceIdDefault(context()));
        return p;
    }

    /**
     * GET api (an HttpConstants URL ending in '?') with params; UserId and SessionId of the
     * session are added unless given. Data is parsed as dataType (raw JsonElement when null).
     */
    public IBaseModel requestApi(String api, Map<String, String> params, Type dataType, GetDataListener listener) {
        // Drops a trailing '?' before parsing. For example, '…/Login?' becomes '…/Login', and
        // appendQueryParameter then adds '?ThirdUserId=…&UserName=…' with each key and value
        // encoded.
        Uri.Builder b = Uri.parse(api.endsWith("?") ? api.substring(0, api.length() - 1) : api).buildUpon();
        // A map passed by the caller is changed in place, since the session keys are added into
        // it.
        Map<String, String> p = params != null ? params : new LinkedHashMap<String, String>();
        if (isLogin()) {
            if (!p.containsKey("UserId")) {
                p.put("UserId", String.valueOf(login.UserId));
            }
            // SessionId always comes from the stored session and overwrites any SessionId the
            // caller set, while a UserId set by the caller is kept.
            p.put("SessionId", login.SessionId);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            // A null value is sent as an empty parameter, not as the text "null".
            b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request r = new Request(b.build().toString(), dataType, listener);
        synchronized (running) {
            running.add(r);
        }
        // Each request gets its own new thread. The Request is registered before the thread
        // starts, so killSyteRex can already reach it.
        new Thread(r, "SyteRexRequest").start();
        return r;
    }

    private class Request implements IBaseModel, Runnable {
        private final String url;
        private final Type type;
        private final GetDataListener listener;
        /**
         * Set by stopRequest on any thread and read in the main-thread callback, hence volatile.
         * It only suppresses the listener; the HTTP exchange still runs to its end.
         */
        private volatile boolean stopped;
        private volatile HttpURLConnection conn;

        Request(String url, Type type, GetDataListener listener) {
            this.url = url;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void run() {
            int code = CODE_NETWORK;
            Object data = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // A non-200 status leaves code at CODE_NETWORK. A 200 reply with a Code other than
                // 1 passes that server code on and leaves data null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    JsonObject o = JsonParser.parseString(IOUtils.toString(conn.getInputStream(), "UTF-8")).getAsJsonObject();
                    // A body that is not a JSON object, or one without Code, throws here and ends
                    // as CODE_NETWORK in the catch.
                    code = o.get("Code").getAsInt();
                    if (code == CODE_OK) {
                        JsonElement d = o.get("Data");
                        // With no type, the caller gets the JsonElement itself, which is what
                        // pay() inspects for ResultCode.
                        data = type == null ? d : gson.fromJson(d, type);
                    }
                }
            } catch (Exception e) {
                code = CODE_NETWORK;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final int c = code;
            final Object d = data;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (running) {
                        // The request leaves the running list even when it was stopped or has no
                        // listener, so finished requests are not kept there.
                        running.remove(Request.this);
                    }
                    // stopped is checked on the main thread just before delivery. A stopRequest
                    // made on the main thread before this Runnable runs therefore always prevents
                    // the callback.
                    if (stopped || listener == null) {
                        return;
                    }
                    if (c == CODE_OK) {
                        listener.onSuccess(d);
                    } else {
                        listener.onFaulure(c);
                    }
                }
            });
        }

        @Override
        public void stopRequest() {
            // Removes the request early so killSyteRex will not see it again; the later removal in
            // the callback then finds nothing to remove.
            stopped = true;
            synchronized (running) {
                running.remove(this);
            }
        }
    }
}
