/*
 * Robolectric test that walks from a plain activity hosting UserInfoStandardLayout, through
 * ParameterSettingActivity and InstrumentSettingActivity, to the PreferenceActivity for the total
 * station. Each screen is built from the intent the one before it started. The main looper is
 * idled after each setup so that posted work is done before the next click. The test passes when
 * the fragment in R.id.container holds the repeat-time preference.
 */
package com.soldelio.pocket.ui.setting.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceFragment;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.preference.PreferenceActivity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me menu's parameter settings lead through the instrument settings to the total-station preferences. */
@RunWith(RobolectricTestRunner.class)
public class ParameterSettingActivityTest {

    @Test
    public void theMeMenuReachesTheTotalStationPreferences() throws Exception {
        // Only the stub server is started; no user signs in for this walk.
        SignedIn.server();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoStandardLayout(me).findViewById(R.id.item_parameter_setting).performClick();
        ParameterSettingActivity parameters = Robolectric.buildActivity(ParameterSettingActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        parameters.findViewById(R.id.item_para_setting).performClick();
        InstrumentSettingActivity instruments = Robolectric.buildActivity(InstrumentSettingActivity.class, shadowOf(parameters).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        instruments.findViewById(R.id.item_instrument_total_station).performClick();
        PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class, shadowOf(instruments).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is looked up by its container id, so PreferenceActivity has to place its
        // fragment in R.id.container.
        PreferenceFragment page = (PreferenceFragment) preferences.getFragmentManager().findFragmentById(R.id.container);
        assertNotNull(page.findPreference("pref_total_station_repeat_time"));
    }
}
