package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.AbnormalGamesFragment;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class AbnormalGamesActivity extends AJJLBasicActivity {
    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Hosts AbnormalGamesFragment.
        localSwapFragment(AbnormalGamesFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // params[0] must be the title text itself, not a string resource id. Any other type throws
        // ClassCastException.
        String titleName = (String) params[0];
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForBack(AbnormalGamesActivity.this, mToolbar, titleName);
    }
}
