/*
 * Shows the user's recently run scripts as a list built on FwScriptRunBtnListBaseFragment.
 * firstLoadData either records a page statistic and asks the shared presenter for the list, or
 * shows the no-network state. The result comes back through parseScriptListData, which binds a
 * fresh adapter or falls back to the empty view with a tip of its own. onResume posts a
 * dialog-dismiss event, and onStop halts any running request.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.view.View;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.loadstate.view.LoadstatueViewFactory;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.syterex.gundam.model.MyFavoriteInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚本最近使用记录
 */

public class FwScriptRunRecordFragment extends FwScriptRunBtnListBaseFragment {


    @Override
    public View getEmptyView() {
        // The shared script-list empty view is built over mContentView, made visible, and given a
        // tip string specific to recently used scripts.
        View emptyView = LoadstatueViewFactory.getScriptListEmpty(getActivity().getApplicationContext(), mContentView);
        emptyView.setVisibility(View.VISIBLE);
        TextView mTvTips = (TextView) emptyView.findViewById(R.id.vel_error_tips);
        mTvTips.setText(getString(R.string.no_use_script_record));
        return emptyView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 关闭对话框
        EventBus.getDefault().post(new Event.FwScriptDialogDismiss(21));
    }

    @Override
    public void parseScriptListData(List<MyFavoriteInfo> myFavoriteInfos) {
        super.parseScriptListData(myFavoriteInfos);
        // A null list and a zero-size list both lead to onLoadEmpty.
        if (myFavoriteInfos != null && myFavoriteInfos.size() > 0) {
            // The record count is posted on the EventBus before the list is bound, so subscribers
            // learn how many entries were returned.
            EventBus.getDefault().post(new Event.FwScriptCountEvent(1, myFavoriteInfos.size()));
            onLoadSuccess();
            // A new list is built on each call, so the adapter never holds the caller's list.
            scriptLists = new ArrayList<MyFavoriteInfo>();
            scriptLists.addAll(myFavoriteInfos);
            mAdapter = new FwScriptUseAdapter(getActivity(), scriptLists, 2);
            findSwipeRefreshLayout.getListView().setAdapter(mAdapter);
        } else {
            onLoadEmpty();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any list request still in flight is stopped once the fragment is no longer visible.
        fwScriptListPresenter.stopRequest();
    }

    @Override
    protected void firstLoadData() {
        if (NetworkUtil.isAvailable(getActivity())) {
            // The page statistic is recorded only when a network is available, just before the
            // list request is made.
            HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getActivity(), HoneycombPageStatisPresenter.MODULE_USE_SCRIPT_RECENTLY);
            fwScriptListPresenter.getRecentlyRunScriptList();
            onLoadStart();
        } else {
            onLoadNotNetwork();
        }
    }
}
