/*
 * Builds one round of three points, A, B and A's closing point "A(闭)", and runs
 * TraverseReportBuilder.computeTraverseResult on them. Its tolerance JSON comes from serialising a
 * SurveyType. Only the closing point's left angle varies, so its offset from A's 0° is the
 * misclosure measured against the JSON's limit. The first test expects an item with code 201 when
 * 20″ exceeds a 6″ limit, and none when 4″ stays within it. The second shows that leaving
 * horizontalDiff unset makes the builder return null.
 */
package com.soldelio.pocket.ui.totalstation.closure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.soldelio.model.CheckResult;
import com.soldelio.model.ReportBuilder;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.AccuracyReport;
import com.soldelio.web.sdk.model.upload.SurveyType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The closure check of one round of directions, as the station's tolerance JSON sets its limit. */
public class TraverseReportBuilderTest {

    private static SurveyStationPoint point(String code, String id) {
        SurveyStationPoint point = new SurveyStationPoint();
        point.code = code;
        point.stationCode = id;
        return point;
    }

    private static TotalStationRecordEntity reading(String name, String id, double left, double right) {
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        // Every reading uses survey time 1, so all three belong to a single round.
        record.surveyTime = 1;
        record.pointName = name;
        record.pointId = id;
        record.leftHorizontalAngle = left;
        record.leftVerticalAngle = 90.0;
        record.leftSlopeDistance = 100.0;
        // A and B read exactly 180° apart between faces, with verticals of 90° and 270° and equal
        // distances, so the error comes from the closing point's left angle.
        record.rightHorizontalAngle = right;
        record.rightVerticalAngle = 270.0;
        record.rightSlopeDistance = 100.0;
        return record;
    }

    private static String params(int misclosure) {
        SurveyType type = new SurveyType();
        type.tolerance = new AccuracyReport();
        type.tolerance.misclosure = misclosure;
        // horizontalDiff 9 and distanceDiff 5 fill the remaining limits, so only the misclosure
        // limit changes between calls.
        type.tolerance.horizontalDiff = 9;
        type.tolerance.distanceDiff = 5;
        return new Gson().toJson(type);
    }

    private static ReportBuilder check(double closingLeft, int limit) {
        return check(closingLeft, params(limit));
    }

    private static ReportBuilder check(double closingLeft, String params) {
        // The closing point has its own id, "A_closure", while its name marks it as A's closing
        // sighting.
        List<SurveyStationPoint> points = Arrays.asList(point("A", "A"), point("B", "B"), point("A(闭)", "A_closure"));
        List<TotalStationRecordEntity> records = new ArrayList<>(Arrays.asList(
                reading("A", "A", 0.0, 180.0),
                reading("B", "B", 90.0, 270.0),
                reading("A(闭)", "A_closure", closingLeft, 180.0)));
        return TraverseReportBuilder.computeTraverseResult(points, records, "traverse", true, "A", params);
    }

    @Test
    public void aRoundThatDoesNotCloseWithinItsLimitIsReported() {
        ReportBuilder report = check(20 / 3600.0, 6);
        assertNotNull(report);
        CheckResult closure = null;
        for (CheckResult item : report.items) {
            // The null test must come first, because comparing an Integer code with == 201 unboxes
            // it and would throw on null.
            if (item.code != null && item.code == 201) {
                closure = item;
            }
        }
        assertNotNull(closure);
        assertEquals(6.0, closure.limit, 1e-9);
        // 20/3600° is 20″. The value is compared by magnitude within 0.5″, so the test does not
        // fix its sign.
        assertEquals(20.0, Math.abs(closure.value), 0.5);

        // 4″ is within the 6″ limit, so no item with code 201 may appear.
        ReportBuilder within = check(4 / 3600.0, 6);
        for (CheckResult item : within.items) {
            assertTrue(item.code == null || item.code != 201);
        }
    }

    @Test
    public void aRoundWhoseToleranceSetsNo2CLimitIsNotReportedAsPassing() {
        SurveyType type = new SurveyType();
        type.tolerance = new AccuracyReport();
        type.tolerance.misclosure = 6;
        // Unlike params, this leaves horizontalDiff unset.
        type.tolerance.distanceDiff = 5;
        // the check can't be made without the 2C limit: no report, not an empty one that reads as all checks passed
        assertNull(check(20 / 3600.0, new Gson().toJson(type)));
    }
}
