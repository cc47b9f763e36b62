/*
 * Parcelable record of ten string fields. writeToParcel and the Parcel constructor move the fields
 * in one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特殊游戏开关实体类
 */
public class AbnormalGameSwitchInfo implements Parcelable {

    public String Id;
    public String Title;
    public String IsShow;
    public String Icon;
    public String SecondLevelType;
    public String CustomName;
    public String CustomUrl;
    public String Status;
    public String source;
    public String LinkType;

    /**
     * Leaves every field null, for code that fills the public fields directly.
     */
    public AbnormalGameSwitchInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format and must mirror the Parcel constructor; for example, if
     * Title and IsShow were swapped here only, their values would trade places on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.IsShow);
        dest.writeString(this.Icon);
        dest.writeString(this.SecondLevelType);
        dest.writeString(this.CustomName);
        dest.writeString(this.CustomUrl);
        dest.writeString(this.Status);
        dest.writeString(this.source);
        dest.writeString(this.LinkType);
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected AbnormalGameSwitchInfo(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.IsShow = in.readString();
        this.Icon = in.readString();
        this.SecondLevelType = in.readString();
        this.CustomName = in.readString();
        this.CustomUrl = in.readString();
        this.Status = in.readString();
        this.source = in.readString();
        this.LinkType = in.readString();
    }

    /**
     * Parcel finds this field by name; the createFromParcel parameter named source is the Parcel,
     * not the source field.
     */
    public static final Creator<AbnormalGameSwitchInfo> CREATOR = new Creator<AbnormalGameSwitchInfo>() {
        @Override
        public AbnormalGameSwitchInfo createFromParcel(Parcel source) {
            return new AbnormalGameSwitchInfo(source);
        }

        @Override
        public AbnormalGameSwitchInfo[] newArray(int size) {
            return new AbnormalGameSwitchInfo[size];
        }
    };
}
