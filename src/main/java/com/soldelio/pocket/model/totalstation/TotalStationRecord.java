/*
 * Carries one target of a station between screens as a Parcelable. writeToParcel writes the two
 * ids with writeValue and packs the 24 text fields into one string array. It then writes
 * pointType, the three Record readings and the selected flag. The Parcel constructor reads
 * everything back in that order and unpacks the array by position, so a text field added to the
 * array must get the same index on both sides, or every later text field shifts.
 */
package com.soldelio.pocket.model.totalstation;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldelio.pocket.model.Record;

/**
 * One target of a station as the measuring screens list it: the point, the face-left and
 * face-right readings ({@link Record}), the target and instrument, and the record it is stored in.
 */
public class TotalStationRecord implements Parcelable {
    /**
     * Boxed Long, so it can be null, and it is parceled with writeValue, which keeps that null.
     */
    public Long id;
    /** Id of the stored record ({@code TotalStationRecordEntity}); null before it is measured. */
    public Long recordId;
    public String name;
    public String code;
    public String title;
    public String serialNo;
    public String pointId;
    public String pointCode;
    public String pointName;
    /**
     * pointType is the only Integer among the descriptive fields, so it stays outside the string
     * array and is written after it.
     */
    public Integer pointType;
    public String pointHeight;
    public String stationName;
    public String surveyTime;
    public String recordType;
    public String typeCode;
    public String typeName;
    public String instrumentBrand;
    public String reflector;
    public String reflectorKey;
    public String reflectorValue;
    public String reflectorHeight;
    public String prismNum;
    public String height;
    public String reason;
    public String reasonCode;
    public String reasonKey;
    public String reasonValue;
    public Record leftRecord;
    public Record rightRecord;
    /** The last reading taken, before it is given a face. */
    public Record lastRecord;
    /**
     * A primitive boolean, parceled as one byte.
     */
    public boolean selected;

    public TotalStationRecord() {
    }

    protected TotalStationRecord(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        recordId = (Long) in.readValue(Long.class.getClassLoader());
        // Positions 0 to 23 must match the array built in writeToParcel. For example, pointHeight
        // is at index 7 right after pointName at 6, because pointType, which lies between them in
        // the field list, is not in the array.
        String[] texts = in.createStringArray();
        name = texts[0];
        code = texts[1];
        title = texts[2];
        serialNo = texts[3];
        pointId = texts[4];
        pointCode = texts[5];
        pointName = texts[6];
        pointHeight = texts[7];
        stationName = texts[8];
        surveyTime = texts[9];
        recordType = texts[10];
        typeCode = texts[11];
        typeName = texts[12];
        instrumentBrand = texts[13];
        reflector = texts[14];
        reflectorKey = texts[15];
        reflectorValue = texts[16];
        reflectorHeight = texts[17];
        prismNum = texts[18];
        height = texts[19];
        reason = texts[20];
        reasonCode = texts[21];
        reasonKey = texts[22];
        reasonValue = texts[23];
        pointType = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each reading may be null, since writeParcelable writes a null marker and readParcelable
        // returns null for it. Record's class loader is passed so that the Record class can be
        // found when the Parcel is read.
        leftRecord = in.readParcelable(Record.class.getClassLoader());
        rightRecord = in.readParcelable(Record.class.getClassLoader());
        lastRecord = in.readParcelable(Record.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(recordId);
        dest.writeStringArray(new String[]{name, code, title, serialNo, pointId, pointCode, pointName,
                pointHeight, stationName, surveyTime, recordType, typeCode, typeName, instrumentBrand,
                reflector, reflectorKey, reflectorValue, reflectorHeight, prismNum, height, reason,
                reasonCode, reasonKey, reasonValue});
        dest.writeValue(pointType);
        // The caller's flags are passed on to each nested Record.
        dest.writeParcelable(leftRecord, flags);
        dest.writeParcelable(rightRecord, flags);
        dest.writeParcelable(lastRecord, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static factory Parcelable requires; it restores each record through the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<TotalStationRecord> CREATOR = new Creator<TotalStationRecord>() {
        @Override
        public TotalStationRecord createFromParcel(Parcel in) {
            return new TotalStationRecord(in);
        }

        @Override
        public TotalStationRecord[] newArray(int size) {
            return new TotalStationRecord[size];
        }
    };
}
