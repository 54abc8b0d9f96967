/*
 * Helpers for level survey lines: find the newest stored line for a key, build a fresh local line,
 * and map a local line onto the remote StationRoute model. The mapper copies names, point
 * references, counts and the eight numbered string, double and integer slots unchanged, and
 * converts only the status and the two dates.
 */
package com.soldelio.pocket.core.levelsurvey;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.web.sdk.model2.StationRoute;
import com.google.common.collect.Iterables;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class LevelSurveyUtils {

    /**
     * Sorts by createDate descending, so the first element is the newest line for that clientId.
     */
    public static LevelSurveyLine queryLatestLine(LevelSurveyLineDao dao, String clientKey) {
        List<LevelSurveyLine> lines = dao.queryBuilder()
                .where(LevelSurveyLineDao.Properties.clientId.eq(clientKey))
                .orderDesc(LevelSurveyLineDao.Properties.createDate)
                .build()
                .list();
        // Guava returns the default (null) when the list is empty, so callers must handle null for
        // an unknown key.
        return Iterables.getFirst(lines, null);
    }

    /**
     * Builds an unsaved line. The caller must insert it.
     */
    public static LevelSurveyLine createLevelSurveyLine() {
        LevelSurveyLine levelSurveyLine = new LevelSurveyLine();
        // A random UUID gives each new line a unique clientId before it reaches the server.
        levelSurveyLine.clientId = UUID.randomUUID().toString();
        levelSurveyLine.createDate = new Date();
        levelSurveyLine.status = 0;
        // updateDate is the same Date instance as createDate, so a new line reads as never
        // modified.
        levelSurveyLine.updateDate = levelSurveyLine.createDate;
        // Marks the line as created on the device.
        levelSurveyLine.local = Boolean.TRUE;
        return levelSurveyLine;
    }

    /**
     * Returns null only for null input. Otherwise a StationRoute is always returned, even if
     * copying fails partway.
     */
    public static StationRoute toRemoteLine(LevelSurveyLine in) {
        if (in == null)
            return null;
        StationRoute remoteLine = new StationRoute();
        try {
            remoteLine.clientId = in.clientId;
            remoteLine.name = in.name;
            remoteLine.routeDataRoundClientId = in.routeDataRoundClientId;
            remoteLine.startPointName = in.startPointName;
            remoteLine.startPointClientId = in.startPointClientId;
            remoteLine.endPointName = in.endPointName;
            remoteLine.endPointClientId = in.endPointClientId;
            remoteLine.readMethod = in.readMethod;
            // The status number becomes its decimal text, for example 0 becomes "0".
            remoteLine.status = String.valueOf(in.status);
            remoteLine.count = in.count;
            // Dates are sent as formatted text from DateTimes rather than as Date objects.
            remoteLine.createDate = DateTimes.formatDateTime(in.createDate);
            remoteLine.updateDate = DateTimes.formatDateTime(in.updateDate);
            remoteLine.jsonString = in.jsonString;

            remoteLine.valueStringOne = in.valueStringOne;
            remoteLine.valueStringTwo = in.valueStringTwo;
            remoteLine.valueStringThree = in.valueStringThree;
            remoteLine.valueStringFour = in.valueStringFour;
            remoteLine.valueStringFive = in.valueStringFive;
            remoteLine.valueStringSix = in.valueStringSix;
            remoteLine.valueStringSeven = in.valueStringSeven;
            remoteLine.valueStringEight = in.valueStringEight;
            remoteLine.valueDoubleOne = in.valueDoubleOne;
            remoteLine.valueDoubleTwo = in.valueDoubleTwo;
            remoteLine.valueDoubleThree = in.valueDoubleThree;
            remoteLine.valueDoubleFour = in.valueDoubleFour;
            remoteLine.valueDoubleFive = in.valueDoubleFive;
            remoteLine.valueDoubleSix = in.valueDoubleSix;
            remoteLine.valueDoubleSeven = in.valueDoubleSeven;
            remoteLine.valueDoubleEight = in.valueDoubleEight;
            remoteLine.valueIntegerOne = in.valueIntegerOne;
            remoteLine.valueIntegerTwo = in.valueIntegerTwo;
            remoteLine.valueIntegerThree = in.valueIntegerThree;
            remoteLine.valueIntegerFour = in.valueIntegerFour;
            remoteLine.valueIntegerFive = in.valueIntegerFive;
            remoteLine.valueIntegerSix = in.valueIntegerSix;
            remoteLine.valueIntegerSeven = in.valueIntegerSeven;
            remoteLine.valueIntegerEight = in.valueIntegerEight;
        } catch (Exception e) {
            // Fields copied before the failure are kept, and the rest stay at their defaults in
            // the returned object.
            e.printStackTrace();
        }
        return remoteLine;
    }
}
