/*
 * Parcelable response wrapper that holds Code, Msg and a list of AbnormalGameBean in Data, written
 * as a typed list.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AbnormalGameListBean implements Parcelable {

    public String Code;
    public String Msg;
    public List<AbnormalGameBean> Data;

    protected AbnormalGameListBean(Parcel in) {
        Code = in.readString();
        Msg = in.readString();
        // createTypedArrayList rebuilds each element through AbnormalGameBean.CREATOR and returns
        // null when writeTypedList was given a null list.
        Data = in.createTypedArrayList(AbnormalGameBean.CREATOR);
    }

    public static final Creator<AbnormalGameListBean> CREATOR = new Creator<AbnormalGameListBean>() {
        @Override
        public AbnormalGameListBean createFromParcel(Parcel in) {
            return new AbnormalGameListBean(in);
        }

        @Override
        public AbnormalGameListBean[] newArray(int size) {
            return new AbnormalGameListBean[size];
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
        dest.writeTypedList(Data);
    }
}
