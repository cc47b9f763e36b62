/*
 * Maps a server link type plus an id-or-URL string to an Activity start. The string is parsed once
 * as a number; types 2 to 5 open their screen only with a positive id, type 6 ignores the string,
 * and type 1 as well as any unknown type open an in-app web page only when the string begins with
 * "http". Activities started directly here go through start(), which handles contexts that are not
 * an Activity.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.opera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.adv.mobileanjian.activity.find.AbGamesEmbeddedPageActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindToolBoxAppInfoActivity;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

/**
 * Opens the page a server link names. Link types: 1 web page (url), 2 a game's store scripts
 * (game id), 3 a tool-box entry (its id), 4 a tool-box script (script id), 5 a community post
 * (post id), 6 the abnormal games page. Any other type opens idOrUrl as a web page when it is one.
 */
public class PageJumpOpera {
    public static final int LINK_WEB = 1;
    public static final int LINK_GAME_SCRIPTS = 2;
    public static final int LINK_TOOL_BOX_APP = 3;
    public static final int LINK_TOOL_BOX_SCRIPT = 4;
    public static final int LINK_COMMUNITY_POST = 5;
    public static final int LINK_ABNORMAL_GAMES = 6;

    public static void pageJump(Context context, int linkType, String title, String idOrUrl) {
        if (context == null) {
            return;
        }
        // Parsed for every type; for URL links it simply yields 0 and is not used.
        long id = parseId(idOrUrl);
        switch (linkType) {
            case LINK_GAME_SCRIPTS:
                // 0 stands for a null, blank or non-numeric string; negative ids are skipped as
                // well.
                if (id > 0) {
                    IntentUtil.toFindFwScriptDetailListActivity(context, id, title);
                }
                break;
            case LINK_TOOL_BOX_APP:
                if (id > 0) {
                    // The screen reads a RecommendList extra keyed by that class's name, so only
                    // the id and title are filled.
                    RecommendList recommendList = new RecommendList();
                    recommendList.setID(id);
                    recommendList.setTitle(title);
                    start(context, new Intent(context, FindToolBoxAppInfoActivity.class)
                            .putExtra(RecommendList.class.getName(), recommendList));
                }
                break;
            case LINK_TOOL_BOX_SCRIPT:
                if (id > 0) {
                    ScriptList scriptList = new ScriptList();
                    scriptList.setScriptID(id);
                    scriptList.setScriptName(title);
                    IntentUtil.toFindToolBoxScriptInfoActivity(context, scriptList);
                }
                break;
            case LINK_COMMUNITY_POST:
                if (id > 0) {
                    BBSList bbsList = new BBSList();
                    bbsList.setBBSID(id);
                    bbsList.setBBSTitle(title);
                    IntentUtil.toFindCommunitySubjectActivity(context, bbsList);
                }
                break;
            case LINK_ABNORMAL_GAMES:
                IntentUtil.toAbnormalGameActivity(context);
                break;
            case LINK_WEB:
            default:
                if (!TextUtils.isEmpty(idOrUrl) && idOrUrl.startsWith("http")) {
                    start(context, new Intent(context, AbGamesEmbeddedPageActivity.class)
                            .putExtra(AbGamesEmbeddedPageActivity.WEB_CONTENT_URL, idOrUrl)
                            .putExtra(AbGamesEmbeddedPageActivity.WEB_TITLE_NAME, title));
                }
                break;
        }
    }

    /**
     * Trims first, so " 42 " gives 42; null (NullPointerException), "abc" or an out-of-range
     * number give 0.
     */
    private static long parseId(String idOrUrl) {
        try {
            return Long.parseLong(idOrUrl.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an Activity from a context that is not an Activity, e.g. the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
