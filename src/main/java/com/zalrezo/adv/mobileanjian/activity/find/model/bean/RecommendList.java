/*
 * Holds one tool-box entry as fields with getters and lets it cross Android component boundaries
 * as a Parcelable. writeToParcel, the Parcel constructor and CREATOR must all agree on one field
 * order.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tool-box entry (a game or app with its tools) of the Find page.
 */
public class RecommendList implements Parcelable {
    private long ID;
    private String Title;
    private String ImgUrl;
    private String Desc;
    private String PackageName;

    public RecommendList() {
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getDesc() {
        return Desc;
    }

    public String getPackageName() {
        return PackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(Title);
        dest.writeString(ImgUrl);
        dest.writeString(Desc);
        dest.writeString(PackageName);
    }

    /**
     * Mirrors writeToParcel. Reading a string where a long was written would misalign every later
     * field.
     */
    protected RecommendList(Parcel in) {
        ID = in.readLong();
        Title = in.readString();
        ImgUrl = in.readString();
        Desc = in.readString();
        PackageName = in.readString();
    }

    /**
     * The platform uses it to rebuild entries or typed arrays.
     */
    public static final Creator<RecommendList> CREATOR = new Creator<RecommendList>() {
        @Override
        public RecommendList createFromParcel(Parcel source) {
            return new RecommendList(source);
        }

        @Override
        public RecommendList[] newArray(int size) {
            return new RecommendList[size];
        }
    };
}
