/*
 * Represents one point on a route: identifiers, the id of its route, type, owner, record time,
 * sort order and descriptive text. It also has five spare text slots, longitude, latitude and
 * altitude, and visible and locked flags. It is Parcelable: writeToParcel emits the fields in a
 * fixed order and the Parcel constructor reads them back in that same order. Coordinates are boxed
 * Doubles, so each can hold null rather than 0.0.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class RoutePoint implements Parcelable {

    /**
     * 点号id
     */
    public Long id;

    /**
     * 点号编号
     */
    public String name;

    /**
     * 线路id
     */
    public Long routeId;

    /**
     * 点号编码
     */
    public String code;

    /**
     * 类型
     */
    public String type;

    /**
     * 所有人
     */
    public String owner;

    /**
     * 记录时间
     */
    public Date recordTime;

    /**
     * 排序
     */
    public Integer sortOrder;

    /**
     * 备注
     */
    public String remark;

    /**
     * 位置
     */
    public String location;

    /**
     * 描述
     */
    public String description;

    /**
     * These are spare text slots with no fixed meaning in this class. They are carried through the
     * all-args constructor and the Parcel in order one to five.
     */
    public String extraOne;

    public String extraTwo;

    public String extraThree;

    public String extraFour;

    public String extraFive;

    /**
     * 经度
     */
    public Double longitude;

    /**
     * 纬度
     */
    public Double latitude;

    /**
     * 大地高
     */
    public Double altitude;


    /**
     *  可见
     */
    public Boolean visible =Boolean.TRUE;

    /**
     * 是否锁定
     */
    private Boolean locked;

    public RoutePoint() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, ending with visible and locked, and any
     * change to one method's order must be repeated in the other. A recordTime of -1 turns into
     * null.
     */
    protected RoutePoint(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.routeId = (Long) in.readValue(Long.class.getClassLoader());
        this.code = in.readString();
        this.type = in.readString();
        this.owner = in.readString();
        long tmpRecordTime = in.readLong();
        this.recordTime = tmpRecordTime == -1 ? null : new Date(tmpRecordTime);
        this.sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remark = in.readString();
        this.location = in.readString();
        this.description = in.readString();
        this.extraOne = in.readString();
        this.extraTwo = in.readString();
        this.extraThree = in.readString();
        this.extraFour = in.readString();
        this.extraFive = in.readString();
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.altitude = (Double) in.readValue(Double.class.getClassLoader());
        this.visible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Sets every field except locked, which stays null. visible takes the argument, so its TRUE
     * default survives only the no-arg constructor.
     */
    public RoutePoint(Long id, String name, Long routeId, String code, String type, String owner, Date recordTime, Integer sortOrder, String remark, String location, String description, String extraOne, String extraTwo, String extraThree, String extraFour, String extraFive, Double longitude, Double latitude, Double altitude, Boolean visible) {
        this.id = id;
        this.name = name;
        this.routeId = routeId;
        this.code = code;
        this.type = type;
        this.owner = owner;
        this.recordTime = recordTime;
        this.sortOrder = sortOrder;
        this.remark = remark;
        this.location = location;
        this.description = description;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
        this.extraFour = extraFour;
        this.extraFive = extraFive;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * locked is private and no constructor parameter sets it, yet it is written here. A value read
     * from one Parcel is therefore passed on unchanged when the object is parceled again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.routeId);
        dest.writeString(this.code);
        dest.writeString(this.type);
        dest.writeString(this.owner);
        dest.writeLong(this.recordTime != null ? this.recordTime.getTime() : -1L);
        dest.writeValue(this.sortOrder);
        dest.writeString(this.remark);
        dest.writeString(this.location);
        dest.writeString(this.description);
        dest.writeString(this.extraOne);
        dest.writeString(this.extraTwo);
        dest.writeString(this.extraThree);
        dest.writeString(this.extraFour);
        dest.writeString(this.extraFive);
        // writeValue on the coordinates preserves null. For example, a point with latitude 31.2
        // and no altitude arrives with latitude 31.2 and altitude null, not 0.0.
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeValue(this.altitude);
        dest.writeValue(this.visible);
        dest.writeValue(this.locked);
    }

    /**
     * Android uses CREATOR to rebuild a RoutePoint from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<RoutePoint> CREATOR = new Creator<RoutePoint>() {
        @Override
        public RoutePoint createFromParcel(Parcel in) {
            return new RoutePoint(in);
        }

        @Override
        public RoutePoint[] newArray(int size) {
            return new RoutePoint[size];
        }
    };
}
