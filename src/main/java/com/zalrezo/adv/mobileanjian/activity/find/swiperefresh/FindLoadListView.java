package com.zalrezo.adv.mobileanjian.activity.find.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.core.widget.load.inf.IListViewLoadCallBack;

/**
 * ListView of FindSwipeRefreshLayout: when scroll loading is on and the last row comes into
 * view, it shows a "loading" footer and asks its callback for the next page. The page's callbacks
 * take the footer away again with removeFooterView().
 */
public class FindLoadListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout footerView;
    private boolean hasFooter;
    private boolean scrollLoad;
    private boolean loading;
    private IListViewLoadCallBack loadCallBack;

    public FindLoadListView(Context context) {
        this(context, null);
    }

    public FindLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tv = new TextView(context);
        tv.setText(R.string.find_loading_more);
        tv.setPadding(pad, 0, 0, 0);
        footerView.addView(tv);
        // Added before any adapter, so old platforms accept it as well.
        addFooterView(footerView, null, false);
        hasFooter = true;
        super.setOnScrollListener(this);
    }

    public void setLoadCallBack(IListViewLoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    /** Turns loading the next page at the list's end on or off. */
    public void setScrollLoad(boolean scrollLoad) {
        this.scrollLoad = scrollLoad;
        if (!scrollLoad) {
            removeFooterView();
        }
    }

    public boolean isScrollLoad() {
        return scrollLoad;
    }

    /** Removes the loading footer and ends the current next-page load. */
    public void removeFooterView() {
        loading = false;
        if (hasFooter) {
            removeFooterView(footerView);
            hasFooter = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!scrollLoad || loading || loadCallBack == null || getAdapter() == null) {
            return;
        }
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            // Out of the layout pass that reports the scroll.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!loading) {
                        return;
                    }
                    if (!hasFooter) {
                        addFooterView(footerView, null, false);
                        hasFooter = true;
                    }
                    loadCallBack.loadNextPage();
                }
            });
        }
    }

    /** Keeps the own scroll listener and forwards to the given one. */
    @Override
    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? this : new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                FindLoadListView.this.onScroll(view, first, visible, total);
                listener.onScroll(view, first, visible, total);
            }
        });
    }
}
