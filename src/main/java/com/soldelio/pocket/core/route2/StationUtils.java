/*
 * Keeps each survey station's closure point consistent with the station's points.
 * syncStationClosure adds a closure point when none exists, replaces it when its stationCode no
 * longer matches the first point's, and otherwise renumbers it. insertClosurePoint builds the
 * closure entry from the first point.
 */
package com.soldelio.pocket.core.route2;

import android.support.annotation.NonNull;

import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;

import java.util.List;
import java.util.UUID;

public final class StationUtils {

    /**
     * Does nothing when the station has no points. Each branch places the closure point at the
     * number of points found plus one: with 3 points it gets sequence 4. Only the first branch
     * recomputes station.level, from countPoints after the insert.
     */
    public static void syncStationClosure(@NonNull SurveyStationDao stationDao
            , @NonNull SurveyStationPointDao stationPointDao, @NonNull SurveyStation station) {
        List<SurveyStationPoint> allPoints = SurveyStationPointHelper.findPoints(stationPointDao, station.code);
        if (allPoints == null || allPoints.size() == 0) {
            return;
        }
        SurveyStationPoint closurePoint = SurveyStationPointHelper.findClosurePoint(stationPointDao, station.code);
        if (closurePoint == null) {
            // no closure point
            // 1) add closure point.
            // 2) update station.level
            insertClosurePoint(stationPointDao, allPoints.size() + 1, allPoints.get(0));

            station.level = (int) SurveyStationPointHelper.countPoints(stationPointDao, station.code);

            stationDao.update(station);
            return;
        }
        // A closure point is valid only when its stationCode equals the first point's stationCode
        // plus "_closure", which is the same rule insertClosurePoint uses to build it.
        if (!closurePoint.stationCode.equals(allPoints.get(0).stationCode + "_closure")) {
            // the closure-point no longer matches the start-point:
            // 1) remove invalid closure-point
            // 2) insert a new closure-point.
            stationPointDao.delete(closurePoint);
            insertClosurePoint(stationPointDao, allPoints.size() + 1, allPoints.get(0));
            stationDao.insertOrReplace(station);
            return;
        }
        // update closure-point sequence
        closurePoint.sequence = allPoints.size() + 1;
        stationPointDao.update(closurePoint);
        return;
    }

    /**
     * The name gets a random UUID, and code and stationCode are derived from the start point, with
     * extra and remark copied from it. pointType 1 is what marks this entry.
     */
    private static void insertClosurePoint(SurveyStationPointDao stationPointDao, int sequence, SurveyStationPoint startPoint) {
        SurveyStationPoint closurePoint = new SurveyStationPoint();
        closurePoint.name = UUID.randomUUID().toString();
        closurePoint.code = startPoint.code + "(闭)";
        closurePoint.stationCode = startPoint.stationCode + "_closure";
        closurePoint.pointType = 1;
        closurePoint.sequence = sequence;
        closurePoint.extra = startPoint.extra;
        closurePoint.remark = startPoint.remark;
        stationPointDao.insertOrReplace(closurePoint);
    }

}
