package com.soldelio.pocket.ui.totalstation.measure3;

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
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Opening the Topcon auto survey on a connected station sets the fine single distance mode (Xa) through the Sokkia stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TopconAutoSurveyFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:99";

    /** The data screen's part: a blank page that shows the auto survey fragment. */
    public static class Host extends BlankPagerActivity {
        static TopconAutoSurveyFragment fragment;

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
    public void openingSetsTheDistanceModeOnTheInstrument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SokkiaStandIn instrument = new SokkiaStandIn().readings(0.5, 90, 10.0);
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

        TopconAutoSurveyFragment fragment = new TopconAutoSurveyFragment();
        fragment.model = SensorDeviceModel.GT1001;
        fragment.station = station;
        fragment.currentPoint = point;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        fragment.setDirection(FaceState.Left);
        Host.fragment = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TextView tip = host.findViewById(R.id.tv_edm_set);

        String ok = app.getString(R.string.measure_tip_set_it);
        // the screen starts by setting the distance mode; the instrument's ACK comes back to the screen
        await(() -> ok.contentEquals(tip.getText()));
        assertTrue(instrument.requests.contains("Xa"));
    }
}
