package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable record of 54 nullable fields. The two Date fields travel as longs, and every other
 * field goes through writeString or writeValue.
 */
public class TotalStationRecordEntity implements Parcelable {
    public Long id;

    public String name;

    public String code;

    public String project;

    public String surveyor;

    public String instrumentModel;

    public String instrumentSerial;

    public String targetType;

    public String targetCode;

    public Integer targetCount;

    public Double hzAngle;

    public Double vAngle;

    public Double slopeDistance;

    public Double horizontalDistance;

    public Double heightDiff;

    public Double prismHeight;

    public Double instrumentHeight;

    public Date measureTime;

    public Double northing;

    public Double easting;

    public Double elevation;

    public Double deltaNorth;

    public Double deltaEast;

    public Double deltaElev;

    public Double scale;

    public Date recordTime;

    public String sourceFile;

    public String checkCode;

    public String checksum;

    public Double tolerance;

    public String resultCode;

    public String resultText;

    public String pointTag;

    public String pointName;

    public String sceneTag;

    public String line;

    public String direction;

    public String batch;

    public Double accuracy;

    public Double pressure;

    public Double temperature;

    public Double humidity;

    public Double correction1;

    public Double correction2;

    public Double correction3;

    public Double correction4;

    public Integer state;

    public Integer mode;

    public Integer flag1;

    public Integer flag2;

    public Integer flag3;

    public Integer flag4;

    public Integer flag5;

    public Integer flag6;

