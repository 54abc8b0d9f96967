package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A station holding hand-book records refuses the instrument's measuring modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookGateTest {

    @Test
    public void anInstrumentModeIsRefusedOnAHandBookStation() throws Exception {
        connect(new GeoComStandIn());
        current("leica", "ts16");
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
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

        MeasureDXActivity hub = openHub(new RouteDataRound(), hubStation(null));
        surveyMenu(hub, 0);

        assertNull(shadowOf(hub).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(hub.getString(R.string.measure_record_can_not_manual), message.getText().toString());
    }
}
