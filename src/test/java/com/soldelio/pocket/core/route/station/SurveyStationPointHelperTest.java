/*
 * Robolectric test of SurveyStationPointHelper. Points of one station are copied into a new
 * station under another round. The copies must keep their sequence, code and station code, take
 * the new round and new names, and be listed in sequence order. The source points stay where they
 * are.
 */
package com.soldelio.pocket.core.route.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.soldelio.pocket.database.UpgradeOpenHelper;
import com.soldelio.pocket.database.greendao.dao.DaoMaster;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Copying a station copies its points, in order, into the new station of the target round.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyStationPointHelperTest {

    private SQLiteDatabase db;
    private SurveyStationPointDao dao;

    @Before
    public void open() {
        // Opens the app's database under its usual name and helper, so the point table matches the
        // app's.
        db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "pocket_db").getWritableDatabase();
        dao = new DaoMaster(db).newSession().surveyStationPointDao;
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void copyPointsKeepsOrderAndNamesUnderTheNewStation() {
        // Inserted in reverse order, 3 down to 1, so the order of the copies proves sorting by
        // sequence.
        for (int order = 3; order >= 1; order--) {
            dao.insert(new SurveyStationPoint(null, "p-" + order, "P" + order, "rp-" + order, order, "station-A", "round-1"));
        }

        // Copies station-A's points into station-B under round-2 and reports success.
        assertTrue(SurveyStationPointHelper.copyPoints(dao, "station-A", "round-2", "station-B"));

        List<SurveyStationPoint> copies = SurveyStationPointHelper.findPoints(dao, "station-B");
        assertEquals(3, copies.size());
        for (int i = 0; i < 3; i++) {
            SurveyStationPoint copy = copies.get(i);
            assertEquals(Integer.valueOf(i + 1), copy.sequence);
            assertEquals("P" + (i + 1), copy.code);
            assertEquals("rp-" + (i + 1), copy.stationCode);
            // Each copy records the target round, not round-1.
            assertEquals("round-2", copy.extra);
            // Copies get new names instead of reusing the source names.
            assertNotEquals("p-" + (i + 1), copy.name);
        }
        // The source station still holds its three points after the copy.
        assertEquals(3, SurveyStationPointHelper.countPoints(dao, "station-A"));
    }
}
