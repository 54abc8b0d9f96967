/*
 * Carries a file name together with its SHA-1 and a download URL as three plain strings, written
 * to and read from a Parcel through CREATOR.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代表一个 filename （key) + sha1 + downloadUrl
 */
public class ShaUrl implements Parcelable {

    /**
     * 文件的 sha1
     */
    public String sha;

    public String url;

    public String fileName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sha);
        dest.writeString(this.url);
        dest.writeString(this.fileName);
    }

    public ShaUrl() {
    }

    /**
     * Reads sha, url and fileName in the order writeToParcel writes them; swapping two lines in
     * either method would put one string into the other's field.
     */
    protected ShaUrl(Parcel in) {
        this.sha = in.readString();
        this.url = in.readString();
        this.fileName = in.readString();
    }

    public static final Creator<ShaUrl> CREATOR = new Creator<ShaUrl>() {
        @Override
        public ShaUrl createFromParcel(Parcel source) {
            return new ShaUrl(source);
        }

        @Override
        public ShaUrl[] newArray(int size) {
            return new ShaUrl[size];
        }
    };
}
