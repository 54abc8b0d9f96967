package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.measuringScreen;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The robotic screen reads the instrument's distance mode before a face reading, through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class RoboticsMeasureFragmentTest {

    @Test
    public void confirmingAnUnknownDistanceModeReadsItFromTheInstrument() throws Exception {
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        current("leica", "ts16");
        // manual ABBA from the hub: the left face without ATR before the distance mode is known makes
        // the screen ask to read it; the user confirms, and the prism file and the EDM mode are read
        RoboticsMeasureFragment fragment = measuringScreen(openHub(round(), hubStation("R1")), 4,
                R.id.btn_survey_left_without_atr, instrument);
        await(() -> fragment.presenter.measureMode == MeasureMode.SingleStandard);
        assertTrue(instrument.requests.contains("%R1Q,17033:\"cly_prism\""));
        assertEquals(fragment.presenter.measureMode.description, fragment.statusText.getText().toString());
    }
}
