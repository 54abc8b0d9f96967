package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The Leica controller drives the station (GeoCOM) through the stand-in and hands the faces on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TotalStationMeasureControllerTest {

    private static final String ADDRESS = "00:11:22:33:44:66";

    /**
     * Filled only by onPointA as {x, y, z, a}; it persists across a test's steps, so a size that
     * stays at 1 after a failing step shows that nothing was handed on.
     */
    private final List<Double[]> faces = new ArrayList<>();
    private Activity activity;
    private TextView valueView;

    /** A controller connected to the stand-in, with the measuring screens' data listener. */
    private TotalStationMeasureController connect(GeoComStandIn station) throws Exception {
        // The activity is the context for both the manager and the controller; BLUETOOTH_CONNECT
        // is granted on its shadow application before connecting.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        station.attach(ADDRESS);
        BluetoothManager manager = new BluetoothManager(activity);
        // the reply text and its hex into the last-reply slot
        manager.dataListener = new BluetoothManager.BluetoothDataListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                Credentials.appSecret = ByteUtils.toHexString(data);
                Credentials.appKey = message;
            }
        };
        manager.connect(ADDRESS);
        // Commands sent before the link is open would go nowhere, so the helper blocks until
        // isConnected reports true.
        await(manager::isConnected);
        // Only face A is collected; onPointB is left empty, so the tests can only observe what
        // reaches onPointA.
        TotalStationMeasureController controller = new TotalStationMeasureController(activity, new CoordinateCallback() {
            @Override
            public void onPointA(Double x, Double y, Double z, Double a) {
                faces.add(new Double[]{x, y, z, a});
            }

            @Override
            public void onPointB(Double x, Double y, Double z, Double a) {
            }
        });
        valueView = new TextView(activity);
        // The manager is the controller's sender, the dialog and TextView receive its progress and
        // status, and the left face is selected before any measuring starts.
        controller.setSerialSender(manager);
        controller.setProgressDialog(new MaterialDialog.Builder(activity).content("").build());
        controller.setValueView(valueView);
        controller.setLeftFace(true);
        return controller;
    }

    @Test
    public void pointSurveyHandsTheFaceAnglesOnAndAReturnCodeStopsIt() throws Exception {
        GeoComStandIn station = new GeoComStandIn().readings(1.0, 1.5, 25.0);
        TotalStationMeasureController controller = connect(station);
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.leftSlopeDistance = 25.1;
        controller.setRecord(record);

        controller.startPointSurvey(1);
        await(() -> !faces.isEmpty());
        assertEquals(Math.toDegrees(1.0), faces.get(0)[0], 1e-9);
        assertEquals(Math.toDegrees(1.5), faces.get(0)[1], 1e-9);
        // the record's stored distances go along; a missing one as the default 0
        assertEquals(25.1, faces.get(0)[2], 1e-12);
        assertEquals(0.0, faces.get(0)[3], 1e-12);
        assertEquals(activity.getString(R.string.status_complete), valueView.getText().toString());

        // no target: the reply carries a return code and no angles; it is reported, nothing handed on
        station.failNext(2107, 8710);
        // The success text is captured before the failing survey; the await below only ends once
        // the view shows something else, which is how the reported return code is detected.
        String complete = activity.getString(R.string.status_complete);
        controller.startPointSurvey(1);
        await(() -> !complete.equals(valueView.getText().toString()));
        // Still one face: the reply that carried a return code produced no onPointA call.
        assertEquals(1, faces.size());
    }

    /**
     * A manual face: DoMeasure (2008), then GetSimpleMea (2108), handed on as Hz, V, slope and
     * horizontal distance; a return code on DoMeasure ends the face with a reset.
     */
    @Test
    public void manualFaceHandsOnAnglesAndDistancesAndAReturnCodeResets() throws Exception {
        // Hz 2.0 rad is about 114.59 degrees and V 1.4 rad about 80.21 degrees; the slope distance
        // is 30.0.
        GeoComStandIn station = new GeoComStandIn().readings(2.0, 1.4, 30.0);
        TotalStationMeasureController controller = connect(station);
        // A one-element array lets the lambda increment the counter, since a captured local must
        // be effectively final.
        final int[] resets = {0};
        controller.resetListener = () -> resets[0]++;
        // Model and both read commands are set before beginMeasure, so the controller has them
        // when the face starts.
        controller.setInstrumentModel(TsDeviceModel.TS15);
        controller.setHorizontalRead(new DistanceMeasureCommand());
        controller.setDistanceRead(new AngleDistanceCommand());

        controller.beginMeasure(1);
        await(() -> !faces.isEmpty());
        assertEquals(Math.toDegrees(2.0), faces.get(0)[0], 1e-6);
        assertEquals(Math.toDegrees(1.4), faces.get(0)[1], 1e-6);
        assertEquals(30.0, faces.get(0)[2], 1e-9);
        assertEquals(CoordUtil.computeDistance(30.0, 1.4), faces.get(0)[3], 1e-9);

        // Only the next DoMeasure reply fails; the earlier successful face stays in the list.
        station.failNext(2008, 1285);
        controller.continueMeasure(2);
        // The reset listener is the only signal that the failed face ended, so the test waits on
        // its count and not on the view.
        await(() -> resets[0] > 0);
        assertEquals(1, faces.size());
    }

    /** Turning to a direction given in degrees: the station is positioned (9027) in radians. */
    @Test
    public void rotationTurnsTheStationToTheGivenDirection() throws Exception {
        GeoComStandIn station = new GeoComStandIn().readings(0.0, Math.PI / 2, 10.0);
        TotalStationMeasureController controller = connect(station);

        controller.startRotation(90.0, 80.0);
        String done = activity.getString(R.string.status_rotate_complete);
        // The rotate-complete text marks the end of positioning; hz and v are read only after it
        // appears.
        await(() -> done.equals(valueView.getText().toString()));
        assertEquals(Math.PI / 2, station.hz, 1e-6);
        assertEquals(Math.toRadians(80.0), station.v, 1e-6);
    }

    /** ATR follows the prism: on for a round prism, off for reflective tape (18005). */
    @Test
    public void atrIsSwitchedOnForPrismsAndOffForTape() throws Exception {
        GeoComStandIn station = new GeoComStandIn();
        TotalStationMeasureController controller = connect(station);

        // Each type change is applied explicitly with applyTypeSetup; setCurrentType alone is not
        // relied on to send anything.
        controller.setCurrentType(PrismType.Round);
        controller.applyTypeSetup();
        await(() -> station.atr);
        controller.setCurrentType(PrismType.Tape);
        controller.applyTypeSetup();
        await(() -> !station.atr);
        // Two matching requests show that each applyTypeSetup call sent exactly one ATR request.
        assertEquals(2, station.requests.stream().filter(r -> r.startsWith("%R1Q,18005:")).count());
    }
}
