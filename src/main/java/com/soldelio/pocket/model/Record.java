/*
 * Stores one survey observation: a FaceState, north/east/height coordinates, slope and horizontal
 * distances, two angles and a timestamp. It moves between components as a Parcelable. The enum
 * goes into the parcel as its ordinal and the date as epoch milliseconds, with -1 standing for
 * null in both cases. The boxed Doubles use writeValue so that a missing measurement stays null.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldelio.measure.face.FaceState;

import java.util.Date;

public class Record implements Parcelable {
    public FaceState     type;
    public Double         north;
    public Double         east;
    public Double         height;
    public Double         slopeDistance;
    public Double         horizontalDistance;
    public Double         horizontalAngle;
    public Double         verticalAngle;
    public Date           time;

    public Record(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written by position. The reader indexes FaceState.values() with that number,
        // so both sides depend on the same constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeValue(this.north);
        dest.writeValue(this.east);
        dest.writeValue(this.height);
        dest.writeValue(this.slopeDistance);
        dest.writeValue(this.horizontalDistance);
        dest.writeValue(this.horizontalAngle);
        dest.writeValue(this.verticalAngle);
        // A null time is written as -1, which the reader turns back into null.
        dest.writeLong(this.time != null ? this.time.getTime() : -1);
    }

    /**
     * Reads fields in the order writeToParcel writes them. For example, a stored type of 2 becomes
     * FaceState.values()[2], and -1 becomes null.
     */
    protected Record(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : FaceState.values()[tmpType];
        this.north = (Double) in.readValue(Double.class.getClassLoader());
        this.east = (Double) in.readValue(Double.class.getClassLoader());
        this.height = (Double) in.readValue(Double.class.getClassLoader());
        this.slopeDistance = (Double) in.readValue(Double.class.getClassLoader());
        this.horizontalDistance = (Double) in.readValue(Double.class.getClassLoader());
        this.horizontalAngle = (Double) in.readValue(Double.class.getClassLoader());
        this.verticalAngle = (Double) in.readValue(Double.class.getClassLoader());
        long tmpTime = in.readLong();
        this.time = tmpTime == -1 ? null : new Date(tmpTime);
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
