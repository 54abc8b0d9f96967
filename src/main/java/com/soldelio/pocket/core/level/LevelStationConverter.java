/*
 * Reads the station rows of a level survey through the greenDAO LevelStationDataDao and converts
 * them to and from the web SDK's SurveyPoint. The queries filter either by the line's client id or
 * by the row's own client id and sort by Count, so first and last mean lowest and highest Count.
 * toSurveyPoint and toEntity copy the same back-sight, fore-sight and custom value fields in
 * opposite directions, turning dates into strings and back through DateTimes. toEntityWithSettings
 * builds an entity from a point's identity and custom fields and then takes every measurement
 * field from a SurveyDistance through applySettings; createDefaultSettings makes such a
 * SurveyDistance stamped with the current time.
 */
package com.soldelio.pocket.core.level;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.web.sdk.model2.SurveyDistance;
import com.soldelio.web.sdk.model2.SurveyPoint;
import com.google.common.collect.Iterables;

import java.util.List;

/**
 * 水准站数据的查询与转换
 */
public final class LevelStationConverter {
    // 查询数据
    public static List<LevelStationData> findAllByStation(@NonNull LevelStationDataDao dao, @NonNull String stationId){
        // The filter compares stationId with the LevelSurveyLineClientId column and returns all
        // rows of that line in ascending Count order; findFirstByStation and countByStation use
        // the same filter.
        return dao.queryBuilder()
                .where(LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(stationId))
                .orderAsc(LevelStationDataDao.Properties.Count)
                .build()
                .list();
    }

    /**
     * Runs the same query as findAllByStation and returns the last row (the latest station), or null.
     */
    public static LevelStationData findFirstByStation(@NonNull LevelStationDataDao dao, @NonNull String stationId){
        // Loads the whole ordered list only to take one element, the row with the highest Count.
        List<LevelStationData> items =  dao.queryBuilder()
                .where(LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(stationId))
                .orderAsc(LevelStationDataDao.Properties.Count)
                .build()
                .list();
        return Iterables.getLast(items, null);
    }

    public static LevelStationData findFirstByName(@NonNull LevelStationDataDao dao, @NonNull String name){
        // Here name is compared with the ClientId column; with ascending Count order the
        // lowest-Count match is returned, and Guava's getFirst gives null when nothing matches.
        List<LevelStationData> items =  dao.queryBuilder()
                .where(LevelStationDataDao.Properties.ClientId.eq(name))
                .orderAsc(LevelStationDataDao.Properties.Count)
                .build()
                .list();
        return Iterables.getFirst(items, null);
    }

    public static int countByStation(@NonNull LevelStationDataDao dao, @NonNull String stationId){
        // The long count is cast to int, so a count above Integer.MAX_VALUE would wrap.
        return (int) dao.queryBuilder()
                .where(LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(stationId))
                .buildCount()
                .count();
    }

