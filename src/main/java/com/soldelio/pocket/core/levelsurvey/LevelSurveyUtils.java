package com.soldelio.pocket.core.levelsurvey;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.web.sdk.model2.StationRoute;
import com.google.common.collect.q;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.a.d.g;

public final class LevelSurveyUtils {

    public static LevelSurveyLine queryLatestLine(LevelSurveyLineDao dao, String clientKey) {
        g<LevelSurveyLine> qb = g.a(dao);
        List<LevelSurveyLine> lines = qb
                .a(LevelSurveyLineDao.Properties.UuidKey.a((Object) clientKey))
                .b(LevelSurveyLineDao.Properties.CreateTime)
                .a()
                .b();
        return q
                .b(lines);
    }

    public static LevelSurveyLine createLevelSurveyLine() {
        LevelSurveyLine levelSurveyLine = new LevelSurveyLine();
        levelSurveyLine.uuidKey = UUID.randomUUID().toString();
        levelSurveyLine.createTime = new Date();
        levelSurveyLine.status = 0;
        levelSurveyLine.lineType = 0;
        levelSurveyLine.updateTime = levelSurveyLine.createTime;
        levelSurveyLine.owner = "";
        return levelSurveyLine;
    }

    public static StationRoute toRemoteLine(LevelSurveyLine in) {
        if (in == null)
            return null;
        StationRoute remoteLine = new StationRoute();
        try {
            remoteLine.uuidKey = in.uuidKey;
            remoteLine.name = in.name;
            remoteLine.code = in.code;
            remoteLine.projectKey = in.projectKey;
            remoteLine.routeKey = in.routeKey;
            remoteLine.startPointKey = in.startPointKey;
            remoteLine.endPointKey = in.endPointKey;
            remoteLine.direction = in.direction;
            remoteLine.lineType = String.valueOf(in.lineType);
            remoteLine.status = in.status;
            remoteLine.createTime = DateTimes.format(in.createTime);
            remoteLine.updateTime = DateTimes.format(in.updateTime);
            remoteLine.owner = in.owner;
            remoteLine.observer = in.observer;
            remoteLine.recorder = in.recorder;
            remoteLine.calculator = in.calculator;
            remoteLine.checker = in.checker;
            remoteLine.instrumentModel = in.instrumentModel;

            remoteLine.instrumentNumber = in.instrumentNumber;
            remoteLine.staffNumber = in.staffNumber;
            remoteLine.weather = in.weather;
            remoteLine.temperature = in.temperature;
            remoteLine.imaging = in.imaging;

            remoteLine.soilType = in.soilType;
            remoteLine.startHeight = in.startHeight;
            remoteLine.endHeight = in.endHeight;
            remoteLine.totalDistance = in.totalDistance;
            remoteLine.stationCount = in.stationCount;
            remoteLine.heightDifference = in.heightDifference;
            remoteLine.closureError = in.closureError;

            remoteLine.allowedClosureError = in.allowedClosureError;
            remoteLine.surveyDate = in.surveyDate;
            remoteLine.startTime = in.startTime;
            remoteLine.endTime = in.endTime;
            remoteLine.grade = in.grade;
            remoteLine.remark = in.remark;
            remoteLine.extra = in.extra;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteLine;
    }
}
