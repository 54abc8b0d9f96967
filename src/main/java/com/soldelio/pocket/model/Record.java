package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldelio.measure.face.FaceState;

import java.util.Date;

public class Record implements Parcelable {
    public FaceState     type;
    public Double         startX;
    public Double         startY;
    public Double         endX;
    public Double         endY;
    public Double         strike;
    public Double         dip;
    public Double         rake;
    public Date           time;

    public Record(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeValue(this.startX);
        dest.writeValue(this.startY);
        dest.writeValue(this.endX);
        dest.writeValue(this.endY);
        dest.writeValue(this.strike);
        dest.writeValue(this.dip);
        dest.writeValue(this.rake);
        dest.writeLong(this.time != null ? this.time.getTime() : -1);
    }

    protected Record(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : FaceState.values()[tmpType];
        this.startX = (Double) in.readValue(Double.class.getClassLoader());
        this.startY = (Double) in.readValue(Double.class.getClassLoader());
        this.endX = (Double) in.readValue(Double.class.getClassLoader());
        this.endY = (Double) in.readValue(Double.class.getClassLoader());
        this.strike = (Double) in.readValue(Double.class.getClassLoader());
        this.dip = (Double) in.readValue(Double.class.getClassLoader());
        this.rake = (Double) in.readValue(Double.class.getClassLoader());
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
