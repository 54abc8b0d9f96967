/*
 * Checks the BaseActivity lifecycle with a minimal subclass. The subclass reads a parcelable extra
 * in initData, is registered with the default EventBus after setup, and records the result code
 * passed to handleResult when a started activity answers.
 */
package com.soldelio.pocket.ui.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.ParcelablePair;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The smallest BaseActivity subclass: it fills in the three hooks and keeps what they receive
     * for the assertions.
     */
    public static class Screen extends BaseActivity {
        ParcelablePair pair;
        int resultCode;

        @Override
        protected int getLayoutId() {
            // The web screen's layout only gives setup something to inflate; no view of it is
            // used.
            return R.layout.activity_web;
        }

        @Override
        protected void initData() {
            // initData runs during setup, so the extra is already read when the activity is
            // returned.
            pair = getParcelableExtra("PAIR");
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Bundle data) {
            // Only the result code is kept, because that is all the test checks.
            this.resultCode = resultCode;
        }
    }

    @Test
    public void screenStartsReadsItsExtrasAndGetsResults() {
        Intent intent = new Intent().putExtra("PAIR", ParcelablePair.of("7", "seven"));
        Screen screen = Robolectric.buildActivity(Screen.class, intent)
                .setup().get();

        assertEquals("seven", screen.pair.second);
        // BaseActivity registers the screen on the default EventBus by the end of setup.
        assertTrue(EventBus.getDefault().isRegistered(screen));

        Intent picker = new Intent(screen, Screen.class);
        screen.startActivityForResult(picker, 5);
        // The answer to request 5 reaches handleResult, as the next assertion shows.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(picker, Screen.RESULT_OK, new Intent());
        assertEquals(Screen.RESULT_OK, screen.resultCode);
    }
}