    public static SurveyPoint toSurveyPoint(LevelStationData entity){
        // A null entity gives null, and so does any exception while copying, after its stack trace
        // is printed, so a null result does not tell the caller which case occurred.
        if (entity == null) return null;
        SurveyPoint point = new SurveyPoint();
        try{
            // The entity's clientId becomes the point's clientId, and toEntity maps it back the
            // same way.
            point.clientId  = entity.clientId;
            point.count = entity.count;

            // 后视点
            point.hPointName = entity.hPointName;
            point.hPointClientId = entity.hPointClientId;

            point.hDistance1 = entity.hDistance1;
            point.dzHCenter1 = entity.dzHCenter1;
            point.dzHCenter2 = entity.dzHCenter2;
            point.dzHDistance1 = entity.dzHDistance1;
            point.dzHDistance2 = entity.dzHDistance2;
            point.gxHTop = entity.gxHTop;
            point.gxHBottom = entity.gxHBottom;
            point.gxHCenter = entity.gxHCenter;
            point.gxHFuCenter = entity.gxHFuCenter;

            point.hLevelRod = entity.hLevelRod;
            point.jsonString = entity.jsonString;

            // 前视点
            point.qPointName = entity.qPointName;
            point.qPointClientId = entity.qPointClientId;

            point.qDistance1 = entity.qDistance1;
            point.dzQDistance1 = entity.dzQDistance1;
            point.dzQDistance2 = entity.dzQDistance2;
            point.dzQCenter1 = entity.dzQCenter1;
            point.dzQCenter2 = entity.dzQCenter2;
            point.gxQTop = entity.gxQTop;
            point.gxQBottom = entity.gxQBottom;
            point.gxQCenter = entity.gxQCenter;
            point.gxQFuCenter = entity.gxQFuCenter;

            point.qLevelRod = entity.qLevelRod;
            // levelSurveyLineClientId is the column the station queries filter on, so it ties the
            // point back to its line.
            point.levelSurveyLineClientId = entity.levelSurveyLineClientId;
            // Set to false for every converted row; toEntity and toEntityWithSettings read no
            // branchPoint value back, so the flag does not survive a round trip.
            point.branchPoint = false;

            // 填充自定义字符串
            point.valueStringOne = entity.valueStringOne;
            point.valueStringTwo = entity.valueStringTwo;
            point.valueStringThree = entity.valueStringThree;
            point.valueStringFour = entity.valueStringFour;
            point.valueStringFive = entity.valueStringFive;
            point.valueStringSix = entity.valueStringSix;
            point.valueStringSeven = entity.valueStringSeven;
            point.valueStringEight = entity.valueStringEight;

            // 填充自定义浮点数
            point.valueDoubleOne = entity.valueDoubleOne;
            point.valueDoubleTwo = entity.valueDoubleTwo;
            point.valueDoubleThree = entity.valueDoubleThree;
            point.valueDoubleFour = entity.valueDoubleFour;
            point.valueDoubleFive = entity.valueDoubleFive;
            point.valueDoubleSix = entity.valueDoubleSix;
            point.valueDoubleSeven = entity.valueDoubleSeven;
            point.valueDoubleEight = entity.valueDoubleEight;

            // 填充自定义正整数
            point.valueIntegerOne = entity.valueIntegerOne;
            point.valueIntegerTwo = entity.valueIntegerTwo;
            point.valueIntegerThree = entity.valueIntegerThree;
            point.valueIntegerFour = entity.valueIntegerFour;
            point.valueIntegerFive = entity.valueIntegerFive;
            point.valueIntegerSix = entity.valueIntegerSix;
            point.valueIntegerSeven = entity.valueIntegerSeven;
            point.valueIntegerEight = entity.valueIntegerEight;
            // Dates become strings through DateTimes.formatDateTime here, and toEntity and
            // toEntityWithSettings parse such strings back with DateTimes.parseDefaultDate.
            point.createDate = DateTimes.formatDateTime(entity.createDate);
            point.updateDate = DateTimes.formatDateTime(entity.updateDate);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return point;
    }

    public static LevelStationData toEntity(SurveyPoint point){
        // Mirrors toSurveyPoint field for field, except branchPoint, which is not read; a null
        // point, or any exception while copying or parsing the dates, yields null.
        if (point == null) return null;
        LevelStationData data = new LevelStationData();
        try{
            data.clientId = point.clientId;
            data.count = point.count;

            // 后视点
            data.hPointName = point.hPointName;
            data.hPointClientId = point.hPointClientId;

            data.hDistance1 = point.hDistance1;
            data.dzHCenter1 = point.dzHCenter1;
            data.dzHCenter2 = point.dzHCenter2;
            data.dzHDistance1 = point.dzHDistance1;
            data.dzHDistance2 = point.dzHDistance2;
            data.gxHTop = point.gxHTop;
            data.gxHBottom = point.gxHBottom;
            data.gxHCenter = point.gxHCenter;
            data.gxHFuCenter = point.gxHFuCenter;

            data.hLevelRod = point.hLevelRod;
            data.jsonString = point.jsonString;

            // 前视点
            data.qPointName = point.qPointName;
            data.qPointClientId = point.qPointClientId;

            data.qDistance1 = point.qDistance1;
            data.dzQDistance1 = point.dzQDistance1;
            data.dzQDistance2 = point.dzQDistance2;
            data.dzQCenter1 = point.dzQCenter1;
            data.dzQCenter2 = point.dzQCenter2;
            data.gxQTop = point.gxQTop;
            data.gxQBottom = point.gxQBottom;
            data.gxQCenter = point.gxQCenter;
            data.gxQFuCenter = point.gxQFuCenter;

            data.qLevelRod = point.qLevelRod;
            data.levelSurveyLineClientId = point.levelSurveyLineClientId;

            // 填充自定义字符串
            data.valueStringOne = point.valueStringOne;
            data.valueStringTwo = point.valueStringTwo;
            data.valueStringThree = point.valueStringThree;
            data.valueStringFour = point.valueStringFour;
            data.valueStringFive = point.valueStringFive;
            data.valueStringSix = point.valueStringSix;
            data.valueStringSeven = point.valueStringSeven;
            data.valueStringEight = point.valueStringEight;

            // 填充自定义浮点数
            data.valueDoubleOne = point.valueDoubleOne;
            data.valueDoubleTwo = point.valueDoubleTwo;
            data.valueDoubleThree = point.valueDoubleThree;
            data.valueDoubleFour = point.valueDoubleFour;
            data.valueDoubleFive = point.valueDoubleFive;
            data.valueDoubleSix = point.valueDoubleSix;
            data.valueDoubleSeven = point.valueDoubleSeven;
            data.valueDoubleEight = point.valueDoubleEight;

            // 填充自定义正整数
            data.valueIntegerOne = point.valueIntegerOne;
            data.valueIntegerTwo = point.valueIntegerTwo;
            data.valueIntegerThree = point.valueIntegerThree;
            data.valueIntegerFour = point.valueIntegerFour;
            data.valueIntegerFive = point.valueIntegerFive;
            data.valueIntegerSix = point.valueIntegerSix;
            data.valueIntegerSeven = point.valueIntegerSeven;
            data.valueIntegerEight = point.valueIntegerEight;
            data.createDate = DateTimes.parseDefaultDate(point.createDate);
            data.updateDate = DateTimes.parseDefaultDate(point.updateDate);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return data;
    }

    public static LevelStationData toEntityWithSettings(SurveyPoint point, SurveyDistance distance){
        // Only the point's identity, back-sight name and id, line id, custom values and dates are
        // read; its measurement fields, fore-sight name and id, and jsonString are not, and the
        // measurement fields come from distance instead.
        if (point == null)  return null;
        LevelStationData data = new LevelStationData();
        try{
            data.clientId = point.clientId;
            data.count = point.count;

            // 后视点
            data.hPointName = point.hPointName;
            data.hPointClientId = point.hPointClientId;
            data.levelSurveyLineClientId = point.levelSurveyLineClientId;

            // 填充自定义字符串
            data.valueStringOne = point.valueStringOne;
            data.valueStringTwo = point.valueStringTwo;
            data.valueStringThree = point.valueStringThree;
            data.valueStringFour = point.valueStringFour;
            data.valueStringFive = point.valueStringFive;
            data.valueStringSix = point.valueStringSix;
            data.valueStringSeven = point.valueStringSeven;
            data.valueStringEight = point.valueStringEight;

            // 填充自定义浮点数
            data.valueDoubleOne = point.valueDoubleOne;
            data.valueDoubleTwo = point.valueDoubleTwo;
            data.valueDoubleThree = point.valueDoubleThree;
            data.valueDoubleFour = point.valueDoubleFour;
            data.valueDoubleFive = point.valueDoubleFive;
            data.valueDoubleSix = point.valueDoubleSix;
            data.valueDoubleSeven = point.valueDoubleSeven;
            data.valueDoubleEight = point.valueDoubleEight;

            // 填充自定义正整数
            data.valueIntegerOne = point.valueIntegerOne;
            data.valueIntegerTwo = point.valueIntegerTwo;
            data.valueIntegerThree = point.valueIntegerThree;
            data.valueIntegerFour = point.valueIntegerFour;
            data.valueIntegerFive = point.valueIntegerFive;
            data.valueIntegerSix = point.valueIntegerSix;
            data.valueIntegerSeven = point.valueIntegerSeven;
            data.valueIntegerEight = point.valueIntegerEight;
            data.createDate = DateTimes.parseDefaultDate(point.createDate);
            data.updateDate = DateTimes.parseDefaultDate(point.updateDate);

            // 进行设置填充
            applySettings(data, distance);
        }
        catch (Exception ex){
            // Any exception, whether from date parsing or from applySettings, drops the whole
            // entity and returns null.
            ex.printStackTrace();
            return null;
        }
        return data;
    }

// 判断是否为偶数
public static Boolean isEven(int rowIndex){
    // Java's remainder keeps the dividend's sign: 4 % 2 and -4 % 2 are 0, so both give true, while
    // -3 % 2 is -1, so -3 gives false.
    if (rowIndex % 2 == 0){
        return true;
    }
    return false;
}

    public static SurveyDistance createDefaultSettings(){
        // Only the two dates are set, and every distance and reading field keeps SurveyDistance's
        // default; updateDate receives the same value as createDate.
        SurveyDistance distance = new SurveyDistance();
        distance.createDate = DateTimes.nowDateTime();
        distance.updateDate = distance.createDate;
        return distance;
    }

    public static String emptyString(List<LevelStationData> items){
        if (items == null || items.size() == 0) return "";
        return "";
    }

    /**
     * 将距离设置应用到水准站数据中
     * @param data 需要填充的水准站数据项
     * @param distance 距离设置, 为 null 时不做处理
     */
    public static void applySettings(LevelStationData data, SurveyDistance distance){
        if (distance == null) {
            return;
        }
        // Overwrites the back-sight distances, readings and rod of data; data must not be null
        // when distance is non-null, or this first assignment throws NullPointerException.
        data.hDistance1 = distance.hDistance1;
        data.dzHDistance1 = distance.dzHDistance1;
        data.dzHDistance2 = distance.dzHDistance2;
        data.dzHCenter1 = distance.dzHCenter1;
        data.dzHCenter2 = distance.dzHCenter2;
        data.gxHTop = distance.gxHTop;
        data.gxHBottom = distance.gxHBottom;
        data.gxHCenter = distance.gxHCenter;
        data.gxHFuCenter = distance.gxHFuCenter;
        data.hLevelRod = distance.hLevelRod;

        // 应用前视点的设置到数据中
        data.qDistance1 = distance.qDistance1;

        // The names, client ids, jsonString, custom values and dates of data are left untouched;
        // only the measurement fields assigned in this method change.
        data.dzQDistance1 = distance.dzQDistance1;
        data.dzQDistance2 = distance.dzQDistance2;
        data.dzQCenter1 = distance.dzQCenter1;
        data.dzQCenter2 = distance.dzQCenter2;
        data.gxQTop = distance.gxQTop;
        data.gxQBottom = distance.gxQBottom;
        data.gxQCenter = distance.gxQCenter;
        data.gxQFuCenter = distance.gxQFuCenter;
    }
}
