package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindCommunityFragment;
import com.zalrezo.adv.mobileanjian.inf.ActionBarOpera;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class FindCommunityActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts FindCommunityFragment.
        localSwapFragment(FindCommunityFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // Unlike the String-title screens, params[0] here is a string resource id, and unboxing a
        // null throws NullPointerException. params[1] must be an ActionBarOpera, which is handed
        // to the factory with the search drawable.
        int titleId = (Integer) params[0];
        String titleName = getString(titleId);
        ActionBarOpera onClickListener = (ActionBarOpera) params[1];
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForImageAndBack(FindCommunityActivity.this, mToolbar, titleName, onClickListener, R.drawable.img_community_search);
    }
}
