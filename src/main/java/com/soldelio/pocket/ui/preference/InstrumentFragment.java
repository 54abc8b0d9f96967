/*
 * Shows the instrument preference screen and turns a tap on "total_setting" into app event 35 with
 * no data. The listener is attached in onViewCreated, after onCreate has loaded the preferences
 * that findPreference searches.
 */
package com.soldelio.pocket.ui.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventPoster;

public final class InstrumentFragment extends PreferenceFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
      try {
          super.onCreate(savedInstanceState);
          /* Preferences. */
          addPreferencesFromResource(R.xml.prefs_instrument);
      } catch (Exception ex) {
      }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Preference totalPref = findPreference("total_setting");
    totalPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        EventPoster.postCodeWithData(35, null);

        // Returning true marks the click as handled, so the preference's own click action does not
        // run.
        return true;
      }
    });
  }
}
