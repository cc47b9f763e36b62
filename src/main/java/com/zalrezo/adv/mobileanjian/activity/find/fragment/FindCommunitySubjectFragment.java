/*
 * Fills the comment-list base with a community post read from the intent's BBSList extra. The
 * post's id keys both the GetCommentList and GetBBSInfo requests, and GetBBSInfo fills
 * FindCommentAndReplyHeadView. The collect button is hidden through an EventBus event when the
 * toolbar is set up, shown again once the detail reports the post is not a favourite, and hidden
 * after a successful collect. replyCount keeps the detail's reply count and is combined with the
 * list size to show the head's count.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.view.View;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.findCommunityHideCollectButton;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindCommentAndReplyPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.view.FindCommentAndReplyHeadView;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * A community post (GetBBSInfo) with its comments, the comment bar, and the toolbar's collect
 * button, shown while the post is not collected yet.
 */
public class FindCommunitySubjectFragment extends FindCommentListFragment {

    private BBSList bbsList;
    private FindCommentAndReplyHeadView headView;
    private int replyCount;

    @Override
    public void initDataBeforView() {
        bbsList = getActivity().getIntent().getParcelableExtra(BBSList.class.getName());
        // Without the extra, a new BBSList is used so that getTargetId never dereferences null.
        if (bbsList == null) {
            bbsList = new BBSList();
        }
    }

    @Override
    protected String getIdName() {
        return FindCommentAndReplyPresenter.ID_BBS;
    }

    @Override
    protected long getTargetId() {
        return bbsList.getBBSID();
    }

    @Override
    protected View createHeadView() {
        headView = new FindCommentAndReplyHeadView(getActivity(), null, 0);
        return headView;
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(R.string.find_community_subject);
        // Hidden until the post is known not to be collected.
        EventBus.getDefault().post(new findCommunityHideCollectButton.CommunityHideCollectButton(false));
        // The collect view belongs to the host activity's layout, so it is looked up there and may
        // be absent.
        View collect = getActivity().findViewById(R.id.afcsl_collect);
        if (collect != null) {
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect();
                }
            });
        }
    }

    @Override
    protected void loadHead() {
        commentPresenter.loadDetail("GetBBSInfo", getIdName(), getTargetId(), BBSInfo.class, new Callback<BBSInfo>() {
            @Override
            public void onFinish(BBSInfo info) {
                // The request can finish after the fragment has left its activity; isAdded stops
                // the head update then.
                if (!isAdded()) {
                    return;
                }
                headView.setBBSInfo(info);
                // A missing BBS block counts as 0 replies and as not collected, so the button is
                // shown.
                replyCount = info.getBBS() != null ? info.getBBS().getReplayCount() : 0;
                boolean collected = info.getBBS() != null && info.getBBS().getIsFavorite() == 1;
                EventBus.getDefault().post(new findCommunityHideCollectButton.CommunityHideCollectButton(!collected));
            }

            @Override
            public void onError() {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.find_load_fail));
                }
            }
        });
    }

    private void collect() {
        // A signed-out user is sent to the login screen and no collect request is made.
        if (!UserInfoManager.getInstance().isLogin()) {
            IntentUtil.toLoginActivity(getActivity());
            return;
        }
        commentPresenter.collect(getTargetId(), new Callback<Boolean>() {
            @Override
            public void onFinish(Boolean ok) {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.find_collect_success));
                    EventBus.getDefault().post(new findCommunityHideCollectButton.CommunityHideCollectButton(false));
                }
            }

            @Override
            public void onError() {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.find_collect_fail));
                }
            }
        });
    }

    @Override
    protected void showNoReplyTip(boolean show) {
        // With comments shown, the count is the larger of the detail's count and the rows loaded;
        // for example, replyCount 5 with 8 rows gives 8. The tip case shows 0.
        headView.setReplyCount(show ? 0 : Math.max(replyCount, listData.size()));
    }

    @Override
    protected void onCommentAdded() {
        // The new comment is already in listData, so size minus 1 is the count before it. For
        // example, replyCount 5 with 3 rows after the insert gives max(5, 2) + 1 = 6.
        replyCount = Math.max(replyCount, listData.size() - 1) + 1;
        headView.setReplyCount(replyCount);
    }
}
