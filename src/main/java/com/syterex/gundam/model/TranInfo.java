/*
 * Carries the original post of a re-posted entry across Android parcels. The two long ids are
 * written first and then the two strings, and the Parcel constructor, used by CREATOR, reads them
 * in the same order, so both sides must change together.
 */
package com.syterex.gundam.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The original post of a re-posted script entry.
 */
public class TranInfo implements Parcelable {
    public long TwitterID;
    public long UserID;
    public String NickName;
    public String TwitterContent;

    public TranInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(TwitterID);
        dest.writeLong(UserID);
        dest.writeString(NickName);
        dest.writeString(TwitterContent);
    }

    protected TranInfo(Parcel in) {
        TwitterID = in.readLong();
        UserID = in.readLong();
        // readString returns null where writeString was given null, so a missing NickName or
        // TwitterContent stays null after the round trip.
        NickName = in.readString();
        TwitterContent = in.readString();
    }

    public static final Creator<TranInfo> CREATOR = new Creator<TranInfo>() {
        @Override
        public TranInfo createFromParcel(Parcel source) {
            return new TranInfo(source);
        }

        @Override
        public TranInfo[] newArray(int size) {
            return new TranInfo[size];
        }
    };
}
