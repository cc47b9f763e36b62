package com.zalrezo.adv.mobileanjian.activity.user;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;
import com.zalrezo.adv.mobileanjian.fragment.user.UserCenterFragment;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

/**
 * Hosts UserCenterFragment. An int extra "from" of UserCenterFragment.FW_LOGOUT_DIALOG (1) makes
 * the fragment log the user out when it opens.
 */
public class UserCenterActivity extends AJJLBasicActivity {

    @Override
    public void initDataAfterView() {
        localSwapFragment(UserCenterFragment.class.getName(), 0, false, null);
    }

    /** params[0]: the title's string resource id. */
    @Override
    public void iToolBarOpera(Object... params) {
        String title = params != null && params.length > 0 && params[0] instanceof Integer
                ? getString((Integer) params[0]) : "";
        new ActionBarFactory().initAbForBack(this, mToolbar, title);
    }
}
