package com.soldelio.pocket.core.sync;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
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

    public static List<TotalStationRecord> toRecords(List<SurveyStationPoint> points) {
        List<TotalStationRecord> records = new ArrayList<>();
        int sequence = 1;
        for (SurveyStationPoint point: points) {
            TotalStationRecord r = new TotalStationRecord();
            r.serialNo = String.valueOf(sequence);
            r.pointCode = point.code;
            r.pointType = point.type;
            r.pointName = point.name;
            records.add(r);
            sequence ++;
        }
        return records;
    }

    public static TotalStationRecordEntity toEntity(@NonNull SurveyPointRecord surveyPointRecord) {
        TotalStationRecordEntity entity = copyInto(new TotalStationRecordEntity(), surveyPointRecord);
        return entity;
    }

    public static TotalStationRecordEntity copyInto(@NonNull TotalStationRecordEntity entity, @NonNull SurveyPointRecord record)  {
        entity.surveyNo = record.surveyNo;
        entity.pointCode = record.pointCode;
        entity.pointName = record.pointName;

        entity.xAxis = record.xAxis;
        entity.yAxis = record.yAxis;
        entity.zAxis = record.zAxis;

        entity.hacc = record.hacc;
        entity.vacc = record.vacc;
        entity.valid = record.valid;
        entity.reviseJ = record.reviseJ;

        entity.reviseL = record.reviseL;
        entity.reviseR = record.reviseR;
        entity.ri = record.ri;

        entity.si = record.si;
        entity.reflectorHeightOld = record.reflectorHeightOld;
        entity.reflectorHeightNew = record.reflectorHeightNew;
        entity.stationComparisonPoint = record.stationComparisonPoint;
        if (record.stationComparisonDate != null) {
            entity.stationComparisonDate = DateTimes.parseDate(record.stationComparisonDate, "");

        }

        entity.verticalAngle = record.verticalAngle;
        entity.horizontalAngle = record.horizontalAngle;
        entity.slopeDistance = record.slopeDistance;
        entity.horizontalDistance = record.horizontalDistance;
        entity.elevationDifference = record.elevationDifference;
        entity.elevation = record.elevation;
        entity.surveyDevice = record.surveyDevice;
        if (record.surveyDate != null) {
            entity.surveyDate = DateTimes.parseDate(record.surveyDate, "");

        }

        entity.valid = record.valid;
        entity.extendedAttribute1 = record.extendedAttribute1;
        entity.extendedAttribute2 = record.extendedAttribute2;
        entity.extendedAttribute3 = record.extendedAttribute3;
        entity.extendedAttribute4 = record.extendedAttribute4;
        entity.extendedAttribute5 = record.extendedAttribute5;
        entity.extendedAttribute6 = record.extendedAttribute6;
        entity.extendedAttribute7 = record.extendedAttribute7;
        entity.extendedAttribute8 = record.extendedAttribute8;
        entity.extendedAttribute9 = record.extendedAttribute9;

        entity.extendedAttribute10 = record.extendedAttribute10;
        entity.extendedAttribute11 = record.extendedAttribute11;
        entity.extendedAttribute12 = record.extendedAttribute12;
        entity.extendedAttribute13 = record.extendedAttribute13;
        entity.extendedAttribute14 = record.extendedAttribute14;
        entity.extendedAttribute15 = record.extendedAttribute15;
        entity.extendedAttribute16 = record.extendedAttribute16;
        entity.extendedAttribute17 = record.extendedAttribute17;
        entity.extendedAttribute18 = record.extendedAttribute18;
        entity.extendedAttribute19 = record.extendedAttribute19;

        entity.extendedAttribute20 = record.extendedAttribute20;
        entity.extendedAttribute21 = record.extendedAttribute21;
        entity.extendedAttribute22 = record.extendedAttribute22;
        entity.extendedAttribute23 = record.extendedAttribute23;
        entity.extendedAttribute24 = record.extendedAttribute24;
        entity.extendedAttribute25 = record.extendedAttribute25;
        entity.extendedAttribute26 = record.extendedAttribute26;
        entity.extendedAttribute27 = record.extendedAttribute27;

        return entity;
    }

    public static SurveyRecord toUploadRequest(TotalStationRecordEntity record) {
        SurveyRecord.Builder builder = new SurveyRecord.Builder();
        builder.surveyNo = record.surveyNo;
        builder.pointCode = record.pointCode;
        builder.pointName = record.pointName;
        builder.xAxis = record.xAxis;
        builder.yAxis = record.yAxis;
        builder.zAxis = record.zAxis;

        builder.hacc = record.hacc;
        builder.vacc = record.vacc;
        builder.valid = record.valid;
        builder.reviseJ = record.reviseJ;

        builder.reviseL = record.reviseL;
        builder.reviseR = record.reviseR;
        builder.ri = record.ri;

        builder.si = record.si;
        builder.reflectorHeightOld = record.reflectorHeightOld;
        builder.stationComparisonPoint = record.stationComparisonPoint;
        builder.reflectorHeightNew = record.reflectorHeightNew;
        builder.stationComparisonDate = DateTimes.formatDate(record.stationComparisonDate, "");
        builder.verticalAngle = record.verticalAngle;
        builder.horizontalAngle = record.horizontalAngle;

        builder.slopeDistance = record.slopeDistance;
        builder.horizontalDistance = record.horizontalDistance;
        builder.elevationDifference = record.elevationDifference;
        builder.surveyDevice = record.surveyDevice;
        builder.elevation = record.elevation;

        builder.surveyDate = DateTimes.formatDate(record.surveyDate, "");
        builder.valid = record.valid;
        builder.extendedAttribute1 = record.extendedAttribute1;
        builder.extendedAttribute2 = record.extendedAttribute2;
        builder.extendedAttribute3 = record.extendedAttribute3;
        builder.extendedAttribute4 = record.extendedAttribute4;
        builder.extendedAttribute5 = record.extendedAttribute5;
        builder.extendedAttribute6 = record.extendedAttribute6;

        builder.extendedAttribute7 = record.extendedAttribute7;
        builder.extendedAttribute8 = record.extendedAttribute8;
        builder.extendedAttribute9 = record.extendedAttribute9;
        builder.extendedAttribute10 = record.extendedAttribute10;
        builder.extendedAttribute11 = record.extendedAttribute11;
        builder.extendedAttribute12 = record.extendedAttribute12;
        builder.extendedAttribute13 = record.extendedAttribute13;
        builder.extendedAttribute14 = record.extendedAttribute14;
        builder.extendedAttribute15 = record.extendedAttribute15;
        builder.extendedAttribute16 = record.extendedAttribute16;

        builder.extendedAttribute17 = record.extendedAttribute17;
        builder.extendedAttribute18 = record.extendedAttribute18;
        builder.extendedAttribute19 = record.extendedAttribute19;
        builder.extendedAttribute20 = record.extendedAttribute20;
        builder.extendedAttribute21 = record.extendedAttribute21;
        builder.extendedAttribute22 = record.extendedAttribute22;
        builder.extendedAttribute23 = record.extendedAttribute23;
        builder.extendedAttribute24 = record.extendedAttribute24;
        builder.extendedAttribute25 = record.extendedAttribute25;
        builder.extendedAttribute26 = record.extendedAttribute26;

        builder.extendedAttribute27 = record.extendedAttribute27;

        SurveyRecord recordToUpload = new SurveyRecord(builder);
        return recordToUpload;
    }

}
