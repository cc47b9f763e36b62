/*
 * Wraps, in its nested class, a flag telling receivers whether to refresh after a comment is
 * released.
 */
package com.zalrezo.adv.mobileanjian.activity.find.event;

/**
 * Posted after a comment was released successfully.
 */
public class FindCommunitySubjectRealseCommentEvent {

    public static class FindCommunitySubjectRealseCommentEventTip {
        /**
         * Boxed, but set only from a primitive, so it is never null.
         */
        private Boolean refresh;

        public FindCommunitySubjectRealseCommentEventTip(boolean refresh) {
            this.refresh = refresh;
        }

        public Boolean getRefresh() {
            return refresh;
        }
    }
}
