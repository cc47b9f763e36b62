/*
 * Draws 27 labels stacked evenly over the view's height and turns a touch's y into a label index.
 * Down and move set mTouchIndex, highlight that label and notify the listener only when the index
 * changes. Every other action clears the highlight.
 */
package com.zalrezo.adv.mobileanjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** Vertical A-Z and '#' index; touching a letter reports it once per change. */
public class QuickIndexBar extends View {

    /**
     * 27 entries, so the view's height is split into 27 equal cells.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLettersRefreshListener {
        void onLetterRefresh(String letter);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLettersRefreshListener mListener;
    /**
     * -1 matches no label, so nothing is highlighted until a touch.
     */
    private int mTouchIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels through the display metrics, so the size follows the user's
        // font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setListener(OnLettersRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#2196F3") : Color.GRAY);
            // This centres the text's baseline in its cell. ascent is negative, so subtracting
            // half of ascent + descent moves the baseline below the cell's middle. For example, a
            // height of 270 gives cells of 10, and i = 2 is centred at 25.
            float y = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, height 270 and y = 95 give 95 / 270 * 27 = 9.5, which becomes 9,
                // meaning "J". A finger at or below the bottom yields 27 or more and is skipped by
                // the range check.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Moving within the same cell neither repeats the callback nor redraws.
                if (index >= 0 && index < LETTERS.length && index != mTouchIndex) {
                    mTouchIndex = index;
                    if (mListener != null) {
                        mListener.onLetterRefresh(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            // UP, CANCEL and every other action clear the highlight.
            default:
                mTouchIndex = -1;
                invalidate();
                break;
        }
        // Returning true for the down keeps the move events coming to this view.
        return true;
    }
}
