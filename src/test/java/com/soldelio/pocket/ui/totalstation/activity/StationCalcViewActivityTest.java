package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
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

/** The station closure report of a stored round: a direction set that does not close is flagged. */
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
}
