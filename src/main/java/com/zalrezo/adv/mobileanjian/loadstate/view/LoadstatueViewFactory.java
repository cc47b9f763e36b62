package com.zalrezo.adv.mobileanjian.loadstate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;

/**
 * Empty-state views. A new one starts hidden and unattached: the page places and shows it. Once
 * placed inside the page's content view, later calls return that same view.
 */
public class LoadstatueViewFactory {
    private static final String TAG_SCRIPT_LIST_EMPTY = "load_empty_script_list";
    private static final String TAG_FIND_SEARCH_EMPTY = "load_empty_find_search";

    /**
     * Empty script list; its vel_error_tips text is set by the caller.
     */
    public static View getScriptListEmpty(Context context, View contentView) {
        return obtain(context, contentView, R.layout.load_empty_script_list, TAG_SCRIPT_LIST_EMPTY);
    }

    /**
     * No game matches the search; a non-null tip replaces the default text.
     */
    public static View getFindSearchLoadEmpty(Context context, View contentView, Object tip) {
        View view = obtain(context, contentView, R.layout.load_empty_find_search, TAG_FIND_SEARCH_EMPTY);
        if (tip != null) {
            ((TextView) view.findViewById(R.id.vel_error_tips)).setText(String.valueOf(tip));
        }
        return view;
    }

    private static View obtain(Context context, View contentView, int layout, String tag) {
        if (contentView != null) {
            View placed = contentView.findViewWithTag(tag);
            if (placed != null) {
                return placed;
            }
        }
        View view = LayoutInflater.from(context).inflate(layout, null, false);
        view.setTag(tag);
        view.setVisibility(View.GONE);
        return view;
    }
}
