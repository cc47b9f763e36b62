package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindToolBoxDownloadFragment;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class FindToolBoxDownloadActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts FindToolBoxDownloadFragment.
        localSwapFragment(FindToolBoxDownloadFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] is a string resource id, not a String title. Unboxing a null throws
        // NullPointerException.
        int titleId = (Integer) params[0];
        String titleName = getString(titleId);
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForBack(FindToolBoxDownloadActivity.this, mToolbar, titleName);
    }
}
