package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.ADDRESS;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The manual measuring screen's survey buttons hand each face-left start to the instrument's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HvsdManualMeasureFragmentTest {

    /** The instrument's part of the screen, as the Leica and Topcon screens give it. */
    public static class Screen extends HvsdManualMeasureFragment {
        final List<String> started = new ArrayList<>();

        @Override
        protected void startLeftMeasure() {
            started.add("left");
        }

        @Override
        protected void repeatLeftMeasure() {
            started.add("left with ATR");
        }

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

        fragment.getView().findViewById(R.id.btn_survey_left_with_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.btn_survey_left_without_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[left with ATR, left]", fragment.started.toString());
    }

    @Test
    public void connectingTheInstrumentShowsTheConnectedToast() throws Exception {
        Screen fragment = new Screen();
        fragment.setRoute(new Route());
        show(fragment, "A", "B");

        connect(new SokkiaStandIn());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(fragment.getString(R.string.bluetooth_has_connected_to) + ADDRESS + "\n" + ADDRESS,
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheLastPointShowsThePointBeforeIt() {
        // the database outlives a test: keep only this test's points
        PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationPointDao.deleteAll();
        Screen fragment = new Screen();
        fragment.setRoute(new Route());
        Activity host = show(fragment, "A", "B");
        fragment.getView().findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", fragment.currentPoint.code);

        // the menu's delete, confirmed
        host.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog(host.getString(R.string.measure_delete_point));
        fragment.onDialogResult(53, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("A", fragment.currentPoint.code);
    }
}
