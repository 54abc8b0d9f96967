package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.ADDRESS;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The angle-and-distance screen reads the prism set-up from the station, then measures a face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class LineDistFragmentTest {

    @Test
    public void prismSetUpThenLeftFaceIsMeasured() throws Exception {
        GeoComStandIn total = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        Instrument instrument = new Instrument();
        instrument.name = "TS15";
        instrument.brand = "leica";
        instrument.bluetoothAddress = ADDRESS;
        PocketHub.setCurrentEntity(instrument);

        LineDistFragment fragment = new LineDistFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        fragment.setSupportAtr(false);
        fragment.setRoute(new Route());
        show(fragment, "A", "B");

        // the EDM mode is unknown: confirming the prompt (95) asks the station for the prism
        // file (17033) and then the EDM mode (2021)
        fragment.onDialogResult(95, Activity.RESULT_OK, null);
        await(() -> fragment.presenter.measureMode != null);
        assertTrue(total.requests.toString(), total.requests.contains("%R1Q,17033:\"cly_prism\""));

        fragment.getView().findViewById(R.id.btn_survey_left).performClick();
        // the left face's horizontal angle is shown in its field
        await(() -> fragment.angleInput.getText().length() > 0);
        assertTrue(total.requests.toString(), total.requests.contains("%R1Q,2108:3500,1"));
    }
}
