/*
 * Plugs post search into FindSearchListFragment. The presenter queries SearchBBSList and parses
 * each row as BBSList, FindCommunityAdapter draws the rows, and a tapped row is handed to
 * IntentUtil to open that post. Nothing loads until the base class has received a search key.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.widget.BaseAdapter;

import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindCommunityAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import java.util.List;

/**
 * Post search: lists the posts matching the search key (SearchBBSList); a tap opens the post.
 */
public class FindSearch4CommunityFragment extends FindSearchListFragment<BBSList> {

    @Override
    protected FindPageListPresenter<BBSList> createPresenter() {
        // Each row of the SearchBBSList reply is parsed as BBSList, which is also the type the
        // adapter and onItemClick expect.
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
}
