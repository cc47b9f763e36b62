/*
 * Shows the script list for one game, whose id and name come from the launching Activity's Intent,
 * with an optional native banner ad above it. initDataAfterView binds the ad views, creates the ad
 * object and reads the game extras before handing over to the base class. When the network is
 * available, firstLoadData records a page visit, asks AdShowManager about ads for
 * SITE_FIND_DETAILS and requests the scripts, and parseScriptListData then receives the list. An
 * AdShowEvent decides whether one ad is loaded. The ad listener loads the image with Picasso,
 * shows the container and posts a message to a main-thread handler, which reports a display count.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.listener.IFLYADListener;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.IFLYADShowCountOpera;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.loadstate.view.LoadstatueViewFactory;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;
import com.zalrezo.adv.mobileanjian.utils.LogUtils;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FindFwScriptDetailListFragment extends FwScriptRunBtnListBaseFragment {

    /**
     * 飞燕广告展示次数统计接口
     */
    private static final int MESSAGE_IFLYAD_COUNT_STATIS = 17;
    /**
     * Taken from the "game_id" extra and 0 when that extra is absent; it is cast to int for the
     * list request, so values beyond the int range wrap.
     */
    private long gameId;
    private String gameName;
    private AdShowManager adShowManager;
    /**
     * Keeps the page statistic to one report per fragment instance, even when firstLoadData runs
     * again after a retry or refresh.
     */
    private boolean isFirstStatisPage = false;//是否统计过脚本列表页面

    //飞燕广告相关属性
    private RelativeLayout mIFLYADContainer;
    private ImageView mImgIFLYADShow;
    private ImageView mImgDelIcon;
    private TextView mTvIFLYAdMark;
    /**
     * Holds the first ad of the latest successful load; it stays null until then, so ad clicks do
     * nothing before that.
     */
    private NativeADDataRef nativeADDataRef;
    private IFLYNativeAd mIFLYAd;

    @Override
    protected void firstLoadData() {
        // Without network nothing is requested and the statistics flag stays false, so a later
        // call with network still reports the visit.
        if (NetworkUtil.isAvailable(getActivity())) {
            //页面访问统计接口——蜜蜂窝
            if (!isFirstStatisPage) {
                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getActivity(), HoneycombPageStatisPresenter.MODULE_GAME_PAGE);
                isFirstStatisPage = true;
            }
            //广告展示逻辑判断
            adShowManager = new AdShowManager();
            // The same site the AdShowEvent handler filters on.
            adShowManager.AdIsShow(getActivity(), Constants.SITE_FIND_DETAILS);
            //数据
            fwScriptListPresenter.getScriptListByGameId((int) gameId);
            onLoadStart();
        } else {
            onLoadNotNetwork();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //支付成功之后重新刷新当前页面的数据
        boolean isPaySuccess = SharepreferenceUtil.getSharePreBoolean(getActivity(), "share_file_name", "pay_success", false);
        if (isPaySuccess) {
            onRepeatRefresh();
            SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "pay_success", false);
        }
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(gameName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_find_iflyad_display://飞燕广告点击
                if (nativeADDataRef != null) {
                    nativeADDataRef.onClicked(mImgIFLYADShow);
                }
                break;
            case R.id.iv_find_delete_icon://广告中的关闭按钮
                // Hiding is not permanent: a later successful image load in the ad listener sets
                // the container visible again.
                mIFLYADContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View getEmptyView() {
        // Reuses the shared empty-state view but replaces its tip with the no_script_list text.
        View view = LoadstatueViewFactory.getScriptListEmpty(getActivity().getApplicationContext(),
                mContentView);
        view.setVisibility(View.VISIBLE);
        TextView mTvTips = (TextView) view.findViewById(R.id.vel_error_tips);
        mTvTips.setText(getString(R.string.no_script_list));
        return view;
    }

    @Override
    public void initDataAfterView() {
        //初始化飞燕广告相关View
        mIFLYADContainer = (RelativeLayout) rootView.findViewById(R.id.rl_find_iflyad_container);
        mImgIFLYADShow = (ImageView) rootView.findViewById(R.id.iv_find_iflyad_display);
        mImgDelIcon = (ImageView) rootView.findViewById(R.id.iv_find_delete_icon);
        mTvIFLYAdMark = (TextView) rootView.findViewById(R.id.tv_find_ilfyad_mark);

        initIFLYAd();

        // The extras are read before super.initDataAfterView, so gameId and gameName are already
        // set when the base implementation runs.
        this.gameId = getActivity().getIntent().getLongExtra("game_id", 0);  //获取从上一页传来的游戏id
        LogUtils.logError("FindFwScriptDetailListFragment gameId===" + gameId);
        // May be null if the extra is missing; initActionbar uses it as the toolbar title.
        this.gameName = getActivity().getIntent().getStringExtra("game_name");
        LogUtils.logError("FindFwScriptDetailListFragment game_Name ===" + gameName);
        super.initDataAfterView();
    }

    @Override
    public void parseScriptListData(List<MyFavoriteInfo> myFavoriteInfos) {
        super.parseScriptListData(myFavoriteInfos);
        // Each non-empty result replaces scriptLists with a fresh copy and installs a new adapter
        // with mode 1; a null or empty list shows the empty state instead.
        if (myFavoriteInfos != null && myFavoriteInfos.size() > 0) {
            onLoadSuccess();
            scriptLists = new ArrayList<MyFavoriteInfo>();
            scriptLists.addAll(myFavoriteInfos);
            mAdapter = new FwScriptUseAdapter(getActivity(), scriptLists, 1);
            findSwipeRefreshLayout.getListView().setAdapter(mAdapter);
        } else {
            onLoadEmpty();
        }
    }

    private void initIFLYAd() {
        // Created once per fragment instance; later calls keep the existing ad object.
        if (mIFLYAd == null) {
            mIFLYAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mIFLYListener);
        }
    }

    //EventBus 订阅是否能加载广告事件
    public void onEventMainThread(Event.RefreshAdEvent mRefreshAdEvent) {
        // Only a logged-in state triggers the reload; other events are ignored.
        if (mRefreshAdEvent.isLogin()) {
            onRepeatRefresh();
        }
    }

    /**
     * 新增按钮的监听事件
     */
    @Override
    public void initListener() {
        mImgIFLYADShow.setOnClickListener(this);
        mImgDelIcon.setOnClickListener(this);
        super.initListener();
    }

    //EventBus 订阅广告开关事件
    public void onEventMainThread(Event.AdShowEvent adShowEvent) {
        if (adShowEvent.getSite() == Constants.SITE_FIND_DETAILS) {
            // Only status "1" for a non-VIP account requests a single ad; any other status, or a
            // VIP account, hides the ad area.
            if (adShowEvent.getStatus().equals(String.valueOf(1)) && !isAccountVip()) {
                mIFLYAd.loadAd(1);
            } else {
                mIFLYADContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the pending script list request so it does not deliver after the fragment stops.
        fwScriptListPresenter.stopRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消广告请求
        if (adShowManager != null) {
            adShowManager.onStop();
            adShowManager = null;
        }
        //统计接口请求取消
        IFLYADShowCountOpera.cancelReqCountStatistics();
        mIFLYListener = null;
    }

    /**
     * An empty list changes nothing. For a non-empty list, exposure is reported at once on
     * mContentView, then the image loads. On image success the count message is posted, the
     * container is shown, and exposure is reported again and logged. A load failure or an image
     * error hides the container.
     */
    private IFLYNativeListener mIFLYListener = new IFLYADListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            if (list.size() > 0) {
                nativeADDataRef = list.get(0);
                nativeADDataRef.onExposured(mContentView);
                Picasso.with(FindFwScriptDetailListFragment.this.getActivity()).load(nativeADDataRef.getImage()).into(mImgIFLYADShow, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        handler.obtainMessage(MESSAGE_IFLYAD_COUNT_STATIS).sendToTarget();
                        mIFLYADContainer.setVisibility(View.VISIBLE);
                        // getString needs an attached fragment and Picasso may call back after
                        // detaching, so the source mark is only set while added.
                        if (isAdded()) {
                            mTvIFLYAdMark.setText(String.format(FindFwScriptDetailListFragment.this.getString(R.string.ad_source_mark), nativeADDataRef.getAdSourceMark()));
                            mTvIFLYAdMark.setVisibility(View.VISIBLE);
                        }
                        //飞燕广告曝光
                        boolean isExposured = nativeADDataRef.onExposured(mContentView);
                        LogUtils.logError("isExposured===" + isExposured);
                    }

                    @Override
                    public void onError() {
                        mIFLYADContainer.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            mIFLYADContainer.setVisibility(View.GONE);
        }
    };


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MESSAGE_IFLYAD_COUNT_STATIS is handled; it sends the display-count request for
            // this page's ad site.
            switch (msg.what) {
                case MESSAGE_IFLYAD_COUNT_STATIS://飞燕广告展示统计接口请求
                    IFLYADShowCountOpera.requestCountStatistics(FindFwScriptDetailListFragment.this.getActivity(), Constants.SITE_FIND_DETAILS);
                    break;
            }
        }
    };
}
