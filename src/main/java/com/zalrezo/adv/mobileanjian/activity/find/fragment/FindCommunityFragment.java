/*
 * Shows community posts in a paged list, using FindPageListPresenter with the GetBBSList request
 * and FindCommunityAdapter. A tap on a post opens the post screen with that BBSList item. The
 * fragment registers itself as the toolbar's ActionBarOpera, so the toolbar's action callback
 * starts FindSearch4CommunityActivity.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.FindSearch4CommunityActivity;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindCommunityAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindCommunityInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindPageListPresenter;
import com.zalrezo.adv.mobileanjian.inf.ActionBarOpera;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.ActionBarViewEnum;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

import java.util.List;

/**
 * The community: posts page by page (GetBBSList); a tap opens the post, the toolbar's icon the
 * post search.
 */
public class FindCommunityFragment extends FindPageListFragment<BBSList> implements FindCommunityInf, ActionBarOpera {

    @Override
    protected FindPageListPresenter<BBSList> createPresenter() {
        return new FindPageListPresenter<BBSList>(getActivity(), this, "GetBBSList", BBSList.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<BBSList> data) {
        return new FindCommunityAdapter(getActivity(), data);
    }

    @Override
    protected void onItemClick(BBSList item) {
        IntentUtil.toFindCommunitySubjectActivity(getActivity(), item);
    }

    @Override
    public void initActionbar() {
        // Passing this makes the fragment the receiver of the toolbar's action callbacks.
        fragmentOpera.iToolBarOpera(R.string.find_community, this);
    }

    /** The toolbar's search icon. */
    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {
        // The action type is not checked: any action delivered here opens the search.
        startActivity(new Intent(getActivity(), FindSearch4CommunityActivity.class));
    }

    @Override
    public void setObject(Object object, ActionBarViewEnum type) {
    }
}
