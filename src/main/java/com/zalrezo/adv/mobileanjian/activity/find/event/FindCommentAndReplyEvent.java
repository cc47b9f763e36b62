package com.zalrezo.adv.mobileanjian.activity.find.event;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;

/**
 * Events of the post / script comment screens.
 */
public class FindCommentAndReplyEvent {

    /** A comment handed to an already open comment screen through onNewIntent. */
    public static class OnNewIntentEvent {
        private CommentList commentList;

        public OnNewIntentEvent(CommentList commentList) {
            this.commentList = commentList;
        }

        public CommentList getCommentList() {
            return commentList;
        }
    }

    /** A post was added to (or removed from) the user's collection. */
    public static class UpdateCollectBtnEvent {
    }
}
