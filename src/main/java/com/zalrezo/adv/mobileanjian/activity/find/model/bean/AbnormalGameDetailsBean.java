/*
 * Parcelable response wrapper that holds Code and Msg strings plus one AbnormalGameBean in Data.
 * The nested bean is flattened with writeParcelable and rebuilt with readParcelable.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AbnormalGameDetailsBean implements Parcelable {

    public String Code;
    public String Msg;
    public AbnormalGameBean Data;

    protected AbnormalGameDetailsBean(Parcel in) {
        Code = in.readString();
        Msg = in.readString();
        // Uses AbnormalGameBean's class loader to resolve the class name that writeParcelable
        // wrote; a null Data is written as a null marker and read back as null.
        Data = in.readParcelable(AbnormalGameBean.class.getClassLoader());
    }

    public static final Creator<AbnormalGameDetailsBean> CREATOR = new Creator<AbnormalGameDetailsBean>() {
        @Override
        public AbnormalGameDetailsBean createFromParcel(Parcel in) {
            return new AbnormalGameDetailsBean(in);
        }

        @Override
        public AbnormalGameDetailsBean[] newArray(int size) {
            return new AbnormalGameDetailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code);
        dest.writeString(Msg);
        dest.writeParcelable(Data, flags);
    }
}
