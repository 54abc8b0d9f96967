package com.soldelio.pocket.ui.totalstation.measure3;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The Topcon/Sokkia controller reads a sight (*ST3) and hands on Hz, V and distance, or the error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class MeasureControllerTest {

    private static final String ADDRESS = "00:11:22:33:44:77";

    @Test
    public void sightReadingIsHandedOnAndADistanceErrorIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SokkiaStandIn station = new SokkiaStandIn().readings(120.50430556, 90, 12.345);
        station.attach(ADDRESS);

        final List<Double[]> sights = new ArrayList<>();
        // Declared final and created before the manager so that the anonymous listener below can
        // call into it.
        final MeasureController controller = new MeasureController(activity, new CoordinateCallback() {
            @Override
            public void onPointA(Double x, Double y, Double z, Double a) {
                sights.add(new Double[]{x, y, z, a});
            }

            @Override
            public void onPointB(Double x, Double y, Double z, Double a) {
            }
        });
        BluetoothManager manager = new BluetoothManager(activity);
        // the Topcon screens' data listener: the reply into the last-reply slot, then the measure reply parsed
        manager.dataListener = new BluetoothManager.BluetoothDataListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                Credentials.appSecret = ByteUtils.toHexString(data);
                Credentials.appKey = message;
                // The guard parses only replies to the measure command: a reply to any other
                // command, or one arriving before measureCommand is set, is stored but not treated
                // as a sight.
                if (controller.measureCommand != null && controller.lastCommand.equals(controller.measureCommand.text)) {
                    controller.handleSurveyResponse(1);
                }
            }
        };
        manager.connect(ADDRESS);
        // The controller is given the link only once it is open; sendMeasureCommand below relies
        // on this.
        await(manager::isConnected);
        TextView statusView = new TextView(activity);
        controller.setConnection(manager);
        controller.setProgressDialog(new MaterialDialog.Builder(activity).content("").build());
        controller.setStatusView(statusView);
        controller.setLeftFace(true);

        controller.sendMeasureCommand();
        await(() -> !sights.isEmpty());
        // A tolerance of 1e-6 degrees is about 0.0036 arc seconds, enough to show that the
        // eight-decimal Hz survives parsing.
        assertEquals(120.50430556, sights.get(0)[0], 1e-6);
        assertEquals(90, sights.get(0)[1], 1e-6);
        assertEquals(12.345, sights.get(0)[2], 1e-9);

        // the instrument finds no target: its error code is shown and nothing is handed on
        station.distanceError = "E35";
        controller.sendMeasureCommand();
        // The status view showing the raw code is the only completion signal on the error path.
        await(() -> "E35".equals(statusView.getText().toString()));
        assertEquals(1, sights.size());
    }
}
