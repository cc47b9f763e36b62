/*
 * Fills the FindCommentListFragment template for one script. initDataBeforView takes the script
 * from the activity's intent, its ID becomes the comment target under ID_SCRIPT, and loadHead
 * fetches GetScriptInfo into the head view. A new comment bumps the head's reply count only once
 * the head has loaded. Between onStart and onStop a receiver watches app installs and removals and
 * reposts them on EventBus with the intent's data string.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxAppInfoEvent;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptInfo;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindCommentAndReplyPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.view.FindToolBoxScriptInfoHeadView;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * A tool-box script (GetScriptInfo) with its download button and its comments. App installs and
 * removals are passed on to the head as FindToolBoxAppInfoEvent.
 */
public class FindToolBoxScriptInfoFragment extends FindCommentListFragment {

    /**
     * Never null after initDataBeforView; when the intent carries none, an empty ScriptList stands
     * in so that getTargetId always has an object to read.
     */
    private ScriptList scriptList;
    private FindToolBoxScriptInfoHeadView headView;
    /**
     * Set only after a successful head load, so that addReplyCount never changes a head that was
     * not filled.
     */
    private boolean headLoaded;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only added and removed packages, so anything that is not an add is
            // treated as a removal. The data string is the package: URI of the app.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                EventBus.getDefault().post(new FindToolBoxAppInfoEvent.InstallAppSuccessEvent(intent.getDataString()));
            } else {
                EventBus.getDefault().post(new FindToolBoxAppInfoEvent.RemoveAppSuccessEvent(intent.getDataString()));
            }
        }
    };

    @Override
    public void initDataBeforView() {
        scriptList = getActivity().getIntent().getParcelableExtra(ScriptList.class.getName());
        if (scriptList == null) {
            scriptList = new ScriptList();
        }
    }

    @Override
    protected String getIdName() {
        return FindCommentAndReplyPresenter.ID_SCRIPT;
    }

    @Override
    protected long getTargetId() {
        return scriptList.getScriptID();
    }

    @Override
    protected View createHeadView() {
        headView = new FindToolBoxScriptInfoHeadView(getActivity());
        return headView;
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(R.string.find_tool_script_info);
    }

    @Override
    protected void loadHead() {
        commentPresenter.loadDetail("GetScriptInfo", getIdName(), getTargetId(), ScriptInfo.class, new Callback<ScriptInfo>() {
            @Override
            public void onFinish(ScriptInfo info) {
                // The answer may arrive after the fragment has been detached, when getActivity and
                // getString would fail, so it is dropped then.
                if (isAdded()) {
                    headView.setContentToUpdateView(info);
                    headLoaded = true;
                }
            }

            @Override
            public void onError() {
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.find_load_fail));
                }
            }
        });
    }

    @Override
    protected void showNoReplyTip(boolean show) {
        headView.isShowNoReplyTip(show);
    }

    @Override
    protected void onCommentAdded() {
        if (headLoaded) {
            headView.addReplyCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        // Registered in onStart and unregistered in onStop so the calls stay paired; unregistering
        // a receiver that is not registered throws.
        getActivity().registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(packageReceiver);
    }
}
