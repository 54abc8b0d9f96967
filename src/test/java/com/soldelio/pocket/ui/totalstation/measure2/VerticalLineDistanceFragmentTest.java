package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.add;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.autosurvey.LineDistBaseFragment;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The vertical-line distance screen measures two wires through the GeoCOM stand-in and shows their distance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class VerticalLineDistanceFragmentTest {

    @Test
    public void twoLinesMeasuredGiveTheirDistance() throws Exception {
        // Hz 0.5 rad and V pi/2 (90 degrees, level), at 10.0.
        GeoComStandIn station = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        VerticalLineDistanceFragment fragment = new VerticalLineDistanceFragment();
        fragment.setSurveyStation(new SurveyStation());
        fragment.instrumentType = TsDeviceModel.TS15;
        Activity host = add(fragment);
        TextView line1 = host.findViewById(R.id.tv_line1);
        TextView distance = host.findViewById(R.id.tv_line_dist);
        TextView prism = host.findViewById(R.id.tv_prism_set);
        // on opening, the EDM mode (2021) and the prism (17031) are read
        await(() -> prism.getText().length() > 0);

        // line 1: ATR off (18005), prism (17030), DoMeasure (2008), GetSimpleMea (2108)
        host.findViewById(R.id.btn_survey_line1).performClick();
        await(() -> line1.getText().toString().contains(","));
        // The second line differs only in Hz, 0.5 against 1.0 rad, so the distance comes purely
        // from the angular gap at equal ranges.
        station.readings(1.0, Math.PI / 2, 10.0);
        host.findViewById(R.id.btn_survey_line2).performClick();
        await(() -> distance.getText().length() > 0);

        // calcDistance3d takes degrees: Hz about 28.648 and 57.296, V 90 for both, and distance 10
        // for both.
        double expected = LineDistBaseFragment.calcDistance3d(Math.toDegrees(0.5), 90.0, 10.0, Math.toDegrees(1.0), 90.0, 10.0);
        // The screen's text must match the six-decimal format exactly, using the default locale,
        // not just agree within a tolerance.
        assertEquals(String.format("%.6f", expected), distance.getText().toString());
        assertTrue(station.requests.contains("%R1Q,18005:0"));
    }

    @Test
    public void aConnectionMadeWhileTheScreenShowsIsToldWithItsLabel() throws Exception {
        VerticalLineDistanceFragment fragment = new VerticalLineDistanceFragment();
        fragment.setSurveyStation(new SurveyStation());
        fragment.instrumentType = TsDeviceModel.TS15;
        add(fragment);
        // Connecting after add exercises the screen's reaction to a link that appears while it is
        // already showing.
        connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        // Idling the main looper lets the posted connection notice become a toast before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String label = RuntimeEnvironment.getApplication().getString(R.string.bluetooth_has_connected_to);
        // The message argument prints the actual toast text if the prefix check fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(label));
    }
}
