package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** A station holding hand-book records refuses the instrument's measuring modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookGateTest {

    private static final String ADDRESS = "00:11:22:33:44:72";

    @Test
    public void anInstrumentModeIsRefusedOnAHandBookStation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        new GeoComStandIn().attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!manager.isConnected() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(manager.isConnected());
        Instrument instrument = new Instrument();
        instrument.brand = "leica";
        instrument.instrumentModel = "ts16";
        PocketHub.setCurrentEntity(instrument);

        DaoSession session = PocketHub.getEntityDao(app);
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.grade = 2;
        station.unit = "0";
        station.startTime = new Date();
        session.surveyStationDao.insert(station);
        for (String name : new String[]{"A", "B"}) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.code = name;
            point.stationCode = name;
            point.sequence = name.charAt(0) - 'A' + 1;
            point.remark = "S1";
            session.surveyStationPointDao.insert(point);
        }
        // a reading entered in the hand book, marked as the hand-book screen marks it
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.surveyStationClientId = "S1";
        record.surveyTime = 1;
        record.pointId = "A";
        record.pointName = "A";
        record.edmType = "cly_edm";
        record.instrumentCode = "cly";
        record.leftHorizontalAngle = 10.5;
        session.totalStationRecordEntityDao.insert(record);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MeasureRouter.open(caller, new Route(), new RouteDataRound(), station, "traverse");
        MeasureDXActivity hub = Robolectric.buildActivity(MeasureDXActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hub.headerView.surveyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.getRecyclerView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(hub).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(hub.getString(R.string.measure_record_can_not_manual), message.getText().toString());
    }
}
