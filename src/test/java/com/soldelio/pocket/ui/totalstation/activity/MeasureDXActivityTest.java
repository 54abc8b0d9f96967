package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The measuring hub of a stored station, opened as the station list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class MeasureDXActivityTest {

    private SurveyStation station;

    @Before
    public void storeStation() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        // the database outlives a test of this class: keep only this test's station
        session.surveyStationDao.deleteAll();
        session.surveyStationPointDao.deleteAll();
        session.totalStationRecordEntityDao.deleteAll();
        station = hubStation(null);
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.surveyStationClientId = "S1";
        record.surveyTime = 1;
        record.pointId = "A";
        record.pointName = "A";
        record.leftHorizontalAngle = 10.5;
        record.rightHorizontalAngle = 190.5;
        session.totalStationRecordEntityDao.insert(record);
    }

    private <T extends BaseMeasureActivity> T open(Class<T> screen) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MeasureRouter.open(caller, new Route(), new RouteDataRound(), station, "traverse");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T hub = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    private static List<String> pointIds(BaseMeasureActivity hub) {
        List<String> ids = new java.util.ArrayList<>();
        for (Object row : hub.adapter.getItems()) {
            ids.add(((TotalStationRecord) row).pointId);
        }
        return ids;
    }

    @Test
    public void theStationsPointsAreListedWithTheirStoredReadings() {
        MeasureDXActivity hub = open(MeasureDXActivity.class);
        List<TotalStationRecord> rows = (List<TotalStationRecord>) hub.adapter.getItems();
        assertEquals(java.util.Arrays.asList("A", "B"), pointIds(hub));
        assertEquals(10.5, rows.get(0).leftRecord.horizontalAngle, 1e-9);
        assertEquals(190.5, rows.get(0).rightRecord.horizontalAngle, 1e-9);
        assertNull(rows.get(1).leftRecord);
    }

    @Test
    public void theMethodMenuFollowsTheConnectedInstrumentsModel() throws Exception {
        connect(new GeoComStandIn());

        assertEquals(8, methodsFor("ts16"));
        assertEquals(4, methodsFor("ts06"));
    }

    private int methodsFor(String model) {
        current("leica", model);
        MeasureDXActivity hub = open(MeasureDXActivity.class);
        hub.headerView.surveyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        return menu.getItems().size();
    }

    @Test
    public void aLeftRightStationShowsItsEvenSurveyTimesInReverse() {
        station.owner = "left_right_station";
        PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao.update(station);
        MeasureDXLeftRightActivity hub = open(MeasureDXLeftRightActivity.class);
        assertEquals(java.util.Arrays.asList("A", "B"), pointIds(hub));
        hub.surveyTime = 2;
        hub.onReloadData();
        assertEquals(java.util.Arrays.asList("B", "A"), pointIds(hub));
    }
}
