/*
 * Recolours the main screen's tabs to mark one as selected. The constructor at once asks the view
 * to load the H5 game icon, so the view must be ready by the time it builds this presenter.
 */
package com.zalrezo.adv.mobileanjian.presenter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.inf.IMainActivity;

import java.util.List;

/** Main screen logic: the tab highlight; shows the cached H5 game icon when created. */
public class MainActivityPresenter {
    private static final int COLOR_SELECTED = Color.parseColor("#2196F3");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    public MainActivityPresenter(IMainActivity mainActivity) {
        mainActivity.loadH5GameIcon();
    }

    /** Highlights tabs[index] and clears the others (tabs[0] is a placeholder). */
    public void selectTabIndex(List<View> tabs, int index) {
        // Starts at 1, so tabs[0] is never touched; an index of 0 or past the end leaves every
        // real tab unselected.
        for (int i = 1; i < tabs.size(); i++) {
            select(tabs.get(i), i == index);
        }
    }

    /**
     * Walks the view tree: every view gets setSelected, but only TextViews change colour; other
     * leaf views keep theirs.
     */
    private void select(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                select(group.getChildAt(i), selected);
            }
        }
    }
}
