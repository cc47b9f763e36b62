package com.zalrezo.adv.mobileanjian.activity.find.event;

/**
 * Events of the downloaded tools.
 */
public class FindToolBoxDownloadEvent {

    /** The number of downloaded tools changed. */
    public static class DeleteCountEvent {
    }
}
