/*
 * Reads, deletes and builds CommonJsonData rows through greenDAO, and converts a row into the
 * MonitorRecord used for upload. Each query builds a QueryBuilder with equality filters on route,
 * round, station, model or monitor item type. Every list and find method except findFirstById
 * sorts by creation date, newest first, so the find methods return the newest match. Dates become
 * yyyy-MM-dd HH:mm:ss text through DateTimes, and fromStation seeds a new local row from a
 * SurveyStation.
 */
package com.soldelio.pocket.core;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.web.sdk.model2.MonitorRecord;
import com.google.common.collect.Iterables;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

public final class CommonJsonQueries {

    public CommonJsonQueries() {
    }

    /**
     * Returns the rows of one round and monitor item type that have the local flag set, newest
     * first; the list is empty when nothing matches.
     */
    public static List<CommonJsonData> listEnabled( CommonJsonDataDao dao
            ,  String routeDataRoundClientId
            ,  String monitorItemType
    ) {
        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.RouteDataRoundClientId.eq(routeDataRoundClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.eq(monitorItemType),
                        CommonJsonDataDao.Properties.Local.eq(Boolean.TRUE)
                ).
                orderDesc(CommonJsonDataDao.Properties.CreateDate);
        return qb.build().list();
    }


    /**
     * Matches on the route id, not the round id used by listByKeyAndOwner. Returns the newest row,
     * or null when none match.
     */
    public static CommonJsonData findFirstByKeyAndOwner(
            CommonJsonDataDao dao
            ,  String routeClientId
            ,  String monitorItemType) {

        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.RouteClientId.eq(routeClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.eq(monitorItemType)
                ).orderDesc(CommonJsonDataDao.Properties.CreateDate);

        List<CommonJsonData> list = qb.build().list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }


    /**
     * Same filters as listEnabled but without the local-flag condition, so rows come back whatever
     * that flag holds.
     */
    public static List<CommonJsonData> listByKeyAndOwner(
            CommonJsonDataDao dao,
            String routeDataRoundClientId,
            String monitorItemType) {

        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.RouteDataRoundClientId.eq(routeDataRoundClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.eq(monitorItemType)
                ).orderDesc(CommonJsonDataDao.Properties.CreateDate);

        return qb.build().list();
    }


    /**
     * No ordering is applied, so with several rows of one client id the result is whichever the
     * database lists first. Returns null when none match.
     */
    public static CommonJsonData findFirstById(CommonJsonDataDao dao,  String clientId) {

        return Iterables.getFirst( dao.queryBuilder().
                where(CommonJsonDataDao.Properties.ClientId.eq(clientId)).
                build().list(), null);

    }


    public static List<CommonJsonData> listByNameAndOwner(
            CommonJsonDataDao dao,
            String stationClientId, String monitorItemType) {

        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.StationClientId.eq(stationClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.eq(monitorItemType)
                ).orderDesc(CommonJsonDataDao.Properties.CreateDate);

        return qb.build().list();
    }


    /**
     * A row matches when its station id is any of the listed ids. Rows from all of them come back
     * in one list sorted newest first.
     */
    public static List<CommonJsonData> listByNames(CommonJsonDataDao dao, List<String> stationClientIdList) {

        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.StationClientId.in(stationClientIdList)).
                orderDesc(CommonJsonDataDao.Properties.CreateDate);

