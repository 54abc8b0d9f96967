/*
 * Holds an integer code and a label that are passed between components through a Parcel; the only
 * constructor reads them back, so instances shown here come only from CREATOR.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConditionType implements Parcelable {



    private int code;
    private String label;

    /**
     * Reads the int first and then the string, matching the order in writeToParcel.
     */
    protected ConditionType(Parcel in) {
        code = in.readInt();
        label = in.readString();
    }

    public static final Creator<ConditionType> CREATOR = new Creator<ConditionType>() {
        @Override
        public ConditionType createFromParcel(Parcel in) {
            return new ConditionType(in);
        }

        @Override
        public ConditionType[] newArray(int size) {
            return new ConditionType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(label);
    }
}
