package com.soldelio.pocket.ui.totalstation.measure3;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Topcon manual screen: confirming the unknown-distance-mode prompt sets the fine single distance mode (Xa) through the Sokkia stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class DialMeasureFragmentTest {

    @Test
    public void confirmingTheModePromptSetsTheDistanceMode() throws Exception {
        // The link must exist before the hub opens so that the screen finds a connected
        // instrument.
        SokkiaStandIn instrument = connect(new SokkiaStandIn().readings(0.5, 90, 10.0));
        current("topcon", "gt-1001");
        // manual ABBA from the hub with a GT-1001
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // Menu entry 4 is the manual method, which leads to DialMeasureFragment.
        surveyMenu(hub, 4);
        // The measuring page is built from the intent the hub actually started, so it receives the
        // hub's extras.
        CreateTotalStationDataActivity page = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        DialMeasureFragment fragment = (DialMeasureFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        TextView tip = page.findViewById(R.id.tv_edm_set);

        String ok = RuntimeEnvironment.getApplication().getString(R.string.measure_tip_set_it);
        // the prompt shown without a known distance mode answers as 95: the screen sets the mode, the ACK comes back
        fragment.onDialogResult(95, Activity.RESULT_OK, null);
        // contentEquals compares against the CharSequence from getText without converting it; the
        // tip changes once the instrument's ACK reaches the screen.
        await(() -> ok.contentEquals(tip.getText()));
        assertTrue(instrument.requests.contains("Xa"));
    }
}
