/*
 * Carries one script's run permission across Android parcels. writeToParcel stores the three flags
 * as single bytes (1 or 0) and TryTime as an int, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order. A field added on one side must therefore be
 * added at the same position on the other.
 */
package com.syterex.gundam.fengwoscript.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The run permission of one script: IsRun = granted, IsTry = as a trial of TryTime minutes,
 * KickedOut = the account was signed in elsewhere.
 */
public class VipRunPermInfo implements Parcelable {
    public boolean IsRun;
    public boolean IsTry;
    public int TryTime;
    public boolean KickedOut;

    public VipRunPermInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(IsRun ? (byte) 1 : (byte) 0);
        dest.writeByte(IsTry ? (byte) 1 : (byte) 0);
        dest.writeInt(TryTime);
        dest.writeByte(KickedOut ? (byte) 1 : (byte) 0);
    }

    protected VipRunPermInfo(Parcel in) {
        // Any non-zero byte reads back as true, so a flag written as 1 returns true and one
        // written as 0 returns false.
        IsRun = in.readByte() != 0;
        IsTry = in.readByte() != 0;
        TryTime = in.readInt();
        KickedOut = in.readByte() != 0;
    }

    public static final Creator<VipRunPermInfo> CREATOR = new Creator<VipRunPermInfo>() {
        @Override
        public VipRunPermInfo createFromParcel(Parcel source) {
            return new VipRunPermInfo(source);
        }

        @Override
        public VipRunPermInfo[] newArray(int size) {
            return new VipRunPermInfo[size];
        }
    };
}
