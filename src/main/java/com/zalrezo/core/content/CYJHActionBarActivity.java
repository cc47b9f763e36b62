/*
 * A base FragmentActivity whose empty hook methods let subclasses split their setup into steps.
 * Only the layout-id overload of setContentView triggers the hooks.
 */
package com.zalrezo.core.content;

import android.support.v4.app.FragmentActivity;

import com.zalrezo.core.content.loadstate.IView;

/**
 * setContentView(int) runs the hooks around the inflation: initDataBeforView, then initView,
 * initDataAfterView and initListener.
 */
public class CYJHActionBarActivity extends FragmentActivity implements IView {

    @Override
    public void setContentView(int layoutResID) {
        // Runs before the layout is inflated, so views of this layout cannot be found here yet.
        initDataBeforView();
        super.setContentView(layoutResID);
        initView();
        initDataAfterView();
        initListener();
    }

    @Override
    public void initDataBeforView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }
}
