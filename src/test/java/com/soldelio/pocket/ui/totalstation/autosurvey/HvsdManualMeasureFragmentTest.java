/*
 * Checks the manual measuring fragment's face-left buttons, its toast on reconnecting, and
 * deleting the last point. The first test uses Screen, a subclass whose two face-left hooks only
 * log a name, so the clicks can be checked with no instrument. The other two tests run on a
 * 1400dp-tall configuration and use manualScreen. With a SokkiaStandIn connected, manualScreen
 * picks topcon gt-1001, opens the hub, uses survey menu index 4 to start the data page, and
 * returns the DialMeasureFragment in that page's container. Dialog results are handed to the
 * fragment by request code through onDialogResult.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.ADDRESS;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.pocket.ui.totalstation.measure3.DialMeasureFragment;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The manual measuring screen's survey buttons hand each face-left start to the instrument's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HvsdManualMeasureFragmentTest {

    /** The instrument's part of the screen, as the Leica and Topcon screens give it. */
    public static class Screen extends HvsdManualMeasureFragment {
        /**
         * The names are recorded in call order, so one list shows both which hook each button
         * calls and in what sequence.
         */
        final List<String> started = new ArrayList<>();

        /**
         * The without-ATR button ends up here, as the expected list shows.
         */
        @Override
        protected void startLeftMeasure() {
            started.add("left");
        }

        /**
         * The with-ATR button ends up here instead of in startLeftMeasure.
         */
        @Override
        protected void repeatLeftMeasure() {
            started.add("left with ATR");
        }

        /**
         * This and the empty overrides after it do nothing, so the fragment runs with no
         * instrument callbacks at all.
         */
        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onResult(String angle, String distance) {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void showSwitch() {
        }

        @Override
        public void advanceTarget() {
        }
    }

    @Test
    public void faceLeftButtonsStartTheInstrumentsReading() {
        Screen fragment = new Screen();
        fragment.setRoute(new Route());
        show(fragment, "A", "B");

        // With-ATR is clicked first and without-ATR second. The expected "[left with ATR, left]"
        // pins each button to its hook and shows one call per click.
        fragment.getView().findViewById(R.id.btn_survey_left_with_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.btn_survey_left_without_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[left with ATR, left]", fragment.started.toString());
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void connectingTheInstrumentShowsTheConnectedToast() throws Exception {
        // the hub's survey menu needs the link: connected, then cut from the screen's own disconnect prompt
        connect(new SokkiaStandIn());
        HvsdManualMeasureFragment fragment = manualScreen();
        // Confirming request code 77 drops the link through the screen's own prompt, and the idle
        // lets that posted work finish before reconnecting.
        fragment.onDialogResult(77, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric hands out one RFCOMM socket, closed now: a fresh one for the link opened again
        ShadowBluetoothDevice.reset();
        // The link comes back while the same fragment is still showing, which is what should raise
        // the toast.
        connect(new SokkiaStandIn());
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text is the connected-to string, then the address, a newline, and the
        // address again.
        assertEquals(fragment.getString(R.string.bluetooth_has_connected_to) + ADDRESS + "\n" + ADDRESS,
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void deletingTheLastPointShowsThePointBeforeIt() throws Exception {
        connect(new SokkiaStandIn());
        HvsdManualMeasureFragment fragment = manualScreen();
        // on past B to the last point, A's closure
        for (int i = 0; i < 2; i++) {
            fragment.getView().findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Pinning pointIndex to the last index makes the delete below act on the final point of
        // stationPoints.
        assertEquals(fragment.stationPoints.size() - 1, fragment.pointIndex);

        // the menu's delete, confirmed
        Activity host = fragment.getActivity();
        // The settings icon opens the menu, the delete item is tapped by its text, and the
        // confirmation then arrives as request code 53 with RESULT_OK.
        host.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog(host.getString(R.string.measure_delete_point));
        fragment.onDialogResult(53, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Once the last point is gone, the current point steps back to B, the point before it.
        assertEquals("B", fragment.currentPoint.code);
    }

    /** The hub's manual ABBA with a GT-1001, on the data page it opens. */
    private static HvsdManualMeasureFragment manualScreen() {
        // Brand and model are set before the hub opens, so the data page places a
        // DialMeasureFragment, which the cast below requires.
        current("topcon", "gt-1001");
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // Menu index 4 starts CreateTotalStationDataActivity, and that started intent is then
        // built into the page.
        surveyMenu(hub, 4);
        CreateTotalStationDataActivity page = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if the container holds any other fragment, so the
        // test fails at once.
        return (DialMeasureFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
