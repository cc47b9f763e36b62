package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindFwScriptDetailListFragment;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class FindFwScriptDetailListActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts FindFwScriptDetailListFragment.
        localSwapFragment(FindFwScriptDetailListFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] must be the title as a String. A resource id throws ClassCastException, and
        // empty params throws ArrayIndexOutOfBoundsException.
        String titleName = (String) params[0];
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForBack(FindFwScriptDetailListActivity.this, mToolbar, titleName);
    }
}
