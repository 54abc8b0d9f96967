/*
 * Models one round of route data: its name, code, start and end times, owner, place, description,
 * round number, point count, remark and a finished flag. It is Parcelable, with writeToParcel and
 * the Parcel constructor handling the same fields in the same order. Alongside its public fields
 * it offers a getter for the name and a setter for the round number.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class RouteDataRound implements Parcelable {

    public Long id;

    public String name;

    /**
     * 编码
     */
    public String code;

    /**
     * 开始时间
     */
    public Date startTime;

    /**
     * 结束时间
     */
    public Date endTime;

    /**
     * 所有人
     */
    public String owner;

    /**
     * 位置
     */
    public String location;

    /**
     * 描述
     */
    public String description;

    /**
     * 轮次
     */
    public Integer roundNo;

    /**
     * 记录数
     */
    public Integer pointCount;

    /**
     * 备注
     */
    public String remark;


    /**
     * New objects start as finished. The all-args constructor replaces this with its argument, so
     * passing null leaves the flag null.
     */
    public Boolean finished = Boolean.TRUE;

    public RouteDataRound() {
    }

    /**
     * pointCount is not a parameter. It stays null until assigned directly or read from a Parcel.
     */
    public RouteDataRound(Long id, String name, String code, Date startTime, Date endTime, String owner, String location, String description, Integer roundNo, String remark, Boolean finished) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
        this.owner = owner;
        this.location = location;
        this.description = description;
        this.roundNo = roundNo;
        this.remark = remark;
        this.finished = finished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id, roundNo, pointCount and finished go through writeValue, which keeps null distinct
        // from 0 or false. startTime and endTime become epoch milliseconds, or -1 for null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeLong(this.startTime != null ? this.startTime.getTime() : -1L);
        dest.writeLong(this.endTime != null ? this.endTime.getTime() : -1L);
        dest.writeString(this.owner);
        dest.writeString(this.location);
        dest.writeString(this.description);
        dest.writeValue(this.roundNo);
        dest.writeValue(this.pointCount);
        dest.writeString(this.remark);
        dest.writeValue(this.finished);
    }

    /**
     * The order must match writeToParcel exactly, since Parcel entries carry no names. A missing
     * or swapped read shifts every later field onto the wrong value.
     */
    protected RouteDataRound(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        long tmpStartTime = in.readLong();
        this.startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        this.endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        this.owner = in.readString();
        this.location = in.readString();
        this.description = in.readString();
        this.roundNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pointCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remark = in.readString();
        this.finished = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<RouteDataRound> CREATOR = new Creator<RouteDataRound>() {
        @Override
        public RouteDataRound createFromParcel(Parcel in) {
            return new RouteDataRound(in);
        }

        @Override
        public RouteDataRound[] newArray(int size) {
            return new RouteDataRound[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setRoundNo(Integer roundNo) {
        this.roundNo = roundNo;
    }
}
