package com.zalrezo.adv.mobileanjian.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toolbar;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.inf.FragmentOpera;
import com.zalrezo.util.KeyboardUtil;

/**
 * A toolbar over one fragment container. Subclasses swap their fragment in initDataAfterView
 * (container 0 = this container) and build the toolbar when the fragment calls iToolBarOpera.
 */
public class AJJLBasicActivity extends BasicActivity implements FragmentOpera {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajjl_basic);
    }

    @Override
    protected void initActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.ajjl_toolbar);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void iToolBarOpera(Object... params) {
    }

    @Override
    public void localSwapFragment(String fragmentClassName, int containerId, boolean addToBackStack,
                                  Parcelable parcelable) {
        super.localSwapFragment(fragmentClassName, containerId == 0 ? R.id.ajjl_fragment_container : containerId,
                addToBackStack, parcelable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keybordHide();
    }

    /** Hides the soft keyboard when the screen is left; search screens keep it. */
    protected void keybordHide() {
        KeyboardUtil.keyboardHide(this);
    }
}
