/*
 * Holds one total-station observation, with a left and a right set of readings and a large set of
 * extra named columns, and moves it between Android components as a Parcel. Several keys exist
 * twice under different names, and joinKeys copies whichever member of a pair is set onto the one
 * left null. writeToParcel and the protected Parcel constructor, reached through CREATOR, walk
 * every field in one fixed order: the first set mixes writeString, raw longs for its two dates and
 * tagged writeValue for numbers, and the second set uses writeValue throughout. getPointCode and
 * getRoundNo read first-set fields that joinKeys can fill.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TotalStationRecordEntity implements Parcelable {
    /**
     * Boxed, so null is allowed; writeValue keeps a null id as null through the Parcel.
     */
    public Long id;

    public String clientId;

    /**
     * Paired with code by joinKeys, and the value getPointCode returns.
     */
    public String pointName;

    /**
     * joinKeys fills it from pointStationCode, else pointCode, and copies it back to whichever of
     * those two is null.
     */
    public String pointId;

    public String reflectorKey;

    public String reflectorValue;

    public String instrumentBrand;

    public String instrumentType;

    public String edmType;

    /**
     * Round number; joinKeys fills it from roundIndex, else surveyRound, and getRoundNo returns
     * it.
     */
    public Integer surveyTime;

    public Double leftN;

    public Double leftE;

    public Double leftZ;

    public Double leftSlopeDistance;

    public Double leftHorizontalDistance;

    public Double leftHorizontalAngle;

    public Double leftVerticalAngle;

    /**
     * Paired with measureTime by joinKeys; in the Parcel it is a raw long with -1 for null, while
     * measureTime goes as a tagged Serializable value.
     */
    public Date leftCreateDate;

    public Double rightN;

    public Double rightE;

    public Double rightZ;

    public Double rightSlopeDistance;

    public Double rightHorizontalDistance;

    public Double rightHorizontalAngle;

    public Double rightVerticalAngle;

    /**
     * Paired with recordTime by joinKeys and parcelled as a raw long with the same -1-for-null
     * rule as leftCreateDate.
     */
    public Date rightCreateDate;

    /**
     * Paired with stationCode by joinKeys: a null on either side takes the other's value.
     */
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

    // Columns after the first set: the names the measuring screens read and write.
    public String code;
    public String name;
    public String category;
    /**
     * joinKeys copies pointId into it when null, and reads it into pointId only when
     * pointStationCode is also null.
     */
    public String pointCode;
    /**
     * Paired with surveyStationClientId by joinKeys.
     */
    public String stationCode;
    public String stationName;
    /**
     * First choice when joinKeys fills an empty pointId, and itself filled from pointId when null.
     */
    public String pointStationCode;
    public String guid;
    public String tag;
    public String level;
    public String status;
    public String sideStatus;
    public String invalidFlag;
    public String measureMode;
    public String pairKey;
    public String pairValue;
    public String prismKey;
    public String prismValue;
    public String targetType;
    public String targetValue;
    public String reflectorCode;
    public String reflectorName;
    public String reflectorType;
    public String reflectorConstant;
    public String reflectorId;
    public String instrumentId;
    public String instrumentKey;
    public String instrumentCode;
    public String brand;
    public String model;
    public String remark;
    public String extraData;
    public String projectJson;
    public String stationJson;
    public String studyJson;
    public String surveyJson;
    public Double horizontalAngle;
    public Double verticalAngle;
    public Double slopeDistance;
    public Double horizontalDistance;
    public Double horizontalAngleA;
    public Double verticalAngleA;
    public Double slopeDistanceA;
    public Double horizontalDistanceA;
    public Double rawHorizontalAngle;
    public Double rawVerticalAngle;
    public Double rawX;
    public Double rawY;
    public Double rawDeltaX;
    public Double rawDeltaY;
    public Double oppositeAngle;
    public Double complementAngle;
    public Double x;
    public Double y;
    public Double leftHorizontal;
    public Double leftVertical;
    public Double leftDistance;
    public Double leftHeight;
    public Double leftAngle;
    public Double leftRaw;
    public Double leftFirst;
    public Double leftSecond;
    public Double leftX;
    public Double leftY;
    public Double rightHorizontal;
    public Double rightVertical;
    public Double rightDistance;
    public Double rightHeight;
    public Double rightAngle;
    public Double rightRaw;
    public Double rightFirst;
    public Double rightSecond;
    public Double rightX;
    public Double rightY;
    public Double hzFront;
    public Double hzBack;
    public Double vtFront;
    public Double vtBack;
    public Double sdFront;
    public Double sdBack;
    public Double hdFront;
    public Double hdBack;
    public Double horizontalFront;
    public Double horizontalBack;
    public Double verticalFront;
    public Double verticalBack;
    public Double hzDiff;
    public Double vtDiff;
    public Double sdDiff;
    public Double hzDiffAngle;
    public Double bearingDiff;
    public Double hzCorrection;
    public Double vtCorrection;
    public Double sdCorrection;
    public Integer index;
    /**
     * The only primitive in the second set, so a new object holds 0 here rather than null, and the
     * Parcel never carries a null for it.
     */
    public int inputMode;
    /**
     * Paired with surveyTime by joinKeys, and preferred over surveyRound when surveyTime is empty.
     */
    public Integer roundIndex;
    /**
     * Used for surveyTime only when both surveyTime and roundIndex are null; afterwards filled
     * from surveyTime if still null.
     */
    public Integer surveyRound;
    public Integer surveyTimes;
    /**
     * Paired with leftCreateDate by joinKeys.
     */
    public Date measureTime;
    /**
     * Paired with rightCreateDate by joinKeys.
     */
    public Date recordTime;
    public Date surveyDate;

    /**
     * Stores each first-set argument unchanged and leaves every second-set field at its default,
     * null or 0 for inputMode. joinKeys is not run here, so names such as code and stationCode
     * stay null until a caller runs it.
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
     * Every field starts null except inputMode, which starts at 0.
     */
    public TotalStationRecordEntity() {
    }

    /**
     * The screens name a record's keys in their own ways; the Dao's queries use the columns of
     * the first set. Each name and its column carry one value: a side left empty takes the other's.
     */
    public void joinKeys() {
        // Each pair is settled in both directions: a null pointName takes code, then a null code
        // takes pointName; when both are null both stay null. Example: pointName null and code
        // "A7" give pointName "A7", with code unchanged.
        if (pointName == null) pointName = code;
        if (code == null) code = pointName;
        // pointId prefers pointStationCode over pointCode. Example: pointId null, pointStationCode
        // null, pointCode "K3" give pointId "K3", after which the next two lines set
        // pointStationCode to "K3" and leave pointCode alone. This line must run before those two,
        // or they would copy a null pointId.
        if (pointId == null) pointId = pointStationCode != null ? pointStationCode : pointCode;
        if (pointStationCode == null) pointStationCode = pointId;
        if (pointCode == null) pointCode = pointId;
        if (surveyStationClientId == null) surveyStationClientId = stationCode;
        if (stationCode == null) stationCode = surveyStationClientId;
        // Example: surveyTime null, roundIndex null, surveyRound 2 give surveyTime 2, then
        // roundIndex 2, and surveyRound keeps 2. If all three are null they all stay null.
        if (surveyTime == null) surveyTime = roundIndex != null ? roundIndex : surveyRound;
        if (roundIndex == null) roundIndex = surveyTime;
        if (surveyRound == null) surveyRound = surveyTime;
        // Dates are copied by reference, so after this both fields refer to one Date object and a
        // setTime call through either changes both.
        if (leftCreateDate == null) leftCreateDate = measureTime;
        if (measureTime == null) measureTime = leftCreateDate;
        if (rightCreateDate == null) rightCreateDate = recordTime;
        // After one pass each pair or group is either all set or all null, so a second call
        // changes nothing.
        if (recordTime == null) recordTime = rightCreateDate;
    }

    /** The point this record measures, as the station's point lists key it. */
    public String getPointCode() {
        // Returns pointName, not the pointCode field; if pointName was null this stays null until
        // joinKeys copies code into it.
        return pointName;
    }

    /** The round (survey time) this record belongs to. */
    public Integer getRoundNo() {
        // Null until a caller sets surveyTime or joinKeys fills it from roundIndex or surveyRound.
        return surveyTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here has a matching read at the same position in the Parcel constructor;
        // adding, removing or reordering one without the other shifts all later fields and makes
        // their casts fail or read the wrong data.
        dest.writeValue(id);
        // First-set strings use writeString, which adds no type tag and must be read with
        // readString; the writeValue fields carry a tag and must be read with readValue.
        dest.writeString(clientId);
        dest.writeString(pointName);
        dest.writeString(pointId);
        dest.writeString(reflectorKey);
        dest.writeString(reflectorValue);
        dest.writeString(instrumentBrand);
        dest.writeString(instrumentType);
        dest.writeString(edmType);
        // writeValue tags the Integer, so a null surveyTime is written as a null marker and reads
        // back as null.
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
        // reflectorHeight is the only tagged numeric value between the block of first-set strings
        // and the eight valueString entries.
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
        // From here every field uses writeValue, strings included, and the constructor reads each
        // with readValue and a cast to the field's type.
        dest.writeValue(code);
        dest.writeValue(name);
        dest.writeValue(category);
        dest.writeValue(pointCode);
        dest.writeValue(stationCode);
        dest.writeValue(stationName);
        dest.writeValue(pointStationCode);
        dest.writeValue(guid);
        dest.writeValue(tag);
        dest.writeValue(level);
        dest.writeValue(status);
        dest.writeValue(sideStatus);
        dest.writeValue(invalidFlag);
        dest.writeValue(measureMode);
        dest.writeValue(pairKey);
        dest.writeValue(pairValue);
        dest.writeValue(prismKey);
        dest.writeValue(prismValue);
        dest.writeValue(targetType);
        dest.writeValue(targetValue);
        dest.writeValue(reflectorCode);
        dest.writeValue(reflectorName);
        dest.writeValue(reflectorType);
        dest.writeValue(reflectorConstant);
        dest.writeValue(reflectorId);
        dest.writeValue(instrumentId);
        dest.writeValue(instrumentKey);
        dest.writeValue(instrumentCode);
        dest.writeValue(brand);
        dest.writeValue(model);
        dest.writeValue(remark);
        dest.writeValue(extraData);
        dest.writeValue(projectJson);
        dest.writeValue(stationJson);
        dest.writeValue(studyJson);
        dest.writeValue(surveyJson);
        dest.writeValue(horizontalAngle);
        dest.writeValue(verticalAngle);
        dest.writeValue(slopeDistance);
        dest.writeValue(horizontalDistance);
        dest.writeValue(horizontalAngleA);
        dest.writeValue(verticalAngleA);
        dest.writeValue(slopeDistanceA);
        dest.writeValue(horizontalDistanceA);
        dest.writeValue(rawHorizontalAngle);
        dest.writeValue(rawVerticalAngle);
        dest.writeValue(rawX);
        dest.writeValue(rawY);
        dest.writeValue(rawDeltaX);
        dest.writeValue(rawDeltaY);
        dest.writeValue(oppositeAngle);
        dest.writeValue(complementAngle);
        dest.writeValue(x);
        dest.writeValue(y);
        dest.writeValue(leftHorizontal);
        dest.writeValue(leftVertical);
        dest.writeValue(leftDistance);
        dest.writeValue(leftHeight);
        dest.writeValue(leftAngle);
        dest.writeValue(leftRaw);
        dest.writeValue(leftFirst);
        dest.writeValue(leftSecond);
        dest.writeValue(leftX);
        dest.writeValue(leftY);
        dest.writeValue(rightHorizontal);
        dest.writeValue(rightVertical);
        dest.writeValue(rightDistance);
        dest.writeValue(rightHeight);
        dest.writeValue(rightAngle);
        dest.writeValue(rightRaw);
        dest.writeValue(rightFirst);
        dest.writeValue(rightSecond);
        dest.writeValue(rightX);
        dest.writeValue(rightY);
        dest.writeValue(hzFront);
        dest.writeValue(hzBack);
        dest.writeValue(vtFront);
        dest.writeValue(vtBack);
        dest.writeValue(sdFront);
        dest.writeValue(sdBack);
        dest.writeValue(hdFront);
        dest.writeValue(hdBack);
        dest.writeValue(horizontalFront);
        dest.writeValue(horizontalBack);
        dest.writeValue(verticalFront);
        dest.writeValue(verticalBack);
        dest.writeValue(hzDiff);
        dest.writeValue(vtDiff);
        dest.writeValue(sdDiff);
        dest.writeValue(hzDiffAngle);
        dest.writeValue(bearingDiff);
        dest.writeValue(hzCorrection);
        dest.writeValue(vtCorrection);
        dest.writeValue(sdCorrection);
        dest.writeValue(index);
        // inputMode is an int, so writeValue receives it boxed as an Integer and always writes a
        // non-null value.
        dest.writeValue(inputMode);
        dest.writeValue(roundIndex);
        dest.writeValue(surveyRound);
        dest.writeValue(surveyTimes);
        // writeValue has no case of its own for Date, so these three go out as Serializable
        // objects and come back from readValue as new Date instances; a null stays null.
        dest.writeValue(measureTime);
        dest.writeValue(recordTime);
        // surveyDate is the last entry; a new field must be appended after it here and read after
        // it in the constructor.
        dest.writeValue(surveyDate);
    }

    /**
     * Android looks up this public static field to rebuild records from a Parcel; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<TotalStationRecordEntity> CREATOR = new Creator<TotalStationRecordEntity>() {
        public TotalStationRecordEntity createFromParcel(Parcel in) {
            return new TotalStationRecordEntity(in);
        }

        public TotalStationRecordEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new TotalStationRecordEntity[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them, each with the reader that
     * matches its writer; the two raw-long dates sit after leftVerticalAngle and
     * rightVerticalAngle.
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
        // The long -1 means null; any other value becomes a Date of that many epoch milliseconds,
        // e.g. 1500 gives new Date(1500). As -1 is the marker, a Date whose getTime() is -1 also
        // comes back as null.
        long tmpMeasureTime = in.readLong();
        leftCreateDate = tmpMeasureTime != -1 ? new Date(tmpMeasureTime) : null;
        rightN = (Double) in.readValue(Double.class.getClassLoader());
        rightE = (Double) in.readValue(Double.class.getClassLoader());
        rightZ = (Double) in.readValue(Double.class.getClassLoader());
        rightSlopeDistance = (Double) in.readValue(Double.class.getClassLoader());
        rightHorizontalDistance = (Double) in.readValue(Double.class.getClassLoader());
        rightHorizontalAngle = (Double) in.readValue(Double.class.getClassLoader());
        rightVerticalAngle = (Double) in.readValue(Double.class.getClassLoader());
        // Same -1 rule, here for rightCreateDate.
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
        // Each cast to String holds because the write side passed a String or null to writeValue
        // at this position.
        code = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        category = (String) in.readValue(String.class.getClassLoader());
        pointCode = (String) in.readValue(String.class.getClassLoader());
        stationCode = (String) in.readValue(String.class.getClassLoader());
        stationName = (String) in.readValue(String.class.getClassLoader());
        pointStationCode = (String) in.readValue(String.class.getClassLoader());
        guid = (String) in.readValue(String.class.getClassLoader());
        tag = (String) in.readValue(String.class.getClassLoader());
        level = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        sideStatus = (String) in.readValue(String.class.getClassLoader());
        invalidFlag = (String) in.readValue(String.class.getClassLoader());
        measureMode = (String) in.readValue(String.class.getClassLoader());
        pairKey = (String) in.readValue(String.class.getClassLoader());
        pairValue = (String) in.readValue(String.class.getClassLoader());
        prismKey = (String) in.readValue(String.class.getClassLoader());
        prismValue = (String) in.readValue(String.class.getClassLoader());
        targetType = (String) in.readValue(String.class.getClassLoader());
        targetValue = (String) in.readValue(String.class.getClassLoader());
        reflectorCode = (String) in.readValue(String.class.getClassLoader());
        reflectorName = (String) in.readValue(String.class.getClassLoader());
        reflectorType = (String) in.readValue(String.class.getClassLoader());
        reflectorConstant = (String) in.readValue(String.class.getClassLoader());
        reflectorId = (String) in.readValue(String.class.getClassLoader());
        instrumentId = (String) in.readValue(String.class.getClassLoader());
        instrumentKey = (String) in.readValue(String.class.getClassLoader());
        instrumentCode = (String) in.readValue(String.class.getClassLoader());
        brand = (String) in.readValue(String.class.getClassLoader());
        model = (String) in.readValue(String.class.getClassLoader());
        remark = (String) in.readValue(String.class.getClassLoader());
        extraData = (String) in.readValue(String.class.getClassLoader());
        projectJson = (String) in.readValue(String.class.getClassLoader());
        stationJson = (String) in.readValue(String.class.getClassLoader());
        studyJson = (String) in.readValue(String.class.getClassLoader());
        surveyJson = (String) in.readValue(String.class.getClassLoader());
        horizontalAngle = (Double) in.readValue(Double.class.getClassLoader());
        verticalAngle = (Double) in.readValue(Double.class.getClassLoader());
        slopeDistance = (Double) in.readValue(Double.class.getClassLoader());
        horizontalDistance = (Double) in.readValue(Double.class.getClassLoader());
        horizontalAngleA = (Double) in.readValue(Double.class.getClassLoader());
        verticalAngleA = (Double) in.readValue(Double.class.getClassLoader());
        slopeDistanceA = (Double) in.readValue(Double.class.getClassLoader());
        horizontalDistanceA = (Double) in.readValue(Double.class.getClassLoader());
        rawHorizontalAngle = (Double) in.readValue(Double.class.getClassLoader());
        rawVerticalAngle = (Double) in.readValue(Double.class.getClassLoader());
        rawX = (Double) in.readValue(Double.class.getClassLoader());
        rawY = (Double) in.readValue(Double.class.getClassLoader());
        rawDeltaX = (Double) in.readValue(Double.class.getClassLoader());
        rawDeltaY = (Double) in.readValue(Double.class.getClassLoader());
        oppositeAngle = (Double) in.readValue(Double.class.getClassLoader());
        complementAngle = (Double) in.readValue(Double.class.getClassLoader());
        x = (Double) in.readValue(Double.class.getClassLoader());
        y = (Double) in.readValue(Double.class.getClassLoader());
        leftHorizontal = (Double) in.readValue(Double.class.getClassLoader());
        leftVertical = (Double) in.readValue(Double.class.getClassLoader());
        leftDistance = (Double) in.readValue(Double.class.getClassLoader());
        leftHeight = (Double) in.readValue(Double.class.getClassLoader());
        leftAngle = (Double) in.readValue(Double.class.getClassLoader());
        leftRaw = (Double) in.readValue(Double.class.getClassLoader());
        leftFirst = (Double) in.readValue(Double.class.getClassLoader());
        leftSecond = (Double) in.readValue(Double.class.getClassLoader());
        leftX = (Double) in.readValue(Double.class.getClassLoader());
        leftY = (Double) in.readValue(Double.class.getClassLoader());
        rightHorizontal = (Double) in.readValue(Double.class.getClassLoader());
        rightVertical = (Double) in.readValue(Double.class.getClassLoader());
        rightDistance = (Double) in.readValue(Double.class.getClassLoader());
        rightHeight = (Double) in.readValue(Double.class.getClassLoader());
        rightAngle = (Double) in.readValue(Double.class.getClassLoader());
        rightRaw = (Double) in.readValue(Double.class.getClassLoader());
        rightFirst = (Double) in.readValue(Double.class.getClassLoader());
        rightSecond = (Double) in.readValue(Double.class.getClassLoader());
        rightX = (Double) in.readValue(Double.class.getClassLoader());
        rightY = (Double) in.readValue(Double.class.getClassLoader());
        hzFront = (Double) in.readValue(Double.class.getClassLoader());
        hzBack = (Double) in.readValue(Double.class.getClassLoader());
        vtFront = (Double) in.readValue(Double.class.getClassLoader());
        vtBack = (Double) in.readValue(Double.class.getClassLoader());
        sdFront = (Double) in.readValue(Double.class.getClassLoader());
        sdBack = (Double) in.readValue(Double.class.getClassLoader());
        hdFront = (Double) in.readValue(Double.class.getClassLoader());
        hdBack = (Double) in.readValue(Double.class.getClassLoader());
        horizontalFront = (Double) in.readValue(Double.class.getClassLoader());
        horizontalBack = (Double) in.readValue(Double.class.getClassLoader());
        verticalFront = (Double) in.readValue(Double.class.getClassLoader());
        verticalBack = (Double) in.readValue(Double.class.getClassLoader());
        hzDiff = (Double) in.readValue(Double.class.getClassLoader());
        vtDiff = (Double) in.readValue(Double.class.getClassLoader());
        sdDiff = (Double) in.readValue(Double.class.getClassLoader());
        hzDiffAngle = (Double) in.readValue(Double.class.getClassLoader());
        bearingDiff = (Double) in.readValue(Double.class.getClassLoader());
        hzCorrection = (Double) in.readValue(Double.class.getClassLoader());
        vtCorrection = (Double) in.readValue(Double.class.getClassLoader());
        sdCorrection = (Double) in.readValue(Double.class.getClassLoader());
        index = (Integer) in.readValue(Integer.class.getClassLoader());
        // readValue returns an Integer that is unboxed into the int field; the write side always
        // wrote a boxed value, so it is never null here.
        inputMode = (Integer) in.readValue(Integer.class.getClassLoader());
        roundIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        surveyRound = (Integer) in.readValue(Integer.class.getClassLoader());
        surveyTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each Date is rebuilt from the Serializable form writeValue produced, so it is a new
        // object, not the one that was written.
        measureTime = (Date) in.readValue(Date.class.getClassLoader());
        recordTime = (Date) in.readValue(Date.class.getClassLoader());
        surveyDate = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened record holds no file descriptors or other special objects.
        return 0;
    }

}
