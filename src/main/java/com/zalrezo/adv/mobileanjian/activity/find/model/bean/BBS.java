/*
 * Post record that extends BBSList with body text and an int favorite value. It parcels the
 * parent's fields first and then its own, and supplies its own CREATOR so that reading a Parcel
 * yields a BBS rather than a BBSList.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

//-------------------------------------------------------------------------------------------------
//  帖子发布的类
//-------------------------------------------------------------------------------------------------
public class BBS extends BBSList implements Parcelable {

    //帖子内容
    private String BBSContent;


    /**
     * Stored as an int and parceled with writeInt and readInt.
     */
    private int IsFavorite;

    public String getBBSContent() {
        return BBSContent;
    }

    public void setBBSContent(String BBSContent) {
        this.BBSContent = BBSContent;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        IsFavorite = isFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must go first because the Parcel constructor calls super(in) before it
        // reads BBSContent and IsFavorite; reordering either side shifts every value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.BBSContent);
        dest.writeInt(this.IsFavorite);
    }

    public BBS() {
    }

    protected BBS(Parcel in) {
        super(in);
        this.BBSContent = in.readString();
        this.IsFavorite = in.readInt();
    }

    /**
     * Hides BBSList.CREATOR; writeParcelable records the class name BBS, so this creator is the
     * one used when reading.
     */
    public static final Parcelable.Creator<BBS> CREATOR = new Parcelable.Creator<BBS>() {
        @Override
        public BBS createFromParcel(Parcel source) {
            return new BBS(source);
        }

        @Override
        public BBS[] newArray(int size) {
            return new BBS[size];
        }
    };
}
