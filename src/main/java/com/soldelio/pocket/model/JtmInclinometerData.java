/*
 * Carries one inclinometer measurement session (name, device type, point, start and end time,
 * depth, code) between components as a Parcelable. Objects come from the no-arg constructor, the
 * Builder, or the Parcel constructor used by CREATOR. Dates are stored in the parcel as epoch
 * milliseconds, with -1 standing for null, and the boxed id and depth use writeValue so that null
 * is kept.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class JtmInclinometerData implements Parcelable {

    /**
     * Private and set only through the Builder or a Parcel; the no-arg constructor leaves it null.
     */
    private Long id;

    public String name;
    public String deviceType;
    public String pointName;
    public Date startTime;
    public Date endTime;
    public String remark;
    public Double depth;
    public String code;

    public JtmInclinometerData() {}

    private JtmInclinometerData(Builder builder) {
        name = builder.name;
        id = builder.id;
        deviceType = builder.deviceType;
        pointName = builder.pointName;
        startTime = builder.startTime;
        endTime = builder.endTime;
        remark = builder.remark;
        depth = builder.depth;
        code = builder.code;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reads in the same order as writeToParcel: id, three strings, two dates as longs, remark,
     * depth, code. The boxed id and depth go through readValue so that a null written on one side
     * stays null.
     */
    protected JtmInclinometerData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        deviceType = in.readString();
        pointName = in.readString();
        // A stored -1 becomes a null date, and any other value becomes a Date at that many
        // milliseconds; for example, 0 reads back as the epoch instant.
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        remark = in.readString();
        depth = (Double) in.readValue(Double.class.getClassLoader());
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(deviceType);
        dest.writeString(pointName);
        dest.writeLong(startTime != null ? startTime.getTime() : -1L);
        dest.writeLong(endTime != null ? endTime.getTime() : -1L);
        dest.writeString(remark);
        dest.writeValue(depth);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JtmInclinometerData> CREATOR = new Creator<JtmInclinometerData>() {
        @Override
        public JtmInclinometerData createFromParcel(Parcel in) {
            return new JtmInclinometerData(in);
        }

        @Override
        public JtmInclinometerData[] newArray(int size) {
            return new JtmInclinometerData[size];
        }
    };

    public static final class Builder {
        public String name;
        /**
         * Package-private unlike the other builder fields, so only code in this package can set
         * the id before build().
         */
        Long id;
        public String deviceType;
        public String pointName;
        public Date startTime;
        public Date endTime;
        public String remark;
        public Double depth;
        public String code;

        private Builder() {}

        public final JtmInclinometerData build() {
            return new JtmInclinometerData(this);
        }
    }
}
