package com.zalrezo.adv.mobileanjian.activity.find.event;

/**
 * Posted after a collection was deleted, with the number left.
 */
public class FindMyCollectEventDelete {

    public static class MyCollectEventDelete {
        private int collectCount;

        public MyCollectEventDelete(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getCollectCount() {
            return collectCount;
        }
    }
}
