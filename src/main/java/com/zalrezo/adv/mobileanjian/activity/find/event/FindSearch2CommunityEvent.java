package com.zalrezo.adv.mobileanjian.activity.find.event;

/**
 * Search key sent by the search toolbars to the search screens.
 */
public class FindSearch2CommunityEvent {

    public static class SearchBtnEvent {
        private String searchString;

        public SearchBtnEvent(String searchString) {
            this.searchString = searchString == null ? "" : searchString;
        }

        public String getSearchString() {
            return searchString;
        }
    }
}
