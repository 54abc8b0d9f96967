/*
 * Converts survey data between three shapes: station points into numbered display records, server
 * point records into local database entities, and local entities into upload requests. toEntity
 * hands a fresh entity to copyInto. copyInto and toUploadRequest copy the same field set in
 * opposite directions. Both create dates change between text and date form through DateTimes on
 * the way.
 */
package com.soldelio.pocket.core.sync;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.model.upload.SurveyRecord;

import java.util.ArrayList;
import java.util.List;

public final class StationRecordConverter {
    public static ParcelablePair pair;

    /**
     * Builds one record per point, in the input's order. Serial numbers count up from 1 as
     * strings, so three points yield "1", "2" and "3". An empty list gives an empty result.
     */
    public static List<TotalStationRecord> toRecords(List<SurveyStationPoint> points) {
        List<TotalStationRecord> records = new ArrayList<>();
        int sequence = 1;
        for (SurveyStationPoint point: points) {
            TotalStationRecord r = new TotalStationRecord();
            r.serialNo = String.valueOf(sequence);
            // pointCode and pointName both take the point's code, while pointId takes the station
            // code it belongs to.
            r.pointCode = point.code;
            r.pointId = point.stationCode;
            // The type is 1 when TotalStationHelper classes the point as a closure point and 0
            // otherwise.
            r.pointType = TotalStationHelper.isClosurePoint(point) ? 1 : 0;
            r.pointName = point.code;
            records.add(r);
            sequence ++;
        }
        return records;
    }

    /**
     * Fills a newly created entity through copyInto, so both conversions stay in step when a field
     * is added.
     */
    public static TotalStationRecordEntity toEntity(@NonNull SurveyPointRecord surveyPointRecord) {
        TotalStationRecordEntity entity = copyInto(new TotalStationRecordEntity(), surveyPointRecord);
        return entity;
    }

    /**
     * Writes every listed field onto the given entity and returns that same instance, so a caller
     * can refresh an existing row as well as a new one. Any columns this method does not assign
     * keep the values they already had.
     */
    public static TotalStationRecordEntity copyInto(@NonNull TotalStationRecordEntity entity, @NonNull SurveyPointRecord record)  {
        // The server record carries the entity's columns under the same names; dates travel as text.
        entity.clientId = record.clientId;
        entity.pointName = record.pointName;
        entity.pointId = record.pointId;
        entity.reflectorKey = record.reflectorKey;
        entity.reflectorValue = record.reflectorValue;
        entity.instrumentBrand = record.instrumentBrand;
        entity.instrumentType = record.instrumentType;
        entity.edmType = record.edmType;
        entity.surveyTime = record.surveyTime;
        entity.leftN = record.leftN;
        entity.leftE = record.leftE;
        entity.leftZ = record.leftZ;
        entity.leftSlopeDistance = record.leftSlopeDistance;
        entity.leftHorizontalDistance = record.leftHorizontalDistance;
        entity.leftHorizontalAngle = record.leftHorizontalAngle;
        entity.leftVerticalAngle = record.leftVerticalAngle;
        // The left and right create dates arrive as text and are parsed with
        // DateTimes.parseDefaultDate. The accepted format and what happens on bad or missing text
        // rest with that helper.
        entity.leftCreateDate = DateTimes.parseDefaultDate(record.leftCreateDate);
        entity.rightN = record.rightN;
        entity.rightE = record.rightE;
        entity.rightZ = record.rightZ;
        entity.rightSlopeDistance = record.rightSlopeDistance;
        entity.rightHorizontalDistance = record.rightHorizontalDistance;
        entity.rightHorizontalAngle = record.rightHorizontalAngle;
        entity.rightVerticalAngle = record.rightVerticalAngle;
        entity.rightCreateDate = DateTimes.parseDefaultDate(record.rightCreateDate);
        entity.surveyStationClientId = record.surveyStationClientId;
        entity.reasonKey = record.reasonKey;
        entity.reasonValue = record.reasonValue;
        entity.reflectorHeight = record.reflectorHeight;
        entity.valueStringOne = record.valueStringOne;
        entity.valueStringTwo = record.valueStringTwo;
        entity.valueStringThree = record.valueStringThree;
        entity.valueStringFour = record.valueStringFour;
        entity.valueStringFive = record.valueStringFive;
        entity.valueStringSix = record.valueStringSix;
        entity.valueStringSeven = record.valueStringSeven;
        entity.valueStringEight = record.valueStringEight;
        entity.valueDoubleOne = record.valueDoubleOne;
        entity.valueDoubleTwo = record.valueDoubleTwo;
        entity.valueDoubleThree = record.valueDoubleThree;
        entity.valueDoubleFour = record.valueDoubleFour;
        entity.valueDoubleFive = record.valueDoubleFive;
        entity.valueDoubleSix = record.valueDoubleSix;
        entity.valueDoubleSeven = record.valueDoubleSeven;
        entity.valueDoubleEight = record.valueDoubleEight;
        entity.valueIntegerOne = record.valueIntegerOne;
        entity.valueIntegerTwo = record.valueIntegerTwo;
        entity.valueIntegerThree = record.valueIntegerThree;
        entity.valueIntegerFour = record.valueIntegerFour;
        entity.valueIntegerFive = record.valueIntegerFive;
        entity.valueIntegerSix = record.valueIntegerSix;
        entity.valueIntegerSeven = record.valueIntegerSeven;
        entity.valueIntegerEight = record.valueIntegerEight;

        return entity;
    }

