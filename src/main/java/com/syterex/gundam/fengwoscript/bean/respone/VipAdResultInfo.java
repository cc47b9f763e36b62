/*
 * Holds a run-permission response, meaning the nested permission object, a list of ads, timing
 * values and several display flags, and moves it through Android Parcel serialization.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order, which
 * differs from the order they are declared in. The nested AdInfoEntity is itself Parcelable and is
 * written as a typed list, so the outer class depends on its CREATOR to rebuild each ad.
 */
package com.syterex.gundam.fengwoscript.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipAdResultInfo implements Parcelable {


    /**
     * BtnType : 0
     * EachTryTime : 0
     * HeartbeatInterval : 0
     * IsReceiveCard : true
     * IsShowMsg : true
     * Msg :
     * RunPerm :
     */

    public VipRunPermInfo RunPerm;
    public int BtnType;
    public int EachTryTime;
    public int HeartbeatInterval;
    public boolean IsReceiveCard;
    public boolean IsShowMsg;
    public boolean IsBindPhone;
    public String Msg;
    public List<AdInfoEntity> AdInfos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name, which is why the read side must
        // pass VipRunPermInfo's class loader to find that class again.
        dest.writeParcelable(this.RunPerm, flags);
        // writeTypedList writes the item count and then each ad without its class name. The read
        // side must therefore name AdInfoEntity.CREATOR explicitly.
        dest.writeTypedList(this.AdInfos);
        dest.writeInt(this.EachTryTime);
        // Booleans are sent as a single byte, 1 for true and 0 for false. They are read back as
        // "byte != 0".
        dest.writeByte(this.IsShowMsg ? (byte) 1 : (byte) 0);
        dest.writeString(this.Msg);
        dest.writeInt(this.BtnType);
        dest.writeInt(this.HeartbeatInterval);
        dest.writeByte(this.IsReceiveCard ? (byte) 1 : (byte) 0);
        // IsBindPhone is the last field written, so it is the last field read.
        dest.writeByte(this.IsBindPhone ? (byte) 1 : (byte)0);
    }

    public VipAdResultInfo() {
    }

    protected VipAdResultInfo(Parcel in) {
        // The order here mirrors writeToParcel: RunPerm, AdInfos, EachTryTime, IsShowMsg, Msg,
        // BtnType, HeartbeatInterval, IsReceiveCard, IsBindPhone.
        this.RunPerm = in.readParcelable(VipRunPermInfo.class.getClassLoader());
        this.AdInfos = in.createTypedArrayList(AdInfoEntity.CREATOR);
        this.EachTryTime = in.readInt();
        this.IsShowMsg = in.readByte() != 0;
        this.Msg = in.readString();
        this.BtnType = in.readInt();
        this.HeartbeatInterval = in.readInt();
        this.IsReceiveCard = in.readByte() != 0;
        this.IsBindPhone =  in.readByte() != 0;
    }

    public static final Creator<VipAdResultInfo> CREATOR = new Creator<VipAdResultInfo>() {
        @Override
        public VipAdResultInfo createFromParcel(Parcel source) {
            return new VipAdResultInfo(source);
        }

        @Override
        public VipAdResultInfo[] newArray(int size) {
            return new VipAdResultInfo[size];
        }
    };

    /**
     * One ad entry in AdInfos. It follows the same write and read ordering rule as the outer
     * class.
     */
    public static class AdInfoEntity implements Parcelable {
        /**
         * AdType : 0
         * AdUrl :
         * DownName :
         * JumpType : 0
         * JumpUrl :
         * PackageName :
         */
       public int AdId;
        public int AdType;
        public String AdUrl;
        public String DownName;
        public int JumpType;
        public String JumpUrl;
        public String PackageName;
        /**
         * 横版广告资源图
         */
        public String HScreenAdUrl;

        /**
         * 竖版广告播放时间
         */
        public int PlayTime;



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (AdType, AdUrl, JumpUrl, JumpType, PackageName, AdId, DownName,
            // PlayTime, HScreenAdUrl) does not follow the declaration order. AdInfoEntity(Parcel)
            // must read in this same sequence.
            dest.writeInt(this.AdType);
            dest.writeString(this.AdUrl);
            dest.writeString(this.JumpUrl);
            dest.writeInt(this.JumpType);
            dest.writeString(this.PackageName);
            dest.writeInt(this.AdId);
            dest.writeString(this.DownName);
            dest.writeInt(this.PlayTime);
            dest.writeString(this.HScreenAdUrl);
        }

        public AdInfoEntity() {
        }

        /**
         * Mirrors writeToParcel field for field. An int read where a string was written would
         * misalign every later value.
         */
        protected AdInfoEntity(Parcel in) {
            this.AdType = in.readInt();
            this.AdUrl = in.readString();
            this.JumpUrl = in.readString();
            this.JumpType = in.readInt();
            this.PackageName = in.readString();
            this.AdId = in.readInt();
            this.DownName = in.readString();
            this.PlayTime = in.readInt();
            this.HScreenAdUrl = in.readString();
        }

        public static final Creator<AdInfoEntity> CREATOR = new Creator<AdInfoEntity>() {
            @Override
            public AdInfoEntity createFromParcel(Parcel source) {
                return new AdInfoEntity(source);
            }

            @Override
            public AdInfoEntity[] newArray(int size) {
                return new AdInfoEntity[size];
            }
        };
    }
}
