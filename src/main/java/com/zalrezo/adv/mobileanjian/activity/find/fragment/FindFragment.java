/*
 * Fills the FindPageListFragment template for the Find tab, and adds the header buttons,
 * push-payload handling and statistics. initView registers with EventBus before the base class
 * inflates the layout. initDataAfterView creates the click statistics, lets the base class start
 * loading, then checks the arguments for a payload. Payloads reach handleUMBean from three places:
 * the arguments at start, the arguments again when the tab is unhidden, and the hosting activity's
 * intent on a UMEvent. handledUMBean keeps a repeated payload from jumping twice. onDestroy
 * unregisters from EventBus and cancels the statistics.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.FindCommunityActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindFWAuxiliaryLibraryActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindSearch4ToolActivity;
import com.zalrezo.adv.mobileanjian.activity.find.FindToolBoxAppInfoActivity;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindRecommendAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.event.FintEvent;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.UMBean;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.PageJumpOpera;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.FindItemClickStatisPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.FindPageDisplayStatistics;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The Find tab: entries to the community, the auxiliary library, the special games and the
 * downloaded tools, a tool search, and the tool-box entries (GetFindRecommendList) that open
 * their tools. A push payload (UMBean of type 2) opens the page it names.
 */
public class FindFragment extends FindPageListFragment<RecommendList> {

    /**
     * Created in initDataAfterView; onItemClick uses it to count a row tap before opening the
     * tool.
     */
    private FindItemClickStatisPresenter clickStatis;
    /**
     * Compared by identity in handleUMBean: the same instance passed again is ignored, while a
     * distinct instance with equal contents is handled again.
     */
    private UMBean handledUMBean;
    /**
     * Kept from initView so that initListener can find the header buttons in it.
     */
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard is needed because initView can run again when the view is rebuilt, and
        // EventBus does not allow registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = super.initView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected FindPageListPresenter<RecommendList> createPresenter() {
        // The endpoint name and the row class go together: each row of the GetFindRecommendList
        // reply is parsed as RecommendList.
        return new FindPageListPresenter<RecommendList>(getActivity(), this, "GetFindRecommendList", RecommendList.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<RecommendList> data) {
        return new FindRecommendAdapter(getActivity(), data);
    }

    @Override
    public void initDataAfterView() {
        clickStatis = new FindItemClickStatisPresenter();
        super.initDataAfterView();
        // getArguments is null when the fragment was created without arguments; a null payload is
        // ignored by handleUMBean.
        handleUMBean(getArguments() != null ? (UMBean) getArguments().getParcelable(UMBean.class.getName()) : null);
    }

    @Override
    public void initListener() {
        super.initListener();
        // All five header entries share this fragment's onClick. Each id must exist in
        // fragment_find, or findViewById returns null and the next line fails.
        int[] ids = {R.id.ff_search_iv, R.id.ff_community_tv, R.id.ff_auxiliary_tv, R.id.ff_abnormal_tv, R.id.ff_download_tv};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ff_search_iv:
                startActivity(new Intent(getActivity(), FindSearch4ToolActivity.class));
                break;
            case R.id.ff_community_tv:
                startActivity(new Intent(getActivity(), FindCommunityActivity.class));
                break;
            case R.id.ff_auxiliary_tv:
                startActivity(new Intent(getActivity(), FindFWAuxiliaryLibraryActivity.class));
                break;
            case R.id.ff_abnormal_tv:
                IntentUtil.toAbnormalGameActivity(getActivity());
                break;
            case R.id.ff_download_tv:
                IntentUtil.toFindToolBoxDownloadActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(RecommendList item) {
        // The tap is counted under the recommend-tool module with the row's title before the tool
        // screen opens.
        clickStatis.findItemClickStatistics(getActivity(), FindItemClickStatisPresenter.MODULE_RECOMMEND_TOOL, item.getTitle());
        Intent intent = new Intent(getActivity(), FindToolBoxAppInfoActivity.class);
        // The row goes along as a parcelable extra keyed by RecommendList's class name, so the
        // receiving screen must read it under that key.
        intent.putExtra(RecommendList.class.getName(), item);
        startActivity(intent);
    }

    @Override
    public void firstLoadDataSuccess(Object obj) {
        super.firstLoadDataSuccess(obj);
        // The display is counted only once the first load has succeeded, not when the tab is first
        // built.
        FindPageDisplayStatistics.getInstance().findPageModuleDisStatis(getActivity(), FindPageDisplayStatistics.FIND_PAGE_RECOMMEND_TOOL);
    }

    /** The Find tab was selected again: its shown modules count once more. */
    public void onEventMainThread(Event.RefreshFindPageStatisEvent event) {
        // An empty or not-yet-loaded list is not counted, so a reselect before any rows arrive
        // records nothing.
        if (event.isRefresh() && !listData.isEmpty()) {
            FindPageDisplayStatistics.getInstance().findPageModuleDisStatis(getActivity(), FindPageDisplayStatistics.FIND_PAGE_RECOMMEND_TOOL);
        }
    }

    /** A push payload arrived while the tab was shown; MainActivity keeps it in its intent. */
    public void onEventMainThread(FintEvent.UMEvent event) {
        // Once the fragment is detached getActivity returns null and the event is dropped;
        // otherwise the payload is read from the activity's intent, not from the arguments.
        if (getActivity() != null) {
            handleUMBean((UMBean) getActivity().getIntent().getParcelableExtra(UMBean.class.getName()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again re-reads the same arguments; handledUMBean prevents a second jump
        // when that instance was already handled.
        if (!hidden && getArguments() != null) {
            handleUMBean((UMBean) getArguments().getParcelable(UMBean.class.getName()));
        }
    }

    /** Opens the page of a type-2 payload, once per payload. */
    private void handleUMBean(UMBean bean) {
        // The guards rule out, in order, a missing payload, one already handled, and any type
        // other than 2.
        if (bean == null || bean == handledUMBean || bean.getType() != 2) {
            return;
        }
        handledUMBean = bean;
        // PageJumpOpera chooses the page from the link type and passes on the title and link
        // content.
        PageJumpOpera.pageJump(getActivity(), bean.getLinkType(), bean.getTitle(), bean.getLinkContent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (clickStatis != null) {
            clickStatis.onCancel();
        }
    }
}
