/*
 * Template for a Find list fed page by page by one FindPageListPresenter. Subclasses supply the
 * presenter, the adapter and the tap handler, and initDataAfterView wires them in a fixed order:
 * presenter, adapter over listData, headers, attach, first load. The presenter reports back
 * through the first, repeat and more success callbacks, and through onLoadEmpty. First and repeat
 * loads replace the rows, while a further page appends. initListener routes pull to refresh,
 * reaching the end of the list, and row taps to the matching hooks.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.core.widget.load.inf.IListViewLoadCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A Find list screen over one paged backend list: pull to refresh, next page at the end, a tap
 * on a row hands its item to onItemClick.
 */
public abstract class FindPageListFragment<T> extends FindBasicFragment {

    protected FindPageListPresenter<T> listPresenter;
    /**
     * The single row list shared with the adapter; every update changes it in place and then
     * notifies the adapter.
     */
    protected final List<T> listData = new ArrayList<T>();
    protected BaseAdapter listAdapter;

    protected abstract FindPageListPresenter<T> createPresenter();

    protected abstract BaseAdapter createAdapter(List<T> data);

    protected abstract void onItemClick(T item);

    /**
     * The default list layout; FindFragment overrides it with its own layout that carries the
     * header buttons.
     */
    protected int getLayoutId() {
        return R.layout.fragment_find_list;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, getLayoutId());
    }

    @Override
    public void initDataAfterView() {
        listPresenter = createPresenter();
        // The adapter receives listData itself, so the rows it draws are exactly what the
        // callbacks below put there.
        listAdapter = createAdapter(listData);
        addHeaderViews();
        findSwipeRefreshLayout.setAdapter(listAdapter);
        firstLoadData();
    }

    /** Header rows of the list, added before its adapter. */
    protected void addHeaderViews() {
    }

    @Override
    public void initListener() {
        findSwipeRefreshLayout.setUpAndDownRefresh(new IListViewLoadCallBack() {
            @Override
            public void loadNextPage() {
                loadDataNextPage();
            }
        }, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRepeatRefresh();
            }
        });
        findSwipeRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header rows, so they are subtracted first. With one header,
                // position 1 becomes index 0, a tap on the header gives -1 and a tap on the footer
                // gives an index equal to the size; both are ignored.
                int index = position - findSwipeRefreshLayout.getListView().getHeaderViewsCount();
                if (index >= 0 && index < listData.size()) {
                    FindPageListFragment.this.onItemClick(listData.get(index));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void firstLoadData() {
        listPresenter.firstLoadData();
    }

    @Override
    protected void onRepeatRefresh() {
        listPresenter.repeatLoadData();
    }

    @Override
    protected void loadDataNextPage() {
        listPresenter.loadNextPage();
    }

    @Override
    public void firstLoadDataSuccess(Object obj) {
        super.firstLoadDataSuccess(obj);
        replaceData(obj);
    }

    @Override
    public void repeatLoadDataSuccess(Object obj) {
        super.repeatLoadDataSuccess(obj);
        // Unlike a first load, a refresh also calls onLoadSuccess here before the rows are
        // replaced.
        onLoadSuccess();
        replaceData(obj);
    }

    @Override
    public void moreLoadDataSuccess(Object obj) {
        super.moreLoadDataSuccess(obj);
        // A further page is appended; a result that is not a list adds nothing.
        listData.addAll(asList(obj));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadEmpty() {
        // Stale rows from an earlier load are dropped so they do not remain behind the empty
        // state.
        listData.clear();
        listAdapter.notifyDataSetChanged();
        super.onLoadEmpty();
    }

    private void replaceData(Object obj) {
        // Clear and refill in place, so the adapter keeps the same list.
        listData.clear();
        listData.addAll(asList(obj));
        listAdapter.notifyDataSetChanged();
        // Further pages until the presenter reports the last one.
        findSwipeRefreshLayout.getListView().setScrollLoad(true);
    }

    @SuppressWarnings("unchecked")
    private List<T> asList(Object obj) {
        // Anything other than a List, null included, becomes an empty list. The cast is unchecked,
        // so elements of another type fail only when a row is used.
        return obj instanceof List ? (List<T>) obj : new ArrayList<T>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listPresenter != null) {
            // The presenter is null if the fragment is destroyed before initDataAfterView ran.
            listPresenter.stopRequest();
        }
    }
}
