/*
 * Holds a script's settings and finds its files: the id names each file, and getDir picks the
 * folder from the category, then the PROP file's folder, then the default script path. The object
 * moves three ways. Gson writes the non-transient fields to the PROP file. Java serialization adds
 * category and PROP file through writeObject and readObject. A Parcel carries every field, sending
 * paths as strings and rebuilding them as new File and Category objects.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A user script. Its PROP file holds this object as JSON (GBK); the other files sit next to it in
 * the category folder, named by the id: id.mq (record source), id.atc (click points), id.ui (UI
 * form), id.uip (edited UI form). Category and PROP file are not part of the JSON.
 */
public class Script implements Parcelable, Serializable {
    private String id;
    private String name;
    private ScriptType type;
    /**
     * Gson builds a Script through the no-arg constructor, so a field missing from the JSON keeps
     * these defaults: count mode, 1 repeat and duration 10.
     */
    private ScriptSetStatue setStatue = ScriptSetStatue.RUN_NUM;
    private int repeat = 1;
    private int duration = 10;
    private boolean isFirst;
    private long createTime;
    /**
     * transient keeps both fields out of Gson's JSON and out of defaultWriteObject, so writeObject
     * below writes them by hand.
     */
    private transient Category category;
    private transient File PROPFile;

    public Script() {
    }

    /**
     * Copies every field from s, transient ones included; category and PROP file become shared
     * references, not new objects.
     */
    public void setScript(Script s) {
        id = s.id;
        name = s.name;
        type = s.type;
        setStatue = s.setStatue;
        repeat = s.repeat;
        duration = s.duration;
        isFirst = s.isFirst;
        createTime = s.createTime;
        category = s.category;
        PROPFile = s.PROPFile;
    }

    /** Folder of the script's files: its category, else the folder of its PROP file. */
    public File getDir() {
        // Example: with category folder D and id "abc", getATCFile gives D/abc.atc even if the
        // PROP file sits in another folder.
        if (category != null && category.getCategoryFile() != null) {
            return category.getCategoryFile();
        }
        if (PROPFile != null) {
            return PROPFile.getParentFile();
        }
        return new File(PathUtil.getMobileAnjianScriptPath());
    }

    /**
     * The id must be set first, because a null id gives a file name that starts with "null".
     */
    private File file(String ext) {
        return new File(getDir(), id + ext);
    }

    public File getMQFile() {
        return file(".mq");
    }

    public File getATCFile() {
        return file(".atc");
    }

    public File getUIPFile() {
        return file(".uip");
    }

    public File getUIFile() {
        return file(".ui");
    }

    public File getPROPFile() {
        return PROPFile;
    }

    public void setPROPFile(File PROPFile) {
        this.PROPFile = PROPFile;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public ScriptType getType() {
        return type;
    }

    public void setType(ScriptType type) {
        this.type = type;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ScriptSetStatue getSetStatue() {
        return setStatue;
    }

    public void setSetStatue(ScriptSetStatue setStatue) {
        this.setStatue = setStatue;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    // category and PROP file are transient for Gson; Java serialization keeps them
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Category is written before the PROP file, and readObject must read them in that same
        // order.
        out.defaultWriteObject();
        out.writeObject(category);
        out.writeObject(PROPFile);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        category = (Category) in.readObject();
        PROPFile = (File) in.readObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format, and the Parcel constructor reads in the
        // same order, so a new field must be added to both in step.
        dest.writeString(id);
        dest.writeString(name);
        // Enums are sent as ordinals, with -1 for null, so the sending and receiving sides need
        // the same order of enum constants.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(setStatue == null ? -1 : setStatue.ordinal());
        dest.writeInt(repeat);
        dest.writeInt(duration);
        // isFirst is sent as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(isFirst ? (byte) 1 : (byte) 0);
        dest.writeLong(createTime);
        // Only paths cross the Parcel; the receiver builds new Category and File objects from
        // them, and null stays null.
        dest.writeString(category == null ? null : category.getCategoryFile().getPath());
        dest.writeString(PROPFile == null ? null : PROPFile.getPath());
    }

    protected Script(Parcel in) {
        id = in.readString();
        name = in.readString();
        int t = in.readInt();
        // -1 gives back null; any other value indexes values(), so it must be a valid ordinal.
        type = t == -1 ? null : ScriptType.values()[t];
        int s = in.readInt();
        setStatue = s == -1 ? null : ScriptSetStatue.values()[s];
        repeat = in.readInt();
        duration = in.readInt();
        isFirst = in.readByte() != 0;
        createTime = in.readLong();
        String c = in.readString();
        category = c == null ? null : new Category(new File(c));
        String p = in.readString();
        PROPFile = p == null ? null : new File(p);
    }

    /**
     * Android uses CREATOR, which Parcelable requires, to rebuild Script objects and arrays from a
     * Parcel.
     */
    public static final Creator<Script> CREATOR = new Creator<Script>() {
        @Override
        public Script createFromParcel(Parcel source) {
            return new Script(source);
        }

        @Override
        public Script[] newArray(int size) {
            return new Script[size];
        }
    };
}
