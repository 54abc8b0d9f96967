/*
 * Packs a user, two totals and a list of weeks into a Parcel and rebuilds them through CREATOR.
 * The user is nested as its own Parcelable, and the weeks go through the generic list writer.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献者的信息
 */
public class Contributor implements Parcelable {

    public User user;
    public int totalCommits;
    public int totalChanges;
    public List<Week> weeks;

    public Contributor() {

    }


    /**
     * Reads user, commit total, change total and then weeks, in the order writeToParcel writes
     * them. The weeks list is always a new ArrayList filled by readList, so callers get a list
     * rather than null after unparceling.
     */
    protected Contributor(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        totalCommits = in.readInt();
        totalChanges = in.readInt();
        weeks = new ArrayList<>();
        in.readList(weeks, List.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, 0);
        dest.writeInt(totalCommits);
        dest.writeInt(totalChanges);
        dest.writeList(this.weeks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Contributor> CREATOR = new Creator<Contributor>() {
        @Override
        public Contributor createFromParcel(Parcel in) {
            return new Contributor(in);
        }

        @Override
        public Contributor[] newArray(int size) {
            return new Contributor[size];
        }
    };
}
