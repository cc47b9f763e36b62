/*
 * Carries a push payload of type, title and link target across components as a Parcelable. In this
 * class only the parcel constructor assigns the fields, and its read order must match
 * writeToParcel.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Push payload that opens the Find tab. Type 2 is handed on to the Find page; LinkType and
 * LinkContent name the page to open (see PageJumpOpera).
 */
public class UMBean implements Parcelable {
    private int Type;
    private String Title;
    private int LinkType;
    private String LinkContent;

    public UMBean() {
    }

    public int getType() {
        return Type;
    }

    public String getTitle() {
        return Title;
    }

    public int getLinkType() {
        return LinkType;
    }

    public String getLinkContent() {
        return LinkContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, string. The constructor reads the same sequence, so
        // changing one side without the other would swap Type with LinkType.
        dest.writeInt(Type);
        dest.writeString(Title);
        dest.writeInt(LinkType);
        dest.writeString(LinkContent);
    }

    protected UMBean(Parcel in) {
        Type = in.readInt();
        Title = in.readString();
        LinkType = in.readInt();
        LinkContent = in.readString();
    }

    /**
     * The platform uses it to rebuild a payload from a parcel.
     */
    public static final Creator<UMBean> CREATOR = new Creator<UMBean>() {
        @Override
        public UMBean createFromParcel(Parcel source) {
            return new UMBean(source);
        }

        @Override
        public UMBean[] newArray(int size) {
            return new UMBean[size];
        }
    };
}
