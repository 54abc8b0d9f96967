/*
 * Opens pocket_db through UpgradeOpenHelper and builds a DaoSession on it before each test, and
 * closes the database afterwards. Each storage test writes through one session and reads back
 * through a second DaoSession on the same database, so values come from the tables and not from
 * the first session's cache, which the cache test shows is kept per session. Some tables are
 * reached under two DAO names on the session, such as stationDao and surveyStationDao, and the
 * tests write through one name and read through the other. The last test queries through property
 * constants to show they filter and sort on the columns their fields use.
 */
package com.soldelio.pocket.database.greendao.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.soldelio.pocket.database.UpgradeOpenHelper;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyStation;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/**
 * Opens "pocket_db" through UpgradeOpenHelper and DaoMaster, as the app does, and stores the entities the
 * survey jobs use.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    /**
     * Opened fresh in open() and closed in close() around every test.
     */
    private SQLiteDatabase db;
    private DaoSession session;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        db = new UpgradeOpenHelper(context, "pocket_db").getWritableDatabase();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void createsAllTablesAtTheSchemaVersion() {
        // A new database is created directly at the current schema version.
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        // android_metadata and sqlite_sequence are bookkeeping tables, so leaving them out counts
        // only the app's own tables, of which 26 are expected.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            cursor.moveToFirst();
            assertEquals(26, cursor.getInt(0));
        }
    }

    @Test
    public void storesRouteRoundStationsAndRecords() {
        Route route = new Route();
        route.clientId = "route-1";
        route.name = "Shaft A";
        route.cjsj = new Date(86400000L);
        route.local = false;
        session.routeDao.insert(route);

        RouteDataRound round = new RouteDataRound();
        round.name = "round-1";
        round.code = "First round";
        // The round's location holds the route's clientId, and the later query finds the round
        // through it.
        round.location = route.clientId;
        round.startTime = new Date(1000L);
        round.roundNo = 1;
        session.routeDataRoundDao.insert(round);

        SurveyStation station = new SurveyStation();
        station.name = "S1";
        station.code = "station-1";
        // remark holds the round name, which ties the station to round-1.
        station.remark = round.name;
        session.stationDao.insert(station);

        // Inserting order 2 before order 1 shows that the ascending pointOrder query below, not
        // insertion order, puts P1 first.
        for (int order = 2; order >= 1; order--) {
            // Constructor arguments: null id, name, code, stationCode, order, owning station code
            // and round name, matching the values the assertions read back.
            SurveyStationPoint point = new SurveyStationPoint(null, "point-" + order, "P" + order, "rp-" + order,
                    order, station.code, round.name);
            session.stationPointDao.insert(point);
        }

        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.clientId = "record-1";
        record.pointName = "P1";
        record.surveyStationClientId = station.code;
        record.leftHorizontalAngle = 123.4567;
        record.leftCreateDate = new Date(2000L);
        record.surveyTime = 1;
        session.totalStationRecordDao.insert(record);

        // A second session starts with an empty cache, so every load below reads the row from the
        // table.
        DaoSession other = new DaoMaster(db).newSession();
        Route storedRoute = other.routeDao.queryBuilder().where(RouteDao.Properties.clientId.eq("route-1")).unique();
        assertEquals("Shaft A", storedRoute.name);
        assertEquals(new Date(86400000L), storedRoute.cjsj);
        assertEquals(Boolean.FALSE, storedRoute.local);
        // xh was never set, so it is stored and read back as null.
        assertNull(storedRoute.xh);

        RouteDataRound storedRound = other.routeDataRoundDao.queryBuilder()
                .where(RouteDataRoundDao.Properties.Location.eq(route.clientId)).unique();
        assertEquals("round-1", storedRound.name);
        assertEquals("First round", storedRound.code);
        assertEquals(new Date(1000L), storedRound.startTime);
        assertEquals(Integer.valueOf(1), storedRound.roundNo);

        SurveyStation storedStation = other.surveyStationDao.load(station.id);
        assertEquals("S1", storedStation.name);
        assertEquals("round-1", storedStation.remark);

        List<SurveyStationPoint> points = other.surveyStationPointDao.queryBuilder()
                .where(SurveyStationPointDao.Properties.surveyStationClientId.eq(station.code))
                .orderAsc(SurveyStationPointDao.Properties.pointOrder).list();
        assertEquals(2, points.size());
        assertEquals("P1", points.get(0).code);
        assertEquals("rp-1", points.get(0).stationCode);
        assertEquals("round-1", points.get(1).extra);

        TotalStationRecordEntity storedRecord = other.totalStationRecordEntityDao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(station.code)).unique();
        // A REAL column holds the double exactly, so a delta of 0 works.
        assertEquals(123.4567, storedRecord.leftHorizontalAngle, 0);
        assertEquals(new Date(2000L), storedRecord.leftCreateDate);
        assertEquals(Integer.valueOf(1), storedRecord.surveyTime);
    }

    @Test
    public void storesProjectsLevelLinesAndJsonData() {
        ProjectEntity project = new ProjectEntity();
        project.projectKey = "p-1";
        project.projectName = "Metro line";
        project.projectDate = new Date(5000L);
        project.isPrivate = true;
        project.changeNo = 7L;
        session.projectEntityDao.insert(project);

        LevelSurveyStation line = new LevelSurveyStation();
        line.name = "Class 1 line";
        line.roundName = "round-9";
        line.accuracyClass = "1";
        // insert returns the new row id, which is kept in line.id for the load below.
        line.id = session.levelSurveyStationDao.insert(line);

        CommonJsonData data = new CommonJsonData();
        data.clientId = "json-1";
        data.jsonString = "{\"a\":1}";
        data.modelVersion = 3;
        data.valueDoubleEight = 2.5;
        session.commonJsonDataDao.insert(data);

        DaoSession other = new DaoMaster(db).newSession();
        ProjectEntity storedProject = other.getProjectEntityDao().load(project.id);
        assertEquals("Metro line", storedProject.projectName);
        assertEquals(new Date(5000L), storedProject.projectDate);
        assertEquals(Boolean.TRUE, storedProject.isPrivate);
        assertEquals(Long.valueOf(7L), storedProject.changeNo);

        LevelSurveyStation storedLine = other.levelSurveyStationDao.load(line.id);
        assertEquals("Class 1 line", storedLine.name);
        assertEquals("round-9", storedLine.roundName);
        assertEquals("1", storedLine.accuracyClass);
        // scaleType was never set, so it reads back as null.
        assertNull(storedLine.scaleType);

        CommonJsonData storedData = other.commonJsonDao.queryBuilder()
                .where(CommonJsonDataDao.Properties.ClientId.eq("json-1")).unique();
        assertEquals(3, storedData.modelVersion);
        assertEquals("{\"a\":1}", storedData.jsonString);
        assertEquals(2.5, storedData.valueDoubleEight, 0);
    }

    @Test
    public void sessionsKeepTheirOwnEntityCache() {
        RoutePoint point = new RoutePoint();
        point.name = "BM1";
        session.routePointDao.insert(point);

        // After insert the session keeps this very object, so a load through the same session
        // returns the same instance.
        assertTrue(session.routePointDao.load(point.id) == point);
        DaoSession other = new DaoMaster(db).newSession();
        RoutePoint loaded = other.routePointDao.load(point.id);
        assertNotNull(loaded);
        // The other session has its own cache and builds a separate object from the row.
        assertNotSame(point, loaded);

        loaded.name = "BM2";
        other.routePointDao.update(loaded);
        // refresh re-reads the row into the first session's object and picks up the name written
        // through the other session.
        session.routePointDao.refresh(point);
        assertEquals("BM2", point.name);
    }

    @Test
    public void propertyAliasesQueryTheColumnsTheirFieldsUse() {
        for (String name : new String[]{"A2", "A10", "B1"}) {
            RoutePoint point = new RoutePoint();
            point.name = name;
            point.code = "route-1";
            // sortOrder is the name's length: A2 and B1 get 2, A10 gets 3.
            point.sortOrder = name.length();
            session.routePointDao.insert(point);
        }
        List<RoutePoint> points = session.routePointDao.queryBuilder()
                .where(RoutePointDao.Properties.Code.eq("route-1"), RoutePointDao.Properties.nameProperty.like("A%"))
                .orderDesc(RoutePointDao.Properties.SortOrder).list();
        // Both conditions filter: B1 fails LIKE 'A%', which leaves A2 and A10, and descending
        // sortOrder puts A10 (3) before A2 (2).
        assertEquals(2, points.size());
        assertEquals("A10", points.get(0).name);
        assertEquals("A2", points.get(1).name);
    }
}