        return qb.build().list();
    }


    public static List<CommonJsonData> listByName(CommonJsonDataDao dao, String stationClientId) {

        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.StationClientId.eq(stationClientId)).
                orderDesc(CommonJsonDataDao.Properties.CreateDate);

        return qb.build().list();
    }


    /**
     * Filters on station id and model id together.
     */
    public static List<CommonJsonData> listByNameAndMode(CommonJsonDataDao dao, String stationClientId, String modelId) {

        QueryBuilder<CommonJsonData> qb = dao.queryBuilder().
                where(CommonJsonDataDao.Properties.StationClientId.eq(stationClientId),
                        CommonJsonDataDao.Properties.ModelId.eq(modelId)).orderDesc(CommonJsonDataDao.Properties.CreateDate);

        return qb.build().list();
    }


    public static MonitorRecord toUploadData( CommonJsonData dbData) {

        // A null row gives a null record.
        if (dbData == null) {
            return null;
        }

        MonitorRecord data = new MonitorRecord();
        try {

            data.clientId = dbData.clientId;
            data.name = dbData.name;
            data.routeClientId = dbData.routeClientId;
            data.routeDataRoundClientId = dbData.routeDataRoundClientId;
            data.stationClientId = dbData.stationClientId;
            // Dates become fixed-pattern text, and a null date becomes empty text rather than the
            // current time.
            data.dataCreateDate = DateTimes.formatDateOrEmpty(dbData.dataCreateDate);
            data.createDate = DateTimes.formatDateOrEmpty(dbData.createDate);
            data.updateDate = DateTimes.formatDateOrEmpty(dbData.updateDate);
            data.monitorItemType = dbData.monitorItemType;
            data.jsonString = dbData.jsonString;
            data.modelVersion = dbData.modelVersion;
            data.modelId = dbData.modelId;
            // The eight string, eight double and eight integer value slots are copied as they are,
            // each into the slot of the same name.
            data.valueStringOne = dbData.valueStringOne;
            data.valueStringTwo = dbData.valueStringTwo;
            data.valueStringThree = dbData.valueStringThree;
            data.valueStringFour = dbData.valueStringFour;
            data.valueStringFive = dbData.valueStringFive;
            data.valueStringSix = dbData.valueStringSix;
            data.valueStringSeven = dbData.valueStringSeven;
            data.valueStringEight = dbData.valueStringEight;
            data.valueDoubleOne = dbData.valueDoubleOne;
            data.valueDoubleTwo = dbData.valueDoubleTwo;
            data.valueDoubleThree = dbData.valueDoubleThree;
            data.valueDoubleFour = dbData.valueDoubleFour;
            data.valueDoubleFive = dbData.valueDoubleFive;
            data.valueDoubleSix = dbData.valueDoubleSix;
            data.valueDoubleSeven = dbData.valueDoubleSeven;
            data.valueDoubleEight = dbData.valueDoubleEight;
            data.valueIntegerOne = dbData.valueIntegerOne;
            data.valueIntegerTwo = dbData.valueIntegerTwo;
            data.valueIntegerThree = dbData.valueIntegerThree;
            data.valueIntegerFour = dbData.valueIntegerFour;
            data.valueIntegerFive = dbData.valueIntegerFive;
            data.valueIntegerSix = dbData.valueIntegerSix;
            data.valueIntegerSeven = dbData.valueIntegerSeven;
            data.valueIntegerEight = dbData.valueIntegerEight;

            return data;
        } catch (Exception e) {
            // Any exception during copying is printed, and the method returns null instead of a
            // half-filled record.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns the newest row whose station id equals the given code and whose model id equals
     * StudyRecord.studyName, or null.
     */
    public static CommonJsonData findFirstByTypeCode(CommonJsonDataDao dao, String code) {

        return Iterables.getFirst( dao.queryBuilder().
                where(CommonJsonDataDao.Properties.StationClientId.eq(code),
                        CommonJsonDataDao.Properties.ModelId.eq(StudyRecord.studyName)
                ).
                orderDesc(CommonJsonDataDao.Properties.CreateDate).
                build().list(), null);

    }

    /** The name the station list uses for {@link #deleteByStation}. */
    public static void removeStationData(CommonJsonDataDao commonDao, SurveyStation s) {
        deleteByStation(commonDao, s);
    }

    /**
     * Loads every row whose station id equals the station's code and deletes them in one
     * transaction. A null station throws before any query runs.
     */
    public static void deleteByStation(CommonJsonDataDao commonDao, SurveyStation s) {

        commonDao.deleteInTx(commonDao.queryBuilder().
                where(CommonJsonDataDao.Properties.StationClientId.eq(s.code))
                .build().list());

    }

    public static CommonJsonData fromStation(SurveyStation surveyStation) {
        CommonJsonData data = new CommonJsonData();
        // A random UUID gives each new row its own client id.
        data.clientId = UUID.randomUUID().toString();
        data.name = surveyStation.name;
        data.stationClientId = surveyStation.code;

        data.jsonString = "";
        // Marked local, so listEnabled picks it up once the round and item type match.
        data.local = true;

        data.createDate = new Date();
        // Both date fields refer to the same Date object.
        data.dataCreateDate = data.createDate;
        return data;
    }
}
