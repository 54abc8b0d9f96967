/*
 * Describes one group record (naming, ownership, placement, sort order, free-text fields and an
 * enabled flag) and makes it Parcelable so it can be passed between Android components. The Parcel
 * constructor and writeToParcel mirror each other field for field, with createDate sent as epoch
 * milliseconds and -1 marking null.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Group implements Parcelable {

    /**
     * 分类ID
     */
    public Long id;

    public String name;

    /**
     * 编码
     */
    public String code;

    /**
     * 创建时间
     */
    public Date createDate;

    /**
     * 描述
     */
    public String description;

    /**
     * 所有人
     */
    public String owner;

    /**
     * 位置
     */
    public String location;

    /**
     * 排序
     */
    public Integer sortOrder;

    /**
     * 备注
     */
    public String remark;

    public String extra;

    /**
     * New objects start as FALSE. The Parcel constructor overwrites this with whatever was
     * written, including null.
     */
    public Boolean enabled = Boolean.FALSE;

    public Group() {
    }

    /**
     * Reads in the order writeToParcel writes, so the two must change together. A createDate of
     * exactly -1 ms arrives as null, because -1 is the null marker.
     */
    protected Group(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.description = in.readString();
        this.owner = in.readString();
        this.location = in.readString();
        this.sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remark = in.readString();
        this.extra = in.readString();
        this.enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Leaves extra null and enabled at its FALSE default, since neither is a parameter here.
     */
    public Group(Long id, String name, String code, Date createDate, String description, String owner, String location, Integer sortOrder, String remark) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.createDate = createDate;
        this.description = description;
        this.owner = owner;
        this.location = location;
        this.sortOrder = sortOrder;
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1L);
        dest.writeString(this.description);
        dest.writeString(this.owner);
        dest.writeString(this.location);
        dest.writeValue(this.sortOrder);
        dest.writeString(this.remark);
        dest.writeString(this.extra);
        dest.writeValue(this.enabled);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
