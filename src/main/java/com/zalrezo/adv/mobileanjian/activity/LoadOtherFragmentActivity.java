package com.zalrezo.adv.mobileanjian.activity;

import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.ActionBarFactory;

/** Hosts the fragment named by the extra "fragment_class_name" (argument: extra "fragment_arg") under a back toolbar. */
public class LoadOtherFragmentActivity extends AJJLBasicActivity {

    @Override
    public void initDataAfterView() {
        String name = getIntent().getStringExtra(IntentUtil.KEY_FRAGMENT_CLASS_NAME);
        if (name == null) {
            finish();
            return;
        }
        localSwapFragment(name, 0, false, getIntent().<android.os.Parcelable>getParcelableExtra(IntentUtil.KEY_FRAGMENT_ARG));
    }

    /** params[0]: the title, as text or a string resource id. */
    @Override
    public void iToolBarOpera(Object... params) {
        String title = "";
        if (params != null && params.length > 0) {
            if (params[0] instanceof String) {
                title = (String) params[0];
            } else if (params[0] instanceof Integer) {
                title = getString((Integer) params[0]);
            }
        }
        new ActionBarFactory().initAbForBack(this, mToolbar, title);
    }
}
