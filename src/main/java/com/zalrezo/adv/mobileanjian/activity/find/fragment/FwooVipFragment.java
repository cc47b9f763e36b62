/*
 * Shows the honeycomb VIP game list sorted by pinyin, with a letter index bar, two list headers
 * (recommended tools and local matches), and the user's avatar and VIP crown. The game list
 * arrives in onSuccess and is converted on a worker thread. mHandler then appends it and calls
 * initData, which sorts and binds it. Match data lives on MainActivity and can be ready before or
 * after the games: initData checks for it, and a LoadFWooDataComplete event sends
 * MSG_LOAD_COMPLETE_PAIRS. isLoadCompletePairs makes sure the header is filled once. onDestroy
 * clears the handler, unregisters from the EventBus and cancels the game request.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwBoutiqueAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwObtainAllGameInf;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwRecommendToolsInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwRecommendToolsData;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindFwRecommendToolsPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwObtainAllGamePresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.PageJumpOpera;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.FwVipBoutiqueStatistics;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.view.FwVipHeadRecommendToolView;
import com.zalrezo.adv.mobileanjian.activity.find.view.FwVipHeaderPairsView;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.manager.ImageLoaderManager;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.adv.mobileanjian.view.QuickIndexBar;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 蜂窝VIP精品
 */

public class FwooVipFragment extends BasicFragment implements View.OnClickListener, FwObtainAllGameInf, FwRecommendToolsInf {

    /**
     * Its msg.obj carries the converted game list from the worker thread.
     */
    private static final int MSG_LOAD_COMPLETE_AUXILIARY = 11;// 加载完辅助游戏
    private static final int MSG_LOAD_COMPLETE_PAIRS = 12;// 加载完成蜂窝本地匹配数据
    public static final int TIME_TEXT_DISPLAY = 500;// 字母显示时长
    public static final int HEADER_VIEW_COUNT = 2;// 位于listview上方的头部view数量，用于item的位置纠正

    private QuickIndexBar mQuickIndexBar;
    private ListView mListView;
    private TextView mTvShowHint;
    private LinearLayout serachLayout;
    private TextView searchTip;

    /**
     * The same instance backs the adapter, the index-bar search and the search page. A refresh
     * clears it, and the handler fills it again.
     */
    private ArrayList<FwGameListInfo> fwGameListInfos;

    private FwBoutiqueAdapter mAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mLinearContent;
    private LinearLayout mLinearLoading;
    private LinearLayout mLinearNetworkError;
    private TextView mTvRefresh;
    private TextView mTvTips;
    private ImageView mHeadIcon;
    private ImageView mImgVipCrown;

    private FwObtainAllGamePresenter obtainAllGamePresenter;
    private FindFwRecommendToolsPresenter fwRecommendToolsPresenter;

    private FwVipHeaderPairsView mHeaderPairsView;// 匹配列表
    private FwVipHeadRecommendToolView headRecommendToolView;

    /**
     * After loading, this refers to MainActivity's fwPairDataList itself; it is not a copy.
     */
    private List<FwGameListInfo> pairDatas = new ArrayList<FwGameListInfo>();
    /**
     * Both the handler and initData check and set this, so the match header is filled only once.
     */
    private boolean isLoadCompletePairs = false;
    private boolean isHide = false;
    private ImageView mImgSweepCode;

