package com.zalrezo.adv.mobileanjian.event;

/** Events handled by MainActivity. */
public class MainActivityEvent {
    /** Cancels a pending double-back exit. */
    public static class InitExitEvent {
    }

    /** Shows the Find red dot. */
    public static class ShowRedPointEvent {
    }

    /** The H5 game info is loaded: reload the tab icon. */
    public static class H5GameGetDataInfoEvent {
    }
}
