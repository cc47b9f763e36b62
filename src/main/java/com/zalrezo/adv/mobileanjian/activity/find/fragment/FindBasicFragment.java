/*
 * Controls what fills the list's place: the swipe-refresh list, a shared state view (loading, no
 * network, failed, or the default no-data text), or an empty view a subclass may supply. The
 * FindBasicInf callbacks from a presenter map first, repeat and more loads onto onLoadStart,
 * onLoadSuccess, onLoadEmpty, onLoadFailed and onLoadNotNetwork. Each of these either hides the
 * list and shows a state, or the reverse, and records the result in one state field. The state
 * view is inflated lazily and inserted beside the list with copied layout params, and its retry
 * button calls firstLoadData when the network is up. inflateList and refreshOnPull are helpers for
 * subclasses building their view.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.util.ToastUtil;

/**
 * Base of the Find list screens: a FindSwipeRefreshLayout whose list is swapped with a loading,
 * empty, no-network or failure view as the loads of the presenter report back (FindBasicInf).
 */
public abstract class FindBasicFragment extends BasicFragment implements FindBasicInf, View.OnClickListener {

    /**
     * setState's default branch shows the no-data text, so STATE_EMPTY and any unknown value look
     * the same.
     */
    private static final int STATE_NONE = 0, STATE_LOADING = 1, STATE_NO_NET = 2, STATE_FAILED = 3, STATE_EMPTY = 4;

    protected FindSwipeRefreshLayout findSwipeRefreshLayout;
    /**
     * This is the root returned by the base onCreateView; attach falls back to it when the list
     * has no ViewGroup parent.
     */
    protected View mContentView;

    private View stateView;
    private View emptyView;
    /**
     * Holds the state now showing. onLoadFailed reads it so that a failure does not replace a
     * no-network message, and hideLoading reads it so that it only clears loading.
     */
    private int state = STATE_NONE;

    protected abstract void firstLoadData();

    protected abstract void loadDataNextPage();

