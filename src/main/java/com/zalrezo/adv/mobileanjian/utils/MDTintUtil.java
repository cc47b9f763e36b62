/*
 * Tints a checkbox by its checked state.
 */
package com.zalrezo.adv.mobileanjian.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.CheckBox;

public class MDTintUtil {

    /**
     * Tints the box with the colour when checked and grey otherwise.
     */
    public static void checkBoxTint(CheckBox checkBox, int color) {
        // Entries match in order, and the empty state set matches anything, so it must stay last
        // or it would grey out checked boxes too.
        ColorStateList tint = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{color, Color.GRAY});
        CompoundButtonCompat.setButtonTintList(checkBox, tint);
    }
}
