/*
 * Holds one tool-box script both as an ORMLite row keyed by ScriptID and as a Parcelable passed
 * between screens. Every field is a table column, including LocalPath, so a stored row keeps the
 * path of a finished download. writeToParcel and the Parcel constructor share one field order, and
 * ScriptInfo extends this layout by appending its own data after it.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One tool-box script (or app) row; also the table of downloaded tools.
 */
@DatabaseTable(tableName = "ajjl_script_list")
public class ScriptList implements Parcelable {
    /**
     * As the primary key, it allows at most one row per ScriptID in the table.
     */
    @DatabaseField(id = true)
    private long ScriptID;
    @DatabaseField
    private String ScriptName;
    @DatabaseField
    private String ScriptDesc;
    @DatabaseField
    private String ScriptAuthor;
    @DatabaseField
    private String RealseTime;
    @DatabaseField
    private String ScriptPackage;
    @DatabaseField
    private String ImgUrl;
    @DatabaseField
    private String DownPath;
    @DatabaseField
    private int CommentCount;
    @DatabaseField
    private int CanDownload;
    /** Local file of a finished download. */
    @DatabaseField
    private String LocalPath;

    public ScriptList() {
    }

    public long getScriptID() {
        return ScriptID;
    }

    public void setScriptID(long scriptID) {
        ScriptID = scriptID;
    }

    public String getScriptName() {
        return ScriptName;
    }

    public void setScriptName(String scriptName) {
        ScriptName = scriptName;
    }

    public String getScriptDesc() {
        return ScriptDesc;
    }

    public String getScriptAuthor() {
        return ScriptAuthor;
    }

    public String getRealseTime() {
        return RealseTime;
    }

    /** Never null: an entry without a package is a plain script named by its name. */
    public String getScriptPackage() {
        // Falls back in two steps. A null package with the name "Demo" gives "Demo", and when both
        // are null the result is "", so callers need no null check.
        return ScriptPackage != null ? ScriptPackage : (ScriptName != null ? ScriptName : "");
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getDownPath() {
        return DownPath;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getCanDownload() {
        return CanDownload;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ScriptID);
        dest.writeString(ScriptName);
        dest.writeString(ScriptDesc);
        dest.writeString(ScriptAuthor);
        dest.writeString(RealseTime);
        dest.writeString(ScriptPackage);
        dest.writeString(ImgUrl);
        dest.writeString(DownPath);
        dest.writeInt(CommentCount);
        dest.writeInt(CanDownload);
        dest.writeString(LocalPath);
    }

    /**
     * Reads in writeToParcel's order. It is protected so that ScriptInfo can read these fields
     * before its own.
     */
    protected ScriptList(Parcel in) {
        ScriptID = in.readLong();
        ScriptName = in.readString();
        ScriptDesc = in.readString();
        ScriptAuthor = in.readString();
        RealseTime = in.readString();
        ScriptPackage = in.readString();
        ImgUrl = in.readString();
        DownPath = in.readString();
        CommentCount = in.readInt();
        CanDownload = in.readInt();
        LocalPath = in.readString();
    }

    /**
     * Rebuilds plain ScriptList objects; ScriptInfo declares its own creator.
     */
    public static final Creator<ScriptList> CREATOR = new Creator<ScriptList>() {
        @Override
        public ScriptList createFromParcel(Parcel source) {
            return new ScriptList(source);
        }

        @Override
        public ScriptList[] newArray(int size) {
            return new ScriptList[size];
        }
    };
}
