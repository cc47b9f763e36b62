package com.zalrezo.adv.mobileanjian.activity.find.event;

/**
 * Shows or hides the collect button of the post screen.
 */
public class findCommunityHideCollectButton {

    public static class CommunityHideCollectButton {
        private boolean showButton;

        public CommunityHideCollectButton(boolean showButton) {
            this.showButton = showButton;
        }

        public boolean isShowButton() {
            return showButton;
        }
    }
}
