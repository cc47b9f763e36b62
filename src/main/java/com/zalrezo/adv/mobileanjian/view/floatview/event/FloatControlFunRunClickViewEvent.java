package com.zalrezo.adv.mobileanjian.view.floatview.event;

public class FloatControlFunRunClickViewEvent {
    /** The run-settings dialog closed: the click controls hidden for it come back. */
    public static class HideSetPointDialogEvent {
    }
}
