/*
 * Holds one comment as plain fields with getters and setters, and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one fixed field
 * order. CREATOR is what the platform calls to rebuild single instances or typed arrays from a
 * parcel.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment (reply) of a community post or a tool script.
 */
public class CommentList implements Parcelable {
    private long CommentID;
    /** Post or script the comment belongs to. */
    private long BBSID;
    private String Content;
    private String ReaseUser;
    private long ReaseUserID;
    private String AvatarUrl;
    private String RelaseTime;

    public CommentList() {
    }

    public long getCommentID() {
        return CommentID;
    }

    public long getBBSID() {
        return BBSID;
    }

    public void setBBSID(long BBSID) {
        this.BBSID = BBSID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getReaseUser() {
        return ReaseUser;
    }

    public void setReaseUser(String reaseUser) {
        ReaseUser = reaseUser;
    }

    public long getReaseUserID() {
        return ReaseUserID;
    }

    public void setReaseUserID(long reaseUserID) {
        ReaseUserID = reaseUserID;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getRelaseTime() {
        return RelaseTime;
    }

    public void setRelaseTime(String relaseTime) {
        RelaseTime = relaseTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(CommentID);
        dest.writeLong(BBSID);
        dest.writeString(Content);
        dest.writeString(ReaseUser);
        dest.writeLong(ReaseUserID);
        dest.writeString(AvatarUrl);
        dest.writeString(RelaseTime);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A Parcel carries no field names, so
     * reordering either side would shift values, for example putting BBSID into CommentID.
     */
    protected CommentList(Parcel in) {
        CommentID = in.readLong();
        BBSID = in.readLong();
        Content = in.readString();
        ReaseUser = in.readString();
        ReaseUserID = in.readLong();
        AvatarUrl = in.readString();
        RelaseTime = in.readString();
    }

    /**
     * Required by the Parcelable contract. The platform calls it to unparcel one comment or to
     * allocate an array for a list of them.
     */
    public static final Creator<CommentList> CREATOR = new Creator<CommentList>() {
        @Override
        public CommentList createFromParcel(Parcel source) {
            return new CommentList(source);
        }

        @Override
        public CommentList[] newArray(int size) {
            return new CommentList[size];
        }
    };
}
