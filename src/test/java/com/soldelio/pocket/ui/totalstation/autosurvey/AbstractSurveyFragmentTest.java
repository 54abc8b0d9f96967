/*
 * Robolectric test checking that the angle screen's two face buttons call the subclass's measuring
 * hooks. Screen implements each abstract hook of AbstractSurveyFragment. measureLeft and
 * measureRight append to a list, and every other hook does nothing. The test shows the fragment
 * with a route, clicks the right face button and then the left, and reads the order the hooks were
 * called in.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The angle screen's survey buttons hand each face's start to the instrument's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AbstractSurveyFragmentTest {

    /** The instrument's part of the screen, as the Leica and Topcon screens give it. */
    public static class Screen extends AbstractSurveyFragment {
        /**
         * Records one entry for each face start, in call order, for the test to compare.
         */
        final List<String> started = new ArrayList<>();

        @Override
        protected void measureLeft() {
            started.add("left");
        }

        @Override
        protected void measureRight() {
            started.add("right");
        }

        @Override
        protected void continueMeasuring() {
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
        public void showReady() {
        }

        @Override
        public void showSaved() {
        }

        @Override
        protected void onHorizontalUpdated(Double x, Double y) {
        }

        @Override
        protected void onVerticalUpdated(Double x, Double y) {
        }
    }

    @Test
    public void faceButtonsStartTheInstrumentsReading() {
        Screen fragment = new Screen();
        // A Route is set before the fragment is shown.
        fragment.setRoute(new Route());
        show(fragment, "A", "B");

        fragment.getView().findViewById(R.id.btn_survey_right).performClick();
        // Runs any work the click posted before the next click, so the two calls cannot merge or
        // swap.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.btn_survey_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // ArrayList.toString gives "[right, left]" only when each button called its own face's
        // hook once, right before left.
        assertEquals("[right, left]", fragment.started.toString());
    }
}
