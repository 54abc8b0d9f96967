package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.repeatTime;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.measuringScreen;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;


import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** With a repeat time of 2 the angle-and-distance screen reads each face twice and saves the mean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class RepeatedReadingsTest {

    @Test
    public void aRepeatTimeOfTwoTakesTwoReadingsAndSavesTheirMean() throws Exception {
        GeoComStandIn total = connect(new GeoComStandIn().readings(0.5, 1.5, 100.0));
        current("leica", "ts16");
        repeatTime("2");
        LineDistFragment screen = measuringScreen(openHub(round(), hubStation("R1")), 6, R.id.btn_survey_left, total);

        // The left-face click starts the repeated reading; no reflector prompt is answered here.
        screen.getView().findViewById(R.id.btn_survey_left).performClick();
        // the second reading is asked for once the first is in, and finds the target a little off
        await(() -> total.requests.stream().filter("%R1Q,2008:1"::equals).count() == 2);
        // The second reading returns Hz + 2" and a distance of 100.0006. The means are
        // toDegrees(0.5) + 1" and (100.0 + 100.0006) / 2 = 100.0003.
        total.readings(0.5 + Math.toRadians(2 / 3600.0), 1.5, 100.0006);
        await(() -> screen.currentRecord.leftSlopeDistance != null);

        // Reads the row back from the database by the screen's record id.
        TotalStationRecordEntity record = PocketHub.getEntityDao(RuntimeEnvironment.getApplication())
                .totalStationRecordDao.load(screen.currentRecord.id);
        // Each of the two readings sends one 2108:3500,1 request.
        assertEquals(2, total.requests.stream().filter("%R1Q,2108:3500,1"::equals).count());
        assertEquals(Math.toDegrees(0.5) + 1 / 3600.0, record.leftHorizontalAngle, 1e-6);
        // With a 1e-9 tolerance, neither single distance (100.0 or 100.0006) would match; only the
        // mean does.
        assertEquals(100.0003, record.leftSlopeDistance, 1e-9);
    }
}
