/*
 * Post summary record with an id, author, title, times, reply count and top flag, each reached
 * through a getter and setter. It implements Parcelable by writing the nine fields in declared
 * order and reading them back in that order through a protected constructor that BBS also calls.
 * BBS appends its own fields after these, so the order and count here fix where BBS's fields begin
 * in the Parcel.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

//-------------------------------------------------------------------------------------------------
//  帖子信息类
//-------------------------------------------------------------------------------------------------
public class BBSList implements Parcelable {

    //帖子ID
    private long BBSID;
    //帖子用户头像
    private String AvatarUrl;
    //帖子标题
    private String BBSTitle;
    //帖子发布人
    private String ReaseUser;
    //帖子发布人ID
    private String ReaseUserID;
    //帖子发布时间
    private String RelaseTime;
    //帖子最后一次回复时间
    private String LastReplayTime;
    //帖子回复数
    private int ReplayCount;
    //帖子是否置顶
    private int IsTop;

    /**
     * 获取帖子ID
     *
     * @return
     */
    public long getBBSID() {
        // BBSID is the only long field, so it travels through writeLong and readLong while the
        // text fields use strings.
        return BBSID;
    }

    /**
     * 设置帖子ID
     *
     * @param BBSID
     */
    public void setBBSID(long BBSID) {
        this.BBSID = BBSID;
    }
    /**
     * 获取头像URL
     *
     * @return
     */
    public String getAvatarUrl() {
        return AvatarUrl;
    }

    /**
     * 设置头像URL
     *
     * @param avatarUrl
     */
    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    /**
     * 获取帖子标题
     *
     * @return
     */
    public String getBBSTitle() {
        return BBSTitle;
    }

    /**
     * 设置帖子标题
     *
     * @param BBSTitle
     */
    public void setBBSTitle(String BBSTitle) {
        this.BBSTitle = BBSTitle;
    }

    /**
     * 获取帖子发布人
     *
     * @return
     */
    public String getReaseUser() {
        return ReaseUser;
    }

    /**
     * 设置帖子发布人
     *
     * @param reaseUser
     */
    public void setReaseUser(String reaseUser) {
        ReaseUser = reaseUser;
    }

    /**
     * 获取帖子发布人ID
     *
     * @return
     */
    public String getReaseUserID() {
        return ReaseUserID;
    }

    /**
     * 设置帖子发布人ID
     *
     * @param reaseUserID
     */
    public void setReaseUserID(String reaseUserID) {
        ReaseUserID = reaseUserID;
    }

    /**
     * 帖子发布时间
     *
     * @return
     */
    public String getRelaseTime() {
        return RelaseTime;
    }

    /**
     * 设置帖子发布时间
     *
     * @param relaseTime
     */
    public void setRelaseTime(String relaseTime) {
        RelaseTime = relaseTime;
    }

    /**
     * 获取最后一次回复时间
     *
     * @return
     */
    public String getLastReplayTime() {
        return LastReplayTime;
    }

    /**
     * 设置最后一次回复时间
     *
     * @param lastReplayTime
     */
    public void setLastReplayTime(String lastReplayTime) {
        LastReplayTime = lastReplayTime;
    }

    /**
     * 获取帖子回复数
     *
     * @return
     */
    public int getReplayCount() {
        return ReplayCount;
    }

    /**
     * 设置帖子回复数
     *
     * @param replayCount
     */
    public void setReplayCount(int replayCount) {
        ReplayCount = replayCount;
    }

    /**
     * 获取置顶
     *
     * @return
     */
    public int getIsTop() {
        return IsTop;
    }

    /**
     * 是否置顶
     *
     * @param isTop
     */
    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    /**
     * Returns 0 because the flattened form holds no file descriptors; BBS overrides this with the
     * same value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is BBSID as a long, then six strings, then ReplayCount and IsTop as ints; BBS's
     * writeToParcel calls this first and then appends its own values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.BBSID);
        dest.writeString(this.AvatarUrl);
        dest.writeString(this.BBSTitle);
        dest.writeString(this.ReaseUser);
        dest.writeString(this.ReaseUserID);
        dest.writeString(this.RelaseTime);
        dest.writeString(this.LastReplayTime);
        dest.writeInt(this.ReplayCount);
        dest.writeInt(this.IsTop);
    }

    /**
     * Leaves the id and counts at 0 and the strings null; BBS's no-arg constructor relies on it.
     */
    public BBSList() {
    }

    /**
     * Reads in the exact order that writeToParcel writes. BBS calls this through super(in) before
     * it reads its own two fields, so this constructor must consume exactly these nine values and
     * no more.
     */
    protected BBSList(Parcel in) {
        this.BBSID = in.readLong();
        this.AvatarUrl = in.readString();
        this.BBSTitle = in.readString();
        this.ReaseUser = in.readString();
        this.ReaseUserID = in.readString();
        this.RelaseTime = in.readString();
        this.LastReplayTime = in.readString();
        this.ReplayCount = in.readInt();
        this.IsTop = in.readInt();
    }

    /**
     * Builds plain BBSList objects only; a BBS needs BBS.CREATOR, which readParcelable picks from
     * the recorded class name.
     */
    public static final Parcelable.Creator<BBSList> CREATOR = new Parcelable.Creator<BBSList>() {
        @Override
        public BBSList createFromParcel(Parcel source) {
            return new BBSList(source);
        }

        @Override
        public BBSList[] newArray(int size) {
            return new BBSList[size];
        }
    };
}
