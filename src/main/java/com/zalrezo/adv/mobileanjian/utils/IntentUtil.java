/*
 * Builds the intents for the app's screens and for the floating service, with the extra keys each
 * target reads. Starters taking a Context go through start, which adds NEW_TASK outside an
 * Activity; starters taking an Activity start it directly. toFloatRunUI picks a default folder by
 * script type, wraps the script in a ScriptTempInfo, starts FloatService, opens the script's app
 * when installed and then backgrounds the task, in that order.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.activity.LoadOtherFragmentActivity;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.app.MyScriptDetailInfoActivity;
import com.zalrezo.adv.mobileanjian.activity.find.AbnormalGamesActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindCommunitySubjectActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindMyColectActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindSearchFWGameActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindSweepCodeActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindToolBoxDownloadActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindToolBoxScriptInfoActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FwScriptRecordActivity;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.user.LoginActivity;
import com.zalrezo.adv.mobileanjian.activity.user.UserCenterActivity;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.fragment.user.UserCenterFragment;
import com.zalrezo.adv.mobileanjian.model.bean.MyApp;
import com.zalrezo.adv.mobileanjian.model.bean.MyAppScript;
import com.zalrezo.adv.mobileanjian.model.bean.ScriptTempInfo;
import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

import java.util.ArrayList;

/** Opens the app's screens with the extras they read. */
public class IntentUtil {

    /** Int extra of FwScriptRecordActivity: the tab shown first (0 runs, 1 scans). */
    public static final String KEY_FW_SCRIPT_RECORD_TAB = "fw_script_record_tab";
    /** Extra of LoadOtherFragmentActivity: the class name of the hosted fragment. */
    public static final String KEY_FRAGMENT_CLASS_NAME = "fragment_class_name";
    /** Optional Parcelable extra of LoadOtherFragmentActivity, handed on as the fragment's argument. */
    public static final String KEY_FRAGMENT_ARG = "fragment_arg";

