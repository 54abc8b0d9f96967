/*
 * Carries one station record between Android components by flattening it into a Parcel and
 * rebuilding it from one. writeToParcel writes every field in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must stay aligned entry for entry. The two dates go as raw longs with -1 for null, and the
 * rest go as strings or as tagged values that keep null. The plain constructors and the accessors
 * only set or return the public fields, with no checks or conversions.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable station record. Fields travel through a Parcel in one fixed positional order, and
 * every field may be null after a round trip.
 * Some screens name these fields as their Dao columns or otherwise; the field that holds each:
 * stationName = name; stationCode, stationId = code; stationMethod = owner; recordDisplay = unit;
 * stationPointCode = address; stationPointName = photo; pointCount = level; surveyTimes = grade;
 * coordinateX/Y/Z = x/y/z; stationHeight, instrumentHeight = sourceX; temperature = sourceY;
 * humidity = sourceZ; airPressure = sourceHeight; toleranceJson, settingsJson, surveyTypeJson =
 * attachment (the JSON the tolerance screens write).
 */
public class SurveyStation implements Parcelable {
    /**
     * Boxed Long, so null is a legal id here, and writeValue/readValue carry that null through the
     * Parcel; getId and setId read and write this same field.
     */
    public Long id;
    public String name;
    public String code;
    /**
     * startTime and endTime travel as epoch milliseconds in a raw long with -1 marking null, so
     * unlike the boxed fields they carry no type tag in the Parcel.
     */
    public Date startTime;
    public Date endTime;
    public String remark;
    /**
     * level and grade are boxed and nullable; setLevel and setGrade store whatever they are given,
     * null included.
     */
    public Integer level;
    public Integer grade;
    public String category;
    /**
     * The Double fields are written with writeValue, which tags each value, so a null coordinate
     * reads back as null rather than 0.0.
     */
    public Double x;
    public Double y;
    public Double z;
    public String owner;
    public String unit;
    public String address;
    public String photo;
    public Double sourceX;
    public Double sourceY;
    public Double sourceZ;
    public Double sourceHeight;
    public String label;
    public String labelType;
    public String material;
    public String landmark;
    public String surveyor;
    public String dateText;
    public String weather;
    public String method;
    public Double measuredX;
    public Double measuredY;
    public Double measuredZ;
    public Double deltaX;
    public Double deltaY;
    public Double deltaZ;
    public Double precision;
    public Double tolerance;
    public Integer seq;
    public Integer type;
    public Integer status;
    public Integer flag1;
    public Integer flag2;
    public Integer flag3;
    public Integer flag4;
    public Integer flag5;
    /**
     * TRUE only holds for an object made by the no-argument constructor; the full constructor and
     * the Parcel constructor both overwrite it, possibly with null.
     */
    public Boolean enabled = Boolean.TRUE;
    public String memo;
    public String attachment;

    // Columns after the first set: the names the measuring screens read and write.
    public String stationType;
    /**
     * Neither plain constructor sets this or the other second-set fields; they get values only by
     * direct assignment or from the Parcel constructor.
     */
    public String surveyType;
    public String measureMode;
    public String faceFlag;
    public String side;
    public String distances;
    public Double scale;
    public Double ratio;
    public String scaleNumber;
    public Double averageDistance;
    public Double verticalLineDistance;

    /**
     * Leaves every field null except enabled, which keeps its TRUE default.
     */
    public SurveyStation() {
    }

    /**
     * Takes the first-set fields in their declaration order and stores each unchanged; the eleven
     * second-set fields, stationType through verticalLineDistance, stay null.
     */
    public SurveyStation(Long id, String name, String code, Date startTime, Date endTime, String remark,
                         Integer level, Integer grade, String category, Double x, Double y, Double z,
                         String owner, String unit, String address, String photo, Double sourceX, Double sourceY,
                         Double sourceZ, Double sourceHeight, String label, String labelType, String material,
                         String landmark, String surveyor, String dateText, String weather, String method,
                         Double measuredX, Double measuredY, Double measuredZ, Double deltaX, Double deltaY,
                         Double deltaZ, Double precision, Double tolerance, Integer seq, Integer type,
                         Integer status, Integer flag1, Integer flag2, Integer flag3, Integer flag4, Integer flag5,
                         Boolean enabled, String memo, String attachment) {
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
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.sourceZ = sourceZ;
        this.sourceHeight = sourceHeight;
        this.label = label;
        this.labelType = labelType;
        this.material = material;
        this.landmark = landmark;
        this.surveyor = surveyor;
        this.dateText = dateText;
        this.weather = weather;
        this.method = method;
        this.measuredX = measuredX;
        this.measuredY = measuredY;
        this.measuredZ = measuredZ;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;
        this.precision = precision;
        this.tolerance = tolerance;
        this.seq = seq;
        this.type = type;
        this.status = status;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        // The argument replaces the TRUE default as given, so passing null leaves enabled null.
        this.enabled = enabled;
        this.memo = memo;
        this.attachment = attachment;
    }

