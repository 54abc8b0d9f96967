package com.soldelio.pocket.ui.totalstation.measure2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The robotic screen reads the instrument's distance mode before a face reading, through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RoboticsMeasureFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:97";

    /** The data screen's part: a blank page that shows the robotic fragment. */
    public static class Host extends BlankPagerActivity {
        static RoboticsMeasureFragment fragment;

        @Override
        public void initViews() {
            super.initViews();
            showFragment(R.id.container, fragment);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void confirmingAnUnknownDistanceModeReadsItFromTheInstrument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        GeoComStandIn instrument = new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0);
        instrument.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        await(manager::isConnected);

        SurveyStationDao stationDao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStationPointDao pointDao = PocketHub.getEntityDao(app).surveyStationPointDao;
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.startTime = new Date();
        station.grade = 1;
        station.id = stationDao.insert(station);
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = "A-client";
        point.code = "A";
        point.stationCode = "A-id";
        point.sequence = 1;
        point.remark = "S1";
        point.id = pointDao.insert(point);

        RoboticsMeasureFragment fragment = new RoboticsMeasureFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        fragment.station = station;
        fragment.currentPoint = point;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        Host.fragment = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        // the left face without ATR before the distance mode is known: the screen asks to read
        // it (request 95); the user confirms, and the prism file and the EDM mode are read
        host.findViewById(R.id.btn_survey_left_without_atr).performClick();
        fragment.onDialogResult(95, -1, null);
        await(() -> fragment.presenter.measureMode == MeasureMode.SingleStandard);
        assertTrue(instrument.requests.contains("%R1Q,17033:\"cly_prism\""));
        assertEquals(fragment.presenter.measureMode.description, fragment.statusText.getText().toString());
    }
}
