/*
 * Parcelable record of nineteen string fields for one game entry. writeToParcel writes the fields
 * in declared order, and the protected Parcel constructor, the only constructor, reads them back
 * in that same order. CREATOR is the entry point Parcel uses to rebuild instances, including when
 * AbnormalGameListBean and AbnormalGameDetailsBean nest this type.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AbnormalGameBean implements Parcelable {

    public String Id;
    public String Name;
    public String Icon;
    public String Intro;
    public String Label;
    public String PackageName;
    public String Size;
    public String Detail;
    public String Image1;
    public String Image2;
    public String Image3;
    public String Image4;
    public String Image5;
    public String DownLoadUrl;
    public String SortId;
    public String IsShow;
    public String Status;
    public String DownLoadCount;
    public String CreateDate;

    /**
     * Reads the strings by position, since a Parcel stores no field names; the order must match
     * writeToParcel exactly, so adding a field means adding it at the same position in both
     * methods.
     */
    protected AbnormalGameBean(Parcel in) {
        Id = in.readString();
        Name = in.readString();
        Icon = in.readString();
        Intro = in.readString();
        Label = in.readString();
        PackageName = in.readString();
        Size = in.readString();
        Detail = in.readString();
        Image1 = in.readString();
        Image2 = in.readString();
        Image3 = in.readString();
        Image4 = in.readString();
        Image5 = in.readString();
        DownLoadUrl = in.readString();
        SortId = in.readString();
        IsShow = in.readString();
        Status = in.readString();
        DownLoadCount = in.readString();
        CreateDate = in.readString();
    }

    /**
     * Parcel finds this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<AbnormalGameBean> CREATOR = new Creator<AbnormalGameBean>() {
        @Override
        public AbnormalGameBean createFromParcel(Parcel in) {
            return new AbnormalGameBean(in);
        }

        @Override
        public AbnormalGameBean[] newArray(int size) {
            return new AbnormalGameBean[size];
        }
    };

    /**
     * 0 means the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null string is written as a null marker that readString returns as null, so absent fields
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(Icon);
        dest.writeString(Intro);
        dest.writeString(Label);
        dest.writeString(PackageName);
        dest.writeString(Size);
        dest.writeString(Detail);
        dest.writeString(Image1);
        dest.writeString(Image2);
        dest.writeString(Image3);
        dest.writeString(Image4);
        dest.writeString(Image5);
        dest.writeString(DownLoadUrl);
        dest.writeString(SortId);
        dest.writeString(IsShow);
        dest.writeString(Status);
        dest.writeString(DownLoadCount);
        dest.writeString(CreateDate);
    }
}
