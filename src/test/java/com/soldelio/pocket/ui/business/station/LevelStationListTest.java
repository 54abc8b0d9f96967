/*
 * Drives the levelling list of grid "52". The first test creates a shaft station through its form,
 * which finishes itself; the list must hold it with the entered temperature, and a row tap must
 * start its level records with the station's id. An export is then run with storage marked
 * mounted, and the newest file in the output directory must sit under station_output and carry the
 * export tag and station name. The second test writes a station and one level record straight into
 * the database. It uploads the station from its row and waits until the stored station is no
 * longer enabled.
 */
package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.stationsOf;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openList;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openFromGrid;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.confirm;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.newest;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.roundOf;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.row;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.CreateStationGCLXCLActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.ui.level.LevelGCLXListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/**
 * The levelling connection list, as the app opens it: the header's create opens the shaft station
 * form, whose saved station the list shows at once, a row opens the station's level records, the
 * export writes the round in the levelling export format, and a row's upload sends the station with
 * its level records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class LevelStationListTest {

    /**
     * Runs after each test, so its sign-in does not carry into the next one.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void createsAShaftStationOpensItsRecordsAndExportsTheRound() throws Exception {
        // Grid entry "52" gives the intent of the levelling list.
        Intent stationsIntent = openFromGrid("52");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        CreateStationGCLXCLActivity create = opened(stations, CreateStationGCLXCLActivity.class);
        ((EditText) create.findViewById(R.id.et_测站名称)).setText("Shaft 1");
        ((EditText) create.findViewById(R.id.et_温度)).setText("18.5");
        // The station name and temperature are entered before submit; the form must finish itself
        // afterwards.
        create.findViewById(R.id.btn_submit_bottom).performClick();
        idle();
        assertTrue(create.isFinishing());

        List<SurveyStation> listed = stationsOf(stations);
        assertEquals(1, listed.size());
        // The entered temperature 18.5 is stored in sourceY; Double.valueOf makes both sides boxed
        // Doubles for assertEquals.
        assertEquals(Double.valueOf(18.5), listed.get(0).sourceY);
        row(stations, 0).performClick();
        idle();
        Intent records = started(stations);
        assertEquals(LevelGCLXListActivity.class.getName(), records.getComponent().getClassName());
        // The default -1 makes a missing STATION extra fail; the extra must hold the listed
        // station's row id.
        assertEquals(listed.get(0).id.longValue(), records.getLongExtra("STATION", -1));

        // The storage state is set to mounted in Robolectric's shadow environment before export is
        // pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stations.findViewById(R.id.btn_export).performClick();
        idle();
        // newest picks the latest file in the output directory, taken as the file just exported.
        File exported = newest(new File(ExportPaths.getOutputDirectory(stations)));
        assertTrue(exported.getPath(), exported.getPath().contains("/station_output/"));
        String json = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        // The file must carry the levelling export's tag and the station name; the json is the
        // failure message.
        assertTrue(json, json.contains("lxclgc_export") && json.contains("Shaft 1"));
    }

    @Test
    public void uploadsAShaftStationWithItsLevelRecordsFromItsRow() throws Exception {
        Intent stationsIntent = openFromGrid("52");
        // The rows below are written directly through the application's session before the list
        // opens.
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = SurveyStationHelper.createStation();
        station.name = "Shaft 2";
        station.owner = "connect_survey_gao_cheng";
        // remark holds the name of the round in the intent, the same round the list is opened for.
        station.remark = roundOf(stationsIntent).name;
        station.level = 4;
        station.grade = 6;
        // enabled starts true; the wait at the end expects the upload to turn it false.
        station.enabled = true;
        // insert returns the new row id, kept so the station can be reloaded in the wait below.
        station.id = session.surveyStationDao.insert(station);
        CommonJsonData record = new CommonJsonData();
        record.clientId = "lv-1";
        // The level record is linked to the station by its code, with the levelling item type.
        record.stationClientId = station.code;
        record.monitorItemType = "lian_xi_ce_liang_gaocheng";
        record.jsonString = "{}";
        record.createDate = new Date();
        session.commonJsonDataDao.insert(record);

        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        // The upload icon of the first row, the only station, is tapped and its dialog then
        // confirmed.
        row(stations, 0).findViewById(R.id.iv_upload).performClick();
        idle();
        confirm();
        ProjectTestSupport.waitFor(() -> {
            // detachAll clears greenDAO's identity scope, so load reads the row afresh instead of
            // returning the cached entity whose enabled is still true.
            session.surveyStationDao.detachAll();
            return !session.surveyStationDao.load(station.id).enabled;
        });
    }
}
