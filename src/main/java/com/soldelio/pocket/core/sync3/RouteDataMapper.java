package com.soldelio.pocket.core.sync3;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.WaterLevelData;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;

public final class RouteDataMapper {

    public static WaterLevelData fromRemoteItem(@NonNull WaterLevelRecord remoteItem) {
        final WaterLevelData.Builder builder = WaterLevelData.newBuilder();
        builder.name = remoteItem.routeDataClientId;
        builder.code = remoteItem.routeDataRoundClientId;
        builder.unit = remoteItem.createDate;
        builder.sensorCode = remoteItem.pointName;
        builder.sensorName = remoteItem.pointClientId;
        builder.level = remoteItem.waterLevelOne;
        builder.temperature = remoteItem.waterLevelTwo;
        builder.remark = remoteItem.reasonKey;
        builder.recordTime = remoteItem.reasonValue;
        builder.valid = false;
        return builder.build();
    }

    public static WaterLevelData toWaterLevelData(@NonNull RouteData entity) {
        final WaterLevelData.Builder builder = WaterLevelData.newBuilder();
        builder.name = entity.name;
        builder.code = entity.code;
        builder.unit = DateTimes.parseDate(entity.unit, "");
        builder.sensorName = entity.sensorName;
        builder.sensorCode = entity.sensorCode;
        builder.level = entity.level;
        builder.temperature = entity.temperature;
        builder.remark = entity.remark;
        builder.recordTime = entity.recordTime;
        builder.valid = entity.valid;
        return builder.build();
    }

    static void copyFields(@NonNull RouteData data, @NonNull WaterLevelData level) {
        data.name = level.name;
        data.sensorCode = level.sensorCode;
        data.sensorName = level.sensorName;
        data.code = level.code;
        if (level.unit != null) {
            data.unit = DateTimes.parseDate(level.unit, "");
        }
        data.clientId = "";
        data.level = level.level;
        data.temperature = level.temperature;
        data.remark = level.remark;
        data.recordTime = level.recordTime;
        data.valid = level.valid;
    }

    public static boolean isEnabled(WaterLevelData levelData) {
        return levelData != null && (levelData.valid == null || levelData.valid);
    }
}
