package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindMyCollectFragment;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class FindMyColectActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts FindMyCollectFragment.
        localSwapFragment(FindMyCollectFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] is a string resource id here, not a String title. Passing text throws
        // ClassCastException, and passing null throws NullPointerException on unboxing.
        int titleId = (Integer) params[0];
        String titleName = getString(titleId);
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForBack(FindMyColectActivity.this, mToolbar, titleName);
    }
}
