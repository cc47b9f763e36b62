/*
 * Wraps a single FindLoadListView in the pull-to-refresh layout and forwards adapter, click and
 * load callbacks to it. init() must run before any other method here, since the list exists only
 * after it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.core.widget.load.inf.IListViewLoadCallBack;
import com.zalrezo.core.widget.load.swiperefresh.ReDefaultSwipeRefreshLayout;

/**
 * Pull-to-refresh list of the Find screens: init() puts a FindLoadListView inside, which loads
 * further pages at its end.
 */
public class FindSwipeRefreshLayout extends ReDefaultSwipeRefreshLayout {

    private FindLoadListView listView;

    public FindSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // Repeat calls return early, so the list is never added twice.
        if (listView != null) {
            return;
        }
        listView = new FindLoadListView(getContext());
        listView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);
        // Sets the colour of the refresh spinner.
        setColorSchemeResources(R.color.blue);
    }

    public FindLoadListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // Like the other forwarding methods, this throws NullPointerException before init().
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** Pull down refreshes, reaching the end loads the next page. */
    public void setUpAndDownRefresh(IListViewLoadCallBack loadCallBack, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // The refresh listener belongs to this layout and fires on pull down, while the page
        // callback goes to the list and fires at its end.
        setOnRefreshListener(refreshListener);
        listView.setLoadCallBack(loadCallBack);
    }
}
