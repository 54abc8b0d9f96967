/*
 * Checks where StationMeasureFragment takes its face and repeat limits from. limitsFor adds a
 * Screen on a Host activity with a grade-2 station carrying the given attachment JSON, then calls
 * initPreferencesAndDao to load its settings. The default shared preferences are set to 20 and
 * 0.02 first. A station JSON with a tolerance block overrides them, and a JSON without one keeps
 * them. A null attachment ignores them and gives 36, 0.01 and a maximum deviation of 3.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Where a measuring screen takes its face and repeat limits from: the station's settings first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationMeasureLimitsTest {

    public static class Host extends DialogFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, because AppCompat activities need
            // a Theme.AppCompat descendant in place when they are created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * The two update hooks are left empty, because only the loaded settings are checked.
     */
    public static class Screen extends StationMeasureFragment {
        @Override
        protected void onHorizontalUpdated(Double x, Double y) {
        }

        @Override
        protected void onVerticalUpdated(Double x, Double y) {
        }
    }

    private static Screen limitsFor(Host host, String surveyType, String settingsJson) {
        Screen screen = new Screen();
        screen.station = new SurveyStation();
        screen.station.grade = 2;
        screen.station.attachment = settingsJson;
        screen.surveyType = surveyType;
        // commitNow attaches the fragment at once, so it has its host and context when
        // initPreferencesAndDao runs on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        screen.initPreferencesAndDao();
        return screen;
    }

    @Test
    public void theStationsToleranceSettingsOverrideThePreferences() {
        // commit writes synchronously, so the screens built next read these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_diff_horizontal_standard", "20")
                .putString("pref_diff_distance_standard", "0.02")
                .commit();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String settings = "{\"tolerance\":{\"angle_limit\":12,\"distance_limit\":0.005,\"primary_tolerance\":4}}";

        Screen traverse = limitsFor(host, "traverse", settings);
        assertEquals(12.0, traverse.settings.angleLimit, 0);
        assertEquals(0.005, traverse.settings.tolerance, 0);
        assertEquals(4.0, traverse.settings.primaryTolerance, 0);
        // roundCount equals the station's grade of 2.
        assertEquals(2, traverse.roundCount);

        // The observation types read the angle and distance limits alone.
        Screen observation = limitsFor(host, "cpiii_survey", settings);
        assertEquals(12.0, observation.settings.angleLimit, 0);
        // For cpiii_survey, primary_tolerance is not read and primaryTolerance stays null.
        assertNull(observation.settings.primaryTolerance);

        // A station settings without limits keeps the preferences; no settings keep the defaults.
        Screen preferred = limitsFor(host, "traverse", "{\"tolerance_key\":\"k\"}");
        assertEquals(20.0, preferred.settings.angleLimit, 0);
        assertEquals(0.02, preferred.settings.tolerance, 0);
        Screen plain = limitsFor(host, "traverse", null);
        assertEquals(36.0, plain.settings.angleLimit, 0);
        assertEquals(0.01, plain.settings.tolerance, 0);
        assertEquals(3.0, plain.settings.maxDeviation, 0);
    }
}
