package com.soldelio.pocket.core;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.web.sdk.model2.MonitorRecord;
import com.google.common.collect.q;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.a.d.g;

public final class CommonJsonQueries {

    public CommonJsonQueries() {
    }

    public static List<CommonJsonData> listEnabled( CommonJsonDataDao dao
            ,  String routeDataRoundClientId
            ,  String monitorItemType
    ) {
        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.RouteDataRoundClientId.a(routeDataRoundClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.a(monitorItemType),
                        CommonJsonDataDao.Properties.Local.a(Boolean.TRUE)
                ).
                b(CommonJsonDataDao.Properties.CreateDate);
        return qb.a().b();
    }


    public static CommonJsonData findFirstByKeyAndOwner(
            CommonJsonDataDao dao
            ,  String routeClientId
            ,  String monitorItemType) {

        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.RouteClientId.a(routeClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.a(monitorItemType)
                ).b(CommonJsonDataDao.Properties.CreateDate);

        List<CommonJsonData> list = qb.a().b();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }


    public static List<CommonJsonData> listByKeyAndOwner(
            CommonJsonDataDao dao,
            String routeDataRoundClientId,
            String monitorItemType) {

        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.RouteDataRoundClientId.a(routeDataRoundClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.a(monitorItemType)
                ).b(CommonJsonDataDao.Properties.CreateDate);

        return qb.a().b();
    }


    public static CommonJsonData findFirstById(CommonJsonDataDao dao,  String clientId) {

        return q.b( g.a(dao).
                a(CommonJsonDataDao.Properties.ClientId.a(clientId)).
                a().b() );

    }


    public static List<CommonJsonData> listByNameAndOwner(
            CommonJsonDataDao dao,
            String stationClientId, String monitorItemType) {

        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.StationClientId.a(stationClientId),
                        CommonJsonDataDao.Properties.MonitorItemType.a(monitorItemType)
                ).b(CommonJsonDataDao.Properties.CreateDate);

        return qb.a().b();
    }


    public static List<CommonJsonData> listByNames(CommonJsonDataDao dao, List<String> stationClientIdList) {

        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.StationClientId.a(stationClientIdList)).
                b(CommonJsonDataDao.Properties.CreateDate);

        return qb.a().b();
    }


    public static List<CommonJsonData> listByName(CommonJsonDataDao dao, String stationClientId) {

        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.StationClientId.a(stationClientId)).
                b(CommonJsonDataDao.Properties.CreateDate);

        return qb.a().b();
    }


    public static List<CommonJsonData> listByNameAndMode(CommonJsonDataDao dao, String stationClientId, String modelId) {

        g<CommonJsonData> qb = g.a(dao).
                a(CommonJsonDataDao.Properties.StationClientId.a(stationClientId),
                        CommonJsonDataDao.Properties.ModelId.a(modelId)).b(CommonJsonDataDao.Properties.CreateDate);

        return qb.a().b();
    }


    public static MonitorRecord toUploadData( CommonJsonData dbData) {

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
            data.dataCreateDate = DateTimes.formatDateOrEmpty(dbData.dataCreateDate);
            data.createDate = DateTimes.formatDateOrEmpty(dbData.createDate);
            data.updateDate = DateTimes.formatDateOrEmpty(dbData.updateDate);
            data.monitorItemType = dbData.monitorItemType;
            data.jsonString = dbData.jsonString;
            data.modelVersion = dbData.modelVersion;
            data.modelId = dbData.modelId;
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
            e.printStackTrace();
        }

        return null;
    }


    public static CommonJsonData findFirstByTypeCode(CommonJsonDataDao dao, String code) {

        return q.b( g.a(dao).
                a(CommonJsonDataDao.Properties.StationClientId.a(code),
                        CommonJsonDataDao.Properties.ModelId.a(StudyRecord.studyName)
                ).
                b(CommonJsonDataDao.Properties.CreateDate).
                a().b());

    }

    public static void deleteByStation(CommonJsonDataDao commonDao, SurveyStation s) {

        commonDao.b(g.a(commonDao).
                a(CommonJsonDataDao.Properties.StationClientId.a(s.code))
                .a().b());

    }

    public static CommonJsonData fromStation(SurveyStation surveyStation) {
        CommonJsonData data = new CommonJsonData();
        data.clientId = UUID.randomUUID().toString();
        data.name = surveyStation.name;
        data.stationClientId = surveyStation.code;

        data.jsonString = "";
        data.local = true;

        data.createDate = new Date();
        data.dataCreateDate = data.createDate;
        return data;
    }
}
