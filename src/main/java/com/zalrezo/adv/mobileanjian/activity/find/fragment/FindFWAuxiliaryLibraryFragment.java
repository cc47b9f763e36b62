/*
 * Shows the whole script-game library from one request to FwObtainAllGamePresenter.
 * initDataAfterView creates the presenter and an adapter over the games list, then starts the
 * first load. The presenter answers through onSuccess or onFailure. onSuccess rebuilds the list,
 * sorts it and chooses the empty or success state. Pull to refresh repeats the same request, and
 * the next-page hook only drops the footer because nothing is paged. The request in flight is
 * cancelled when the fragment is destroyed.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwBoutiqueAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwObtainAllGameInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwObtainAllGamePresenter;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The auxiliary library: every game with store scripts, in pinyin order; a tap opens the game's
 * script list.
 */
public class FindFWAuxiliaryLibraryFragment extends FindBasicFragment implements FwObtainAllGameInf {

    private FwObtainAllGamePresenter presenter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private final List<FwGameListInfo> games = new ArrayList<FwGameListInfo>();
    private FwBoutiqueAdapter adapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, R.layout.fragment_find_list);
    }

    @Override
    public void initDataAfterView() {
        // Both must exist before firstLoadData, because the load calls the presenter and its
        // result notifies the adapter.
        presenter = new FwObtainAllGamePresenter(this);
        adapter = new FwBoutiqueAdapter(games, getActivity());
        findSwipeRefreshLayout.setAdapter(adapter);
        firstLoadData();
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(getString(R.string.find_auxiliary_library));
    }

    @Override
    public void initListener() {
        refreshOnPull();
    }

    @Override
    protected void firstLoadData() {
        // Without a network the request is not sent, and the no-network state is shown instead of
        // a loading one.
        if (NetworkUtil.isAvailable(getActivity())) {
            onLoadStart();
            presenter.obtainAllGames();
        } else {
            onLoadNotNetwork();
        }
    }

    @Override
    protected void onRepeatRefresh() {
        if (NetworkUtil.isAvailable(getActivity())) {
            // Unlike the first load, a refresh does not call onLoadStart before asking again.
            presenter.obtainAllGames();
        } else {
            onLoadNotNetwork();
        }
    }

    @Override
    protected void loadDataNextPage() {
        // The whole library comes at once.
        findSwipeRefreshLayout.getListView().removeFooterView();
    }

    @Override
    public void onSuccess(List<GameModel> list) {
        // Clearing first makes every answer replace the rows rather than add to them; a null list
        // leaves the rows empty, which leads to onLoadEmpty below.
        games.clear();
        if (list != null) {
            for (GameModel model : list) {
                // Each GameModel is copied field by field into the row type that the adapter and
                // the sort work on.
                FwGameListInfo info = new FwGameListInfo();
                info.setGameID(model.GameID);
                info.setGameNames(model.GameNames);
                info.setIconUrl(model.IconUrl);
                info.setTopicName(model.TopicName);
                info.setPackageNames(model.PackageNames);
                info.setGameDesc(model.GameDesc);
                info.setScriptCount(model.ScriptCount);
                games.add(info);
            }
        }
        // The order is the natural ordering of FwGameListInfo, so that class must stay Comparable
        // for this call to compile.
        Collections.sort(games);
        adapter.notifyDataSetChanged();
        if (games.isEmpty()) {
            onLoadEmpty();
        } else {
            onLoadSuccess();
        }
    }

    @Override
    public void onFailure() {
        onLoadFailed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is still null if the fragment is destroyed before initDataAfterView ran.
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }
}
