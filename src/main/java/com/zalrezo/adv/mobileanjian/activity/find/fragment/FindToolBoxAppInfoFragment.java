/*
 * Shows the scripts of one recommended entry passed in the intent, with an optional game-info
 * header, paging, pull-to-refresh and one native ad slot. The presenter loads data as FIRST,
 * REPLACE or MORE and reports back through firstLoadDataSuccess, repeatLoadDataSuccess and
 * moreLoadDataSuccess. The ad path runs loadSwitch, then an AdShowEvent, then mIFLYAd.loadAd, then
 * the listener, which loads the image with Picasso and on success posts a count message to the
 * main-thread handler. Other EventBus events raise the comment count of the last opened script,
 * turn download requests into StartDownloadEvent posts, and reload everything for a new intent.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindTooBoxAppInfoAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommunitySubjectRealseCommentEvent;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxAppInfoEvent;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.listener.IFLYADListener;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.GameInfoResult;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindToolBoxAppInfoPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.IFLYADShowCountOpera;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.adv.mobileanjian.activity.find.view.FindToolBoxAppInfoHeadView;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.core.widget.load.inf.IListViewLoadCallBack;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FindToolBoxAppInfoFragment extends FindBasicFragment implements RightBtnOpera
{
    private FindToolBoxAppInfoHeadView findToolBoxAppInfoHeadView;

    private FindTooBoxAppInfoAdapter adapter;

    /**
     * List from the latest first load or refresh, extended by each further page. The comment event
     * indexes it with currentPosition.
     */
    private List<ScriptList> scriptList;

    /**
     * 是否显示headview
     */
    private boolean hasHeadView;

    //持有讯飞广告容器
    private RelativeLayout mIFLYADContainer;
    //广告显示的ImageView
    private ImageView mImgIFLYADShow, mImgDelIcon;
    //讯飞广告位
    private IFLYNativeAd mIFLYAd;
    //讯飞原生广告的标记
    private TextView mTvIFLYAdMark;
    //获得讯飞广告的实体类
    private NativeADDataRef nativeADDataRef;

    private RecommendList mRecommendList;

    private FindToolBoxAppInfoPresenter findToolBoxAppInfoPresenter;

    /**
     * 广告展示数统计的消息
     */
    private static final int MESSAGE_IFLYAD_COUNT_STATIS = 23;

    /**
     * 讯飞广告位的回调
     */
    private IFLYNativeListener mIFLYListener = new IFLYADListener()
    {
        @Override
        public void onADLoaded(List<NativeADDataRef> list)
        {
            // Only the first ad in the list is used. An empty list leaves the container as it was.
            if (list.size() > 0)
            {
                nativeADDataRef = list.get(0);
                // The first exposure report is sent as soon as the ad data arrives. The second, in
                // onSuccess, is sent after the image is shown.
                nativeADDataRef.onExposured(mContentView);
                Picasso.with(getActivity()).load(nativeADDataRef.getImage()).into(mImgIFLYADShow, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // Sent to the main-looper handler, which reports the display count to the
                        // server.
                        handler.obtainMessage(MESSAGE_IFLYAD_COUNT_STATIS).sendToTarget();
                        mIFLYADContainer.setVisibility(View.VISIBLE);
                        // getString needs an attached fragment, so the source mark is set only
                        // while the fragment is added. The container is shown either way.
                        if (isAdded())
                        {
                            mTvIFLYAdMark.setText(String.format(getString(R.string.ad_source_mark), nativeADDataRef
                                            .getAdSourceMark())
                            );
                            mTvIFLYAdMark.setVisibility(View.VISIBLE);
                        }
                        //标识传图完成，启动服务器曝光监测
                        nativeADDataRef.onExposured(mContentView);
                    }

                    @Override
                    public void onError()
                    {
                        // If the image fails to load, the slot stays hidden and no display count
                        // is sent.
                        mIFLYADContainer.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onAdFailed(AdError adError)
        {
            mIFLYADContainer.setVisibility(View.GONE);
        }

    };

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MESSAGE_IFLYAD_COUNT_STATIS:
                    //上报广告展示数
                    IFLYADShowCountOpera.requestCountStatistics(getActivity(), Constants.SITE_FIND_DETAILS);
                    break;
            }
        }
    };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_find_tool_box_app_info, container, false);
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) view.findViewById(R.id.comm_swipe_refresh_ly);
        findSwipeRefreshLayout.init();
        // The footer is removed up front. Each load callback removes it again after it finishes.
        findSwipeRefreshLayout.getListView().removeFooterView();

        mIFLYADContainer = (RelativeLayout) view.findViewById(R.id.rl_find_iflyad_container);
        mImgIFLYADShow = (ImageView) view.findViewById(R.id.iv_find_iflyad_display);
        mImgDelIcon = (ImageView) view.findViewById(R.id.iv_find_delete_icon);
        mTvIFLYAdMark = (TextView) view.findViewById(R.id.tv_find_ilfyad_mark);

        return view;
    }

    @Override
    public void initListener()
    {
        // The end of the list asks for the next page.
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

        mImgIFLYADShow.setOnClickListener(this);
        // Both ad views send their clicks to this fragment's onClick.
        mImgDelIcon.setOnClickListener(this);
    }

    @Override
    public void initActionbar()
    {
        // Reads mRecommendList, so it must run only after initDataAfterView or the new-intent
        // event has set it.
        fragmentOpera.iToolBarOpera(mRecommendList.getTitle());
    }

    @Override
    public void initDataAfterView()
    {
        // The ad object has to exist before loadSwitch below, because the AdShowEvent handler
        // calls mIFLYAd.loadAd.
        initIFLYAd();
        findToolBoxAppInfoPresenter = new FindToolBoxAppInfoPresenter(getActivity(), this, this);
        // Must be read before setRecommendList and firstLoadData, since the presenter loads from
        // it.
        mRecommendList = getActivity().getIntent().getParcelableExtra(RecommendList.class.getName());
        findToolBoxAppInfoPresenter.setRecommendList(mRecommendList);
        findToolBoxAppInfoPresenter.firstLoadData(BaseView.FIRST);
        // The ad site is checked at start and again on every refresh.
        findToolBoxAppInfoPresenter.loadSwitch(Constants.SITE_FIND_DETAILS, getActivity());
        findSwipeRefreshLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (hasHeadView)
                {
                    // With a header, list position 0 is the header and is ignored. Example:
                    // position 3 opens script index 2.
                    if (position > 0)
                    {
                        currentPosition = position - 1;
                        IntentUtil.toFindToolBoxScriptInfoActivity(getActivity(), adapter.getItem(position - 1 > 0 ? position - 1 : 0));
                    }
                } else
                {
                    // Without a header, list positions match the adapter's item positions
                    // directly.
                    currentPosition = position;
                    IntentUtil.toFindToolBoxScriptInfoActivity(getActivity(), adapter.getItem(position));
                }
            }
        });
    }

    /**
     * 初始化讯飞广告
     */
    private void initIFLYAd()
    {
        if (mIFLYAd == null)
        {
            // Created once. Later calls keep the same ad object and listener.
            mIFLYAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mIFLYListener);
        }

    }

    /**
     * 广告显示事件的接收
     */
    public void onEventMainThread(Event.AdShowEvent adShowEvent)
    {
        // Only events of this site apply. The ad loads when the status is "1" and the account is not
        // VIP; otherwise the container is hidden.
        if (adShowEvent.getSite() == Constants.SITE_FIND_DETAILS)
        {
            if (adShowEvent.getStatus().equals(String.valueOf(1)) && !isAccountVip())
            {
                mIFLYAd.loadAd(1);
            } else
            {
                mIFLYADContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void firstLoadDataSuccess(Object object)
    {
        onLoadSuccess();
        // Every first load removes the footer and turns scroll loading back on.
        findSwipeRefreshLayout.getListView().removeFooterView();
        findSwipeRefreshLayout.getListView().setScrollLoad(true);
        GameInfoResult gameInfoResult = (GameInfoResult) object;
        //是否展示headview
        if (gameInfoResult.getData().getGameInfo().getGame().getIsShow() == 1)
        {
            // The header is added only once and then reused. firstLoadData nulls it beforehand, so
            // a first load always builds a fresh one.
            if (findToolBoxAppInfoHeadView == null)
            {
                findToolBoxAppInfoHeadView = new FindToolBoxAppInfoHeadView(getActivity());
                findSwipeRefreshLayout.getListView().addHeaderView(findToolBoxAppInfoHeadView);
            }
            findToolBoxAppInfoHeadView.setContentToUpdateView(gameInfoResult.getData().getGameInfo());
            hasHeadView = true;
        } else
        {
            hasHeadView = false;
        }
        scriptList = gameInfoResult.getData().getScriptList();
        // The empty state is shown only when there are no scripts and no header. Example: isShow 1
        // with zero scripts still sets the adapter.
        if (scriptList.size() == 0 && !hasHeadView)
        {
            onLoadEmpty();
        } else
        {
            if (adapter == null)
            {
                adapter = new FindTooBoxAppInfoAdapter(getActivity(), gameInfoResult.getData().getScriptList());
                findSwipeRefreshLayout.getListView().setAdapter(adapter);
            } else
            {
                adapter.notifyDataSetChanged(gameInfoResult.getData().getScriptList());
            }
        }
    }

    @Override
    protected void loadDataNextPage()
    {
        // Next page. Its result is appended in moreLoadDataSuccess.
        findToolBoxAppInfoPresenter.loadData(BaseView.MORE);
    }

    @Override
    protected void onRepeatRefresh()
    {
        // Checks the ad switch again before reloading, so an ad hidden earlier can come back on
        // refresh.
        findToolBoxAppInfoPresenter.loadSwitch(Constants.SITE_FIND_DETAILS, getActivity());
        findToolBoxAppInfoPresenter.repeatLoadData(BaseView.REPLACE);
    }

    /**
     * 登录后刷新
     */
    public void onEventMainThread(Event.RefreshAdEvent refreshAdEvent)
    {
        // Only login refresh events reload the page.
        if (refreshAdEvent.isLogin())
        {
            onRepeatRefresh();
        }
    }

    @Override
    protected void firstLoadData()
    {
        // Dropping the header here means firstLoadDataSuccess never has to remove it.
        if (findToolBoxAppInfoHeadView != null)
        {
            findSwipeRefreshLayout.getListView().removeHeaderView(findToolBoxAppInfoHeadView);
            findToolBoxAppInfoHeadView = null;
        }
        findToolBoxAppInfoPresenter.firstLoadData(BaseView.FIRST);
    }

    @Override
    public void repeatLoadDataSuccess(Object object)
    {
        onLoadSuccess();
        findSwipeRefreshLayout.getListView().removeFooterView();
        findSwipeRefreshLayout.getListView().setScrollLoad(true);
        GameInfoResult gameInfoResult = (GameInfoResult) object;
        //是否展示headview
        if (gameInfoResult.getData().getGameInfo().getGame().getIsShow() == 1)
        {
            if (findToolBoxAppInfoHeadView == null)
            {
                findToolBoxAppInfoHeadView = new FindToolBoxAppInfoHeadView(getActivity());
                findSwipeRefreshLayout.getListView().addHeaderView(findToolBoxAppInfoHeadView);
            }
            findToolBoxAppInfoHeadView.setContentToUpdateView(gameInfoResult.getData().getGameInfo());
            hasHeadView = true;
        } else
        {
            hasHeadView = false;
            // A refresh, unlike a first load, does not drop the header beforehand, so it is
            // removed here when the response hides it.
            findSwipeRefreshLayout.getListView().removeHeaderView(findToolBoxAppInfoHeadView);
            findToolBoxAppInfoHeadView = null;
        }
        scriptList = gameInfoResult.getData().getScriptList();
        if (scriptList.size() == 0 && !hasHeadView)
        {
            onLoadEmpty();
        } else
        {
            if (adapter == null)
            {
                adapter = new FindTooBoxAppInfoAdapter(getActivity(), gameInfoResult.getData().getScriptList());
                findSwipeRefreshLayout.getListView().setAdapter(adapter);
            } else
            {
                adapter.notifyDataSetChanged(gameInfoResult.getData().getScriptList());
            }
        }
    }

    @Override
    public void repeatLoadDataError(VolleyError volleyError)
    {
        super.repeatLoadDataError(volleyError);
    }

    @Override
    public void moreLoadDataSuccess(Object object)
    {
        onLoadSuccess();
        // Unlike the first load and refresh callbacks, this one leaves scroll loading as it is.
        findSwipeRefreshLayout.getListView().removeFooterView();
        GameInfoResult gameInfoResult = (GameInfoResult) object;
        // The next page is appended to scriptList, which comment counts index.
        if (adapter == null)
        {
            adapter = new FindTooBoxAppInfoAdapter(getActivity(), gameInfoResult.getData().getScriptList());
            findSwipeRefreshLayout.getListView().setAdapter(adapter);
        } else
        {
            scriptList.addAll(gameInfoResult.getData().getScriptList());
            // The whole accumulated list goes to the adapter, not just the new page.
            adapter.notifyDataSetChanged(scriptList);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_find_iflyad_display:
                //标识点击广告，启动服务器点击监测
                if (nativeADDataRef != null)
                {
                    nativeADDataRef.onClicked(mImgIFLYADShow);
                }
                break;
            case R.id.iv_find_delete_icon:
                //删除按钮
                mIFLYADContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Script index of the item last opened from the list, with the header offset removed. It is 0
     * until a tap.
     */
    private int currentPosition = 0;

    /**
     * 发表评论成功后的回调
     */
    public void onEventMainThread(FindCommunitySubjectRealseCommentEvent.FindCommunitySubjectRealseCommentEventTip mEvent)
    {
        // Adds one to the comment count of the last opened script, for example 4 becomes 5, then
        // redraws. scriptList must already be loaded.
        int commentCount = scriptList.get(currentPosition).getCommentCount();
        scriptList.get(currentPosition).setCommentCount(++commentCount);
        adapter.notifyDataSetChanged(scriptList);
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum actionBarOperaEnum, Object param)
    {
        switch (actionBarOperaEnum)
        {
            case START_DOWNLOAD:
                // For START_DOWNLOAD, the parameter is the download URL.
                String url = (String) param;
                EventBus.getDefault().post(new FindToolBoxAppInfoEvent.StartDownloadEvent(url));
                break;
        }
    }

    /**
     * 收到弹出下载框事件后，转为开始下载事件
     */
    public void onEventMainThread(FindToolBoxAppInfoEvent.PopDownloadDialogEvent event)
    {
        // Both null and empty URLs are dropped, so no download event is posted for them.
        if (event.getUrl() != null && !TextUtils.isEmpty(event.getUrl()))
        {
            EventBus.getDefault().post(new FindToolBoxAppInfoEvent.StartDownloadEvent(event.getUrl()));
        }
    }

    public void onEventMainThread(FindToolBoxAppInfoEvent.OnNewIntentEvent event)
    {
        // A new intent replaces the entry, renames the action bar and reloads the list as a
        // refresh (BaseView.REPLACE).
        mRecommendList = event.getRecommendList();
        // initActionbar reads mRecommendList, so the new entry has to be assigned first.
        initActionbar();
        findToolBoxAppInfoPresenter.setRecommendList(mRecommendList);
        findToolBoxAppInfoPresenter.repeatLoadData(BaseView.REPLACE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the presenter's network callbacks and the pending ad-count request, and
        // unregisters from the event bus.
        findToolBoxAppInfoPresenter.StopNetCallBack();
        EventBus.getDefault().unregister(this);
        IFLYADShowCountOpera.cancelReqCountStatistics();
    }
}
