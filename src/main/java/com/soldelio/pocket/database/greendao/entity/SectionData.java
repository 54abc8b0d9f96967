/*
 * Describes one section (identifiers, owner, type, location, the X, Y and Z of a start point and
 * an end point, a record time and a remark) and carries it across Android components as a
 * Parcelable. The fields are private. Within this class they are filled by the Parcel constructor,
 * while the no-arg constructor leaves them all null.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SectionData implements Parcelable {

    /**
     * 断面ID
     */
    private Long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * 所有人
     */
    private String owner;

    /**
     * 类型
     */
    private String type;

    /**
     * 位置
     */
    private String location;

    /**
     * 开始点的X
     */
    private Double startX;

    /**
     * 开始点的Y
     */
    private Double startY;

    /**
     * 开始点的Z
     */
    private Double startZ;

    /**
     * 结束点的X
     */
    private Double endX;

    /**
     * 结束点的Y
     */
    private Double endY;

    /**
     * 结束点的Z
     */
    private Double endZ;

    /**
     * 记录时间
     */
    private Date recordTime;

    /**
     * 备注
     */
    private String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The start and end coordinates go through writeValue so that null survives. recordTime is
     * sent as epoch milliseconds, or -1 when null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.owner);
        dest.writeString(this.type);
        dest.writeString(this.location);
        dest.writeValue(this.startX);
        dest.writeValue(this.startY);
        dest.writeValue(this.startZ);
        dest.writeValue(this.endX);
        dest.writeValue(this.endY);
        dest.writeValue(this.endZ);
        dest.writeLong(this.recordTime != null ? this.recordTime.getTime() : -1L);
        dest.writeString(this.remark);
    }

    public SectionData() {
    }

    /**
     * Mirrors the order of writeToParcel: id and five text fields, then start X, Y, Z, then end X,
     * Y, Z, then time and remark. A recordTime of exactly -1 ms reads back as null.
     */
    protected SectionData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        this.owner = in.readString();
        this.type = in.readString();
        this.location = in.readString();
        this.startX = (Double) in.readValue(Double.class.getClassLoader());
        this.startY = (Double) in.readValue(Double.class.getClassLoader());
        this.startZ = (Double) in.readValue(Double.class.getClassLoader());
        this.endX = (Double) in.readValue(Double.class.getClassLoader());
        this.endY = (Double) in.readValue(Double.class.getClassLoader());
        this.endZ = (Double) in.readValue(Double.class.getClassLoader());
        long tmpRecordTime = in.readLong();
        this.recordTime = tmpRecordTime == -1 ? null : new Date(tmpRecordTime);
        this.remark = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a SectionData from a Parcel. Without it, a parceled
     * SectionData could not be read back.
     */
    public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
        @Override
        public SectionData createFromParcel(Parcel source) {
            return new SectionData(source);
        }

        @Override
        public SectionData[] newArray(int size) {
            return new SectionData[size];
        }
    };
}
