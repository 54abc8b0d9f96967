package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.createStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openFromList;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        station = hubStation(null);
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.surveyStationClientId = station.code;
        record.surveyTime = 1;
        record.pointId = "A";
        record.pointName = "A";
        record.leftHorizontalAngle = 10.5;
        record.rightHorizontalAngle = 190.5;
        session.totalStationRecordEntityDao.insert(record);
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
        MeasureDXActivity hub = openHub(null, station);
        List<TotalStationRecord> rows = (List<TotalStationRecord>) hub.adapter.getItems();
        assertEquals(java.util.Arrays.asList("A", "B", "A_closure"), pointIds(hub));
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
        MeasureDXActivity hub = openHub(null, station);
        hub.headerView.surveyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        return menu.getItems().size();
    }

    @Test
    public void aLeftRightStationShowsItsEvenSurveyTimesInReverse() {
        MeasureDXLeftRightActivity hub = openFromList(createStation(2), MeasureDXLeftRightActivity.class);
        assertEquals(java.util.Arrays.asList("A", "B"), pointIds(hub));
        hub.surveyTime = 2;
        hub.onReloadData();
        assertEquals(java.util.Arrays.asList("B", "A"), pointIds(hub));
    }
}
