package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindCommunityAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindSearch2CommunityEvent;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Post search: each search key from the toolbar (SearchBtnEvent) lists the matching posts
 * (SearchBBSList); a tap opens the post.
 */
public class FindSearch4CommunityFragment extends FindPageListFragment<BBSList> {

    private String searchKey;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    protected FindPageListPresenter<BBSList> createPresenter() {
        return new FindPageListPresenter<BBSList>(getActivity(), this, "SearchBBSList", BBSList.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<BBSList> data) {
        return new FindCommunityAdapter(getActivity(), data);
    }

    @Override
    protected void onItemClick(BBSList item) {
        IntentUtil.toFindCommunitySubjectActivity(getActivity(), item);
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera();
    }

    /** Nothing is listed before the first search. */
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
            findSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void onEventMainThread(FindSearch2CommunityEvent.SearchBtnEvent event) {
        searchKey = event.getSearchString().trim();
        KeyboardUtil.keyboardHide(getActivity());
        listPresenter.setParam("keyword", searchKey);
        firstLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
