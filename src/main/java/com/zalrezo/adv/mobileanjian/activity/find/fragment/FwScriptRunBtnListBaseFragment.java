package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptListtInf;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwScriptListPresenter;
import com.zalrezo.adv.mobileanjian.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the store-script lists (a game's scripts, recent runs, scan records): rows with the run
 * button, loaded through FwScriptListPresenter. The layout holds the ad slot (hidden) that a
 * subclass may fill. Registers its subclasses with EventBus.
 */
public abstract class FwScriptRunBtnListBaseFragment extends FindBasicFragment implements FwScriptListtInf {

    protected FwScriptListPresenter fwScriptListPresenter;
    protected View rootView;
    protected List<MyFavoriteInfo> scriptLists = new ArrayList<MyFavoriteInfo>();
    protected FwScriptUseAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One page only: no loading footer.
        rootView = inflateList(inflater, container, R.layout.fragment_fw_script_list);
        mContentView = rootView;
        return rootView;
    }

    @Override
    public void initDataAfterView() {
        fwScriptListPresenter = new FwScriptListPresenter(this);
        firstLoadData();
    }

    @Override
    public void initListener() {
        refreshOnPull();
    }

    /** A login reloads the list. */
    public void onEventMainThread(Event.RefreshAdEvent event) {
        if (event.isLogin()) {
            onRepeatRefresh();
        }
    }

    @Override
    protected void loadDataNextPage() {
        // The lists come in one page.
        findSwipeRefreshLayout.getListView().removeFooterView();
    }

    @Override
    protected void onRepeatRefresh() {
        firstLoadData();
    }

    @Override
    public void parseScriptListData(List<MyFavoriteInfo> list) {
        findSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void parseScriptListFails(int maType) {
        onLoadFailed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (fwScriptListPresenter != null) {
            fwScriptListPresenter.stopRequest();
        }
    }
}
