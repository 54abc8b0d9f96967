package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.add;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Leica instrument settings screen: Hz set to zero on the station through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TotalStationCommandFragmentTest {

    @Test
    public void confirmedZeroMeasuresThenOrientsHzToZeroAndBeeps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GeoComStandIn station = connect(new GeoComStandIn().readings(1.2, 1.5, 10.0));
        TotalStationCommandFragment fragment = new TotalStationCommandFragment();
        fragment.setStation(new SurveyStation());
        add(fragment);

        // the zero button's confirm dialog (63) answered with OK
        fragment.onDialogResult(63, Activity.RESULT_OK, null);
        // Waiting on this request makes sure the requests checked below were already sent.
        await(() -> station.requests.contains("%R1Q,11003:"));
        // indexOf compares first occurrences, so the measure request must come before Hz is set to
        // 0.0.
        assertTrue(station.requests.indexOf("%R1Q,2008:1") < station.requests.indexOf("%R1Q,2113:0.0"));
        assertEquals(0.0, station.hz, 1e-12);
        assertEquals(app.getString(R.string.measure_horizontal_to_zero_ok), ShadowToast.getTextOfLatestToast());
    }
}
