/*
 * Filters a game list, handed over in the host activity's intent, by a search key that arrives as
 * an EventBus search event, and shows the matches in a pull-to-refresh list. initDataAfterView
 * reads the full list once. Each search event stores the key and runs parseSearchData as a first
 * load. A pull-to-refresh reruns the same filter as a refresh. No network is involved: every load
 * rebuilds searchData from fwListData, and the item click handler reads searchData by the tapped
 * position, so both depend on the same list.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.FindSearchFWGameActivity;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindSearchFWGameAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindSearch2CommunityEvent;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.adv.mobileanjian.loadstate.helper.LoadViewHelper;
import com.zalrezo.adv.mobileanjian.loadstate.view.LoadstatueViewFactory;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.core.widget.load.inf.IListViewLoadCallBack;
import com.zalrezo.core.widget.load.swiperefresh.ReDefaultSwipeRefreshLayout;
import com.zalrezo.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：游戏搜索Fragment
 */

public class FindSearchFWGameFragment extends FindBasicFragment
{

    /**
     * Matches for the current key. The list object is created once in initDataAfterView, then
     * cleared and refilled by each parseSearchData. Tapped list positions index straight into it.
     */
    private List<FwGameListInfo> searchData;

    private FindSearchFWGameAdapter mAdapter;

    /**
     * Full, unfiltered list taken from the intent. parseSearchData iterates it on every load, so
     * it must be non-null by the first search event.
     */
    private List<FwGameListInfo> fwListData;

    private String searchKey;

    private RelativeLayout emptyView;

    /**
     * Request type: BaseView.FIRST for a first load after a new search, BaseView.REPLACE for a pull-to-refresh.
     * parseSearchData picks its success calls by this value and passes it on when nothing matches.
     */
    private int currentState;//每次请求的类型

    @Override
    public View getEmptyView()
    {
        // Builds the search-specific empty state on top of mContentView, using the application
        // context rather than the activity.
        return LoadstatueViewFactory.getFindSearchLoadEmpty(getActivity().getApplicationContext(),
                mContentView, null);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Every match is put in the list in one pass, so the scroll-to-end request routed here by
     * initListener has nothing more to fetch.
     */
    @Override
    protected void loadDataNextPage()
    {

    }

    @Override
    protected void onRepeatRefresh()
    {
        //刷新
        currentState = BaseView.REPLACE;
        parseSearchData();
    }

    @Override
    protected void firstLoadData()
    {
        //首次加载
        currentState = BaseView.FIRST;
        parseSearchData();
    }

    @Override
    public void initDataAfterView()
    {
        searchData = new ArrayList<>();
        // The extra key is the host activity's simple class name, so the activity must store the
        // list under that same name.
        fwListData = getActivity().getIntent().getParcelableArrayListExtra(FindSearchFWGameActivity.class.getSimpleName());
    }

    @Override
    public void initActionbar()
    {
        fragmentOpera.iToolBarOpera(new Object[]{null});
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registered before the view exists so that search events are received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_find_search, container, false);
        //空视图
        emptyView = (RelativeLayout) view.findViewById(R.id.find_search_empty_view);
        //隐藏空提示文字
        TextView emptyTip = (TextView) view.findViewById(R.id.empty_tip);
        // INVISIBLE, not GONE, so the tip still takes up its space in the empty layout.
        emptyTip.setVisibility(View.INVISIBLE);
        //初始化刷新条
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) view.findViewById(R.id.comm_swipe_refresh_ly);
        findSwipeRefreshLayout.init();
        findSwipeRefreshLayout.getListView().setScrollLoad(true);
        // Any touch on the refresh layout, and any click on the root view below, hides the soft
        // keyboard the search box left open.
        findSwipeRefreshLayout.setTouchCallBackListener(new ReDefaultSwipeRefreshLayout.TouchCallBackListener()
        {
            @Override
            public void TouchCallBack()
            {
                KeyboardUtil.keyboardHide(getActivity());
            }
        });
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyboardUtil.keyboardHide(getActivity());
            }
        });
        return view;
    }

    @Override
    public void initListener()
    {
        findSwipeRefreshLayout.setUpAndDownRefresh(new IListViewLoadCallBack()
        {
            @Override
            public void loadNextPage()
            {
                loadDataNextPage();
            }
        }, new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                onRepeatRefresh();
            }
        });

        //点击listView item条目事件
        findSwipeRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // No header view is added to this list, so the position maps one to one onto
                // searchData.
                FwGameListInfo fwGameListInfo = searchData.get(position);
                //跳转飞未脚本详情列表
                IntentUtil.toFindFwScriptDetailListActivity(getActivity(),fwGameListInfo.getGameID(),fwGameListInfo.getTopicName());
            }
        });
    }

    /**
     * 得到点击事件后，进行列表数据筛选
     */
    public void onEventMainThread(FindSearch2CommunityEvent.SearchBtnEvent mEvent)
    {
        // The key is matched as a case-sensitive substring. It stays null until the first search.
        searchKey = mEvent.getSearchString();
        // Hides any empty view left by the previous search before the new result is computed.
        emptyView.setVisibility(View.GONE);
        firstLoadData();
    }

    @Override
    public void firstLoadDataSuccess(Object object)
    {
        super.firstLoadDataSuccess(object);
        onLoadSuccess();
    }

    private void parseSearchData()
    {
        onLoadStart();
        // Clearing first keeps matches from a previous key out of the new result.
        searchData.clear();
        // The equals test is already covered by contains, since every string contains itself. Each
        // item's topic name must be non-null. Before any search (a null key) nothing matches.
        for (FwGameListInfo item : fwListData)
        {
            if (TextUtils.equals(item.getTopicName(),searchKey)
                    || searchKey != null && item.getTopicName().contains(searchKey))
            {
                //名称与搜索关键字相同或包含关键字时，加入搜索结果
                searchData.add(item);
            }
        }
        // The success calls depend on the request type. A refresh (REPLACE) also hides loading, and
        // a first load (FIRST) also calls loadDataSuccessAndLast. Any other value only updates the
        // adapter.
        if (searchData.size() > 0)
        {
            if (currentState == BaseView.REPLACE)
            {
                hideLoading();
                onLoadSuccess();
            } else if (currentState == BaseView.FIRST)
            {
                onLoadSuccess();
                loadDataSuccessAndLast();
            }
            //匹配数据列表后，进行数据加载
            if (this.mAdapter == null)
            {
                // The first non-empty result creates the adapter. Later results go through
                // setSearchList with the same list object.
                mAdapter = new FindSearchFWGameAdapter(searchData, getActivity());
                findSwipeRefreshLayout.getListView().setAdapter(mAdapter);
            } else
            {
                mAdapter.setSearchList(searchData);
            }
        } else
        {
            // Example: names "Alpha" and "Beta" with key "ph" give one match, but key "PH" gives
            // none and ends here. The adapter keeps whatever it last showed.
            LoadViewHelper.loadSuccessNoData(this, currentState);
        }
    }

    @Override
    public void repeatLoadDataSuccess(Object object)
    {
        super.repeatLoadDataSuccess(object);
        onLoadSuccess();
    }

    @Override
    public void moreLoadDataSuccess(Object object)
    {
        super.moreLoadDataSuccess(object);
    }

    @Override
    public void onLoadNotNetwork()
    {
        super.onLoadNotNetwork();
        onLoadFailed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initView, so no search event reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
