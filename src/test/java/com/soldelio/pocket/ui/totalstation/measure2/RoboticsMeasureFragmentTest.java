package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The robotic screen reads the instrument's distance mode before a face reading, through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RoboticsMeasureFragmentTest {

    @Test
    public void confirmingAnUnknownDistanceModeReadsItFromTheInstrument() throws Exception {
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        RoboticsMeasureFragment fragment = new RoboticsMeasureFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        Activity host = show(fragment, "A");

        // the left face without ATR before the distance mode is known: the screen asks to read
        // it (request 95); the user confirms, and the prism file and the EDM mode are read
        host.findViewById(R.id.btn_survey_left_without_atr).performClick();
        fragment.onDialogResult(95, -1, null);
        await(() -> fragment.presenter.measureMode == MeasureMode.SingleStandard);
        assertTrue(instrument.requests.contains("%R1Q,17033:\"cly_prism\""));
        assertEquals(fragment.presenter.measureMode.description, fragment.statusText.getText().toString());
    }
}
