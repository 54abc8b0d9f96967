package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening the Leica auto survey on a connected station sets the ATR mode (18005) through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class LeicaAutoSurveyFragmentTest {

    /** Connects to the stand-in and opens the auto survey of a one-point station; returns its message line. */
    private static TextView open(GeoComStandIn instrument) throws Exception {
        connect(instrument);
        LeicaAutoSurveyFragment fragment = new LeicaAutoSurveyFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        fragment.setDirection(FaceState.Left);
        return show(fragment, "A").findViewById(R.id.tv_message);
    }

    @Test
    public void openingSetsTheAtrModeOnTheInstrument() throws Exception {
        GeoComStandIn instrument = new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0);
        TextView message = open(instrument);
        String ok = RuntimeEnvironment.getApplication().getString(R.string.measure_total_station_atr_mode_set_ok);
        // a TS15 with a non-prism target: ATR off, the reply comes back to the screen
        await(() -> ok.contentEquals(message.getText()));
        assertTrue(instrument.requests.contains("%R1Q,18005:0"));
    }

    @Test
    public void aRefusedAtrModeShowsTheLeicaErrorText() throws Exception {
        GeoComStandIn instrument = new GeoComStandIn().failNext(18005, 5);
        TextView message = open(instrument);
        // RC 5 is "not implemented" in the Leica error map
        await(() -> "命令未实现".contentEquals(message.getText()));
    }
}
