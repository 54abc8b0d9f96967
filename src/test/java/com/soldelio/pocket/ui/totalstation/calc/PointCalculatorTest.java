/*
 * Checks PointCalculator's repeat checks on pairs of ClosurePoint readings. validate compares two
 * readings against an angle limit in seconds and a distance limit in millimetres, and average
 * returns their mean reading. When validate refuses a pair, it returns false and shows a confirm
 * dialog, which dialogShown finds by tag after idling the looper. readings builds each pair at a
 * 90° vertical angle, with the same value for both distances.
 */
package com.soldelio.pocket.ui.totalstation.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.soldelio.geodesy.adjust.ClosurePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The repeat checks the measuring screens run before they keep a point: angles in seconds, distances in millimetres. */
@RunWith(RobolectricTestRunner.class)
public class PointCalculatorTest {

    private static List<ClosurePoint> readings(double hz1, double sd1, double hz2, double sd2) {
        // Each reading gets the same value for both of its distances.
        return Arrays.asList(new ClosurePoint(hz1, 90.0, sd1, sd1), new ClosurePoint(hz2, 90.0, sd2, sd2));
    }

    private static boolean dialogShown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any posted dialog transaction commit before the tag lookup.
        return activity.getSupportFragmentManager().findFragmentByTag("confirm_danger_dialog_without_negative") != null;
    }

    @Test
    public void repeatsWithinToleranceAreKeptAndAveraged() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 3" and 2 mm apart, limits 6" and 5 mm
        List<ClosurePoint> points = readings(10.0, 100.000, 10.0 + 3 / 3600.0, 100.002);
        // 3″ is within 6″, and 100.002 − 100.000 = 2 mm is within 5 mm, so both checks pass and no
        // dialog appears.
        assertTrue(PointCalculator.validate(activity, points, 6.0, 5.0));
        assertFalse(dialogShown(activity));

        ClosurePoint mean = PointCalculator.average(points);
        // The mean of 10° and 10° + 3″ is 10° + 1.5″, and the mean of 100.000 and 100.002 is
        // 100.001.
        assertEquals(10.0 + 1.5 / 3600.0, mean.horizontalAngle, 1e-6);
        assertEquals(100.001, mean.slopeDistance, 1e-6);
        // A null list gives null rather than throwing.
        assertNull(PointCalculator.average(null));
    }

    @Test
    public void anAngleRepeatOverItsLimitIsRefusedWithAMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The angles are 8″ apart, over the 6″ limit, while the distances are equal, so only the
        // angle check fails.
        assertFalse(PointCalculator.validate(activity, readings(10.0, 100.0, 10.0 + 8 / 3600.0, 100.0), 6.0, 5.0));
        assertTrue(dialogShown(activity));
    }

    @Test
    public void aDistanceRepeatOverItsLimitIsRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 100.007 − 100.000 = 7 mm, over the 5 mm limit, while the angles are equal.
        assertFalse(PointCalculator.validate(activity, readings(10.0, 100.000, 10.0, 100.007), 6.0, 5.0));
        assertTrue(dialogShown(activity));
    }

    @Test
    public void aMissingRepeatIsRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second reading is all nulls; validate refuses it rather than throwing.
        List<ClosurePoint> points = Arrays.asList(new ClosurePoint(10.0, 90.0, 100.0, 100.0), new ClosurePoint(null, null, null, null));
        assertFalse(PointCalculator.validate(activity, points, 6.0, 5.0));
    }
}
