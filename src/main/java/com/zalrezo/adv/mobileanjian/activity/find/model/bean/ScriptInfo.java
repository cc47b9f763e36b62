/*
 * Adds a demo image list to a script row and parcels it after the inherited fields, so the
 * subclass data trails the ScriptList layout.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

import android.os.Parcel;

/**
 * A tool-box script with its demo images, as shown by the script info header.
 */
public class ScriptInfo extends ScriptList {
    private String[] ImgList;

    public ScriptInfo() {
    }

    public String[] getImgList() {
        return ImgList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields go first. The constructor calls super(in) first so it reads them in
        // the same order.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(ImgList);
    }

    protected ScriptInfo(Parcel in) {
        super(in);
        ImgList = in.createStringArray();
    }

    /**
     * Declared here so that unparcelling through this class yields ScriptInfo objects that keep
     * their image list.
     */
    public static final Creator<ScriptInfo> CREATOR = new Creator<ScriptInfo>() {
        @Override
        public ScriptInfo createFromParcel(Parcel source) {
            return new ScriptInfo(source);
        }

        @Override
        public ScriptInfo[] newArray(int size) {
            return new ScriptInfo[size];
        }
    };
}
