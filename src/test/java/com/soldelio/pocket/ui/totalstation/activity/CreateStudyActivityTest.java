package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.util.JsonUtil;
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

/** The study from the hub's study button: the instrument's direction to the first point is kept for the auto modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class CreateStudyActivityTest {

    private static final String ADDRESS = "00:11:22:33:44:71";

    /** The looper keeps pace with the clock: the screens read a reply once, a set time after the request. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theStudyMeasuresThePointAndKeepsItsDirection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        GeoComStandIn instrument = new GeoComStandIn().readings(0.5, 1.5, 12.0);
        instrument.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        await(manager::isConnected);
        Instrument entity = new Instrument();
        entity.brand = "leica";
        entity.instrumentModel = "ts16";
        PocketHub.setCurrentEntity(entity);

        DaoSession session = PocketHub.getEntityDao(app);
        RouteDataRound round = new RouteDataRound();
        round.name = "R1";
        round.location = "route-1";
        round.description = "traverse";
        session.routeDataRoundDao.insert(round);
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.remark = "R1";
        station.grade = 2;
        station.unit = "0";
        station.startTime = new Date();
        station.id = session.surveyStationDao.insert(station);
        for (String name : new String[]{"A", "B"}) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.code = name;
            point.stationCode = name;
            point.sequence = name.charAt(0) - 'A' + 1;
            point.remark = "S1";
            session.surveyStationPointDao.insert(point);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MeasureRouter.open(caller, new Route(), round, station, "traverse");
        MeasureDXActivity hub = Robolectric.buildActivity(MeasureDXActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hub.headerView.studySurveyButton.performClick();
        Intent study = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateStudyActivity.class.getName(), study.getComponent().getClassName());

        CreateStudyActivity screen = Robolectric.buildActivity(CreateStudyActivity.class, study).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        screen.findViewById(R.id.btn_survey).performClick();
        await(() -> study(session).lines.get(0).slopeDistance != null);
        StationPoint first = study(session).lines.get(0);
        assertEquals(12.0, first.slopeDistance, 1e-9);
        assertEquals(Math.toDegrees(0.5), first.horizontalAngle, 1e-6);
        assertTrue(instrument.requests.contains("%R1Q,2008:1"));
    }

    private static StudyRecord study(DaoSession session) {
        return JsonUtil.fromJsonAs(CommonJsonQueries.findFirstByTypeCode(session.commonJsonDao, "S1").jsonString,
                StudyRecord.class);
    }
}
