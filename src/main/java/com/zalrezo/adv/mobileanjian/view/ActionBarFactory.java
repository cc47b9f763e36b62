/*
 * Fills a Toolbar, or a LinearLayout for the VIP head, with an inflated bar and wires its
 * controls. Every toolbar variant goes through initBar, which clears the toolbar, adds a fresh
 * bar, sets the title and makes the back arrow finish the activity. Each variant then reveals and
 * hooks up its own parts: right text, right icon, search field, or a hidden collect button. Clicks
 * leave in three ways: ActionBarOpera callbacks, a caller's OnClickListener, or a SearchBtnEvent
 * posted on the default EventBus. Calling any variant again replaces the earlier bar.
 */
package com.zalrezo.adv.mobileanjian.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindSearch2CommunityEvent;
import com.zalrezo.adv.mobileanjian.inf.ActionBarOpera;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.ActionBarViewEnum;

import de.greenrobot.event.EventBus;

/** Builds the toolbars: a back arrow and a title, plus a right text/icon, a search field or a collect button. */
public class ActionBarFactory {

    /** Puts a fresh back bar into the toolbar and returns it. */
    private View initBar(final Activity activity, Toolbar toolbar, String title) {
        // The view is inflated against the toolbar so its layout attributes resolve, but with
        // attachToRoot false, because it is added explicitly just below.
        View bar = LayoutInflater.from(activity).inflate(R.layout.view_actionbar_common, toolbar, false);
        // Clearing first means a second call replaces the previous bar instead of stacking another
        // one beside it.
        toolbar.removeAllViews();
        toolbar.addView(bar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) bar.findViewById(R.id.ab_title_tv)).setText(title);
        bar.findViewById(R.id.ab_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return bar;
    }

    public void initAbForBack(Activity activity, Toolbar toolbar, String title) {
        initBar(activity, toolbar, title);
    }

    /** The right icon calls actionbarOpera(START_DOWNLOAD): the screen's own action. */
    public void initAbForImageAndBack(Activity activity, Toolbar toolbar, String title,
                                      final ActionBarOpera opera, int iconRes) {
        // The icon is shown only here. When opera is null, a tap on it does nothing.
        ImageView right = (ImageView) initBar(activity, toolbar, title).findViewById(R.id.ab_right_iv);
        right.setImageResource(iconRes);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opera != null) {
                    opera.actionbarOpera(ActionBarOperaEnum.START_DOWNLOAD);
                }
            }
        });
    }

    /** Holds the collect ImageButton (afcsl_collect), hidden until the post is known. */
    public View initFindCommunitySubjectActionbar(Activity activity, Toolbar toolbar, String title) {
        View bar = initBar(activity, toolbar, title);
        // INVISIBLE rather than GONE keeps the button's space reserved, so the title does not
        // shift when the button is shown later.
        bar.findViewById(R.id.afcsl_collect).setVisibility(View.INVISIBLE);
        return bar;
    }

    /** Search bar: index 0 searches games, 1 posts. */
    public View initFindSearch4CommunityActionbar(Activity activity, Toolbar toolbar, int index) {
        // Any index other than 0 gets the post-search hint.
        return initSearchBar(activity, toolbar, activity.getString(index == 0
                ? R.string.search_fw_game : R.string.search_community_hint));
    }

    public View initFindSearch4ToolActionbar(Activity activity, Toolbar toolbar) {
        return initSearchBar(activity, toolbar, activity.getString(R.string.search_tool_hint));
    }

    /** The search button (and the keyboard's search key) posts SearchBtnEvent with the text. */
    private View initSearchBar(Activity activity, Toolbar toolbar, String hint) {
        View bar = initBar(activity, toolbar, "");
        // The bar is built with an empty title, and the title view is then removed from layout so
        // the search field takes its place.
        bar.findViewById(R.id.ab_title_tv).setVisibility(View.GONE);
        final EditText et = (EditText) bar.findViewById(R.id.fragment_find_search_et);
        et.setVisibility(View.VISIBLE);
        et.setHint(hint);
        TextView searchBtn = (TextView) bar.findViewById(R.id.ab_right_tv);
        searchBtn.setText(R.string.search_btn);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a blank field still posts an event, carrying "".
                EventBus.getDefault().post(new FindSearch2CommunityEvent.SearchBtnEvent(et.getText().toString().trim()));
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EventBus.getDefault().post(new FindSearch2CommunityEvent.SearchBtnEvent(et.getText().toString().trim()));
                    return true;
                }
                return false;
            }
        });
        return bar;
    }

    /** Right text when rightText is not empty, right icon when iconRes is not 0; both call listener. */
    public void initAbBackAndRightTextOrIcon(Activity activity, Toolbar toolbar, String title, String rightText,
                                             View.OnClickListener listener, int iconRes) {
        View bar = initBar(activity, toolbar, title);
        // TextUtils.isEmpty treats null and "" alike. Text and icon can both be shown and share
        // one listener, so the listener must check the clicked view if it needs to tell them
        // apart.
        if (!TextUtils.isEmpty(rightText)) {
            TextView tv = (TextView) bar.findViewById(R.id.ab_right_tv);
            tv.setText(rightText);
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(listener);
        }
        // 0 means no icon resource, which leaves the icon hidden.
        if (iconRes != 0) {
            ImageView iv = (ImageView) bar.findViewById(R.id.ab_right_iv);
            iv.setImageResource(iconRes);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(listener);
        }
    }

    /** VIP page head: avatar (handed to opera as HEAD_ICON; a tap calls actionbarOpera(HEAD_ICON)) and the crown. */
    public void initActionBarForVipFragment(Activity activity, LinearLayout layout, final ActionBarOpera opera) {
        // This uses the same remove-then-add pattern as initBar, but the layout holds only the VIP
        // head view.
        View head = LayoutInflater.from(activity).inflate(R.layout.view_actionbar_vip_head, layout, false);
        layout.removeAllViews();
        layout.addView(head);
        ImageView headIv = (ImageView) head.findViewById(R.id.ab_vip_head_iv);
        // opera is used here without a null check, so callers must pass one. It receives the
        // ImageView itself, tagged HEAD_ICON, so it can load the avatar into it.
        opera.setObject(headIv, ActionBarViewEnum.HEAD_ICON);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opera.actionbarOpera(ActionBarOperaEnum.HEAD_ICON);
            }
        });
    }
}
