/*
 * Carries one script's details, including its download state, encryption flag and key, and its
 * topic and post IDs, through Android Parcel serialization. The sixteen fields are written by
 * writeToParcel and read back by the Parcel constructor in one fixed order, which CREATOR uses to
 * rebuild instances.
 */
package com.syterex.gundam.fengwoscript.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SZScriptInfo implements Parcelable {
    public long ScriptID;
    public String ScriptName;
    /**
     * 0 占位(暂时无用)
     * 1 准备就绪
     * 2 未下载
     * 3 等待脚本下载完成
     * 4 等待脚本解压完成
     * 5 下载失败
     * 6 解压失败
     */
    public int Status;
    public String ScriptPath;
    public String ScriptIco;
    public int IsEncrypt;
    public String EncryptKey;
    public int IsVip;
    public float StarLevel;
    public int IsRunLast;
    public String OnlyID;
    public long ScriptAuthor;
    public String ScriptVersion;
    public String UpdateTime;
    public long TopicID;
    public long TwitterID;


    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, only values in sequence, so this write order must match
        // the read order in SZScriptInfo(Parcel) exactly. A new field must be added at the same
        // position in both.
        dest.writeLong(this.ScriptID);
        dest.writeString(this.ScriptName);
        dest.writeInt(this.Status);
        dest.writeString(this.ScriptPath);
        dest.writeString(this.ScriptIco);
        dest.writeInt(this.IsEncrypt);
        dest.writeString(this.EncryptKey);
        dest.writeInt(this.IsVip);
        // StarLevel is the only float, so it needs writeFloat and readFloat on the other side.
        dest.writeFloat(this.StarLevel);
        dest.writeInt(this.IsRunLast);
        dest.writeString(this.OnlyID);
        dest.writeLong(this.ScriptAuthor);
        dest.writeString(this.ScriptVersion);
        dest.writeString(this.UpdateTime);
        dest.writeLong(this.TopicID);
        dest.writeLong(this.TwitterID);
    }

    public SZScriptInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Reordering a single line would shift
     * every value after it into the wrong field.
     */
    protected SZScriptInfo(Parcel in) {
        this.ScriptID = in.readLong();
        this.ScriptName = in.readString();
        this.Status = in.readInt();
        this.ScriptPath = in.readString();
        this.ScriptIco = in.readString();
        this.IsEncrypt = in.readInt();
        this.EncryptKey = in.readString();
        this.IsVip = in.readInt();
        this.StarLevel = in.readFloat();
        this.IsRunLast = in.readInt();
        this.OnlyID = in.readString();
        this.ScriptAuthor = in.readLong();
        this.ScriptVersion = in.readString();
        this.UpdateTime = in.readString();
        this.TopicID = in.readLong();
        this.TwitterID = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name when unmarshalling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<SZScriptInfo> CREATOR = new Creator<SZScriptInfo>() {
        @Override
        public SZScriptInfo createFromParcel(Parcel source) {
            return new SZScriptInfo(source);
        }

        @Override
        public SZScriptInfo[] newArray(int size) {
            return new SZScriptInfo[size];
        }
    };
}
