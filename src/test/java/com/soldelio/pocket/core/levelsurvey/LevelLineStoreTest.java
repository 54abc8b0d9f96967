/*
 * Robolectric tests that open the app's database through UpgradeOpenHelper before each test and
 * close it after. Levelling lines and stations are inserted through the greenDAO DAOs. The lookups
 * in LevelSurveyUtils and LevelStationConverter must then find them by key, filter them by line
 * and order them by station count. A new line must also map to the upload form, StationRoute.
 */
package com.soldelio.pocket.core.levelsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.database.UpgradeOpenHelper;
import com.soldelio.pocket.database.greendao.dao.DaoMaster;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.web.sdk.model2.StationRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A levelling line and its stations as the line list, the record screens and the upload store
 * and read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelLineStoreTest {

    private SQLiteDatabase db;
    private LevelSurveyLineDao lineDao;
    private LevelStationDataDao stationDao;

    @Before
    public void open() {
        // Opens the database by the same name and helper the app uses, so the tables and their
        // columns are the ones the app itself creates.
        db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "pocket_db").getWritableDatabase();
        // Both DAOs come from one session over this connection, so lines and stations are written
        // to the same database.
        DaoSession session = new DaoMaster(db).newSession();
        lineDao = session.levelSurveyLineDao;
        stationDao = session.levelStationDataDao;
    }

    @After
    public void close() {
        // Closes the connection opened in open(), so each test works through its own handle.
        db.close();
    }

    /**
     * Gives each station the client id lineId-count, so the station with count 2 on "line-a" is
     * "line-a-2"; findFirstByName looks it up by that id further down. The two centre values are
     * the same for every station and no assertion reads them.
     */
    private LevelStationData station(String lineId, int count, String back, String fore) {
        LevelStationData data = new LevelStationData();
        data.clientId = lineId + "-" + count;
        data.levelSurveyLineClientId = lineId;
        data.count = count;
        data.hPointName = back;
        data.qPointName = fore;
        data.gxHCenter = 150.0;
        data.gxQCenter = 120.0;
        return data;
    }

    @Test
    public void newLineIsFoundByItsKeyAndGoesUpAsAStationRoute() {
        LevelSurveyLine line = LevelSurveyUtils.createLevelSurveyLine();
        line.name = "线路(往测)";
        line.routeDataRoundClientId = "round-1";
        // insert returns the new row id. Keeping it on the line lets the test compare it with the
        // row the query reads back.
        line.id = lineDao.insert(line);

        LevelSurveyLine found = LevelSurveyUtils.queryLatestLine(lineDao, line.clientId);
        assertEquals(line.id, found.id);
        // The row read back from the database carries the local flag set on the line as it was
        // created.
        assertTrue(found.local);
        // An unknown client id gives null rather than an exception.
        assertNull(LevelSurveyUtils.queryLatestLine(lineDao, "no-such-line"));

        StationRoute remote = LevelSurveyUtils.toRemoteLine(found);
        assertEquals(line.clientId, remote.clientId);
        assertEquals("round-1", remote.routeDataRoundClientId);
        // The remote form of a newly created line carries status "0".
        assertEquals("0", remote.status);
    }

    @Test
    public void stationsOfALineComeBackInStationOrder() {
        // The stations go in as counts 3, 1, 2, so the order checks below prove sorting by count
        // and not by insert order. The "line-b" row checks that stations of other lines are left
        // out.
        stationDao.insert(station("line-a", 3, "TP2", "BM2"));
        stationDao.insert(station("line-a", 1, "BM1", "TP1"));
        stationDao.insert(station("line-a", 2, "TP1", "TP2"));
        stationDao.insert(station("line-b", 1, "BM9", "TP9"));

        List<LevelStationData> stations = LevelStationConverter.findAllByStation(stationDao, "line-a");
        assertEquals(3, stations.size());
        assertEquals(Integer.valueOf(1), stations.get(0).count);
        assertEquals(Integer.valueOf(3), stations.get(2).count);
        assertEquals(3, LevelStationConverter.countByStation(stationDao, "line-a"));
        // the line's latest station: the last by count
        assertEquals("TP2", LevelStationConverter.findFirstByStation(stationDao, "line-a").hPointName);
        // "line-a-2" is the client id station() built for count 2, whose fore point is TP2.
        assertEquals("TP2", LevelStationConverter.findFirstByName(stationDao, "line-a-2").qPointName);
        // A line with no stations gives null.
        assertNull(LevelStationConverter.findFirstByStation(stationDao, "line-c"));
    }
}
