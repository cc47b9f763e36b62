package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.EmbeddedPageFragment;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

public class AbGamesEmbeddedPageActivity extends AJJLBasicActivity {
    public static final String WEB_CONTENT_URL = "web_content_url";
    public static final String WEB_TITLE_NAME = "web_title_name";

    /**
     * this method is destined to initialize your date for this view.
     */
    @Override
    public void initDataAfterView() {
        // Shows EmbeddedPageFragment as this screen's content.
        localSwapFragment(EmbeddedPageFragment.class.getName(), 0, false, null);
    }

    /**
     * When is ToolBar type, here to deal with your ToolBar, All action related to ToolBar method stored here.
     *
     * @param params
     */
    @Override
    public void iToolBarOpera(Object... params) {
        // The caller must pass the title as a String in params[0]. An Integer resource id throws
        // ClassCastException, and an empty params array throws ArrayIndexOutOfBoundsException.
        String titleName = (String) params[0];
        ActionBarFactory mABFactory = new ActionBarFactory();
        mABFactory.initAbForBack(AbGamesEmbeddedPageActivity.this, mToolbar, titleName);
    }
}
