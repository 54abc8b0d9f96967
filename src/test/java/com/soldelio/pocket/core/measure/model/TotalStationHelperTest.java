/*
 * Tests of TotalStationHelper. They cover arithmetic on face-left and face-right readings, checks
 * and subtraction of typed degree-minute-second strings, and the mapping of target codes to
 * measure modes and error texts. They also follow stored rounds through an in-memory greenDAO
 * database into a Traverse2. Every record comes from record(), which ties it to station "S1" and
 * uses the round number as surveyTime.
 */
package com.soldelio.pocket.core.measure.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldelio.model.Sight;
import com.soldelio.model.Traverse2;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.pocket.database.greendao.dao.DaoMaster;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TotalStationHelperTest {

    /**
     * Sets a vertical angle only for a face whose horizontal reading is given (90° left, 270°
     * right). A face with no horizontal reading therefore stays entirely null.
     */
    private static TotalStationRecordEntity record(String pointId, int round, Double leftHz, Double rightHz,
                                                   Double leftSd, Double rightSd) {
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.pointId = pointId;
        record.pointName = pointId;
        record.surveyStationClientId = "S1";
        record.surveyTime = round;
        record.leftHorizontalAngle = leftHz;
        record.rightHorizontalAngle = rightHz;
        record.leftVerticalAngle = leftHz == null ? null : 90.0;
        record.rightVerticalAngle = rightHz == null ? null : 270.0;
        record.leftSlopeDistance = leftSd;
        record.rightSlopeDistance = rightSd;
        return record;
    }

    @Test
    public void faceDifferencesWrapAroundZero() {
        // L 359°59'50", R 180°00'10": 2C = -20", the faces agree on one target
        TotalStationRecordEntity record = record("P1", 1, 359 + 59 / 60.0 + 50 / 3600.0, 180 + 10 / 3600.0, 100.0012, 100.0004);
        // 2C is the left reading minus the right reading less 180°. 359°59'50" − 0°00'10" =
        // 359°59'40", which wraps to −20".
        assertEquals(-20.0, TotalStationHelper.getHorizontalDiff(record), 1e-6);
        // Left minus right slope distance: 100.0012 − 100.0004 = 0.0008.
        assertEquals(0.0008, TotalStationHelper.getDistanceDiff(record), 1e-9);
        // The left reading 359°59'50" and the right reading less 180°, 0°00'10", lie either side
        // of zero. Their mean is taken across the wrap, so it comes out as 0, not 180°.
        assertEquals(0.0, TotalStationHelper.meanDirection(record), 1e-9);
        // A reading of 359.99° counts as the same target, since its difference from the record
        // stays under 1.
        assertTrue(Math.abs(TotalStationHelper.getBearingDiff(record, 359.99)) < 1);
        // a face-left reading 2° off the stored face right is another target
        assertTrue(Math.abs(TotalStationHelper.getBearingDiff(record, 2.0)) > 1);
        // Without a face-right reading there is no 2C, so the result is null.
        assertNull(TotalStationHelper.getHorizontalDiff(record("P1", 1, 10.0, null, null, null)));
        // 179.9997 − 180 gives −0.0003. For this input the result is not moved into 0–360.
        assertEquals(-0.0003, TotalStationHelper.toOppositeAzimuth(179.9997), 1e-9);
        // 190 − 180 = 10.
        assertEquals(10.0, TotalStationHelper.toOppositeBearing(190.0), 1e-9);
        // 360 − 87.5 = 272.5.
        assertEquals(272.5, TotalStationHelper.getComplementAngle(87.5), 1e-9);
    }

    @Test
    public void typedAnglesAndDistances() {
        // The seven-digit form is DDDMMSS, here 120°30'15". The eight-digit form is accepted as
        // well.
        assertTrue(TotalStationHelper.isValidDmsString("1203015"));
        assertTrue(TotalStationHelper.isValidDmsString("12030155"));
        // Sixty minutes is out of range.
        assertFalse(TotalStationHelper.isValidDmsString("1206015"));
        // 360° is out of range.
        assertFalse(TotalStationHelper.isValidDmsString("3600000"));
        // Five digits is too short for the format.
        assertFalse(TotalStationHelper.isValidDmsString("12030"));
        // The dotted form DDD.MMSS is checked by the same rules, so 60 minutes fails on the next
        // line too.
        assertTrue(TotalStationHelper.isValidAngleInput("120.3015"));
        assertFalse(TotalStationHelper.isValidAngleInput("120.6015"));
        // 0°00'10" − 180°00'30" = −180°00'20" in decimal degrees, with no wrap applied.
        assertEquals(-(180 + 20 / 3600.0), TotalStationHelper.subtractStrings("0000010", "1800030"), 1e-9);
        // If either string fails the format check, the result is null.
        assertNull(TotalStationHelper.subtractStrings("0000010", "18000"));
        // 12.3465 − 12.345 = 0.0015.
        assertEquals(0.0015, TotalStationHelper.subtractParsed("12.3465", "12.345"), 1e-9);
        // An empty string cannot be parsed, so the result is null.
        assertNull(TotalStationHelper.subtractParsed("", "12.345"));
        assertEquals(15, TotalStationHelper.convertUnits(3));
    }

    @Test
    public void targetCodesGiveTheEdmModeAndErrorTexts() {
        // The pair getTapePair returns, parsed back through parseTypeCode, gives the single tape
        // mode. The round prism pair below gives the standard mode the same way.
        ParcelablePair tape = TotalStationHelper.getTapePair();
        assertEquals(MeasureMode.SingleTape,
                TotalStationHelper.toMeasureStandard(TotalStationHelper.parseTypeCode(tape.key, tape.value)));
        ParcelablePair prism = TotalStationHelper.getRoundPrismPair();
        assertEquals(MeasureMode.SingleStandard,
                TotalStationHelper.toMeasureStandard(TotalStationHelper.parseTypeCode(prism.key, prism.value)));
        // Code "0" gives reflectorless mode whatever the second value.
        assertEquals(MeasureMode.SingleReflectorless,
                TotalStationHelper.toMeasureStandard(TotalStationHelper.parseTypeCode("0", "x")));

        // The error map is built from the application's resources, so it needs the Robolectric
        // context.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("未找到目标",
                TotalStationHelper.lookupPairLabel(TotalStationHelper.buildLeicaErrorMap(context), "8710"));
        // A code missing from the map comes back unchanged as its own label.
        assertEquals("99999",
                TotalStationHelper.lookupPairLabel(TotalStationHelper.buildLeicaErrorMap(context), "99999"));
    }

    @Test
    public void storedRoundsBecomeATraverseAndRevealATargetTakenTwice() {
        Context context = RuntimeEnvironment.getApplication();
        // A null name gives an in-memory SQLite database. A fresh database is never upgraded, so
        // the empty onUpgrade has nothing to do.
        SQLiteDatabase db = new DaoMaster.SchemaOpenHelper(context, null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();
        // The station is never inserted. Only its code "S1" is used, and it matches the records'
        // surveyStationClientId and the points' remark.
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        // Two points, P1 and P2, with sequence 0 and 1. The remark "S1" links them to the station.
        for (int i = 0; i < 2; i++) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.code = "P" + (i + 1);
            point.stationCode = "P" + (i + 1);
            point.remark = "S1";
            point.sequence = i;
            session.surveyStationPointDao.insert(point);
        }
        // Round 1 holds readings for both P1 and P2. Round 2 holds only P1, so its second sight is
        // left incomplete.
        session.totalStationRecordEntityDao.insert(record("P1", 1, 0.0, 180.0, 50.0, 50.0));
        session.totalStationRecordEntityDao.insert(record("P2", 1, 90.0, 270.0, 80.0, 80.0));
        session.totalStationRecordEntityDao.insert(record("P1", 2, 0.5, 180.5, 50.0, 50.0));

        Traverse2 traverse = TotalStationHelper.buildTraverseForStation(
                session.totalStationRecordEntityDao, session.surveyStationPointDao, station);
        // One traverse station per round: two rounds give size 2.
        assertEquals(2, traverse.stations.size());
        // Index 1 is the second point by sequence, P2.
        Sight second = traverse.stations.get(0).getStation(1);
        assertEquals("P2", second.name);
        assertTrue(second.isComplete());
        assertFalse(traverse.stations.get(1).getStation(1).isComplete());

        // round 1, point P2 read at 90°30': not P1 (0°) -> none; at 0°20': P1 again
        SurveyStationPoint p2 = session.surveyStationPointDao.loadAll().get(1);
        // 90.5° is far from P1's reading of 0°, so no point matches.
        assertNull(TotalStationHelper.findSameAnglePoint(session.totalStationRecordEntityDao, station, 1, p2, 90.5, true));
        // 20' lies close to P1's 0° reading in round 1, so P1 is returned as the point already
        // read at that angle.
        ParcelablePair same = TotalStationHelper.findSameAnglePoint(session.totalStationRecordEntityDao, station, 1, p2,
                20 / 60.0, true);
        assertNotNull(same);
        assertEquals("P1", same.key);

        // The first stored row is P1 of round 1.
        TotalStationRecordEntity stored = session.totalStationRecordEntityDao.loadAll().get(0);
        TotalStationHelper.stripSecondaryRecordAndSave(session.totalStationRecordEntityDao, stored);
        // The row is reloaded from the database, so the check sees what was saved, not the object
        // in memory.
        assertTrue(TotalStationHelper.isRecordNotClosed(session.totalStationRecordEntityDao.load(stored.id)));
        db.close();
    }
}
