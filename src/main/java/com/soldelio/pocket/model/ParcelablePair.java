/*
 * Holds an immutable string key and value that Gson maps under "key" and "value" and that also
 * travel through a Parcel. The fields first and second always hold the same references as key and
 * value, because each constructor assigns them from the same arguments.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ParcelablePair implements Parcelable {
    @SerializedName("key")
    public final String key;
    @SerializedName("value")
    public final String value;
    /** key and value under the names some screens read them by; not written to JSON. */
    public final transient String first;
    public final transient String second;


    public ParcelablePair(String key, String value) {
        this.key = key;
        this.value = value;
        this.first = key;
        this.second = value;
    }

    public static ParcelablePair of(String key, String value) {
        return new ParcelablePair(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Only key and value are in the parcel. first and second are assigned again from them, so the
     * mirror still holds after a round trip.
     */
    protected ParcelablePair(Parcel in) {
        key = in.readString();
        value = in.readString();
        first = key;
        second = value;
    }

    public static final Creator<ParcelablePair> CREATOR = new Creator<ParcelablePair>() {
        @Override
        public ParcelablePair createFromParcel(Parcel in) {
            return new ParcelablePair(in);
        }

        @Override
        public ParcelablePair[] newArray(int size) {
            return new ParcelablePair[size];
        }
    };
}
