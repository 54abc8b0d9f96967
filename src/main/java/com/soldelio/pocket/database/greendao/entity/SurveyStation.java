package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable station record. Fields travel through a Parcel in one fixed positional order, and
 * every field may be null after a round trip.
 */
public class SurveyStation implements Parcelable {
    public Long id;
    public String name;
    public String code;
    public Date startTime;
    public Date endTime;
    public String remark;
    public Integer level;
    public Integer grade;
    public String category;
    public Double x;
    public Double y;
    public Double z;
    public String owner;
    public String unit;
    public String address;
    public String photo;
    public Double stationHeight;
    public Double temperature;
    public Double humidity;
    public Double airPressure;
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
     * Only the no-arg constructor keeps this TRUE default. The all-field constructor and the
     * Parcel constructor assign whatever they get, including null.
     */
    public Boolean enabled = Boolean.TRUE;
    public String ruleNo;
    public String jsonString;

    public SurveyStation() {
    }

    /**
     * Assigns every field as passed, with no checks or defaults, so null arguments stay null.
     */
    public SurveyStation(Long id, String name, String code, Date startTime, Date endTime, String remark,
                         Integer level, Integer grade, String category, Double x, Double y, Double z,
                         String owner, String unit, String address, String photo, Double stationHeight, Double temperature,
                         Double humidity, Double airPressure, String valueStringOne, String valueStringTwo, String valueStringThree,
                         String valueStringFour, String valueStringFive, String valueStringSix, String valueStringSeven, String valueStringEight,
                         Double valueDoubleOne, Double valueDoubleTwo, Double valueDoubleThree, Double valueDoubleFour, Double valueDoubleFive,
                         Double valueDoubleSix, Double valueDoubleSeven, Double valueDoubleEight, Integer valueIntegerOne, Integer valueIntegerTwo,
                         Integer valueIntegerThree, Integer valueIntegerFour, Integer valueIntegerFive, Integer valueIntegerSix, Integer valueIntegerSeven, Integer valueIntegerEight,
                         Boolean enabled, String ruleNo, String jsonString) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
        this.level = level;
        this.grade = grade;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.owner = owner;
        this.unit = unit;
        this.address = address;
        this.photo = photo;
        this.stationHeight = stationHeight;
        this.temperature = temperature;
        this.humidity = humidity;
        this.airPressure = airPressure;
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
        this.enabled = enabled;
        this.ruleNo = ruleNo;
        this.jsonString = jsonString;
    }

    /**
     * Rebuilds a station from a Parcel filled by writeToParcel. A Parcel carries no field names,
     * so each read must match the write at the same position. Reordering, adding or dropping one
     * read shifts every later field, and a mismatched cast throws ClassCastException.
     */
    protected SurveyStation(Parcel in) {
        // readValue returns the boxed object or null, so a missing id or number survives the round
        // trip as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        code = in.readString();
        // Dates travel as epoch milliseconds, with -1 standing for null. A Date whose getTime() is
        // exactly -1 therefore also reads back as null.
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime != -1 ? new Date(tmpStartTime) : null;
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime != -1 ? new Date(tmpEndTime) : null;
        remark = in.readString();
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        grade = (Integer) in.readValue(Integer.class.getClassLoader());
        category = in.readString();
        x = (Double) in.readValue(Double.class.getClassLoader());
        y = (Double) in.readValue(Double.class.getClassLoader());
        z = (Double) in.readValue(Double.class.getClassLoader());
        owner = in.readString();
        unit = in.readString();
        address = in.readString();
        photo = in.readString();
        stationHeight = (Double) in.readValue(Double.class.getClassLoader());
        temperature = (Double) in.readValue(Double.class.getClassLoader());
        humidity = (Double) in.readValue(Double.class.getClassLoader());
        airPressure = (Double) in.readValue(Double.class.getClassLoader());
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
        enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        ruleNo = in.readString();
        jsonString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(code);
        // Null dates are written as -1, the marker the reader turns back into null.
        dest.writeLong(startTime != null ? startTime.getTime() : -1);
        dest.writeLong(endTime != null ? endTime.getTime() : -1);
        dest.writeString(remark);
        dest.writeValue(level);
        dest.writeValue(grade);
        dest.writeString(category);
        dest.writeValue(x);
        dest.writeValue(y);
        dest.writeValue(z);
        dest.writeString(owner);
        dest.writeString(unit);
        dest.writeString(address);
        dest.writeString(photo);
        dest.writeValue(stationHeight);
        dest.writeValue(temperature);
        dest.writeValue(humidity);
        dest.writeValue(airPressure);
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
        dest.writeValue(enabled);
        dest.writeString(ruleNo);
        dest.writeString(jsonString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparcelling.
     * Renaming it or making it non-static breaks reading.
     */
    public static final Creator<SurveyStation> CREATOR = new Creator<SurveyStation>() {
        @Override
        public SurveyStation createFromParcel(Parcel in) {
            return new SurveyStation(in);
        }

        @Override
        public SurveyStation[] newArray(int size) {
            return new SurveyStation[size];
        }
    };

    public String getCode() {
        return code;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
