package com.zalrezo.adv.mobileanjian.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * After a restore the fragment manager re-adds every tab fragment visible; this hides all but the
 * current one.
 */
public class SwapFragmentUtil {

    public static void hideFragmentForException(FragmentManager fm, String currentTag) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment == null) {
                continue;
            }
            if (currentTag != null && currentTag.equals(fragment.getTag())) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
