package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable point record. id and sequence are boxed and may be null, as may each string.
 * Screens that name the Dao columns mean: label, pointName = code; pointCode, pointId = stationCode;
 * pointOrder = sequence.
 */
public class SurveyStationPoint implements Parcelable{
    public Long id;
    public String name;
    public String code;
    public String stationCode;
    public Integer sequence;
    public String remark;
    public String extra;

    // Columns after the first set: the names the measuring screens read and write.
    // pointType 1 marks the closure point StationUtils makes, whose sight the measuring screens spare the
    // same-point check as they spare any "(闭)" code; 0 any other point.
    public Integer pointType = 0;

    public SurveyStationPoint(Long id, String name, String code, String stationCode, Integer sequence, String remark, String extra) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.stationCode = stationCode;
        this.sequence = sequence;
        this.remark = remark;
        this.extra = extra;
    }

    public SurveyStationPoint() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(stationCode);
        dest.writeValue(sequence);
        dest.writeString(remark);
        dest.writeString(extra);
        dest.writeValue(pointType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyStationPoint> CREATOR = new Creator<SurveyStationPoint>() {
        public SurveyStationPoint createFromParcel(Parcel in) {
            return new SurveyStationPoint(in);
        }

        public SurveyStationPoint[] newArray(int size) {
            return new SurveyStationPoint[size];
        }
    };

    /**
     * Reads in the writeToParcel order. The Integer cast on sequence depends on that position.
     */
    protected SurveyStationPoint(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        code = in.readString();
        stationCode = in.readString();
        sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        remark = in.readString();
        extra = in.readString();
        pointType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
