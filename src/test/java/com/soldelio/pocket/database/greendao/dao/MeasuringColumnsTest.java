/*
 * Checks that the total-station record, station and station-point tables keep the columns the
 * measuring screens use. It also checks that a record written under the screens' field names is
 * found by TotalStationRecordHelper's station queries, and that a version 33 file gains the new
 * columns on upgrade. Each test opens its own database through UpgradeOpenHelper, reads its
 * results through a new DaoSession so the values come from the tables and not a session cache, and
 * closes the database at the end.
 */
package com.soldelio.pocket.database.greendao.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.UpgradeOpenHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

/** The columns the measuring screens added after each table's first set. */
@RunWith(RobolectricTestRunner.class)
public class MeasuringColumnsTest {

    @Test
    public void recordStationAndPointKeepTheMeasuringColumns() {
        SQLiteDatabase db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "pocket_db")
                .getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();

        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.pointName = "P1";
        record.valueIntegerEight = 8;
        record.code = "P1_closure";
        record.pairKey = "prism";
        record.rawHorizontalAngle = 1.25;
        record.rightSecond = 0.5;
        record.roundIndex = 2;
        record.surveyDate = new Date(3000L);
        session.totalStationRecordDao.insert(record);

        SurveyStation station = new SurveyStation();
        station.code = "station-1";
        station.faceFlag = "2";
        station.scale = 1.0002;
        station.scaleNumber = "1:500";
        session.stationDao.insert(station);

        SurveyStationPoint point = new SurveyStationPoint(null, "point-1", "P1", "rp-1", 1, "station-1", "round-1");
        point.pointType = 1;
        session.stationPointDao.insert(point);

        DaoSession other = new DaoMaster(db).newSession();
        // Read back through another session by pairKey, which only this record carries.
        TotalStationRecordEntity stored = other.totalStationRecordDao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.pairKey.eq("prism")).unique();
        assertEquals("P1", stored.pointName);
        assertEquals(Integer.valueOf(8), stored.valueIntegerEight);
        assertEquals("P1_closure", stored.code);
        assertEquals(1.25, stored.rawHorizontalAngle, 0);
        assertEquals(0.5, stored.rightSecond, 0);
        assertEquals(Integer.valueOf(2), stored.roundIndex);
        assertEquals(new Date(3000L), stored.surveyDate);
        // leftRaw was never set, so it starts out null; the update below shows the column can
        // still be written.
        assertNull(stored.leftRaw);

        stored.leftRaw = 7.0;
        other.totalStationRecordDao.update(stored);
        // A third session loads by id, so the 7.0 comes from the table.
        assertEquals(7.0, new DaoMaster(db).newSession().totalStationRecordDao.load(stored.id).leftRaw, 0);

        SurveyStation storedStation = other.stationDao.load(station.id);
        assertEquals("2", storedStation.faceFlag);
        assertEquals(1.0002, storedStation.scale, 0);
        assertEquals("1:500", storedStation.scaleNumber);
        // pointType, set after construction, is stored along with the constructor's values.
        assertEquals(Integer.valueOf(1), other.stationPointDao.load(point.id).pointType);
        db.close();
    }

    @Test
    public void aRecordKeyedUnderTheScreensNamesIsFoundByTheStationQueries() {
        SQLiteDatabase db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "pocket_db")
                .getWritableDatabase();
        TotalStationRecordEntityDao dao = new DaoMaster(db).newSession().totalStationRecordDao;

        // As the measuring screens create a record: their own names for station, point and round.
        TotalStationRecordEntity measured = new TotalStationRecordEntity();
        measured.stationCode = "station-1";
        measured.pointStationCode = "rp-2";
        measured.code = "P2";
        measured.roundIndex = 2;
        measured.measureTime = new Date(5000L);
        dao.insert(measured);

        // Found by station "station-1", point "rp-2" and round 2, which were set only as
        // stationCode, pointStationCode and roundIndex; pointName then reads "P2", the value given
        // as code, and leftCreateDate reads the measureTime.
        TotalStationRecordEntity found = TotalStationRecordHelper.queryUniqueRecord(dao, "station-1", "rp-2", 2);
        assertNotNull(found);
        assertEquals("P2", found.pointName);
        assertEquals(new Date(5000L), found.leftCreateDate);
        // queryByStation finds exactly this one record for station-1.
        assertEquals(1, TotalStationRecordHelper.queryByStation(dao, "station-1").size());

        // As the station copy creates one: the Dao's names; the screens read theirs.
        TotalStationRecordEntity copied = new TotalStationRecordEntity();
        copied.surveyStationClientId = "station-2";
        copied.pointId = "rp-3";
        copied.pointName = "P3";
        copied.surveyTime = 1;
        dao.insert(copied);
        // Loaded in a new session, so the screen fields asserted below come back from the stored
        // row with the values set through surveyStationClientId, pointId, pointName and
        // surveyTime.
        TotalStationRecordEntity read = new DaoMaster(db).newSession().totalStationRecordDao.load(copied.id);
        assertEquals("station-2", read.stationCode);
        assertEquals("rp-3", read.pointStationCode);
        assertEquals("P3", read.code);
        assertEquals(Integer.valueOf(1), read.roundIndex);
        db.close();
    }

    @Test
    public void upgradeFromVersion33KeepsRecordsAndAddsTheColumns() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("old_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The record table as version 33 had it: an id and three of today's columns.
        old.execSQL("CREATE TABLE \"TOTAL_STATION_RECORD_ENTITY\" (\"_id\" INTEGER PRIMARY KEY,"
                + " \"POINT_NAME\" TEXT, \"LEFT_HORIZONTAL_ANGLE\" REAL, \"SURVEY_TIME\" INTEGER)");
        old.execSQL("INSERT INTO \"TOTAL_STATION_RECORD_ENTITY\" VALUES (?, ?, ?, ?)",
                new Object[]{4, "P4", 45.5, 3});
        // Closed at 33, so the helper has to upgrade the file to the schema version.
        old.setVersion(33);
        old.close();

        SQLiteDatabase db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "old_db")
                .getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        TotalStationRecordEntityDao dao = new DaoMaster(db).newSession().totalStationRecordDao;
        // Row 4 keeps its point name, angle and survey time through the upgrade.
        TotalStationRecordEntity kept = dao.load(4L);
        assertEquals("P4", kept.pointName);
        assertEquals(45.5, kept.leftHorizontalAngle, 0);
        assertEquals(Integer.valueOf(3), kept.surveyTime);
        // projectJson is one of the added columns, so the old row has no value in it.
        assertNull(kept.projectJson);

        kept.projectJson = "{}";
        dao.update(kept);
        // Written and then re-read in a new session, the added column holds a value for the old
        // row.
        assertEquals("{}", new DaoMaster(db).newSession().totalStationRecordDao.load(4L).projectJson);
        db.close();
    }
}
