/*
 * Holds one catalogue game and orders games for display by the initials of its name. getPinyin
 * turns the topic name into one initial per character and caches the result; it uses the game name
 * when the topic name is blank. compareTo sorts on these strings and puts names that start with
 * '#' last. The cache is transient and not parceled, so an unparcelled copy computes it again on
 * first use.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A game of the VIP store catalogue; sorted by the pinyin initials of its topic name.
 */
public class FwGameListInfo implements Parcelable, Comparable<FwGameListInfo> {
    private long GameID;
    private String GameNames;
    private String IconUrl;
    private String TopicName;
    private String PackageNames;
    private String GameDesc;
    private int ScriptCount;
    private transient String pinyin;

    /** GB2312 level-1 area (position = (hi-160)*100 + lo-160) first-letter boundaries. */
    private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * There are 23 letters for the 24 bounds. A position in [GB_BOUNDS[i], GB_BOUNDS[i+1]) gets
     * GB_LETTERS[i].
     */
    private static final char[] GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    public FwGameListInfo() {
    }

    public long getGameID() {
        return GameID;
    }

    public void setGameID(long gameID) {
        GameID = gameID;
    }

    public String getGameNames() {
        return GameNames;
    }

    public void setGameNames(String gameNames) {
        GameNames = gameNames;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
        // The cached initials were built from the old topic name, so they are dropped and rebuilt
        // on the next getPinyin call.
        pinyin = null;
    }

    public String getPackageNames() {
        return PackageNames;
    }

    public void setPackageNames(String packageNames) {
        PackageNames = packageNames;
    }

    public String getGameDesc() {
        return GameDesc;
    }

    public void setGameDesc(String gameDesc) {
        GameDesc = gameDesc;
    }

    public int getScriptCount() {
        return ScriptCount;
    }

    public void setScriptCount(int scriptCount) {
        ScriptCount = scriptCount;
    }

    /**
     * One initial per character of the topic name (the game name when there is none): the pinyin
     * initial of a Chinese character, the upper-case letter of a Latin one, '#' otherwise. Never
     * empty.
     */
    public String getPinyin() {
        if (pinyin == null) {
            // A blank topic name falls back to GameNames, which is used untrimmed.
            String name = TopicName != null && TopicName.trim().length() > 0 ? TopicName.trim() : GameNames;
            StringBuilder sb = new StringBuilder();
            if (name != null) {
                for (int i = 0; i < name.length(); i++) {
                    sb.append(initial(name.charAt(i)));
                }
            }
            // An empty or null name yields "#", so compareTo can read charAt(0) without a length
            // check.
            pinyin = sb.length() > 0 ? sb.toString() : "#";
        }
        return pinyin;
    }

    private static char initial(char c) {
        // ASCII letters become upper case, for example 'g' gives 'G'. Digits, spaces and
        // punctuation give '#'.
        if (c < 128) {
            return Character.isLetter(c) ? Character.toUpperCase(c) : '#';
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            // Only a two-byte encoding is looked up; any other result ends in '#'.
            if (b.length == 2) {
                // Both bytes are masked to 0-255 and offset by 160. For example, bytes 176 and 161
                // give (176-160)*100 + (161-160) = 1601, the first bound.
                int pos = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                // A position below the first bound, or at or above the last one, gives '#'.
                if (pos >= GB_BOUNDS[0] && pos < GB_BOUNDS[GB_BOUNDS.length - 1]) {
                    int i = Arrays.binarySearch(GB_BOUNDS, pos);
                    // An exact hit returns the bound's index. A miss returns -(insertion point)-1,
                    // and -i-2 turns that into the index of the bound just below. For example, pos
                    // 1700 lies between 1637 and 1833, so the insertion point is 2, i = -3, the
                    // index is 1 and the letter is 'B'.
                    return GB_LETTERS[i >= 0 ? i : -i - 2];
                }
            }
        } catch (UnsupportedEncodingException e) {
            // no GB2312 here: fall through
        }
        return '#';
    }

    /** Alphabetical by initials; names starting with '#' go last. */
    @Override
    public int compareTo(FwGameListInfo another) {
        String a = getPinyin(), b = another.getPinyin();
        boolean ha = a.charAt(0) == '#', hb = b.charAt(0) == '#';
        // When exactly one side starts with '#', that side sorts after the other; for example "AB"
        // against "#C" gives -1.
        if (ha != hb) {
            return ha ? 1 : -1;
        }
        // Otherwise the initials strings are compared lexicographically, so "BD" comes before
        // "BZ".
        return a.compareTo(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GameID);
        dest.writeString(GameNames);
        dest.writeString(IconUrl);
        dest.writeString(TopicName);
        dest.writeString(PackageNames);
        dest.writeString(GameDesc);
        dest.writeInt(ScriptCount);
    }

    /**
     * Reads in the write order. pinyin stays null until getPinyin runs.
     */
    protected FwGameListInfo(Parcel in) {
        GameID = in.readLong();
        GameNames = in.readString();
        IconUrl = in.readString();
        TopicName = in.readString();
        PackageNames = in.readString();
        GameDesc = in.readString();
        ScriptCount = in.readInt();
    }

    public static final Creator<FwGameListInfo> CREATOR = new Creator<FwGameListInfo>() {
        @Override
        public FwGameListInfo createFromParcel(Parcel source) {
            return new FwGameListInfo(source);
        }

        @Override
        public FwGameListInfo[] newArray(int size) {
            return new FwGameListInfo[size];
        }
    };
}
