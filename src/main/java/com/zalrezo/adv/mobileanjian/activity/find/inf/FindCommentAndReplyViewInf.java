/*
 * View hooks to read and clear reply text, insert an item and close the fragment.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

public interface FindCommentAndReplyViewInf {

    String getReplyContent();

    void clearReplyEtContent();

    void insert2Adapter(Object obj);

    void finishFragment();

}
