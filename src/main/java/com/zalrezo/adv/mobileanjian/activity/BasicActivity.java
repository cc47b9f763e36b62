package com.zalrezo.adv.mobileanjian.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalrezo.core.content.CYJHActionBarActivity;

/**
 * Base of the app's activities. setContentView(int) runs initView, initDataAfterView and
 * initListener (initActionBar right after the layout is set); localSwapFragment shows one
 * fragment per container, tagged by its class name.
 */
public abstract class BasicActivity extends CYJHActionBarActivity {

    private String currentFragmentClassName;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initActionBar();
    }

    protected void initActionBar() {
    }

    /**
     * Adds (or shows) the fragment named fragmentClassName in containerId and hides the other
     * fragments of that container. A non-null parcelable becomes an argument keyed by its class
     * name.
     */
    public void localSwapFragment(String fragmentClassName, int containerId, boolean addToBackStack,
                                  Parcelable parcelable) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(fragmentClassName);
        if (fragment == null) {
            Bundle args = new Bundle();
            if (parcelable != null) {
                args.putParcelable(parcelable.getClass().getName(), parcelable);
            }
            fragment = Fragment.instantiate(this, fragmentClassName, args);
            ft.add(containerId, fragment, fragmentClassName);
        } else {
            if (parcelable != null && fragment.getArguments() != null) {
                fragment.getArguments().putParcelable(parcelable.getClass().getName(), parcelable);
            }
            ft.show(fragment);
        }
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != fragment && f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (addToBackStack) {
            ft.addToBackStack(fragmentClassName);
        }
        ft.commitAllowingStateLoss();
        currentFragmentClassName = fragmentClassName;
    }

    public String getCurrentFragmentClassName() {
        return currentFragmentClassName;
    }

    public void setCurrentFragmentClassName(String currentFragmentClassName) {
        this.currentFragmentClassName = currentFragmentClassName;
    }
}
