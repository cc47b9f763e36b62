/*
 * Describes one favourited post: the poster, the attached script and its encryption data, like and
 * comment counts, an optional TranInfo and a header type, and carries it through Android Parcel
 * serialization. writeToParcel and the Parcel constructor walk the fields in one fixed order,
 * which CREATOR relies on to rebuild instances. The header type travels as its enum ordinal and
 * TranInfo travels as a nested Parcelable.
 */
package com.syterex.gundam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syterex.gundam.model.enums.TwitterHeadEnum;

public class MyFavoriteInfo implements Parcelable {
    public long UserID;
    public long TwitterID;
    public String TwitterContent;
    public String ScriptPath;
    public String ScriptTitle;
    public String OnlyID;
    public long TopicID;
    /**
     * 关注数
     */
    public long FansNum;
    public int Likes;
    public int CNum;
    public int IfLike;
    public boolean ToolVip;
    public int IsEncrypt;
    public String EncryptKey;
    /**
     * Starts at -1 only for instances made with the no-argument constructor. Unparcelling
     * overwrites it with whatever value was written.
     */
    public long ScriptID = -1;
    public String ScriptName;
    public String ScriptIco;
    public int TwitterIsDelete;
    public long ScriptAuthorID;
    public int Watermark;  //0为不显示，1为显示
    public String ReleaseDateStr;
    public int IfRecommend;

    /**
     * Defaults to NONE, but the parcel code allows null. A null written out comes back as null,
     * not NONE.
     */
    public TwitterHeadEnum headType = TwitterHeadEnum.NONE;
    /**
     * 是否翻新    0不是  1是
     */
    public int IfReTrans;
    public TranInfo TranInfo;
    public String TopTitle;
    /**
     * 脚本状态   -1:未下载  0: 未安装  1：已安装
     */
    public int Status;
    //是否是限时活动
    public boolean SportYGJ;
    public boolean SportXBY;
    public String ScriptVersion;
    /*昵称*/
    public String NickName;
    /**
     * 用户头像路径
     */
    public String HeadImgPath;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.UserID);
        dest.writeLong(this.TwitterID);
        dest.writeString(this.TwitterContent);
        dest.writeString(this.ScriptPath);
        dest.writeString(this.ScriptTitle);
        dest.writeString(this.OnlyID);
        dest.writeLong(this.TopicID);
        dest.writeLong(this.FansNum);
        dest.writeInt(this.Likes);
        dest.writeInt(this.CNum);
        dest.writeInt(this.IfLike);
        // Each boolean, ToolVip, SportYGJ and SportXBY, is sent as one byte of 1 or 0 and read
        // back as "byte != 0".
        dest.writeByte(this.ToolVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.IsEncrypt);
        dest.writeString(this.EncryptKey);
        dest.writeLong(this.ScriptID);
        dest.writeString(this.ScriptName);
        dest.writeString(this.ScriptIco);
        dest.writeInt(this.TwitterIsDelete);
        dest.writeLong(this.ScriptAuthorID);
        dest.writeInt(this.Watermark);
        dest.writeString(this.ReleaseDateStr);
        dest.writeInt(this.IfRecommend);
        dest.writeInt(this.IfReTrans);
        // Written after IfReTrans and before the header type, even though the fields are declared
        // in a different place. The read side follows this position, not the declaration order.
        dest.writeParcelable(this.TranInfo, flags);
        // Encodes the enum as its ordinal, or -1 for null. The reader looks the number up in
        // TwitterHeadEnum.values(), so both sides must share the same constant order.
        dest.writeInt(this.headType == null ? -1 : this.headType.ordinal());
        dest.writeString(this.TopTitle);
        dest.writeInt(this.Status);
        dest.writeByte(this.SportYGJ ? (byte) 1 : (byte) 0);
        dest.writeByte(this.SportXBY ? (byte) 1 : (byte) 0);
        dest.writeString(this.ScriptVersion);
        dest.writeString(this.NickName);
        dest.writeString(this.HeadImgPath);
    }

    public MyFavoriteInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any field added to one method must be added
     * at the same position in the other.
     */
    protected MyFavoriteInfo(Parcel in) {
        this.UserID = in.readLong();
        this.TwitterID = in.readLong();
        this.TwitterContent = in.readString();
        this.ScriptPath = in.readString();
        this.ScriptTitle = in.readString();
        this.OnlyID = in.readString();
        this.TopicID = in.readLong();
        this.FansNum = in.readLong();
        this.Likes = in.readInt();
        this.CNum = in.readInt();
        this.IfLike = in.readInt();
        this.ToolVip = in.readByte() != 0;
        this.IsEncrypt = in.readInt();
        this.EncryptKey = in.readString();
        this.ScriptID = in.readLong();
        this.ScriptName = in.readString();
        this.ScriptIco = in.readString();
        this.TwitterIsDelete = in.readInt();
        this.ScriptAuthorID = in.readLong();
        this.Watermark = in.readInt();
        this.ReleaseDateStr = in.readString();
        this.IfRecommend = in.readInt();
        this.IfReTrans = in.readInt();
        // TranInfo's class loader is passed because writeParcelable recorded the class name, which
        // has to be resolved on read.
        this.TranInfo = in.readParcelable(TranInfo.class.getClassLoader());
        int tmpHeadType = in.readInt();
        // For example, writing headType = null stores -1, and this line turns -1 back into null.
        // Any other value picks the enum constant at that index.
        this.headType = tmpHeadType == -1 ? null : TwitterHeadEnum.values()[tmpHeadType];
        this.TopTitle = in.readString();
        this.Status = in.readInt();
        this.SportYGJ = in.readByte() != 0;
        this.SportXBY = in.readByte() != 0;
        this.ScriptVersion = in.readString();
        this.NickName = in.readString();
        this.HeadImgPath = in.readString();
    }

    public static final Creator<MyFavoriteInfo> CREATOR = new Creator<MyFavoriteInfo>() {
        @Override
        public MyFavoriteInfo createFromParcel(Parcel source) {
            return new MyFavoriteInfo(source);
        }

        @Override
        public MyFavoriteInfo[] newArray(int size) {
            return new MyFavoriteInfo[size];
        }
    };
}
