package com.soldelio.pocket.ui.totalstation.measure2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.Route;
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

/** The angle-and-distance screen reads the prism set-up from the station, then measures a face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class LineDistFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:77";

    public static class Host extends BlankPagerActivity {
        static LineDistFragment fragment;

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

    private static SurveyStationPoint point(SurveyStationPointDao dao, String code, int order) {
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = code + "-client";
        point.code = code;
        point.stationCode = code + "-id";
        point.sequence = order;
        point.remark = "S1";
        point.id = dao.insert(point);
        return point;
    }

    @Test
    public void prismSetUpThenLeftFaceIsMeasured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        GeoComStandIn total = new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0);
        total.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        await(manager::isConnected);
        Instrument instrument = new Instrument();
        instrument.name = "TS15";
        instrument.brand = "leica";
        instrument.bluetoothAddress = ADDRESS;
        PocketHub.setCurrentEntity(instrument);

        SurveyStationDao stationDao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStationPointDao pointDao = PocketHub.getEntityDao(app).surveyStationPointDao;
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.startTime = new Date();
        station.grade = 1;
        station.level = 2;
        station.unit = "1";
        station.stationType = "1";
        station.id = stationDao.insert(station);
        SurveyStationPoint first = point(pointDao, "A", 1);
        point(pointDao, "B", 2);

        LineDistFragment fragment = new LineDistFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        fragment.setSupportAtr(false);
        fragment.setRoute(new Route());
        fragment.station = station;
        fragment.currentPoint = first;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        Host.fragment = fragment;
        Robolectric.buildActivity(Host.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the EDM mode is unknown: confirming the prompt (95) asks the station for the prism
        // file (17033) and then the EDM mode (2021)
        fragment.onDialogResult(95, Activity.RESULT_OK, null);
        await(() -> fragment.presenter.measureMode != null);
        assertTrue(total.requests.toString(), total.requests.contains("%R1Q,17033:\"cly_prism\""));

        fragment.getView().findViewById(R.id.btn_survey_left).performClick();
        // the left face's horizontal angle is shown in its field
        await(() -> fragment.angleInput.getText().length() > 0);
        assertTrue(total.requests.toString(), total.requests.contains("%R1Q,2108:3500,1"));
    }
}