    protected abstract void onRepeatRefresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContentView = view;
        return view;
    }

    /** Inflates the layout and sets up its list, at first without the loading footer. */
    protected View inflateList(LayoutInflater inflater, ViewGroup container, int layout) {
        View view = inflater.inflate(layout, container, false);
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) view.findViewById(R.id.comm_swipe_refresh_ly);
        findSwipeRefreshLayout.init();
        findSwipeRefreshLayout.getListView().removeFooterView();
        return view;
    }

    /** A pull on the list refreshes it (onRepeatRefresh). */
    protected void refreshOnPull() {
        findSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRepeatRefresh();
            }
        });
    }

    /** The view shown when a load brings no data; subclasses give their own. */
    public View getEmptyView() {
        // The base version returns the shared state view set to the no-data text, so onLoadEmpty
        // then finds emptyView equal to stateView and reuses it. An override that returns a
        // separate view is shown while stateView is hidden.
        View view = getStateView();
        setState(view, STATE_EMPTY);
        return view;
    }

    public boolean isAccountVip() {
        // VIP needs both login managers to report login, non-null user info, and IsVip exactly 1;
        // any other IsVip value counts as not VIP.
        return UserInfoManager.getInstance().isLogin() && SyteRexManager.getInstance().isLogin()
                && SyteRexManager.getInstance().getUserInfo() != null
                && SyteRexManager.getInstance().getUserInfo().IsVip == 1;
    }

    // ---- load states ----

    public void onLoadStart() {
        // During a pull refresh the spinner is already showing, so the full-screen loading state
        // is skipped and the list stays visible.
        if (findSwipeRefreshLayout != null && findSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        showState(STATE_LOADING);
    }

    /**
     * Hides both state views, makes the list visible again and resets state to STATE_NONE.
     */
    public void onLoadSuccess() {
        stopRefreshing();
        hide(stateView);
        hide(emptyView);
        state = STATE_NONE;
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadEmpty() {
        stopRefreshing();
        if (emptyView == null) {
            emptyView = getEmptyView();
        }
        // Hiding the shared view here would be undone at once, so stateView is only hidden when
        // the empty view is a separate view. Likewise, the setState below only rewrites the shared
        // view and never touches a subclass's own empty view.
        if (emptyView != stateView) {
            hide(stateView);
        }
        attach(emptyView);
        if (emptyView == stateView) {
            setState(stateView, STATE_EMPTY);
        }
        emptyView.setVisibility(View.VISIBLE);
        state = STATE_EMPTY;
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    public void onLoadFailed() {
        stopRefreshing();
        // A failure that follows a no-network report leaves the no-network text showing; the retry
        // button is visible in both cases.
        if (state != STATE_NO_NET) {
            showState(STATE_FAILED);
        }
    }

    public void onLoadNotNetwork() {
        stopRefreshing();
        showState(STATE_NO_NET);
    }

    // ---- FindBasicInf ----

    @Override
    public void showLoading() {
        onLoadStart();
    }

    @Override
    public void hideLoading() {
        // Loading is cleared only if it is the state showing, so an empty or failure view from an
        // earlier callback stays.
        stopRefreshing();
        if (state == STATE_LOADING) {
            onLoadSuccess();
        }
    }

    @Override
    public void firstLoadDataSuccess(Object obj) {
        onLoadSuccess();
    }

    @Override
    public void firstLoadDataSuccessAndEmpty() {
        onLoadEmpty();
    }

    @Override
    public void firstLoadDataError(VolleyError volleyError) {
        onLoadFailed();
    }

    @Override
    public void repeatLoadDataSuccess(Object obj) {
        // A refresh that returns data only stops the spinner and leaves the state views as they
        // are.
        stopRefreshing();
    }

    @Override
    public void repeatLoadDataSuccessAndEmpty() {
        onLoadEmpty();
    }

    @Override
    public void repeatLoadDataError(VolleyError volleyError) {
        stopRefreshing();
        // If rows are still on screen, a toast is shown and the old rows stay; if there are none,
        // the failure view replaces the list.
        if (hasListData()) {
            toast(R.string.network_again_error);
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void moreLoadDataSuccess(Object obj) {
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.getListView().removeFooterView();
        }
    }

    @Override
    public void moreLoadDataSuccessAndEmpty() {
        // An empty next page means the end has been reached, so scroll loading is switched off.
        loadDataSuccessAndLast();
    }

    @Override
    public void moreLoadDataError(VolleyError volleyError) {
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.getListView().removeFooterView();
        }
        toast(R.string.network_again_error);
    }

    @Override
    public void loadDataButNotNetwork() {
        onLoadNotNetwork();
    }

    @Override
    public void loadDataSuccessAndLast() {
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.getListView().setScrollLoad(false);
        }
    }

    // ---- helpers ----

    private boolean hasListData() {
        if (findSwipeRefreshLayout == null) {
            return false;
        }
        ListAdapter adapter = findSwipeRefreshLayout.getListView().getAdapter();
        // Only rows beyond the header and footer views count. For example, 1 header, 0 footers and
        // a count of 1 give false; a count of 3 gives true.
        return adapter != null && adapter.getCount() > findSwipeRefreshLayout.getListView().getHeaderViewsCount()
                + findSwipeRefreshLayout.getListView().getFooterViewsCount();
    }

    private void stopRefreshing() {
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void toast(int res) {
        // Callbacks can arrive after the fragment is detached, when getString would throw; isAdded
        // skips the toast then.
        if (isAdded()) {
            ToastUtil.showToast(getActivity(), getString(res));
        }
    }

    private void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showState(int newState) {
        View view = getStateView();
        // getStateView returns null when there is no activity, so a late callback changes nothing.
        if (view == null) {
            return;
        }
        // The empty view is hidden only when it is a separate view, because the shared one is
        // about to be reused.
        if (emptyView != view) {
            hide(emptyView);
        }
        setState(view, newState);
        attach(view);
        view.setVisibility(View.VISIBLE);
        state = newState;
        if (findSwipeRefreshLayout != null) {
            findSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private View getStateView() {
        // The view is inflated once and kept. The retry handler checks the network at tap time and
        // either shows loading and calls firstLoadData, or shows the no-network state again.
        if (stateView == null && getActivity() != null) {
            stateView = LayoutInflater.from(getActivity()).inflate(R.layout.view_find_load_state, null, false);
            stateView.findViewById(R.id.find_state_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtil.isAvailable(getActivity())) {
                        showState(STATE_LOADING);
                        firstLoadData();
                    } else {
                        showState(STATE_NO_NET);
                    }
                }
            });
        }
        return stateView;
    }

    private void setState(View view, int newState) {
        TextView tips = (TextView) view.findViewById(R.id.find_state_tips);
        // The spinner appears only while loading, and the retry button only in the no-network and
        // failed states.
        view.findViewById(R.id.find_state_progress).setVisibility(newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.find_state_retry).setVisibility(
                newState == STATE_NO_NET || newState == STATE_FAILED ? View.VISIBLE : View.GONE);
        switch (newState) {
            case STATE_LOADING:
                tips.setText(R.string.find_loading);
                break;
            case STATE_NO_NET:
                tips.setText(R.string.no_net_text);
                break;
            case STATE_FAILED:
                tips.setText(R.string.find_load_fail);
                break;
            default:
                tips.setText(R.string.find_no_data);
                break;
        }
    }

    /**
     * Copies the list's layout params using the parent's own LayoutParams class, so RelativeLayout
     * rules, weights and margins carry over to the state view. Any other type falls back to plain
     * width and height.
     */
    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    /** Puts a state view where the list is, unless it already has a place. */
    private void attach(View view) {
        // A view that already has a parent, such as the state view after it was first shown, or a
        // view a subclass placed itself, is left where it is.
        if (view == null || view.getParent() != null) {
            return;
        }
        if (findSwipeRefreshLayout != null && findSwipeRefreshLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) findSwipeRefreshLayout.getParent();
            // The view is inserted right after the list in the same parent, so it takes the list's
            // position while the list is gone.
            parent.addView(view, parent.indexOfChild(findSwipeRefreshLayout) + 1, copyParams(findSwipeRefreshLayout.getLayoutParams()));
        } else if (mContentView instanceof ViewGroup) {
            ((ViewGroup) mContentView).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
