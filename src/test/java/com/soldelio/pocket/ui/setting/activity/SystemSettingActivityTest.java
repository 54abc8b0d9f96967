/*
 * Robolectric tests of SystemSettingActivity with the stub backend running: logging out, and the
 * About item that opens PreferenceActivity. Each test builds the settings screen directly and
 * builds the next screen from the intent the settings screen started.
 */
package com.soldelio.pocket.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.ui.preference.PreferenceActivity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The settings screen: log out, and the About preference page it opens. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Test
    public void logoutSignsTheUserOutAndClosesTheScreen() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "leave01");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.item_logout).performClick();
        // Sign-out is checked straight after the click, before any idling, so it has to happen
        // within the click itself.
        assertFalse(AccountHelper.isLoggedIn());
        // The screen finishes later, so 400 ms of main-looper time is run for it; a delay in the
        // screen longer than that would fail this check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutOpensThePreferencePageWithTheVersion() throws Exception {
        SignedIn.server();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.item_about).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        PreferenceActivity about = Robolectric.buildActivity(PreferenceActivity.class, next).setup().get();
        // The condition is always false, so this only pauses while the About page fills in its
        // summaries.
        SignedIn.await(() -> false);
        PreferenceFragment page = (PreferenceFragment) about.getFragmentManager().findFragmentById(R.id.container);
        // The build date summary has to match the build time that the test build carries.
        assertEquals("2019-07-04 12:03:11", page.findPreference("build_date").getSummary());
    }

    @Test
    public void backFromTheAboutPageClosesIt() throws Exception {
        SignedIn.server();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.item_about).performClick();
        PreferenceActivity about = Robolectric.buildActivity(PreferenceActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Pressing back on the About page finishes it.
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
