/*
 * Drives the pit levelling screen under Robolectric against a LevelStandIn device. Each test
 * attaches the device, connects it through the app's Bluetooth manager, stores a round and opens
 * the record screen with a back and a fore point named. Each sight button makes the screen send a
 * request to the level; the test waits until the reply fills a field, then presses next-station
 * and reads the stored LevelStationData back through the DAO session. openStation sets the round
 * field that saved uses to find the new survey station, so openStation must run first.
 */
package com.soldelio.pocket.ui.level;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.stubs.devices.LevelStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Pit settlement levelling with the Bluetooth level: the screen the station list opens for a pit
 * round sends FML for each sight, fills the reading and distance from the level's reply, and
 * saves the station.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class PitLevelScreensTest {
    /**
     * Used both to attach the LevelStandIn and to have the app's manager connect to it.
     */
    private static final String ADDRESS = "00:11:22:33:44:66";

    private static String text(FragmentActivity screen, int id) {
        // Fails with ClassCastException if the id names a view that is not a TextView, and with
        // NullPointerException if the screen has no such view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Set by each openStation call and read by saved, which matches its name against the survey
     * stations' remark.
     */
    private RouteDataRound round;

    /** The level connected, and the pit screen as the station list's create button opens it for a pit round. */
    private CreateLevelRecordActivity openStation(LevelStandIn level) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted first, so the connect call runs without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        level.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        // The connection forms after connect returns, so the test polls isConnected before any
        // sight button is pressed.
        ProjectTestSupport.waitFor(manager::isConnected);

        Route route = new Route();
        // The round is stored with the same item type string that is passed to createIntent below.
        round = LevelSurveyScreensTest.storeRound(PocketHub.getEntityDao(app), route, "Pit 1", "GB50479-2009-02");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivityForResult(CreateLevelRecordActivity.createIntent(host, route, round, "GB50479-2009-02"), 118);
        // next builds the record screen from the intent the host started. The point names are then
        // typed in directly: BM1 behind, P1 in front.
        CreateLevelRecordActivity record = next(host, CreateLevelRecordActivity.class);
        ((TextView) record.findViewById(R.id.tv_behind_point)).setText("BM1");
        ((TextView) record.findViewById(R.id.tv_front_point)).setText("P1");
        return record;
    }

    /** The station the screen stored under the round's new survey station. */
    private LevelStationData saved(DaoSession session) {
        // get() throws NoSuchElementException if no station has the round's name as its remark,
        // which fails the test. The station's code then keys greenDAO's unique() lookup, which
        // throws if more than one row matches.
        SurveyStation station = session.surveyStationDao.loadAll().stream().filter(s -> round.name.equals(s.remark)).findFirst().get();
        return session.levelStationDataDao.queryBuilder().where(com.soldelio.pocket.database.greendao.dao
                .LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(station.code)).unique();
    }

    @Test
    public void theLevelsReadingsFillTheStationAndItIsSaved() throws Exception {
        // readings sets the value and distance that the device returns for the next request; it is
        // changed between sights so each field gets a distinct reply.
        LevelStandIn level = new LevelStandIn().readings(1.52345, 25.5);
        CreateLevelRecordActivity record = openStation(level);
        DaoSession session = PocketHub.getEntityDao(record);

        record.findViewById(R.id.btn_behind_survey).performClick();
        // Each wait ends only once the reply has filled its field, so the next readings call
        // cannot overtake a request still in flight.
        ProjectTestSupport.waitFor(() -> !text(record, R.id.et_behind_center_1).isEmpty());
        level.readings(1.52325, 25.5);
        record.findViewById(R.id.btn_behind_survey).performClick();
        ProjectTestSupport.waitFor(() -> !text(record, R.id.et_behind_center_2).isEmpty());
        level.readings(1.20000, 24.0);
        record.findViewById(R.id.btn_front_survey).performClick();
        ProjectTestSupport.waitFor(() -> !text(record, R.id.et_front_center_1).isEmpty());
        // Three sight presses must produce exactly three FML requests, with none repeated and none
        // extra.
        assertEquals(java.util.Arrays.asList("FML", "FML", "FML"), level.requests);

        assertEquals("25.5", text(record, R.id.et_behind_distance_1));
        // A distance of 24.0 is shown as "24", with the trailing zero dropped.
        assertEquals("24", text(record, R.id.et_front_distance_1));
        // The difference between the two back sights is 1.52345 − 1.52325 = 0.0002, shown to four
        // decimal places.
        assertEquals("0.0002", text(record, R.id.tv_behind_center_diff));

        record.findViewById(R.id.btn_next_level_station).performClick();
        // idle runs the save that the button posted before the DAO is queried.
        idle();
        // under a new station of the round
        LevelStationData saved = saved(session);
        assertEquals("BM1", saved.hPointName);
        // dzHCenter1 holds the first back reading and dzQCenter1 the first fore reading; the
        // second back reading is not checked.
        assertEquals(1.52345, saved.dzHCenter1, 1e-9);
        assertEquals(1.2, saved.dzQCenter1, 1e-9);
        // the next station begins on this one's fore sight, with empty readings
        assertEquals("P1", text(record, R.id.tv_behind_point));
        // The fields are cleared after the save, so this is polled rather than asserted at once.
        ProjectTestSupport.waitFor(() -> text(record, R.id.et_behind_center_1).isEmpty());
    }

    /** The level answers E105: the reply is shown, the progress closes, and the sight measured again keeps its reading. */
    @Test
    public void anErrorReplyIsShownAndTheSightMeasuredAgain() throws Exception {
        LevelStandIn level = new LevelStandIn().readings(1.52345, 25.5);
        CreateLevelRecordActivity record = openStation(level);
        // error makes the device answer E105 instead of a reading.
        level.error = "E105";
        record.findViewById(R.id.btn_behind_survey).performClick();
        ProjectTestSupport.waitFor(() -> "E105".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is the progress shown while the request was pending.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(record, R.id.et_behind_center_1));

        // error is still set here, yet this press is expected to fill the field, and that reading
        // is what gets saved.
        record.findViewById(R.id.btn_behind_survey).performClick();
        ProjectTestSupport.waitFor(() -> !text(record, R.id.et_behind_center_1).isEmpty());
        record.findViewById(R.id.btn_next_level_station).performClick();
        idle();
        assertEquals(1.52345, saved(PocketHub.getEntityDao(record)).dzHCenter1, 1e-9);
    }

    /** The branch-point box ticked on a new station, before any sight is measured, is saved with it. */
    @Test
    public void aBranchPointTickedOnANewStationIsSaved() throws Exception {
        CreateLevelRecordActivity record = openStation(new LevelStandIn().readings(1.52345, 25.5));
        // The box is ticked before any sight is measured, so the station is saved with no
        // readings.
        record.findViewById(R.id.checkBoxBranchPoint).performClick();
        record.findViewById(R.id.btn_next_level_station).performClick();
        idle();
        assertTrue(saved(PocketHub.getEntityDao(record)).isBranchPoint);
    }
}
