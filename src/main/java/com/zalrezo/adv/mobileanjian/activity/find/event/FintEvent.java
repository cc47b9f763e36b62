package com.zalrezo.adv.mobileanjian.activity.find.event;

/**
 * Events of the Find tab.
 */
public class FintEvent {

    /** A push payload arrived for the Find tab (read from MainActivity's intent). */
    public static class UMEvent {
        public UMEvent() {
        }
    }
}
