package com.zalrezo.adv.mobileanjian.activity.find.model.request;

/**
 * Query of the favourite count of one user.
 */
public class GetFavoriteCountRequest {
    private long UserID;

    public GetFavoriteCountRequest() {
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    /** The query string, e.g. "UserID=12". */
    public String toPrames() {
        return "UserID=" + UserID;
    }
}
