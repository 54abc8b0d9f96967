package com.soldelio.pocket.ui.totalstation.measure3;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.add;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Topcon instrument settings screen: Hz set to zero (Xh) on the station through the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationMeasureFragmentTest {

    @Test
    public void confirmedZeroSetsHzToZeroOnTheStation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No readings are set; the test only checks the Hz value that the zero command leaves
        // behind.
        SokkiaStandIn station = connect(new SokkiaStandIn());
        StationMeasureFragment fragment = new StationMeasureFragment();
        fragment.setStation(new SurveyStation());
        add(fragment);

        // the zero button's confirm dialog (63) answered with OK
        fragment.onDialogResult(63, Activity.RESULT_OK, null);
        String ok = app.getString(R.string.measure_horizontal_to_zero_ok);
        // The toast appears only after the instrument answers, so it is awaited rather than read
        // at once.
        await(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.0, station.hzDegrees, 0.0);
    }
}
