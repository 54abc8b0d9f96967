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

    public String clientId;

    public String pointName;

    public String pointId;

    public String reflectorKey;

    public String reflectorValue;

    public String instrumentBrand;

    public String instrumentType;

    public String edmType;

    public Integer surveyTime;

    public Double leftN;

    public Double leftE;

    public Double leftZ;

    public Double leftSlopeDistance;

    public Double leftHorizontalDistance;

    public Double leftHorizontalAngle;

    public Double leftVerticalAngle;

    public Date leftCreateDate;

    public Double rightN;

    public Double rightE;

    public Double rightZ;

    public Double rightSlopeDistance;

    public Double rightHorizontalDistance;

    public Double rightHorizontalAngle;

    public Double rightVerticalAngle;

    public Date rightCreateDate;

    public String surveyStationClientId;

    public String reasonKey;

    public String reasonValue;

    public Double reflectorHeight;

    public String valueStringOne;

    public String valueStringTwo;

    public String valueStringThree;

    public String valueStringFour;

    public String valueStringFive;

    public String valueStringSix;

    public String valueStringSeven;

    public String valueStringEight;

    public Double valueDoubleOne;

    public Double valueDoubleTwo;

    public Double valueDoubleThree;

    public Double valueDoubleFour;

    public Double valueDoubleFive;

    public Double valueDoubleSix;

    public Double valueDoubleSeven;

    public Double valueDoubleEight;

    public Integer valueIntegerOne;

    public Integer valueIntegerTwo;

    public Integer valueIntegerThree;

    public Integer valueIntegerFour;

    public Integer valueIntegerFive;

    public Integer valueIntegerSix;

    public Integer valueIntegerSeven;

    public Integer valueIntegerEight;

    /**
     * Assigns all 54 fields positionally as passed. Many neighbouring parameters share the Double
     * or String type, so swapped arguments still compile; call sites must follow this exact order.
     */
    public TotalStationRecordEntity(Long id, String clientId, String pointName, String pointId, String reflectorKey, String reflectorValue, String instrumentBrand, String instrumentType, String edmType, Integer surveyTime, Double leftN, Double leftE, Double leftZ, Double leftSlopeDistance, Double leftHorizontalDistance, Double leftHorizontalAngle, Double leftVerticalAngle, Date leftCreateDate, Double rightN, Double rightE, Double rightZ, Double rightSlopeDistance, Double rightHorizontalDistance, Double rightHorizontalAngle, Double rightVerticalAngle, Date rightCreateDate, String surveyStationClientId, String reasonKey, String reasonValue, Double reflectorHeight, String valueStringOne, String valueStringTwo, String valueStringThree, String valueStringFour, String valueStringFive, String valueStringSix, String valueStringSeven, String valueStringEight, Double valueDoubleOne, Double valueDoubleTwo, Double valueDoubleThree, Double valueDoubleFour, Double valueDoubleFive, Double valueDoubleSix, Double valueDoubleSeven, Double valueDoubleEight, Integer valueIntegerOne, Integer valueIntegerTwo, Integer valueIntegerThree, Integer valueIntegerFour, Integer valueIntegerFive, Integer valueIntegerSix, Integer valueIntegerSeven, Integer valueIntegerEight) {
        this.id = id;
        this.clientId = clientId;
        this.pointName = pointName;
        this.pointId = pointId;
        this.reflectorKey = reflectorKey;
        this.reflectorValue = reflectorValue;
        this.instrumentBrand = instrumentBrand;
        this.instrumentType = instrumentType;
        this.edmType = edmType;
        this.surveyTime = surveyTime;
        this.leftN = leftN;
        this.leftE = leftE;
        this.leftZ = leftZ;
        this.leftSlopeDistance = leftSlopeDistance;
        this.leftHorizontalDistance = leftHorizontalDistance;
        this.leftHorizontalAngle = leftHorizontalAngle;
        this.leftVerticalAngle = leftVerticalAngle;
        this.leftCreateDate = leftCreateDate;
        this.rightN = rightN;
        this.rightE = rightE;
        this.rightZ = rightZ;
        this.rightSlopeDistance = rightSlopeDistance;
        this.rightHorizontalDistance = rightHorizontalDistance;
        this.rightHorizontalAngle = rightHorizontalAngle;
        this.rightVerticalAngle = rightVerticalAngle;
        this.rightCreateDate = rightCreateDate;
        this.surveyStationClientId = surveyStationClientId;
        this.reasonKey = reasonKey;
        this.reasonValue = reasonValue;
        this.reflectorHeight = reflectorHeight;
        this.valueStringOne = valueStringOne;
        this.valueStringTwo = valueStringTwo;
        this.valueStringThree = valueStringThree;
        this.valueStringFour = valueStringFour;
        this.valueStringFive = valueStringFive;
        this.valueStringSix = valueStringSix;
        this.valueStringSeven = valueStringSeven;
        this.valueStringEight = valueStringEight;
        this.valueDoubleOne = valueDoubleOne;
        this.valueDoubleTwo = valueDoubleTwo;
        this.valueDoubleThree = valueDoubleThree;
        this.valueDoubleFour = valueDoubleFour;
        this.valueDoubleFive = valueDoubleFive;
        this.valueDoubleSix = valueDoubleSix;
        this.valueDoubleSeven = valueDoubleSeven;
        this.valueDoubleEight = valueDoubleEight;
        this.valueIntegerOne = valueIntegerOne;
        this.valueIntegerTwo = valueIntegerTwo;
        this.valueIntegerThree = valueIntegerThree;
        this.valueIntegerFour = valueIntegerFour;
        this.valueIntegerFive = valueIntegerFive;
        this.valueIntegerSix = valueIntegerSix;
        this.valueIntegerSeven = valueIntegerSeven;
        this.valueIntegerEight = valueIntegerEight;
    }

    /**
     * Leaves every field null, including both dates, which writeToParcel then writes as -1.
     */
    public TotalStationRecordEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(clientId);
        dest.writeString(pointName);
        dest.writeString(pointId);
        dest.writeString(reflectorKey);
        dest.writeString(reflectorValue);
        dest.writeString(instrumentBrand);
        dest.writeString(instrumentType);
        dest.writeString(edmType);
        dest.writeValue(surveyTime);
        dest.writeValue(leftN);
        dest.writeValue(leftE);
        dest.writeValue(leftZ);
        dest.writeValue(leftSlopeDistance);
        dest.writeValue(leftHorizontalDistance);
        dest.writeValue(leftHorizontalAngle);
        dest.writeValue(leftVerticalAngle);
        // leftCreateDate sits between leftVerticalAngle and rightN as a raw long, with -1 meaning
        // null.
        dest.writeLong(leftCreateDate != null ? leftCreateDate.getTime() : -1);
        dest.writeValue(rightN);
        dest.writeValue(rightE);
        dest.writeValue(rightZ);
        dest.writeValue(rightSlopeDistance);
        dest.writeValue(rightHorizontalDistance);
        dest.writeValue(rightHorizontalAngle);
        dest.writeValue(rightVerticalAngle);
        // rightCreateDate follows rightVerticalAngle and uses the same -1-for-null rule.
        dest.writeLong(rightCreateDate != null ? rightCreateDate.getTime() : -1);
        dest.writeString(surveyStationClientId);
        dest.writeString(reasonKey);
        dest.writeString(reasonValue);
        dest.writeValue(reflectorHeight);
        dest.writeString(valueStringOne);
        dest.writeString(valueStringTwo);
        dest.writeString(valueStringThree);
        dest.writeString(valueStringFour);
        dest.writeString(valueStringFive);
        dest.writeString(valueStringSix);
        dest.writeString(valueStringSeven);
        dest.writeString(valueStringEight);
        dest.writeValue(valueDoubleOne);
        dest.writeValue(valueDoubleTwo);
        dest.writeValue(valueDoubleThree);
        dest.writeValue(valueDoubleFour);
        dest.writeValue(valueDoubleFive);
        dest.writeValue(valueDoubleSix);
        dest.writeValue(valueDoubleSeven);
        dest.writeValue(valueDoubleEight);
        dest.writeValue(valueIntegerOne);
        dest.writeValue(valueIntegerTwo);
        dest.writeValue(valueIntegerThree);
        dest.writeValue(valueIntegerFour);
        dest.writeValue(valueIntegerFive);
        dest.writeValue(valueIntegerSix);
        dest.writeValue(valueIntegerSeven);
        dest.writeValue(valueIntegerEight);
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
        clientId = in.readString();
        pointName = in.readString();
        pointId = in.readString();
        reflectorKey = in.readString();
        reflectorValue = in.readString();
        instrumentBrand = in.readString();
        instrumentType = in.readString();
        edmType = in.readString();
        surveyTime = (Integer) in.readValue(Integer.class.getClassLoader());
        leftN = (Double) in.readValue(Double.class.getClassLoader());
        leftE = (Double) in.readValue(Double.class.getClassLoader());
        leftZ = (Double) in.readValue(Double.class.getClassLoader());
        leftSlopeDistance = (Double) in.readValue(Double.class.getClassLoader());
        leftHorizontalDistance = (Double) in.readValue(Double.class.getClassLoader());
        leftHorizontalAngle = (Double) in.readValue(Double.class.getClassLoader());
        leftVerticalAngle = (Double) in.readValue(Double.class.getClassLoader());
        // A stored -1 becomes null, so a Date whose getTime() is exactly -1 also comes back as
        // null.
        long tmpMeasureTime = in.readLong();
        leftCreateDate = tmpMeasureTime != -1 ? new Date(tmpMeasureTime) : null;
        rightN = (Double) in.readValue(Double.class.getClassLoader());
        rightE = (Double) in.readValue(Double.class.getClassLoader());
        rightZ = (Double) in.readValue(Double.class.getClassLoader());
        rightSlopeDistance = (Double) in.readValue(Double.class.getClassLoader());
        rightHorizontalDistance = (Double) in.readValue(Double.class.getClassLoader());
        rightHorizontalAngle = (Double) in.readValue(Double.class.getClassLoader());
        rightVerticalAngle = (Double) in.readValue(Double.class.getClassLoader());
        long tmpRecordTime = in.readLong();
        rightCreateDate = tmpRecordTime != -1 ? new Date(tmpRecordTime) : null;
        surveyStationClientId = in.readString();
        reasonKey = in.readString();
        reasonValue = in.readString();
        reflectorHeight = (Double) in.readValue(Double.class.getClassLoader());
        valueStringOne = in.readString();
        valueStringTwo = in.readString();
        valueStringThree = in.readString();
        valueStringFour = in.readString();
        valueStringFive = in.readString();
        valueStringSix = in.readString();
        valueStringSeven = in.readString();
        valueStringEight = in.readString();
        valueDoubleOne = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleTwo = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleThree = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleFour = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleFive = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleSix = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleSeven = (Double) in.readValue(Double.class.getClassLoader());
        valueDoubleEight = (Double) in.readValue(Double.class.getClassLoader());
        valueIntegerOne = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerTwo = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerThree = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerFour = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerFive = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerSix = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerSeven = (Integer) in.readValue(Integer.class.getClassLoader());
        valueIntegerEight = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
