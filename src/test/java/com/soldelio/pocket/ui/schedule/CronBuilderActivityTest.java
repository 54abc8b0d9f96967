/*
 * Robolectric tests of the schedule builder. Each test opens CronBuilderActivity with its own
 * intent, then either ticks hours or picks the several-runs-a-day mode through onDialogResult and
 * onTimeSet. Saving goes through click, which idles the main looper around the click and
 * re-enables ButterKnife's shared debounce flag. The result comes back as a cron string under
 * CRON_FIELD, in a seven-field form that starts with seconds and has '?' for day of week.
 */
package com.soldelio.pocket.ui.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.Utils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.ParcelablePair;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CronBuilderActivityTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static CronBuilderActivity open() {
        return Robolectric.buildActivity(CronBuilderActivity.class,
                CronBuilderActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** A click as ButterKnife takes it: one per pass of the main loop. */
    private static void click(View view) {
        // Runs queued main-loop work first, so that a re-enable posted by an earlier click has
        // already run.
        shadowOf(Looper.getMainLooper()).idle();
        // ButterKnife drops a click while an earlier one's re-enable is pending; start each click clean
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Idles again so that work the click posts, such as finishing the screen, is done before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String saved(CronBuilderActivity activity) {
        click(activity.findViewById(R.id.btn_save));
        // A successful save finishes the screen with RESULT_OK and puts the cron text in the
        // result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("CRON_FIELD");
    }

    @Test
    public void checkedHoursRunDailyInHourOrder() {
        CronBuilderActivity activity = open();
        // Hours ticked out of order (12, then 10, then 9) with 10 unticked again come out as 9,12:
        // the saved list is sorted and leaves out the removed hour.
        for (int id : new int[]{R.id.cb_12, R.id.cb_10, R.id.cb_09}) {
            ((CheckBox) activity.findViewById(id)).setChecked(true);
        }
        ((CheckBox) activity.findViewById(R.id.cb_10)).setChecked(false);
        assertEquals("0 0 9,12 * * ? *", saved(activity));
    }

    @Test
    public void runsPerDayStartOnTheHourTwentyMinutesApartAtMostThree() {
        CronBuilderActivity activity = open();
        Bundle choice = new Bundle();
        choice.putParcelable("selected", ParcelablePair.of("1", "每天多次"));
        // Delivers the mode choice the way the dialog result would, with request code 115 and the
        // chosen pair under "selected".
        activity.onDialogResult(115, Activity.RESULT_OK, choice);
        // Four presses of plus still give only 0,20,40: runs start on the hour, twenty minutes
        // apart, and stop at three.
        for (int i = 0; i < 4; i++) click(activity.findViewById(R.id.btn_plus));
        // The start hour defaults to the current hour, so the expected string is built from now.
        int hour = DateTime.now().getHourOfDay();
        assertEquals("0 0,20,40 " + hour + " * * ? *", saved(activity));
    }

    @Test
    public void aPickedStartHourIsTheHourSaved() {
        CronBuilderActivity activity = open();
        Bundle choice = new Bundle();
        choice.putParcelable("selected", ParcelablePair.of("1", "每天多次"));
        activity.onDialogResult(115, Activity.RESULT_OK, choice);
        // Three hours ahead, wrapped past midnight: when the current hour is 22, this gives 1.
        int hour = (DateTime.now().getHourOfDay() + 3) % 24;
        // the start hour as the hour picker hands it back
        activity.onTimeSet(null, hour, 0, 0);
        assertEquals("0 0 " + hour + " * * ? *", saved(activity));
    }

    @Test
    public void anEmptyPlanIsNotReturned() {
        CronBuilderActivity activity = open();
        // With nothing ticked, save must leave the screen open.
        click(activity.findViewById(R.id.btn_save));
        assertFalse(activity.isFinishing());
    }
}