    /**
     * The handler runs on the thread whose Looper created it. It applies worker results and match
     * data to views there, and it also carries the hint-hide runnables posted with mTvShowHint as
     * their token.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_COMPLETE_AUXILIARY:
                    // 蜂窝玩咖接口加载完成
                    swipeRefreshLayout.setRefreshing(false);
                    // Results are appended, not replaced, so a fresh load relies on onRefresh
                    // clearing the list first.
                    fwGameListInfos.addAll((List<FwGameListInfo>) msg.obj);
                    initData();
                    break;

                case MSG_LOAD_COMPLETE_PAIRS:
                    // Three conditions must hold: the header is not yet filled, the activity
                    // reports the pairs as loaded, and its list is non-empty.
                    if (!isLoadCompletePairs && ((MainActivity) getActivity()).isLoadPairs &&
                            ((MainActivity) getActivity()).fwPairDataList.size() > 0) {
                        pairDatas = ((MainActivity) getActivity()).fwPairDataList;
                        // 直接更新匹配模块的视图
                        mHeaderPairsView.updateView(pairDatas);
                        mHeaderPairsView.setVisibility(View.VISIBLE);
                        // 设置已加载蜂窝匹配数据完成的标记
                        isLoadCompletePairs = true;
                    }
                    break;
            }
        }
    };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fw_boutique, container, false);
        mQuickIndexBar = (QuickIndexBar) view.findViewById(R.id.quick_index);
        mListView = (ListView) view.findViewById(R.id.lv_list);
        // The list is created before any adapter exists, and this one instance is kept for the
        // fragment's life.
        fwGameListInfos = new ArrayList<FwGameListInfo>();

        mTvShowHint = (TextView) view.findViewById(R.id.tv_hint);
        serachLayout = (LinearLayout) view.findViewById(R.id.ffb_search_layout);
        searchTip = (TextView) view.findViewById(R.id.search_tip);
        searchTip.setHint(R.string.search_fw_game);

        mLinearContent = (LinearLayout) view.findViewById(R.id.ll_content);
        mLinearLoading = (LinearLayout) view.findViewById(R.id.loading_view_include);
        mLinearNetworkError = (LinearLayout) view.findViewById(R.id.ll_network_error);
        mTvRefresh = (TextView) view.findViewById(R.id.vel_error_btn);
        mTvTips = (TextView) view.findViewById(R.id.vel_error_tips);
        mHeadIcon = (ImageView) view.findViewById(R.id.abmsl_head_icon);
        mImgVipCrown = (ImageView) view.findViewById(R.id.iv_vip_crown);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // Both headers start GONE and are shown only when their data arrives. They must be added
        // before setAdapter, and these two are what HEADER_VIEW_COUNT counts.
        mHeaderPairsView = new FwVipHeaderPairsView(getActivity());
        headRecommendToolView = new FwVipHeadRecommendToolView(getActivity());
        mHeaderPairsView.setVisibility(View.GONE);
        headRecommendToolView.setVisibility(View.GONE);
        mListView.addHeaderView(headRecommendToolView);
        mListView.addHeaderView(mHeaderPairsView);
        mImgSweepCode = (ImageView) view.findViewById(R.id.iv_right_icon);
        return view;
    }


    @Override
    public void initDataAfterView() {
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // The avatar and crown are shown only when both login managers report a logged-in user.
        if (UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()) {
            isDisplayVipInfo();
        }
        // Both presenters are created here, before loadData uses them and before onDestroy cancels
        // the game request.
        obtainAllGamePresenter = new FwObtainAllGamePresenter(this);
        fwRecommendToolsPresenter = new FindFwRecommendToolsPresenter(this);
        // 判断有无网络
        if (NetworkUtil.isAvailable(getActivity())) {
            loadData();
        } else {
            // 隐藏加载与内容视图，显示网络错误视图
            mLinearLoading.setVisibility(View.GONE);
            mLinearContent.setVisibility(View.GONE);
            mLinearNetworkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The two requests are independent. Games reply through onSuccess/onFailure, and
        // recommended tools reply through onObtainDataSuccess/onObtainDataFailure.
        obtainAllGamePresenter.obtainAllGames();// 接口加载数据
        // 获取推荐工具数据
        fwRecommendToolsPresenter.fwRecommendToolsDataOpera("GetHoneycombRecommendedToolsList", 1, getActivity(), 200);
    }


    @Override
    public void initListener() {
        mHeadIcon.setOnClickListener(this);
        serachLayout.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);

        // QuickIndex刷新监听
        mQuickIndexBar.setListener(new QuickIndexBar.OnLettersRefreshListener() {

            // The scan is linear over the sorted list and stops at the first entry whose pinyin
            // starts with the letter. If nothing matches, the list does not scroll.
            public void onLetterRefresh(String letter) {
                // 回显字母
                showLetter(letter);

                // 滚动ListView
                for (int i = 0; i < fwGameListInfos.size(); i++) {
                    String pinyin = fwGameListInfos.get(i).getPinyin();
                    if (TextUtils.equals(pinyin.substring(0, 1), letter)) {
                        // List positions include the two headers. For example, a match at data
                        // index 3 selects list position 5.
                        mListView.setSelection(i + HEADER_VIEW_COUNT);
                        break;
                    }
                }
            }
        });


        // The header view reports a click through onclickStatistics for the statistics call and
        // through onClickItem for the page jump.
        headRecommendToolView.setItemClickStatistics(new FwVipHeadRecommendToolView.RecommendToolItemClick() {
            @Override
            public void onclickStatistics(String title) {
                FwVipBoutiqueStatistics.getInstance().fwVipBoutiqueClickStatistics(FwooVipFragment.this.getActivity(),
                        FwVipBoutiqueStatistics.RECOMMEND_TOOL_CLICK_STATIS, title);
            }

            @Override
            public void onClickItem(int type, String title, String content) {
                PageJumpOpera.pageJump(FwooVipFragment.this.getActivity(), type, title, content);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtil.isAvailable(getActivity())) {
                    // On refresh the loading view stays hidden, and the swipe spinner is the only
                    // progress shown. The spinner is stopped in the handler or in onFailure, and
                    // at once without a network.
                    mLinearNetworkError.setVisibility(View.GONE);
                    mLinearLoading.setVisibility(View.GONE);

                    obtainAllGamePresenter.obtainAllGames();
                    // 获取推荐工具数据
                    fwRecommendToolsPresenter.fwRecommendToolsDataOpera("GetHoneycombRecommendedToolsList", 1, getActivity(), 200);

                    // The list is cleared after the requests start, and the adapter is notified so
                    // the old rows disappear until the handler appends the new ones.
                    fwGameListInfos.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    mTvTips.setText(getString(R.string.no_net_text));
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only when position 0 is visible and its top sits at 0.
                // Away from the top, a downward drag scrolls the list instead.
                boolean enable = false;
                if (mListView != null && mListView.getChildCount() > 0) {
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        mImgSweepCode.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The sort runs on every load because the handler appends unsorted results. The index
        // bar's first-match scan depends on this order.
        Collections.sort(fwGameListInfos); // 根据拼音進行排序
        mLinearNetworkError.setVisibility(View.GONE);
        mLinearLoading.setVisibility(View.GONE);
        mLinearContent.setVisibility(View.VISIBLE);
        // The adapter is created once over fwGameListInfos, and later loads only notify it.
        if (mAdapter == null) {
            mAdapter = new FwBoutiqueAdapter(fwGameListInfos, getActivity());
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // This covers match data that finished before the game list. The LoadFWooDataComplete
        // event covers data that finishes later.
        if (!isLoadCompletePairs && ((MainActivity) getActivity()).isLoadPairs &&
                ((MainActivity) getActivity()).fwPairDataList.size() > 0) {
            LogUtils.logError("FwooVipFragment 蜂窝本地匹配数据提前完成");
            pairDatas = ((MainActivity) getActivity()).fwPairDataList;

            mHeaderPairsView.updateView(pairDatas);
            mHeaderPairsView.setVisibility(View.VISIBLE);
            // 设置已加载蜂窝匹配数据完成的标记
            isLoadCompletePairs = true;
        }
    }

    /**
     * 字母回显
     *
     * @param letter
     */
    private void showLetter(String letter) {
        mTvShowHint.setText(letter);
        mTvShowHint.setVisibility(View.VISIBLE);

        // Any pending hide (posted with mTvShowHint as its token) is cancelled first, and the load
        // messages are kept. With quick letter changes, the hint then stays up for a full
        // TIME_TEXT_DISPLAY (500 ms) after the last one.
        mHandler.removeCallbacksAndMessages(mTvShowHint);
        // The runnable is posted with mTvShowHint as its token, so the removeCallbacksAndMessages
        // call above can cancel it.
        mHandler.postAtTime(new Runnable() {

            @Override
            public void run() {
                mTvShowHint.setVisibility(View.GONE);
            }
        }, mTvShowHint, SystemClock.uptimeMillis() + TIME_TEXT_DISPLAY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_icon:
                IntentUtil.toSweepCodeActivity(getActivity());
                break;
            case R.id.ffb_search_layout:
                // The current list is passed along, and it may be empty if loading or a refresh
                // has not finished.
                IntentUtil.toFindSearchFWGameActivity(getActivity(), fwGameListInfos);
                break;
            case R.id.abmsl_head_icon:
                IntentUtil.toUserCenterActivity(getActivity());
                break;
            case R.id.vel_error_btn:
                // Retry brings back the full loading view, unlike pull-to-refresh, and then reruns
                // both requests.
                if (NetworkUtil.isAvailable(getActivity())) {
                    mLinearNetworkError.setVisibility(View.GONE);
                    mLinearLoading.setVisibility(View.VISIBLE);

                    loadData();
                } else {
                    mTvTips.setText(getString(R.string.no_net_text));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and runnable, so none reach the views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        obtainAllGamePresenter.cancelRequest();
        HoneycombPageStatisPresenter.getInstance().onCancel();
        FwVipBoutiqueStatistics.getInstance().onCancel();
    }

    @Override
    public void onSuccess(final List<GameModel> list) {
        // Model conversion runs on a worker thread into a list of its own. The handler adds it to
        // the shown list on the UI thread with MSG_LOAD_COMPLETE_AUXILIARY.
        new Thread() {
            public void run() {
                List<FwGameListInfo> infos = new ArrayList<FwGameListInfo>();
                // Each GameModel is copied field by field into a new FwGameListInfo, and the
                // worker touches no view or shared list.
                for (GameModel gameModel : list) {
                    FwGameListInfo fwGameListInfo = new FwGameListInfo();
                    fwGameListInfo.setGameID(gameModel.GameID);
                    fwGameListInfo.setGameNames(gameModel.GameNames);
                    fwGameListInfo.setIconUrl(gameModel.IconUrl);
                    fwGameListInfo.setTopicName(gameModel.TopicName);
                    fwGameListInfo.setPackageNames(gameModel.PackageNames);
                    fwGameListInfo.setScriptCount(gameModel.ScriptCount);
                    infos.add(fwGameListInfo);
                }
                // The list travels in msg.obj, and the handler on the UI thread consumes it.
                mHandler.obtainMessage(MSG_LOAD_COMPLETE_AUXILIARY, infos).sendToTarget();
            }
        }.start();
    }

    @Override
    public void onFailure() {
        // The spinner is stopped and the error view shown. The content view's visibility is left
        // as it was.
        swipeRefreshLayout.setRefreshing(false);
        mTvTips.setText(getString(R.string.no_net_text_findtoolbox));
        mLinearLoading.setVisibility(View.GONE);
        mLinearNetworkError.setVisibility(View.VISIBLE);
    }


    /**
     * At login the avatar and crown are shown. At logout the crown is hidden and the head icon is
     * reloaded with the img_user round options.
     */
    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        if (event.isLogin()) {
            isDisplayVipInfo();
        } else {
            ImageLoader.getInstance().displayImage("", mHeadIcon, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
            mImgVipCrown.setVisibility(View.GONE);
        }
    }

    /**
     * The crown is only ever made visible here when IsVip is 1. Hiding it is done by the logout
     * event.
     */
    private void isDisplayVipInfo() {
        ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, mHeadIcon,
                ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        if (SyteRexManager.getInstance().getUserInfo().IsVip == 1) {
            mImgVipCrown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The conditions are checked here and again in the handler, where isLoadCompletePairs also
     * stops a second fill.
     */
    public void onEventMainThread(Event.LoadFWooDataComplete event) {
        LogUtils.logError("FwooVipFragment Event.LoadFWooDataComplete 加载蜂窝本地匹配数据完成");
        if (((MainActivity) getActivity()).isLoadPairs && ((MainActivity) getActivity()).fwPairDataList.size() > 0) {
            mHandler.obtainMessage(MSG_LOAD_COMPLETE_PAIRS).sendToTarget();
        }
    }

    @Override
    public void onObtainDataSuccess(FwRecommendToolsData data) {
        // The header shows only after its data arrives, and a failed request hides it again.
        headRecommendToolView.updateData(data.Data);
        headRecommendToolView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onObtainDataFailure() {
        headRecommendToolView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the crown is shown again for a VIP user. Null checks guard the user info
        // and the crown view.
        if (UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()) {
            if (SyteRexManager.getInstance().getUserInfo() != null) {
                if (SyteRexManager.getInstance().getUserInfo().IsVip == 1 && mImgVipCrown != null) {
                    mImgVipCrown.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
