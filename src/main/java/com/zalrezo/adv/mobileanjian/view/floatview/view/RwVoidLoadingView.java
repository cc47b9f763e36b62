/*
 * ImageView that plays a rotating loading animation, loaded once from R.anim.downing_animation in
 * the constructor, only while attached to a window.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;

/***
 * 描述：加载动画
 */
public class RwVoidLoadingView extends ImageView {

    protected Animation rotateAnimation;

    public RwVoidLoadingView(Context context) {
        // Delegates so that both constructors load the animation.
        this(context, null);
    }

    public RwVoidLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.downing_animation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached on each attach and cleared on detach, so the animation runs only while the view
        // is in a window.
        setAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }
}
