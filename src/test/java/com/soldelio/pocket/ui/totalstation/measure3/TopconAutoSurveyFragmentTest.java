package com.soldelio.pocket.ui.totalstation.measure3;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening the Topcon auto survey on a connected station sets the fine single distance mode (Xa) through the Sokkia stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TopconAutoSurveyFragmentTest {

    @Test
    public void openingSetsTheDistanceModeOnTheInstrument() throws Exception {
        SokkiaStandIn instrument = connect(new SokkiaStandIn().readings(0.5, 90, 10.0));
        TopconAutoSurveyFragment fragment = new TopconAutoSurveyFragment();
        fragment.model = SensorDeviceModel.GT1001;
        fragment.setDirection(FaceState.Left);
        TextView tip = show(fragment, "A").findViewById(R.id.tv_edm_set);

        String ok = RuntimeEnvironment.getApplication().getString(R.string.measure_tip_set_it);
        // the screen starts by setting the distance mode; the instrument's ACK comes back to the screen
        await(() -> ok.contentEquals(tip.getText()));
        assertTrue(instrument.requests.contains("Xa"));
    }
}