    /**
     * Assigns all 54 fields positionally as passed. Many neighbouring parameters share the Double
     * or String type, so swapped arguments still compile; call sites must follow this exact order.
     */
    public TotalStationRecordEntity(Long id, String name, String code, String project, String surveyor, String instrumentModel, String instrumentSerial, String targetType, String targetCode, Integer targetCount, Double hzAngle, Double vAngle, Double slopeDistance, Double horizontalDistance, Double heightDiff, Double prismHeight, Double instrumentHeight, Date measureTime, Double northing, Double easting, Double elevation, Double deltaNorth, Double deltaEast, Double deltaElev, Double scale, Date recordTime, String sourceFile, String checkCode, String checksum, Double tolerance, String resultCode, String resultText, String pointTag, String pointName, String sceneTag, String line, String direction, String batch, Double accuracy, Double pressure, Double temperature, Double humidity, Double correction1, Double correction2, Double correction3, Double correction4, Integer state, Integer mode, Integer flag1, Integer flag2, Integer flag3, Integer flag4, Integer flag5, Integer flag6) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.project = project;
        this.surveyor = surveyor;
        this.instrumentModel = instrumentModel;
        this.instrumentSerial = instrumentSerial;
        this.targetType = targetType;
        this.targetCode = targetCode;
        this.targetCount = targetCount;
        this.hzAngle = hzAngle;
        this.vAngle = vAngle;
        this.slopeDistance = slopeDistance;
        this.horizontalDistance = horizontalDistance;
        this.heightDiff = heightDiff;
        this.prismHeight = prismHeight;
        this.instrumentHeight = instrumentHeight;
        this.measureTime = measureTime;
        this.northing = northing;
        this.easting = easting;
        this.elevation = elevation;
        this.deltaNorth = deltaNorth;
        this.deltaEast = deltaEast;
        this.deltaElev = deltaElev;
        this.scale = scale;
        this.recordTime = recordTime;
        this.sourceFile = sourceFile;
        this.checkCode = checkCode;
        this.checksum = checksum;
        this.tolerance = tolerance;
        this.resultCode = resultCode;
        this.resultText = resultText;
        this.pointTag = pointTag;
        this.pointName = pointName;
        this.sceneTag = sceneTag;
        this.line = line;
        this.direction = direction;
        this.batch = batch;
        this.accuracy = accuracy;
        this.pressure = pressure;
        this.temperature = temperature;
        this.humidity = humidity;
        this.correction1 = correction1;
        this.correction2 = correction2;
        this.correction3 = correction3;
        this.correction4 = correction4;
        this.state = state;
        this.mode = mode;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
    }

    /**
     * Leaves every field null, including both dates, which writeToParcel then writes as -1.
     */
    public TotalStationRecordEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(project);
        dest.writeString(surveyor);
        dest.writeString(instrumentModel);
        dest.writeString(instrumentSerial);
        dest.writeString(targetType);
        dest.writeString(targetCode);
        dest.writeValue(targetCount);
        dest.writeValue(hzAngle);
        dest.writeValue(vAngle);
        dest.writeValue(slopeDistance);
        dest.writeValue(horizontalDistance);
        dest.writeValue(heightDiff);
        dest.writeValue(prismHeight);
        dest.writeValue(instrumentHeight);
        // measureTime sits between instrumentHeight and northing as a raw long, with -1 meaning
        // null.
        dest.writeLong(measureTime != null ? measureTime.getTime() : -1);
        dest.writeValue(northing);
        dest.writeValue(easting);
        dest.writeValue(elevation);
        dest.writeValue(deltaNorth);
        dest.writeValue(deltaEast);
        dest.writeValue(deltaElev);
        dest.writeValue(scale);
        // recordTime follows scale and uses the same -1-for-null rule.
        dest.writeLong(recordTime != null ? recordTime.getTime() : -1);
        dest.writeString(sourceFile);
        dest.writeString(checkCode);
        dest.writeString(checksum);
        dest.writeValue(tolerance);
        dest.writeString(resultCode);
        dest.writeString(resultText);
        dest.writeString(pointTag);
        dest.writeString(pointName);
        dest.writeString(sceneTag);
        dest.writeString(line);
        dest.writeString(direction);
        dest.writeString(batch);
        dest.writeValue(accuracy);
        dest.writeValue(pressure);
        dest.writeValue(temperature);
        dest.writeValue(humidity);
        dest.writeValue(correction1);
        dest.writeValue(correction2);
        dest.writeValue(correction3);
        dest.writeValue(correction4);
        dest.writeValue(state);
        dest.writeValue(mode);
        dest.writeValue(flag1);
        dest.writeValue(flag2);
        dest.writeValue(flag3);
        dest.writeValue(flag4);
        dest.writeValue(flag5);
        dest.writeValue(flag6);
    }

    /**
     * Must stay public static final and be named CREATOR, or Android cannot unparcel this type.
     */
    public static final Creator<TotalStationRecordEntity> CREATOR = new Creator<TotalStationRecordEntity>() {
        public TotalStationRecordEntity createFromParcel(Parcel in) {
            return new TotalStationRecordEntity(in);
        }

        public TotalStationRecordEntity[] newArray(int size) {
            return new TotalStationRecordEntity[size];
        }
    };

    /**
     * Mirrors writeToParcel. Keep both lists in step when adding, removing or moving a field.
     */
    protected TotalStationRecordEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        code = in.readString();
        project = in.readString();
        surveyor = in.readString();
        instrumentModel = in.readString();
        instrumentSerial = in.readString();
        targetType = in.readString();
        targetCode = in.readString();
        targetCount = (Integer) in.readValue(Integer.class.getClassLoader());
        hzAngle = (Double) in.readValue(Double.class.getClassLoader());
        vAngle = (Double) in.readValue(Double.class.getClassLoader());
        slopeDistance = (Double) in.readValue(Double.class.getClassLoader());
        horizontalDistance = (Double) in.readValue(Double.class.getClassLoader());
        heightDiff = (Double) in.readValue(Double.class.getClassLoader());
        prismHeight = (Double) in.readValue(Double.class.getClassLoader());
        instrumentHeight = (Double) in.readValue(Double.class.getClassLoader());
        // A stored -1 becomes null, so a Date whose getTime() is exactly -1 also comes back as
        // null.
        long tmpMeasureTime = in.readLong();
        measureTime = tmpMeasureTime != -1 ? new Date(tmpMeasureTime) : null;
        northing = (Double) in.readValue(Double.class.getClassLoader());
        easting = (Double) in.readValue(Double.class.getClassLoader());
        elevation = (Double) in.readValue(Double.class.getClassLoader());
        deltaNorth = (Double) in.readValue(Double.class.getClassLoader());
        deltaEast = (Double) in.readValue(Double.class.getClassLoader());
        deltaElev = (Double) in.readValue(Double.class.getClassLoader());
        scale = (Double) in.readValue(Double.class.getClassLoader());
        long tmpRecordTime = in.readLong();
        recordTime = tmpRecordTime != -1 ? new Date(tmpRecordTime) : null;
        sourceFile = in.readString();
        checkCode = in.readString();
        checksum = in.readString();
        tolerance = (Double) in.readValue(Double.class.getClassLoader());
        resultCode = in.readString();
        resultText = in.readString();
        pointTag = in.readString();
        pointName = in.readString();
        sceneTag = in.readString();
        line = in.readString();
        direction = in.readString();
        batch = in.readString();
        accuracy = (Double) in.readValue(Double.class.getClassLoader());
        pressure = (Double) in.readValue(Double.class.getClassLoader());
        temperature = (Double) in.readValue(Double.class.getClassLoader());
        humidity = (Double) in.readValue(Double.class.getClassLoader());
        correction1 = (Double) in.readValue(Double.class.getClassLoader());
        correction2 = (Double) in.readValue(Double.class.getClassLoader());
        correction3 = (Double) in.readValue(Double.class.getClassLoader());
        correction4 = (Double) in.readValue(Double.class.getClassLoader());
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        mode = (Integer) in.readValue(Integer.class.getClassLoader());
        flag1 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag2 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag3 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag4 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag5 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag6 = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
