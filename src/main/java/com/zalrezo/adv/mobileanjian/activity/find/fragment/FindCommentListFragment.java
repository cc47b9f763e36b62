/*
 * Base for detail screens that put a post or script at the head of a paged comment list. The
 * page-list presenter fetches GetCommentList for the id from getIdName and getTargetId. A second
 * FindCommentAndReplyPresenter, built with this fragment as both its view interfaces, loads the
 * head, releases comments and checks the login and reply bars. New comments reach insert2Adapter,
 * which the EventBus handler also calls, and go to the top of the list. The fragment joins the bus
 * in initView and leaves it in onDestroy.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindCommentAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommentAndReplyEvent;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindCommentAndReplyViewInf;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindCommunitySubjectViewInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindCommentAndReplyPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A post or tool script with its comments below (GetCommentList) and a bar to release a comment,
 * or to sign in first.
 */
public abstract class FindCommentListFragment extends FindPageListFragment<CommentList>
        implements FindCommentAndReplyViewInf, FindCommunitySubjectViewInf {

    protected FindCommentAndReplyPresenter commentPresenter;
    private View loginLayout, replyLayout;
    private EditText replyEt;

    /** BBSID or ScriptID. */
    protected abstract String getIdName();

    protected abstract long getTargetId();

    /** The head of the list (the post or script), added as the list's header. */
    protected abstract View createHeadView();

    /** Loads the post or script into the head. */
    protected abstract void loadHead();

    protected abstract void showNoReplyTip(boolean show);

    /** A comment was added to the list. */
    protected abstract void onCommentAdded();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_comment_list;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check lets initView run again without a second registration, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.initView(inflater, container, savedInstanceState);
        loginLayout = view.findViewById(R.id.ffcl_login_ll);
        replyLayout = view.findViewById(R.id.ffcl_reply_ll);
        replyEt = (EditText) view.findViewById(R.id.ffcl_reply_et);
        return view;
    }

    @Override
    public void initDataAfterView() {
        // commentPresenter must exist before loadHead runs, because the head is loaded through it.
        commentPresenter = new FindCommentAndReplyPresenter(getActivity(), this, this);
        super.initDataAfterView();
        loadHead();
    }

    @Override
    protected void addHeaderViews() {
        // The head is added as a non-selectable header with no data object.
        findSwipeRefreshLayout.getListView().addHeaderView(createHeadView(), null, false);
    }

    @Override
    protected FindPageListPresenter<CommentList> createPresenter() {
        FindPageListPresenter<CommentList> presenter =
                new FindPageListPresenter<CommentList>(getActivity(), this, "GetCommentList", CommentList.class);
        // The id is sent as a string parameter under the name from getIdName; for example, post 42
        // sends BBSID=42.
        presenter.setParam(getIdName(), String.valueOf(getTargetId()));
        return presenter;
    }

    @Override
    protected BaseAdapter createAdapter(List<CommentList> data) {
        return new FindCommentAdapter(getActivity(), data);
    }

    @Override
    protected void onItemClick(CommentList item) {
    }

    @Override
    public void initListener() {
        super.initListener();
        replyLayout.findViewById(R.id.ffcl_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPresenter.releaseComment(getIdName(), getTargetId());
            }
        });
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toLoginActivity(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bars are checked on every resume, so a login made while the screen was away is taken
        // into account.
        commentPresenter.checkLoginLayout();
    }

    @Override
    protected void onRepeatRefresh() {
        // A pull refresh reloads the head as well as the comments.
        loadHead();
        super.onRepeatRefresh();
    }

    @Override
    public void firstLoadDataSuccess(Object obj) {
        super.firstLoadDataSuccess(obj);
        showNoReplyTip(false);
    }

    @Override
    public void repeatLoadDataSuccess(Object obj) {
        super.repeatLoadDataSuccess(obj);
        showNoReplyTip(false);
    }

    /** No comment yet: the head stays, with its tip. */
    @Override
    public void onLoadEmpty() {
        // The base handling would hide the whole list, and the head with it. Instead the rows are
        // cleared, the list is shown through onLoadSuccess, and the head's tip is turned on.
        listData.clear();
        listAdapter.notifyDataSetChanged();
        onLoadSuccess();
        showNoReplyTip(true);
    }

    // ---- FindCommentAndReplyViewInf ----

    @Override
    public String getReplyContent() {
        return replyEt.getText().toString();
    }

    @Override
    public void clearReplyEtContent() {
        replyEt.setText("");
        KeyboardUtil.keyboardHide(getActivity());
    }

    @Override
    public void insert2Adapter(Object obj) {
        // Objects that are not a CommentList are ignored.
        if (!(obj instanceof CommentList)) {
            return;
        }
        CommentList comment = (CommentList) obj;
        for (CommentList c : listData) {
            // Duplicates are matched by CommentID. Since an existing id of 0 never matches, a
            // comment without an id is always inserted.
            if (c.getCommentID() != 0 && c.getCommentID() == comment.getCommentID()) {
                return;
            }
        }
        // The newest comment goes first at position 0, then onCommentAdded lets the subclass
        // update its count.
        listData.add(0, comment);
        listAdapter.notifyDataSetChanged();
        showNoReplyTip(false);
        onCommentAdded();
    }

    @Override
    public void finishFragment() {
        getActivity().finish();
    }

    // ---- FindCommunitySubjectViewInf ----

    @Override
    public void showLoginLayout() {
        loginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoginLayout() {
        loginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showReplyLayout() {
        replyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReplyLayout() {
        replyLayout.setVisibility(View.GONE);
    }

    /** A comment handed over through the host's onNewIntent. */
    public void onEventMainThread(FindCommentAndReplyEvent.OnNewIntentEvent event) {
        CommentList comment = event.getCommentList();
        // An event with BBSID 0 is accepted by any screen; otherwise only the screen whose target
        // id matches inserts it.
        if (comment != null && (comment.getBBSID() == 0 || comment.getBBSID() == getTargetId())) {
            insert2Adapter(comment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // commentPresenter is set only in initDataAfterView, so it may still be null here.
        if (commentPresenter != null) {
            commentPresenter.stopRequest();
        }
    }
}
