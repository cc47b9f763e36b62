package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.NativeADDataRef;
import com.squareup.picasso.Picasso;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwScriptListtInf;
import com.zalrezo.adv.mobileanjian.activity.find.listener.IFLYADListener;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwScriptListPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.AdShowManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the store-script lists (a game's scripts, recent runs, scan records): rows with the run
 * button, loaded through FwScriptListPresenter, with the ad slot of site 3 above them for accounts
 * without VIP. Registers its subclasses with EventBus.
 */
public abstract class FwScriptRunBtnListBaseFragment extends FindBasicFragment implements FwScriptListtInf {

    private static final int AD_SITE = 3;

    protected FwScriptListPresenter fwScriptListPresenter;
    protected View rootView;
    protected List<MyFavoriteInfo> scriptLists = new ArrayList<MyFavoriteInfo>();
    protected FwScriptUseAdapter mAdapter;

    private AdShowManager adShowManager;
    private IFLYNativeAd adNative;
    private NativeADDataRef adData;
    private RelativeLayout adContainer;
    private ImageView adImage;
    private TextView adMark;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_fw_script_list, container, false);
        mContentView = rootView;
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) rootView.findViewById(R.id.comm_swipe_refresh_ly);
        findSwipeRefreshLayout.init();
        // One page only: no loading footer.
        findSwipeRefreshLayout.getListView().removeFooterView();
        adContainer = (RelativeLayout) rootView.findViewById(R.id.rl_find_iflyad_container);
        adImage = (ImageView) rootView.findViewById(R.id.iv_find_iflyad_display);
        adMark = (TextView) rootView.findViewById(R.id.tv_find_ilfyad_mark);
        // Set here, so a subclass that sets its own listeners in initListener replaces these.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null) {
                    adData.onClicked(adImage);
                }
            }
        });
        rootView.findViewById(R.id.iv_find_delete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    @Override
    public void initDataAfterView() {
        fwScriptListPresenter = new FwScriptListPresenter(this);
        adNative = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", adListener);
        requestAd();
        firstLoadData();
    }

    @Override
    public void initListener() {
        findSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRepeatRefresh();
            }
        });
    }

    private void requestAd() {
        if (isAccountVip()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        if (adShowManager != null) {
            adShowManager.onStop();
        }
        adShowManager = new AdShowManager();
        adShowManager.AdIsShow(getActivity(), AD_SITE);
    }

    /** Answer of the ad switch for the slot. */
    public void onEventMainThread(Event.AdShowEvent adShowEvent) {
        if (adShowEvent.getSite() != AD_SITE) {
            return;
        }
        if ("1".equals(adShowEvent.getStatus()) && !isAccountVip()) {
            adNative.loadAd(1);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private final IFLYADListener adListener = new IFLYADListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            if (list == null || list.isEmpty() || !isAdded() || TextUtils.isEmpty(list.get(0).getImage())) {
                return;
            }
            adData = list.get(0);
            Picasso.with(getActivity()).load(adData.getImage()).into(adImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    adContainer.setVisibility(View.VISIBLE);
                    if (isAdded()) {
                        adMark.setText(String.format(getString(R.string.ad_source_mark), adData.getAdSourceMark()));
                        adMark.setVisibility(View.VISIBLE);
                    }
                    adData.onExposured(rootView);
                }

                @Override
                public void onError() {
                    adContainer.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onAdFailed(AdError adError) {
            adContainer.setVisibility(View.GONE);
        }
    };

    @Override
    protected void loadDataNextPage() {
        // The lists come in one page.
        findSwipeRefreshLayout.getListView().removeFooterView();
    }

    @Override
    protected void onRepeatRefresh() {
        requestAd();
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
        if (adShowManager != null) {
            adShowManager.onStop();
            adShowManager = null;
        }
    }
}
