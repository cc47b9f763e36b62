package com.zalrezo.adv.mobileanjian.view.floatview.event;

public class FloatPointItemDragEvent {
    /** Removes every click point from the screen (a script starts or stops running). */
    public static class CloseEvent {
    }
}
