package com.soldelio.pocket.ui.totalstation.measure3;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Topcon manual screen: confirming the unknown-distance-mode prompt sets the fine single distance mode (Xa) through the Sokkia stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class DialMeasureFragmentTest {

    @Test
    public void confirmingTheModePromptSetsTheDistanceMode() throws Exception {
        SokkiaStandIn instrument = connect(new SokkiaStandIn().readings(0.5, 90, 10.0));
        DialMeasureFragment fragment = new DialMeasureFragment();
        fragment.model = SensorDeviceModel.GT1001;
        TextView tip = show(fragment, "A").findViewById(R.id.tv_edm_set);

        String ok = RuntimeEnvironment.getApplication().getString(R.string.measure_tip_set_it);
        // the prompt shown without a known distance mode answers as 95: the screen sets the mode, the ACK comes back
        fragment.onDialogResult(95, Activity.RESULT_OK, null);
        await(() -> ok.contentEquals(tip.getText()));
        assertTrue(instrument.requests.contains("Xa"));
    }
}