    /**
     * The platform requires NEW_TASK when starting an activity from a context that is not an
     * Activity, such as a service; Activity callers keep their own task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Main screen; a push payload given to the launch screen is handed on. */
    public static void toMainActivity(Activity activity) {
        // putExtras(Intent) copies every extra of the launching intent, so a push payload reaches
        // MainActivity; the null checks cover a launch with no extras.
        Intent intent = new Intent(activity, MainActivity.class);
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent());
        }
        activity.startActivity(intent);
    }

    /**
     * Goes through start, so this also works from a service or application context.
     */
    public static void toAbnormalGameActivity(Context context) {
        start(context, new Intent(context, AbnormalGamesActivity.class));
    }

    public static void toSweepCodeActivity(Context context) {
        start(context, new Intent(context, FindSweepCodeActivity.class));
    }

    public static void toFwScriptRecordActivity(Context context, int tab) {
        Intent intent = new Intent(context, FwScriptRecordActivity.class);
        intent.putExtra(KEY_FW_SCRIPT_RECORD_TAB, tab);
        start(context, intent);
    }

    /**
     * The keys "game_id" (a long) and "game_name" are literals here, and the detail list reads
     * them back by those names.
     */
    public static void toFindFwScriptDetailListActivity(Context context, long gameId, String topicName) {
        Intent intent = new Intent(context, FindFwScriptDetailListActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_name", topicName);
        start(context, intent);
    }

    public static void toFindCommunitySubjectActivity(Context context, BBSList bbsList) {
        Intent intent = new Intent(context, FindCommunitySubjectActivity.class);
        // The bean is keyed by its class name.
        intent.putExtra(BBSList.class.getName(), bbsList);
        start(context, intent);
    }

    public static void toFindSearchFWGameActivity(Context context, ArrayList<FwGameListInfo> games) {
        Intent intent = new Intent(context, FindSearchFWGameActivity.class);
        // The list is keyed by the activity's simple class name.
        intent.putParcelableArrayListExtra(FindSearchFWGameActivity.class.getSimpleName(), games);
        start(context, intent);
    }

    public static void toUserCenterActivity(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        // Puts 0 under UserCenterFragment.FROM.
        intent.putExtra(UserCenterFragment.FROM, 0);
        start(context, intent);
    }

    public static void toFindToolBoxScriptInfoActivity(Context context, ScriptList scriptList) {
        Intent intent = new Intent(context, FindToolBoxScriptInfoActivity.class);
        intent.putExtra(ScriptList.class.getName(), scriptList);
        start(context, intent);
    }

    /** Login, then the script list of the game (or back to the list that asked, when null). */
    public static void toLoginFwScriptListActivity(Context context, FwGameListInfo info, int from) {
        Intent intent = new Intent(context, LoginActivity.class);
        // With no game the target is TARGET_NONE, so no script list follows the login; otherwise
        // the game bean is added under its class name.
        intent.putExtra(LoginActivity.KEY_TARGET, info == null ? LoginActivity.TARGET_NONE
                : LoginActivity.TARGET_FW_SCRIPT_LIST);
        if (info != null) {
            intent.putExtra(FwGameListInfo.class.getName(), info);
        }
        start(context, intent);
    }

    public static void toLoginMyScriptRecordActivity(Context context) {
        toLogin(context, LoginActivity.TARGET_SCRIPT_RECORD);
    }

    /**
     * The fragment is named by class name only; no KEY_FRAGMENT_ARG is added here.
     */
    public static void toLoadOtherFragmentActivity(Activity activity, String fragmentClassName) {
        Intent intent = new Intent(activity, LoadOtherFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLASS_NAME, fragmentClassName);
        activity.startActivity(intent);
    }

    public static void toLoginActivity(Activity activity) {
        toLogin(activity, LoginActivity.TARGET_NONE);
    }

    public static void toLoginFindMyColectActivity(Activity activity) {
        toLogin(activity, LoginActivity.TARGET_MY_COLLECT);
    }

    public static void toFindMyColectActivity(Activity activity) {
        // Activity-only starters call startActivity directly with no NEW_TASK, so they need a live
        // Activity.
        activity.startActivity(new Intent(activity, FindMyColectActivity.class));
    }

    public static void toFindToolBoxDownloadActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FindToolBoxDownloadActivity.class));
    }

    public static void toLoginOpenVipActivity(Activity activity) {
        toLogin(activity, LoginActivity.TARGET_OPEN_VIP);
    }

    /**
     * Shared by the login starters: only the KEY_TARGET int differs, and LoginActivity reads it to
     * decide what opens after sign-in.
     */
    private static void toLogin(Context context, int target) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.KEY_TARGET, target);
        start(context, intent);
    }

    public static void toMyScriptDetailInfoActivityForMain(Activity activity, MyAppScript myAppScript) {
        Intent intent = new Intent(activity, MyScriptDetailInfoActivity.class);
        // The MyAppScript travels as a Serializable extra.
        intent.putExtra(Constants.KEY_INTENT_MYSCRIPT_DETAIL_INFO, myAppScript);
        activity.startActivity(intent);
    }

    /**
     * Starts the floating window service for the script (a new one when it has no id, else it
     * runs), opens the script's app when installed and sends this task to the back.
     */
    public static void toFloatRunUI(Activity activity, ScriptType type, Class<?> home, Script script, MyApp myApp) {
        // Only a default folder: ScriptTempInfo replaces it with the script's own category folder
        // when the script has one. ONOE and any other non-click, non-record type fall to the
        // Script folder.
        String categoryPath;
        if (type == ScriptType.CLICK) {
            categoryPath = PathUtil.getMobileanjianClickPath();
        } else if (type == ScriptType.RECORD) {
            categoryPath = PathUtil.getMobileanjianRecordPath();
        } else {
            categoryPath = PathUtil.getMobileAnjianScriptPath();
        }
        Intent intent = new Intent(activity, FloatService.class);
        // The service is started, not bound; it reads the flag to know it should open a script,
        // and the home class for the way back.
        intent.putExtra(FloatService.KEY_SERVICE_FLAG, FloatService.VALUE_START_SCRIPT);
        intent.putExtra(FloatService.KEY_HOME_ACTIVITY, home);
        // edit is false, so the script is run rather than its points edited.
        intent.putExtra(ScriptTempInfo.class.getName(), new ScriptTempInfo(type, script, categoryPath, false));
        // myApp may be null here; the null check below guards its use.
        intent.putExtra(MyApp.class.getName(), myApp);
        activity.startService(intent);
        // The target app opens only when it has a package name and is installed; the fallback
        // unclassified app from RecordPresenter has an empty name and skips this.
        if (myApp != null && !TextUtils.isEmpty(myApp.packageName)
                && AppUtil.isAInstallPackage(activity, myApp.packageName)) {
            AppUtil.openApp(activity, myApp.packageName);
        }
        // true moves the whole task back even when this activity is not its root, so the floating
        // window is left over the other app or the home screen.
        activity.moveTaskToBack(true);
    }
}
