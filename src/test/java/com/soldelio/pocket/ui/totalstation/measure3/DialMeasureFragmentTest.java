package com.soldelio.pocket.ui.totalstation.measure3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.bluetooth.BluetoothManager;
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

/** The Topcon manual screen: confirming the unknown-distance-mode prompt sets the fine single distance mode (Xa) through the Sokkia stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class DialMeasureFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:99";

    /** The data screen's part: a blank page that shows the manual measuring fragment. */
    public static class Host extends BlankPagerActivity {
        static DialMeasureFragment fragment;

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
    public void confirmingTheModePromptSetsTheDistanceMode() throws Exception {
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

        DialMeasureFragment fragment = new DialMeasureFragment();
        fragment.model = SensorDeviceModel.GT1001;
        fragment.station = station;
        fragment.currentPoint = point;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        Host.fragment = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TextView tip = host.findViewById(R.id.tv_edm_set);

        String ok = app.getString(R.string.measure_tip_set_it);
        // the prompt shown without a known distance mode answers as 95: the screen sets the mode, the ACK comes back
        fragment.onDialogResult(95, android.app.Activity.RESULT_OK, null);
        await(() -> ok.contentEquals(tip.getText()));
        assertTrue(instrument.requests.contains("Xa"));
    }
}