    /**
     * Reads each field at the position writeToParcel wrote it, using the reader that matches its
     * writer: readString for writeString, readLong for the raw dates, readValue with a cast for
     * writeValue. A read that is out of step shifts every later field and makes the casts fail or
     * read the wrong data.
     */
    protected SurveyStation(Parcel in) {
        // readValue returns the tagged Long or null; the class loader argument is the one
        // readValue uses to resolve the value's class.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        code = in.readString();
        // The -1 marker turns back into null; any other long becomes a Date of that many epoch
        // milliseconds, e.g. 1000 gives new Date(1000). Since -1 is the marker, a Date whose
        // getTime() is -1 also comes back as null.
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
        sourceX = (Double) in.readValue(Double.class.getClassLoader());
        sourceY = (Double) in.readValue(Double.class.getClassLoader());
        sourceZ = (Double) in.readValue(Double.class.getClassLoader());
        sourceHeight = (Double) in.readValue(Double.class.getClassLoader());
        label = in.readString();
        labelType = in.readString();
        material = in.readString();
        landmark = in.readString();
        surveyor = in.readString();
        dateText = in.readString();
        weather = in.readString();
        method = in.readString();
        measuredX = (Double) in.readValue(Double.class.getClassLoader());
        measuredY = (Double) in.readValue(Double.class.getClassLoader());
        measuredZ = (Double) in.readValue(Double.class.getClassLoader());
        deltaX = (Double) in.readValue(Double.class.getClassLoader());
        deltaY = (Double) in.readValue(Double.class.getClassLoader());
        deltaZ = (Double) in.readValue(Double.class.getClassLoader());
        precision = (Double) in.readValue(Double.class.getClassLoader());
        tolerance = (Double) in.readValue(Double.class.getClassLoader());
        seq = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        flag1 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag2 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag3 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag4 = (Integer) in.readValue(Integer.class.getClassLoader());
        flag5 = (Integer) in.readValue(Integer.class.getClassLoader());
        // enabled comes back as whatever was written, so a record sent with enabled null arrives
        // with enabled null, not TRUE.
        enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        memo = in.readString();
        attachment = in.readString();
        // The second set was written with writeValue, strings included, so each is read with
        // readValue and cast; reading one of these with readString would misread the tag.
        stationType = (String) in.readValue(String.class.getClassLoader());
        surveyType = (String) in.readValue(String.class.getClassLoader());
        measureMode = (String) in.readValue(String.class.getClassLoader());
        faceFlag = (String) in.readValue(String.class.getClassLoader());
        side = (String) in.readValue(String.class.getClassLoader());
        distances = (String) in.readValue(String.class.getClassLoader());
        scale = (Double) in.readValue(Double.class.getClassLoader());
        ratio = (Double) in.readValue(Double.class.getClassLoader());
        scaleNumber = (String) in.readValue(String.class.getClassLoader());
        averageDistance = (Double) in.readValue(Double.class.getClassLoader());
        // verticalLineDistance is the last entry in the Parcel; a field added to the class must be
        // written after it in writeToParcel and read here after it, in the same form.
        verticalLineDistance = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor;
        // adding, removing or reordering a write without the matching read breaks every field
        // after it.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(code);
        // A null Date is written as -1 and any other Date as its getTime() value, so the reader
        // always finds exactly one long here.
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
        dest.writeValue(sourceX);
        dest.writeValue(sourceY);
        dest.writeValue(sourceZ);
        dest.writeValue(sourceHeight);
        dest.writeString(label);
        dest.writeString(labelType);
        dest.writeString(material);
        dest.writeString(landmark);
        dest.writeString(surveyor);
        dest.writeString(dateText);
        dest.writeString(weather);
        dest.writeString(method);
        dest.writeValue(measuredX);
        dest.writeValue(measuredY);
        dest.writeValue(measuredZ);
        dest.writeValue(deltaX);
        dest.writeValue(deltaY);
        dest.writeValue(deltaZ);
        dest.writeValue(precision);
        dest.writeValue(tolerance);
        dest.writeValue(seq);
        dest.writeValue(type);
        dest.writeValue(status);
        dest.writeValue(flag1);
        dest.writeValue(flag2);
        dest.writeValue(flag3);
        dest.writeValue(flag4);
        dest.writeValue(flag5);
        // writeValue keeps a null enabled as null, which is why the reader can get null back
        // despite the field's TRUE default.
        dest.writeValue(enabled);
        dest.writeString(memo);
        dest.writeString(attachment);
        // From here to the end every field goes through writeValue, strings included, matching the
        // readValue calls in the constructor.
        dest.writeValue(stationType);
        dest.writeValue(surveyType);
        dest.writeValue(measureMode);
        dest.writeValue(faceFlag);
        dest.writeValue(side);
        dest.writeValue(distances);
        dest.writeValue(scale);
        dest.writeValue(ratio);
        dest.writeValue(scaleNumber);
        dest.writeValue(averageDistance);
        dest.writeValue(verticalLineDistance);
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened record holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android looks up this public static field to rebuild a SurveyStation from a Parcel;
     * createFromParcel hands the Parcel to the protected constructor, which must read in write
     * order.
     */
    public static final Creator<SurveyStation> CREATOR = new Creator<SurveyStation>() {
        @Override
        public SurveyStation createFromParcel(Parcel in) {
            return new SurveyStation(in);
        }

        @Override
        public SurveyStation[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new SurveyStation[size];
        }
    };

    /**
     * These accessors touch the public fields directly, with no checks, so null passes in and out
     * unchanged and direct field access gives the same result.
     */
    public String getCode() {
        return code;
    }

    public Integer getGrade() {
        return grade;
    }

    /**
     * Stores any Integer, null included, with no range check.
     */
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

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
