/*
 * Holds back every load until a search key exists. While searchKey is null, firstLoadData does
 * nothing and a pull refresh only stops the spinner. Each SearchBtnEvent trims the text, hides the
 * keyboard, sets the keyword parameter and runs a first load, which replaces the rows.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.adv.mobileanjian.activity.find.event.FindSearch2CommunityEvent;
import com.zalrezo.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

/**
 * A Find search screen: each search key from the toolbar (SearchBtnEvent) lists the matching
 * items of the presenter's list, as "keyword"; nothing is listed before the first search.
 */
public abstract class FindSearchListFragment<T> extends FindPageListFragment<T> {

    /**
     * Null until the first search. An empty string after trimming still counts as a key and is
     * sent.
     */
    private String searchKey;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here rather than later so that search events reach the screen as soon as its
        // view exists. The guard avoids a second registration when the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera();
    }

    @Override
    protected void firstLoadData() {
        if (searchKey != null) {
            super.firstLoadData();
        }
    }

    @Override
    protected void onRepeatRefresh() {
        if (searchKey != null) {
            super.onRepeatRefresh();
        } else {
            // No request will run to end the pull, so the spinner is stopped here; otherwise it
            // would keep spinning.
            findSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void onEventMainThread(FindSearch2CommunityEvent.SearchBtnEvent event) {
        searchKey = event.getSearchString().trim();
        KeyboardUtil.keyboardHide(getActivity());
        // The parameter must be set before firstLoadData so that the request carries the new key.
        listPresenter.setParam("keyword", searchKey);
        firstLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
