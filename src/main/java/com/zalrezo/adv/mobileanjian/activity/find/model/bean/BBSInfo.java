/*
 * Parcelable that pairs one BBS post with an array of image strings. The post is nested with
 * writeParcelable and the images with writeStringArray, and the constructor reads both back in
 * that order.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BBSInfo implements Parcelable {

    private BBS BBS;
    private String[] ImgList;

    public BBS getBBS() {
        return BBS;
    }

    public void setBBS(BBS BBS) {
        this.BBS = BBS;
    }

    public String[] getImgList() {
        return ImgList;
    }

    public void setImgList(String[] imgList) {
        ImgList = imgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes the class name, which the constructor resolves with BBS's
        // class loader to reach BBS.CREATOR.
        dest.writeParcelable(this.BBS, 0);
        dest.writeStringArray(this.ImgList);
    }

    public BBSInfo() {
    }

    protected BBSInfo(Parcel in) {
        this.BBS = in.readParcelable(BBS.class.getClassLoader());
        // A null ImgList is written as a null marker and comes back null, not as an empty array.
        this.ImgList = in.createStringArray();
    }

    public static final Parcelable.Creator<BBSInfo> CREATOR = new Parcelable.Creator<BBSInfo>() {
        @Override
        public BBSInfo createFromParcel(Parcel source) {
            return new BBSInfo(source);
        }

        @Override
        public BBSInfo[] newArray(int size) {
            return new BBSInfo[size];
        }
    };
}
