/*
 * Keeps one lazily created overlay view per manager. setStatusBarTintEnabled(true) must run first,
 * because setStatusBarTintResource returns without effect while that view is null. Turning the
 * tint off later only sets the view to GONE and keeps it for reuse.
 */
package com.zalrezo.core.Statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar area with a view laid over the top of the window's decor view.
 */
public class SystemStatusManager {
    private final Activity mActivity;
    /**
     * Null until the first enabled call; after that it is added to the decor view once, and
     * nothing here removes it.
     */
    private View mTintView;

    public SystemStatusManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && mTintView == null) {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            // This is the platform's status_bar_height dimen. When it is not found the id is 0, so
            // the overlay gets height 0 and shows nothing.
            int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
            mTintView = new View(mActivity);
            mTintView.setBackgroundColor(Color.TRANSPARENT);
            decor.addView(mTintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        if (mTintView != null) {
            mTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 0 leaves the bar without background.
     */
    public void setStatusBarTintResource(int res) {
        if (mTintView == null) {
            return;
        }
        if (res == 0) {
            mTintView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mTintView.setBackgroundResource(res);
        }
    }
}
