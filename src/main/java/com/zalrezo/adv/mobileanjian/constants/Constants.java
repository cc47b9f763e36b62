/*
 * Gathers the app's shared constants: preference and intent key strings, activity request codes,
 * numeric site ids, file paths and a builder for the HTTPS API address. All fields are static and
 * are set once when the class loads. The path fields call PathUtil and Environment at that moment,
 * so they keep the directory values current at first use of the class. Callers combine getBuilder
 * with a path segment to form request URIs.
 */
package com.zalrezo.adv.mobileanjian.constants;

import android.net.Uri;
import android.os.Environment;

import com.zalrezo.adv.mobileanjian.utils.PathUtil;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class Constants {

    /**
     * getBuilder passes this value through encodedAuthority, so it must already be valid, encoded
     * host text.
     */
    public static final String AUTHORITY = "api.mobileanjian.com";
    private static final String SCHEME = "https";
    private static final String PATH1 = "api";
    /**
     * Request code for selecting an app, set to 2.
     */
    public static final int REQUEST_SELECT_APP_GUID_CODE = 2;
    public final static int PHOTO_REQUEST = 0x00 + 2;
    public final static int PHOTO_CUP = 0x00 + 3;
    /**
     * 0x100 is 256, so RENAME through NOT_RENAME take the values 273 to 277, well above the small
     * photo codes 2 and 3.
     */
    public final static int RENAME = 0x100 + 17;// 重命名
    public final static int DELETE = 0x100 + 18;// 删除
    public final static int CHECK = 0x100 + 19;//导出
    public final static int MOVE = 0x100 + 20;//移动
    public final static int NOT_RENAME = 0x100 + 21;

    public final static String PAY_SUCCESS_FLAG = "pay_success";
    public final static String CACHE_FWOO_DATA_MATCH = "fwoo_data_match_cache";
    public final static String EKY_FLOAT_CLICK_GUI_INT = "eky_float_click_gui_int";

    /**
     * Ends with a separator, so a file name can be appended directly, as in root + "a.txt" giving
     * ".../lolShe/a.txt".
     */
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "lolShe" + File.separatorChar;

    public static Uri.Builder getBuilder(String path) {
        Uri.Builder builder = new Uri.Builder();
        return builder.scheme(SCHEME)
                .encodedAuthority(AUTHORITY)
                .appendPath(PATH1)
                .appendPath(path);
    }

    /***
     * launch  start log
     * **/
    public static final String log_save = FilenameUtils.concat(PathUtil.getMobileAnjianPath(), "log.txt");

    public static final String KEY_LAUNCH_GUIDE = "key_launch_guide";
    public static final String KEY_APP_GUIDE_FIRST = "key_app_guide_first";


    public static final String KEY_FLOAT_SERVICE_FLAG = "key_float_service_flag";
    /**
     * The appended ";" makes the stored key the text "key_user_info;", not the bare field name.
     */
    public static final String KEY_USER_INFO = "key_user_info"+ ";";
    public static final String KEY_USER_ACCOUNT = "key_user_account";
    public static final String KEY_USER_PASSWORD = "key_user_password";
    public static final String KEY_IS_LOGINED = "key_is_logined";

    /**
     * Same ";" suffix as KEY_USER_INFO, so lookups must use this constant rather than retyping the
     * name.
     */
    public static final String KEY_MAIM_LABEL = "key_maim_label" + ";";
    public static final String KEY_FILE_CREATETIME = "key_file_createtime" + ";";


    /*****
     * 分享的
     */
    public static final String KEY_SHARE_CLICK_TRY = "key_share_click_try";
    public static final String KEY_SHARE_MY_SCRIPT = "key_share_my_script";
    public static final String KEY_SHARE_RECORD = "key_share_record";
    public static final String KEY_SHARE_CLICK = "key_share_click";

    /*******
     * 红点
     ****/
    public static final String KEY_RED_POINT = "key_red_point";

    /***
     * 发现红点
     **/
    public static final String FIND_RED_POINT = "find_ked_point";

    /***
     * 点击与录制类型的意图传递
     * **/
    public static final String INTENT_CLICK_AND_RECORD_TYPE = "com.zalrezo.adv.mobileanjian.clickAndRecord.type";

    /***
     * 浮动的时间间隔
     * **/
    public static final String KEY_FLOAT_TIME_INTERNAL = "float_time_internal";


    /**
     * 浮动打开键
     **/
    public static final String KEY_FLOAT_OPEN = "key_float_open";

    /**
     * Three key strings, one each for the click, record and user variants.
     */
    public static final String KEY_SHARE_MAIN_GUIDE_CLICK = "key_share_main_guide_click";
    public static final String KEY_SHARE_MAIN_GUIDE_RECORD = "key_share_main_guide_record";
    public static final String KEY_SHARE_MAIN_GUIDE_USER = "key_share_main_guide_user";


    public static final String SHARE_FILE_NAME = "share_file_name";


    /**
     * Separate keys for the community and tool variants.
     */
    public final static String LAST_REPLY_TIME_COMMUNITY = "Last_Reply_Time_Community";
    public final static String LAST_REPLY_TIME_TOOL = "Last_Reply_Time_Tool";


    /**
     * 表明是否是新用户
     **/
    public final static String IS_DISPLAY_FWUI_DIALOG = "is_display_fwui";
    /**
     * 是否统计了发现自定义游戏
     **/
    public final static String IS_FIND_MY_GAME_STATIS = "find_my_game_statis";
    /**
     * 是否统计了发现推荐游戏
     **/
    public final static String IS_FIND_RECOMMEND_GAME_STATIS = "find_recommend_game_statis";
    /**
     * 是否统计了发现推荐脚本
     **/
    public final static String IS_FIND_RECOMMEND_TOOL_STATIS = "find_recommend_tool_statis";
    /**
     * 浮点ui统计
     **/
    public final static String IS_FWOO_UI_STATIS = "fwoo_ui_statis";
    /**
     * MIUI 是否显示过对话框了
     **/
    public final static String IS_SHOW_MIUI_DIALOG = "is_show_miui_dialog";
    /**
     * 是否点击切换按钮了
     **/
    public final static String IS_CLICK_SWITCH_FIRST = "is_click_switch_first";
    /**
     * 是否点击录制切换按钮了
     **/
    public final static String IS_RECORD_SWITCH_FIRST = "is_record_switch_first";
    /**
     * 是否是旧版本升级账号互通
     **/
    public final static String IS_OLD_VERSION_UPDATE = "is_old_version_update";
    /**
     * 是否是第一次登录账号
     **/
    public final static String OLD_VERSION_UPDATE_LOGIN_FIRST = "old_version_update_login_first";
    /**
     * 版本升级成功
     **/
    public final static String KEY_VERSION_UPDATE_ISVALID = "version_update_isvalid";
    /**
     * 发现第一次进入 ui展示
     **/
    public final static String KEY_FIND_FIRST_COMMEIN = "key_find_first_commein";


    /**
     * 找寻中心  跳转连接
     **/
    public final static String KEY_FIND_LOOK_IMGEVIEW = "key_find_look_imgeview";
    /**
     * Pairs with KEY_FIND_LOOK_IMGEVIEW just above.
     */
    public final static String KEY_FIND_LOOK_IMGEVIEW_POSITION = "key_find_look_imgeview_position";
    /**
     * 启动页
     ***/
    public static final int SITE_SPLASH = 1;
    /**
     * 发现
     **/
    public static final int SITE_FIND = 2;
    /**
     * 发现详细
     **/
    public static final int SITE_FIND_DETAILS = 3;
    /**
     * 发现推荐详细
     **/
    public static final int SITE_FIND_RECOMMEND = 4;
    /**
     * 发现自定义
     **/
    public static final int SITE_FIND_MY_GAMES = 5;
    /**
     * 点击切换后统计
     **/
    public static final int SITE_CLICK_SWITCH = 6;
    /**
     * 录制切换后统计
     **/
    public static final int SITE_RECORD_SWITCH = 7;


    /**
     * Four plain strings; each has a different value despite the shared prefix.
     */
    public static final String IFLYAD_REQ_SITE = "site";
    public static final String IFLYAD_REQ_NAME = "GetAdvertisementSwitch";
    public static final String IFLYAD_RQE_KEY = "AnJian";
    public static final String IFLYAD_RQE_RESOURCE = "key";


    /**
     * Cloud keys covering up count, down count, tip id, success and failure.
     */
    public static final String KEY_CLOUD_UP_NUM = "key_cloud_up_num";
    public static final String KEY_CLOUD_DOWN_NUM = "key_cloud_down_num";
    public static final String KEY_CLOUD_TIPSID = "key_cloud_tipsid";
    public static final String KEY_CLOUD_SUCCESS = "key_cloud_success";
    public static final String KEY_CLOUD_FAILD = "key_cloud_faild";


    public static final String KEY_INTENT_MYAPP = "key_intent_myapp";
    public static final String KEY_INTENT_MYSCRIPT_DETAIL_INFO = "key_intent_myscript_detail_info";

    /**
     * One name key followed by five node keys numbered 1 to 5.
     */
    public static final String SHARE_FILE_FLOAT_NAME = "share_file_float_name";
    public static final String SHARE_FILE_FLOAT_GUI_1_NODE = "share_file_float_gui_1_node";
    public static final String SHARE_FILE_FLOAT_GUI_2_NODE = "share_file_float_gui_2_node";
    public static final String SHARE_FILE_FLOAT_GUI_3_NODE = "share_file_float_gui_3_node";
    public static final String SHARE_FILE_FLOAT_GUI_4_NODE = "share_file_float_gui_4_node";
    public static final String SHARE_FILE_FLOAT_GUI_5_NODE = "share_file_float_gui_5_node";

    public static final String SHARE_SELECT_APP = "share_select_app";
    public static final String SHARE_SELECT_APP_KEY = "share_select_app_key";


    public static final float SCRIPT_UI_VIEW_WIDTH_RATIO = 0.9f;
    /**
     * Full path of myapp.properties inside the getMobileAnjianPath directory.
     */
    public static final String SHARE_SELECT_APP_FILE = FilenameUtils.concat(PathUtil.getMobileAnjianPath(), "myapp" + ".properties");


    public static final String KEY_USERFRAGMENT_EDIT = "key_userfragment_edit";
    public static final String KEY_MYGAMEFRAGMENT_EDIT = "key_mygamefragment_edit";
    public static final String KEY_MYAPPSCRIPTFRAGMENT_EDIT = "key_myappscriptfragment_edit";

    /**
     * Not final, unlike most fields here, so any code can reassign it and later readers see the
     * new value.
     */
    public static String KEY_FINDTOOL_BOX_SCRIPINFO_POSITION = "key_findtool_box_scripinfo_position";

    public static final String KEY_IS_NOMAL_EXIT = "key_is_nomal_exit";
    /**
     * Despite the KEY_ prefix, these three hold full .properties file paths, one inside each of
     * the click, record and script directories.
     */
    public static final String KEY_SHARE_NEW_RUN_LIST_CLICK = FilenameUtils.concat(PathUtil.getMobileanjianClickPath(), "key_share_new_run_list_CLICK" + ".properties");
    public static final String KEY_SHARE_NEW_RUN_LIST_RECORD = FilenameUtils.concat(PathUtil.getMobileanjianRecordPath(), "key_share_new_run_list_RECORD" + ".properties");
    public static final String KEY_SHARE_NEW_RUN_LIST_MY_SCRIPT = FilenameUtils.concat(PathUtil.getMobileAnjianScriptPath(), "key_share_new_run_list_MY_SCRIPT" + ".properties");

    /****收藏**/
    public static String KEY_COLLECTION = "key_collection";


    /**
     * 108 entries; a few carry a leading or inner space, which is part of the stored string.
     */
    public static final String []NAMES = new String[]{
    "宋江",
    "卢俊义",
    "吴用",
    "公孙胜",
    "关胜",
    "林冲",
    "秦明",
    "呼延灼",
    "花荣",
    "柴进",
    "李应",
    "朱仝",
    "鲁智深",
    "武松",
    "董平",
    "张清",
    "杨志",
    "徐宁",
    "索超",
    "戴宗",
    "刘唐",
    "李逵",
    "史进",
    "穆弘",
    "雷横",
    "李俊",
    "阮小二",
    "张横",
    "阮小五",
    " 张顺",
    "阮小七",
    "杨雄",
    "石秀",
    "解珍",
    " 解宝",
    "燕青",
    "朱武",
    "黄信",
    "孙立",
    "宣赞",
    "郝思文",
    "韩滔",
    "彭玘",
    "单廷珪",
    "魏定国",
    "萧让",
    "裴宣",
    "欧鹏",
    "邓飞",
    " 燕顺",
    "杨林",
    "凌振",
    "蒋敬",
    "吕方",
    "郭 盛",
    "安道全",
    "皇甫端",
    "王英",
    "扈三娘",
    "鲍旭",
    "樊瑞",
    "孔明",
    "孔亮",
    "项充",
    "李衮",
    "金大坚",
    "马麟",
    "童威",
    "童猛",
    "孟康",
    "侯健",
    "陈达",
    "杨春",
    "郑天寿",
    "陶宗旺",
    "宋清",
    "乐和",
    "龚旺",
    "丁得孙",
    "穆春",
    "曹正",
    "宋万",
    "杜迁",
    "薛永",
    "施恩",
    "周通",
    "李忠",
    "杜兴",
    "汤隆",
    "邹渊",
    "邹润",
    "朱富",
    "朱贵",
    "蔡福",
    "蔡庆",
    "李立",
    "李云",
    "焦挺",
    "石勇",
    "孙新",
    "顾大嫂",
    "张青",
    "孙二娘",
    " 王定六",
    "郁保四",
    "白胜",
    "时迁",
    "段景柱"};

}
