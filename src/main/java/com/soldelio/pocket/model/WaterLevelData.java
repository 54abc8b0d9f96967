/*
 * Carries one water-level reading (station name and code, unit, sensor, level, temperature,
 * remark, record time, valid flag) between components as a Parcelable. Objects come from the
 * no-arg constructor, the Builder, or the Parcel constructor that CREATOR calls. The write and
 * read methods must list the ten fields in the same order, and the boxed numbers and flag use
 * writeValue so that null is kept.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterLevelData implements Parcelable {

    public String name;
    public String code;
    public String unit;
    public String sensorCode;
    public String sensorName;
    public Double level;
    public Double temperature;
    public String remark;
    public String recordTime;
    /**
     * Starts as true only when the no-arg constructor is used; the Builder path assigns the
     * builder's value, which is null until set.
     */
    public Boolean valid = true;

    public WaterLevelData() {}

    /**
     * Reads five strings, two Doubles, two strings and the Boolean, in the same order
     * writeToParcel writes them. A field inserted in only one of the two methods shifts every
     * later value onto the wrong field.
     */
    protected WaterLevelData(Parcel in) {
        name = in.readString();
        code = in.readString();
        unit = in.readString();
        sensorCode = in.readString();
        sensorName = in.readString();
        level = (Double) in.readValue(Double.class.getClassLoader());
        temperature = (Double) in.readValue(Double.class.getClassLoader());
        remark = in.readString();
        recordTime = in.readString();
        valid = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Copies the builder fields without defaults, so valid is null unless the caller set
     * builder.valid.
     */
    private WaterLevelData(Builder builder) {
        name = builder.name;
        code = builder.code;
        unit = builder.unit;
        sensorCode = builder.sensorCode;
        sensorName = builder.sensorName;
        level = builder.level;
        temperature = builder.temperature;
        remark = builder.remark;
        recordTime = builder.recordTime;
        valid = builder.valid;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(unit);
        dest.writeString(sensorCode);
        dest.writeString(sensorName);
        dest.writeValue(level);
        dest.writeValue(temperature);
        dest.writeString(remark);
        dest.writeString(recordTime);
        dest.writeValue(valid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WaterLevelData> CREATOR = new Creator<WaterLevelData>() {
        @Override
        public WaterLevelData createFromParcel(Parcel in) {
            return new WaterLevelData(in);
        }

        @Override
        public WaterLevelData[] newArray(int size) {
            return new WaterLevelData[size];
        }
    };

    /**
     * Callers set the public fields and then call build(); each call creates a separate
     * WaterLevelData from the fields' values at that moment.
     */
    public static final class Builder {
        public String name;
        public String code;
        public String unit;
        public String sensorCode;
        public String sensorName;
        public Double level;
        public Double temperature;
        public String remark;
        public String recordTime;
        public Boolean valid;

        private Builder() {}

        public final WaterLevelData build() {
            return new WaterLevelData(this);
        }
    }
}
