/*
 * An ImageView that plays the sweep_code_start animation while attached to a window and clears it
 * when detached.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalrezo.adv.mobileanjian.R;

public class SweepCodeView extends ImageView {

    private Animation animation;

    public SweepCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimal();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimal();
    }
    //开始动画效果
    public void startAnimal() {
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.sweep_code_start);
        // Keeps the view at its last frame after the animation ends.
        animation.setFillAfter(true);
        startAnimation(animation);
    }
    //停止动画效果
    public void stopAnimal() {
        // Clears only when an animation is set, so a detach without one does nothing.
        if (getAnimation() != null){
            clearAnimation();
        }
    }
}
