/*
 * Converts water-level rows between three shapes: a remote WaterLevelRecord, the local RouteData
 * entity and the WaterLevelData model. toWaterLevelData and copyFields mirror each other field for
 * field, and the model's unit field carries the date as yyyyMMddHHmmss text. So an entity copied
 * out to the model and back keeps its values. isEnabled reads the valid flag that these mappings
 * fill in.
 */
package com.soldelio.pocket.core.sync3;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.WaterLevelData;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;

public final class RouteDataMapper {

    public static WaterLevelData fromRemoteItem(@NonNull WaterLevelRecord remoteItem) {
        final WaterLevelData.Builder builder = WaterLevelData.builder();
        builder.name = remoteItem.routeDataClientId;
        builder.code = remoteItem.routeDataRoundClientId;
        // The remote date goes in as text unchanged, unlike the entity path, which formats a Date.
        builder.unit = remoteItem.createDate;
        builder.sensorCode = remoteItem.pointName;
        builder.sensorName = remoteItem.pointClientId;
        builder.level = remoteItem.waterLevelOne;
        builder.temperature = remoteItem.waterLevelTwo;
        builder.remark = remoteItem.reasonKey;
        builder.recordTime = remoteItem.reasonValue;
        // Remote records are always marked not valid, so isEnabled returns false for them.
        builder.valid = false;
        return builder.build();
    }

    public static WaterLevelData toWaterLevelData(@NonNull RouteData entity) {
        final WaterLevelData.Builder builder = WaterLevelData.builder();
        builder.name = entity.clientId;
        builder.code = entity.routeDataRoundClientId;
        builder.unit = entity.createDate == null ? null : DateTimes.formatDate(entity.createDate, "yyyyMMddHHmmss");
        builder.sensorName = entity.pointClientId;
        builder.sensorCode = entity.pointName;
        builder.level = entity.valueOne;
        builder.temperature = entity.valueTwo;
        builder.remark = entity.reasonKey;
        builder.recordTime = entity.reasonValue;
        builder.valid = entity.local;
        return builder.build();
    }

    public static void copyFields(@NonNull RouteData data, @NonNull WaterLevelData level) {
        data.clientId = level.name;
        data.pointName = level.sensorCode;
        data.pointClientId = level.sensorName;
        data.routeDataRoundClientId = level.code;
        // A null unit leaves the existing createDate as it is instead of clearing it.
        if (level.unit != null) {
            data.createDate = DateTimes.parseDate(level.unit, "yyyyMMddHHmmss");
        }
        data.valueOne = level.level;
        data.valueTwo = level.temperature;
        data.reasonKey = level.remark;
        data.reasonValue = level.recordTime;
        data.local = level.valid;
    }

    public static boolean isEnabled(WaterLevelData levelData) {
        // A null flag counts as enabled; only an explicit false or a null model disables.
        return levelData != null && (levelData.valid == null || levelData.valid);
    }
}
