/*
 * Clips the ImageView's normal drawing to a circle centred in the view, with a diameter equal to
 * the shorter side, so the corners stay undrawn.
 */
package com.zalrezo.adv.mobileanjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a circle (avatars). */
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        mPath.reset();
        // For example, a 100x80 view gives a centre at (50, 40) and a radius of 40.
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Saving and restoring around the clip limits it to super.onDraw, leaving later drawing on
        // this canvas unclipped.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
