/*
 * Plugs tool search into FindSearchListFragment. The presenter queries SearchToolList and parses
 * each row as ScriptList, FindTooBoxAppInfoAdapter draws the rows, and a tapped script is handed
 * to IntentUtil to open its detail screen. Loading waits for the base class to receive a search
 * key.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.widget.BaseAdapter;

import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindTooBoxAppInfoAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import java.util.List;

/**
 * Tool search: lists the tool-box scripts matching the search key (SearchToolList); a tap opens
 * the script.
 */
public class FindSearch4ToolFragment extends FindSearchListFragment<ScriptList> {

    @Override
    protected FindPageListPresenter<ScriptList> createPresenter() {
        // Each row of the SearchToolList reply is parsed as ScriptList, which is also what the
        // adapter and onItemClick work on.
        return new FindPageListPresenter<ScriptList>(getActivity(), this, "SearchToolList", ScriptList.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<ScriptList> data) {
        return new FindTooBoxAppInfoAdapter(getActivity(), data);
    }

    @Override
    protected void onItemClick(ScriptList item) {
        IntentUtil.toFindToolBoxScriptInfoActivity(getActivity(), item);
    }
}
