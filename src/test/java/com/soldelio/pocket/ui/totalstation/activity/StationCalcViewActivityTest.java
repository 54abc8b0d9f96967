package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.soldelio.grouping.CellGrouper;
import com.soldelio.model.CheckResult;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.AccuracyReport;
import com.soldelio.web.sdk.model.upload.SurveyType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The station closure report of a stored round: a direction set that does not close is flagged; a connection survey carries its bearing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationCalcViewActivityTest {

    private static void point(DaoSession session, String code, String pointId, int sequence) {
        SurveyStationPoint point = new SurveyStationPoint();
        point.code = code;
        point.stationCode = pointId;
        point.sequence = sequence;
        point.remark = "S1";
        session.surveyStationPointDao.insert(point);
    }

    private static void reading(DaoSession session, String name, String pointId, double left, double right) {
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.surveyStationClientId = "S1";
        record.surveyTime = 1;
        record.pointName = name;
        record.pointId = pointId;
        record.leftHorizontalAngle = left;
        record.leftVerticalAngle = 90.0;
        record.leftSlopeDistance = 100.0;
        record.rightHorizontalAngle = right;
        record.rightVerticalAngle = 270.0;
        record.rightSlopeDistance = 100.0;
        session.totalStationRecordEntityDao.insert(record);
    }

    @Test
    public void aStoredRoundThatDoesNotCloseIsReported() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "traverse";
        station.grade = 1;
        station.startTime = new Date();
        SurveyType type = new SurveyType();
        type.tolerance = new AccuracyReport();
        type.tolerance.misclosure = 6;
        type.tolerance.horizontalDiff = 9;
        type.tolerance.distanceDiff = 5;
        station.attachment = new Gson().toJson(type);
        session.surveyStationDao.insert(station);
        point(session, "A", "A", 1);
        point(session, "B", "B", 2);
        point(session, "A(闭)", "A_closure", 3);
        reading(session, "A", "A", 0.0, 180.0);
        reading(session, "B", "B", 90.0, 270.0);
        reading(session, "A(闭)", "A_closure", 20 / 3600.0, 180.0);

        StationCalcViewActivity activity = Robolectric.buildActivity(StationCalcViewActivity.class,
                StationCalcViewActivity.newIntent(RuntimeEnvironment.getApplication(), new RouteDataRound(), station, "traverse"))
                .setup().get();

        assertNotNull(activity.calcResult);
        CheckResult closure = null;
        for (CheckResult item : activity.calcResult.items) {
            if (item.code != null && item.code == 201) {
                closure = item;
            }
        }
        assertNotNull("the misclosure is over its limit", closure);
        assertEquals(6.0, closure.limit, 1e-9);
        assertEquals(20.0, Math.abs(closure.value), 0.5);
        assertTrue(activity.reportData.toHtml().length() > 0);
    }

    @Test
    public void aStationWithNothingMeasuredListsTheMissingRound() {
        SurveyStation station = new SurveyStation();
        station.code = "S2";
        station.name = "S2";
        station.owner = "traverse";
        station.grade = 1;
        station.startTime = new Date();
        PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao.insert(station);

        StationCalcViewActivity activity = Robolectric.buildActivity(StationCalcViewActivity.class,
                StationCalcViewActivity.newIntent(RuntimeEnvironment.getApplication(), new RouteDataRound(), station, "traverse"))
                .setup().get();

        // the check tab lists the one item, a notice with no measured value, without failing on it
        assertEquals(1, activity.calcResult.items.size());
        assertEquals(Integer.valueOf(1), activity.calcResult.items.get(0).code);
    }

    /** Bearing from one point to another, degrees clockwise from north (x east, y north). */
    private static double bearing(double[] from, double[] to) {
        return (Math.toDegrees(Math.atan2(to[0] - from[0], to[1] - from[1])) + 360) % 360;
    }

    /** A connection station at the given place, its circle turned by orientation, one round on each named target. */
    private static SurveyStation connection(DaoSession session, RouteDataRound round, String code, String owner,
                                            double[] at, double orientation, String[] names, double[][] targets) {
        SurveyStation station = new SurveyStation();
        station.code = code;
        station.name = code;
        station.owner = owner;
        station.remark = round.name;
        station.grade = 1;
        station.startTime = new Date();
        session.surveyStationDao.insert(station);
        for (int i = 0; i < names.length; i++) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.code = names[i];
            point.stationCode = code + names[i];
            point.sequence = i + 1;
            point.remark = code;
            session.surveyStationPointDao.insert(point);
            double direction = (bearing(at, targets[i]) - orientation + 360) % 360;
            TotalStationRecordEntity record = new TotalStationRecordEntity();
            record.surveyStationClientId = code;
            record.surveyTime = 1;
            record.pointName = names[i];
            record.pointId = point.stationCode;
            record.leftHorizontalAngle = direction;
            record.leftVerticalAngle = 90.0;
            record.leftSlopeDistance = Math.hypot(targets[i][0] - at[0], targets[i][1] - at[1]);
            record.rightHorizontalAngle = (direction + 180) % 360;
            record.rightVerticalAngle = 270.0;
            record.rightSlopeDistance = record.leftSlopeDistance;
            session.totalStationRecordEntityDao.insert(record);
        }
        return station;
    }

    /**
     * Wires A (0,0) and B (5,0) in shaft 1. Above, the station at (-30,-1), its circle turned by
     * 300°, sights K1 (-100,-50); below, the station at (-40,1) sights K2 (120,60). The wires are
     * picked by name, 5.0000 m apart from either side (difference 0.0 mm); the angle carried from
     * K1 to K2 is bearing(C'→K2) − bearing(C→K1) + 180° = 14°45′02.04″; a/c above is 30.0167 / 5
     * = 6.00, over its 1.5 limit.
     */
    @Test
    public void aConnectionSurveyCarriesTheBearingThroughTheWiresItNames() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        RouteDataRound round = round();
        String well = "1" + CellGrouper.text(3);
        String[] names = {"K", well + "_" + CellGrouper.text(20), well + "_" + CellGrouper.text(21)};
        double[] a = {0, 0}, b = {5, 0};
        SurveyStation above = connection(session, round, well + CellGrouper.text(4) + "1_1", "connect_survey_ground",
                new double[]{-30, -1}, 300, names, new double[][]{{-100, -50}, a, b});
        connection(session, round, well + CellGrouper.text(5) + "1_1", "connect_survey_underground",
                new double[]{-40, 1}, 123, names, new double[][]{{120, 60}, a, b});

        StationCalcViewActivity activity = Robolectric.buildActivity(StationCalcViewActivity.class,
                StationCalcViewActivity.newIntent(RuntimeEnvironment.getApplication(), round, above, round.description))
                .setup().get();

        // the report's rows as the screen shows them, cells joined by " | "
        String report = activity.wellReportUrl.replaceAll("<tr[^>]*>", "\n").replaceAll("</td>", " | ").replaceAll("<[^>]+>", "");
        assertTrue(report, report.contains(CellGrouper.text(42) + names[1] + CellGrouper.text(30) + names[2]));
        assertTrue(report, report.contains(CellGrouper.text(7) + " | " + CellGrouper.text(8) + " | 5.0000 | " + CellGrouper.text(9)));
        assertTrue(report, report.contains(CellGrouper.text(6) + " | " + CellGrouper.text(8) + " | 5.0000 | " + CellGrouper.text(9)));
        assertTrue(report, report.contains(CellGrouper.text(27) + " | 0.0 | 1.0mm"));
        assertTrue(report, report.contains(CellGrouper.text(44) + " | 14.450204"));
        assertTrue(report, report.contains(CellGrouper.text(25) + " | 6.00 | 1.5 | " + CellGrouper.text(13).trim()));
    }
}
