/*
 * View hooks to show or hide the login and reply layouts and to clear reply text.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

public interface FindCommunitySubjectViewInf {


    void showLoginLayout();

    void hideLoginLayout();

    void showReplyLayout();

    void hideReplyLayout();

    void clearReplyEtContent();

}
