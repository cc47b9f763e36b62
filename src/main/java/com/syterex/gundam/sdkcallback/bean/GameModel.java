/*
 * Carries one game of the store across Android parcels. writeToParcel writes GameID, then the five
 * strings, then ScriptCount, and the Parcel constructor, used through CREATOR, reads them in the
 * same order. Any field added must sit at the same position on both sides, or every later field is
 * read from the wrong place.
 */
package com.syterex.gundam.sdkcallback.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game (topic) of the FW store. PackageNames and GameNames hold '|'-separated alternatives.
 */
public class GameModel implements Parcelable {
    public long GameID;
    public String TopicName;
    public String GameNames;
    public String PackageNames;
    public String IconUrl;
    public String GameDesc;
    public int ScriptCount;

    public GameModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; a null string is written
        // as null and comes back as null.
        dest.writeLong(GameID);
        dest.writeString(TopicName);
        dest.writeString(GameNames);
        dest.writeString(PackageNames);
        dest.writeString(IconUrl);
        dest.writeString(GameDesc);
        dest.writeInt(ScriptCount);
    }

    protected GameModel(Parcel in) {
        GameID = in.readLong();
        TopicName = in.readString();
        GameNames = in.readString();
        PackageNames = in.readString();
        IconUrl = in.readString();
        GameDesc = in.readString();
        ScriptCount = in.readInt();
    }

    public static final Creator<GameModel> CREATOR = new Creator<GameModel>() {
        @Override
        public GameModel createFromParcel(Parcel source) {
            return new GameModel(source);
        }

        @Override
        public GameModel[] newArray(int size) {
            return new GameModel[size];
        }
    };
}
