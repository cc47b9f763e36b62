/*
 * Holds the endpoint URLs for the app's HTTP calls as string constants. Most are built by joining
 * a path and a trailing '?' onto one of a few base prefixes, so a caller adds its query string
 * directly after the constant. Every value is a compile-time constant, so the joins are done when
 * compiling and calling code embeds the finished string. Changing a prefix therefore only reaches
 * callers that are recompiled.
 */
package com.syterex.gundam.constants;

public class HttpConstants {
    /**
     * Prefix for most endpoints here. API_VIP_PAY and API_BASE_URL write out the same host as
     * their own literals, so editing this prefix does not move them.
     */
    public static final String APP_SECOND_URL = "https://app.scripthub.example/api/";
    public static final String CHECK_SECOND_URL = "https://check.scripthub.example/api/";
    /**
     * Base prefix for API_COLLECT_DATA, API_GETDATACOLLECT and DATA_STATISTICS_APP_STORE. The name
     * is used as it stands.
     */
    public static final String DATA_BASE_UTL = "https://data.scripthub.example/api/";


    /**
     * Like every endpoint built on a prefix, this one ends in '?', so the query string must follow
     * with no extra separator.
     */
    public static final String API_DTWITTERLISTV6 = APP_SECOND_URL+"DTwitterListV6?";

    /**
     * 获取运行权限
     */
    public static final String API_GETRUNPERM = APP_SECOND_URL+"GetRunPerm?";
    public static final String API_SCRIPTRUNTJV4 = APP_SECOND_URL+"ScriptRunTJV4?";
    /**
     * 我的收藏列表
     */
    public static final String API_MYFAVORITELISTV5 = APP_SECOND_URL+"MyFavoriteListV5?";


    /**
     * 老版数据采集
     */
    public static final String API_COLLECT_DATA = DATA_BASE_UTL+"CollectData?";
    /**
     * 脚本反馈
     */
    public static final String API_SCRIPTFEEDBACK = APP_SECOND_URL+"ScriptFeedBack?";
    /**
     * 心跳上报
     */
    public static final String API_TOOLHEARTBEAT = CHECK_SECOND_URL +"ToolHeartbeat?";
    /**
     * 用户退出
     */
    public static final String API_LOGOUT = APP_SECOND_URL+"Logout?";

    public static final String API_MUTUALKICK = APP_SECOND_URL+"MutualKick?";

    /**
     * 添加收藏
     */
    public static final String API_ADD_COLLECT = APP_SECOND_URL+"AddFavorite?";
    /**
     * 用户信息
     */
    public static final String API_USERINFO = APP_SECOND_URL+"UserInfo?";
    /**
     * vip支付接口
     */
    public static final String API_VIP_PAY = "https://app.scripthub.example/RedirectToPay?";
    /**
     * 领取明信片
     */
    public static final String API_CARDAPPLY = APP_SECOND_URL+"CardApply?";
    /**
     * 明信片兑换卡券
     */
    public static final String API_CARDEXCHANGE = APP_SECOND_URL+"CardExchange?";
    /**
     * 绑定手机号
     */
    public static final String API_BINDPHONE = APP_SECOND_URL+"BindPhone?";
    /**
     * 获取绑定验证码
     */
    public static final String API_BINDPHONESENDSMS = APP_SECOND_URL+"BindPhoneSendSMS?";
    /**
     * 登录
     */
    public static final String API_LOGIN_THRID = APP_SECOND_URL+"ThirdLogin?";
    /**
     * Built on the data prefix, as the collection endpoints are, rather than on APP_SECOND_URL.
     */
    public static final String API_GETDATACOLLECT = DATA_BASE_UTL+"GetDataCollect?";
    /**
     * 应用商城地址
     */
    public static final String DATA_STATISTICS_APP_STORE = DATA_BASE_UTL+"AppDown?";
    /**
     * 基本域名
     */
    public static final String API_BASE_URL = "https://app.scripthub.example";
    /**
     * 基本域名(无特殊字符)
     */
    public static final String CHECK_BASE_URL = "https://check.scripthub.example";

    /**
     * 工具接口基础地址
     */
    public static final String API_TOOL_URL = "https://tool.scripthub.example/api/";
    /**
     * 获取应用脚本
     */
    public static final String API_GETPRESETLIST = API_TOOL_URL+"GetPreSetList?";

    /**
     * 获取主题列表接口
     */
    public static final String API_GETALLTOPIC = APP_SECOND_URL+"GetAllTopic?";
    public static final String API_GETSCRIPTSBYTOPIC = APP_SECOND_URL+"GetScriptsByTopic?";

    /**
     * 获取列表
     */
    public static final String API_GETAPPQUEUE_LIST = APP_SECOND_URL+"GetAppQueue?";



}
