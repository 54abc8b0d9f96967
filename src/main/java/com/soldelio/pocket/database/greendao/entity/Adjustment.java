/*
 * Holds one adjustment record (title, time window, status, code, free-text fields and an
 * attachment path) and lets it travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same fields in the same order, and CREATOR relies on that
 * to rebuild an equal object.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Adjustment implements Parcelable{

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild an Adjustment from the
     * bytes writeToParcel produced, and calls newArray to size arrays of them.
     */
    public static final Creator<Adjustment> CREATOR = new Creator<Adjustment>() {
        @Override
        public Adjustment createFromParcel(Parcel in) {
            return new Adjustment(in);
        }

        @Override
        public Adjustment[] newArray(int size) {
            return new Adjustment[size];
        }
    };
    /**
     * 调整记录编号
     */
    public Long id;

    /**
     * 调整方案标题
     */
    public String title;
    /**
     * 开始时间
     */
    public Date beginDate;

    /**
     * 截止时间
     */
    public Date endDate;

    /**
     * 状态
     */
    public Integer status;

    /**
     * 编码
     */
    public String code;

    public String note;

    /**
     * 调整理由
     */
    public String reason;

    /**
     * 操作人
     */
    public String operator;

    public String attachmentPath;

    public Adjustment() {
    }

    public Adjustment(Long id, String title, Date beginDate, Date endDate, Integer status, String code, String note, String reason, String operator, String attachmentPath) {
        this.id = id;
        this.title = title;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.status = status;
        this.code = code;
        this.note = note;
        this.reason = reason;
        this.operator = operator;
        this.attachmentPath = attachmentPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id and status so that null survives the trip. Dates are
        // flattened to epoch milliseconds, with -1 standing for null.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.beginDate != null ? this.beginDate.getTime() : -1L);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1L);
        dest.writeValue(this.status);
        dest.writeString(this.code);
        dest.writeString(this.note);
        dest.writeString(this.reason);
        dest.writeString(this.operator);
        dest.writeString(this.attachmentPath);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; adding a field means adding
     * it to both methods at the same position. A Date whose time is exactly -1 ms (one millisecond
     * before the epoch) reads back as null.
     */
    protected Adjustment(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        long tmpBeginDate = in.readLong();
        this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.code = in.readString();
        this.note = in.readString();
        this.reason = in.readString();
        this.operator = in.readString();
        this.attachmentPath = in.readString();
    }

}
