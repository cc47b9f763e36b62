/*
 * Lists the downloaded tools, all at once, from FindToolBoxDownloadPresenter and keeps them
 * current. The first load runs from initDataAfterView, each later onResume reloads, and pull to
 * refresh reloads too. Deleting takes two steps: a long press stores deletePosition and opens a
 * dialog with this fragment as its RightBtnOpera, and the confirmation reaches rightBtnOpera,
 * which asks the presenter to delete. The presenter answers through successDataUI, emptyDataUI and
 * deleteSuccess, and each changes dataList in place.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindTooBoxAppInfoAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindToolBoxDownloadViewInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindToolBoxDownloadPresenter;
import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.bean.FloatEditBean;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools downloaded from the tool box: a tap opens the tool, a long press deletes it (the
 * user center's count follows through FindToolBoxDownloadEvent.DeleteCountEvent).
 */
public class FindToolBoxDownloadFragment extends FindBasicFragment implements FindToolBoxDownloadViewInf, RightBtnOpera {

    private FindToolBoxDownloadPresenter presenter;
    private final List<ScriptList> dataList = new ArrayList<ScriptList>();
    private FindTooBoxAppInfoAdapter adapter;
    /**
     * -1 means no delete is pending; it is reset once handed to the presenter, so a second
     * confirmation does nothing.
     */
    private int deletePosition = -1;
    /**
     * False until the first onResume, which only sets it and leaves the initial load to
     * firstLoadData; every later resume reloads.
     */
    private boolean loaded;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, R.layout.fragment_find_list);
    }

    @Override
    public void initDataAfterView() {
        presenter = new FindToolBoxDownloadPresenter(getActivity(), this);
        adapter = new FindTooBoxAppInfoAdapter(getActivity(), dataList);
        findSwipeRefreshLayout.setAdapter(adapter);
        firstLoadData();
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(R.string.find_tool_download);
    }

    @Override
    public void initListener() {
        refreshOnPull();
        findSwipeRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header offset is applied here: the position is used as the index, and taps at
                // or past the row count, such as the footer, are ignored.
                if (position < dataList.size()) {
                    IntentUtil.toFindToolBoxScriptInfoActivity(getActivity(), dataList.get(position));
                }
            }
        });
        findSwipeRefreshLayout.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves a long press on the footer unconsumed.
                if (position >= dataList.size()) {
                    return false;
                }
                deletePosition = position;
                // This fragment is passed as the dialog's RightBtnOpera, so the confirmation comes
                // back through rightBtnOpera.
                DialogFactory.showDeleteDialog(getActivity().getSupportFragmentManager(), FindToolBoxDownloadFragment.this,
                        FloatEditBean.getDeleteFloatBean(getActivity(), getString(R.string.find_tool_delete_tip)));
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Downloads finished on other screens show up when coming back.
        if (loaded) {
            presenter.loadData();
        }
        loaded = true;
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        // The bounds are checked again because the list may have been reloaded, for example on
        // resume, between the long press and the confirmation.
        if (type == ActionBarOperaEnum.DELETE && deletePosition >= 0 && deletePosition < dataList.size()) {
            // The position goes along so that deleteSuccess can remove the same row.
            presenter.delete(dataList.get(deletePosition), deletePosition);
            deletePosition = -1;
        }
    }

    @Override
    public void successDataUI(List<ScriptList> data) {
        onLoadSuccess();
        dataList.clear();
        // The data must not be null, since addAll throws on a null collection.
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void emptyDataUI() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        onLoadEmpty();
    }

    @Override
    public void deleteSuccess(int position) {
        // Removes by index, so the position must still match the row that was deleted.
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
            // Deleting the last row switches the screen to its empty state.
            onLoadEmpty();
        }
    }

    @Override
    protected void firstLoadData() {
        presenter.loadData();
    }

    @Override
    protected void loadDataNextPage() {
        // All downloaded tools are listed at once.
        findSwipeRefreshLayout.getListView().removeFooterView();
    }

    @Override
    protected void onRepeatRefresh() {
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
    }
}