    /**
     * Mirrors copyInto in reverse: each entity field is copied onto a SurveyRecord.Builder, and
     * the request is then built from it. Every other value passes through unchanged, so the server
     * receives the same names that copyInto reads back.
     */
    public static SurveyRecord toUploadRequest(TotalStationRecordEntity record) {
        SurveyRecord.Builder builder = new SurveyRecord.Builder((byte) 0);
        builder.clientId = record.clientId;
        builder.pointName = record.pointName;
        builder.pointId = record.pointId;
        builder.reflectorKey = record.reflectorKey;
        builder.reflectorValue = record.reflectorValue;
        builder.instrumentBrand = record.instrumentBrand;
        builder.instrumentType = record.instrumentType;
        builder.edmType = record.edmType;
        builder.surveyTime = record.surveyTime;
        builder.leftN = record.leftN;
        builder.leftE = record.leftE;
        builder.leftZ = record.leftZ;
        builder.leftSlopeDistance = record.leftSlopeDistance;
        builder.leftHorizontalDistance = record.leftHorizontalDistance;
        builder.leftHorizontalAngle = record.leftHorizontalAngle;
        builder.leftVerticalAngle = record.leftVerticalAngle;
        // Dates go back to text through DateTimes.formatDateOrEmpty, the counterpart to the parse
        // in copyInto.
        builder.leftCreateDate = DateTimes.formatDateOrEmpty(record.leftCreateDate);
        builder.rightN = record.rightN;
        builder.rightE = record.rightE;
        builder.rightZ = record.rightZ;
        builder.rightSlopeDistance = record.rightSlopeDistance;
        builder.rightHorizontalDistance = record.rightHorizontalDistance;
        builder.rightHorizontalAngle = record.rightHorizontalAngle;
        builder.rightVerticalAngle = record.rightVerticalAngle;
        builder.rightCreateDate = DateTimes.formatDateOrEmpty(record.rightCreateDate);
        builder.surveyStationClientId = record.surveyStationClientId;
        builder.reasonKey = record.reasonKey;
        builder.reasonValue = record.reasonValue;
        builder.reflectorHeight = record.reflectorHeight;
        builder.valueStringOne = record.valueStringOne;
        builder.valueStringTwo = record.valueStringTwo;
        builder.valueStringThree = record.valueStringThree;
        builder.valueStringFour = record.valueStringFour;
        builder.valueStringFive = record.valueStringFive;
        builder.valueStringSix = record.valueStringSix;
        builder.valueStringSeven = record.valueStringSeven;
        builder.valueStringEight = record.valueStringEight;
        builder.valueDoubleOne = record.valueDoubleOne;
        builder.valueDoubleTwo = record.valueDoubleTwo;
        builder.valueDoubleThree = record.valueDoubleThree;
        builder.valueDoubleFour = record.valueDoubleFour;
        builder.valueDoubleFive = record.valueDoubleFive;
        builder.valueDoubleSix = record.valueDoubleSix;
        builder.valueDoubleSeven = record.valueDoubleSeven;
        builder.valueDoubleEight = record.valueDoubleEight;
        builder.valueIntegerOne = record.valueIntegerOne;
        builder.valueIntegerTwo = record.valueIntegerTwo;
        builder.valueIntegerThree = record.valueIntegerThree;
        builder.valueIntegerFour = record.valueIntegerFour;
        builder.valueIntegerFive = record.valueIntegerFive;
        builder.valueIntegerSix = record.valueIntegerSix;
        builder.valueIntegerSeven = record.valueIntegerSeven;
        builder.valueIntegerEight = record.valueIntegerEight;

        // The request object is built only after the builder holds every field.
        SurveyRecord recordToUpload = new SurveyRecord(builder, (byte) 0);
        return recordToUpload;
    }

}
