package com.soldelio.pocket.ui.totalstation.measure2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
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

/** Opening the Leica auto survey on a connected station sets the ATR mode (18005) through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class LeicaAutoSurveyFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:98";

    /** The data screen's part: a blank page that shows the auto survey fragment. */
    public static class Host extends BlankPagerActivity {
        static LeicaAutoSurveyFragment fragment;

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

    /** Connects to the stand-in and opens the auto survey of a one-point station; returns its message line. */
    private static TextView open(GeoComStandIn instrument) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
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

        LeicaAutoSurveyFragment fragment = new LeicaAutoSurveyFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        fragment.station = station;
        fragment.currentPoint = point;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        fragment.setDirection(FaceState.Left);
        Host.fragment = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        return host.findViewById(R.id.tv_message);
    }

    @Test
    public void openingSetsTheAtrModeOnTheInstrument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GeoComStandIn instrument = new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0);
        TextView message = open(instrument);
        String ok = app.getString(R.string.measure_total_station_atr_mode_set_ok);
        // a TS15 with a non-prism target: ATR off, the reply comes back to the screen
        await(() -> ok.contentEquals(message.getText()));
        assertTrue(instrument.requests.contains("%R1Q,18005:0"));
    }

    @Test
    public void aRefusedAtrModeShowsTheLeicaErrorText() throws Exception {
        GeoComStandIn instrument = new GeoComStandIn().failNext(18005, 5);
        TextView message = open(instrument);
        // RC 5 is "not implemented" in the Leica error map
        await(() -> "命令未实现".contentEquals(message.getText()));
    }
}
