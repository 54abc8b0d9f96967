/*
 * Shows the total station preferences and keeps the summary of the repeat-time list matched to its
 * stored value. onCreate loads the screen and keeps the list preference and the SharedPreferences,
 * and onActivityCreated writes the first summary. While the fragment is resumed it listens for
 * preference changes, so a new choice rewrites the summary at once.
 */
package com.soldelio.pocket.ui.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.prefs.MaterialListPreference;
import com.soldelio.pocket.R;

public final class TotalStationFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    MaterialListPreference repeatPref;
    private SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            /* Preferences. */
            addPreferencesFromResource(R.xml.prefs_instrument_total_station);

            repeatPref = (MaterialListPreference) getPreferenceScreen().findPreference("pref_total_station_repeat_time");
            prefs = getPreferenceManager().getSharedPreferences();

        } catch (Exception ex) {
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateRepeatSummary(prefs);
    }


    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only the repeat key triggers a refresh; changes to other keys in the same
            // SharedPreferences are ignored.
            if (key.equals("pref_total_station_repeat_time")) {
                updateRepeatSummary(sharedPreferences);
            }
        } catch (Exception ex) {
        }
    }

    private void updateRepeatSummary(SharedPreferences sharedPreferences) {
        try {
            // The list stores its value as a string, so it is parsed to an int and formatted into
            // setting_total_station_repeat. With nothing stored, the default "1" gives the summary
            // for 1. A value that does not parse throws, the exception is swallowed, and the
            // previous summary stays.
            int repeatCount = Integer.parseInt(sharedPreferences.getString("pref_total_station_repeat_time", "1"));
            repeatPref.setSummary(getResources().getString(R.string.setting_total_station_repeat, repeatCount));
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering here and removing the listener in onPause limits summary updates to the time
        // the fragment is in the foreground.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        // The listener is removed before super.onPause, matching its registration after
        // super.onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
