/*
 * Top-level settings screen: it loads the main preferences and wires four entries in
 * onViewCreated. Account, instrument and about each post their own event code (32, 33 and 31) with
 * no data, and the host acts on it. check_update calls the Bugly Beta library directly. Every
 * listener returns true, so the preference's default click handling is skipped.
 */
package com.soldelio.pocket.ui.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventPoster;
import com.tencent.bugly.beta.Beta;

public final class MainSettingsFragment extends PreferenceFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
      try {
          super.onCreate(savedInstanceState);
          /* Preferences. */
          addPreferencesFromResource(R.xml.prefs_main);
      } catch (Exception ex) {
      }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each key must exist in prefs_main. This method has no try block, so a missing key throws
    // here.
    findPreference("account_setting").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        EventPoster.postCodeWithData(32, null);

        return true;
      }
    });

    findPreference("instrument_setting").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        EventPoster.postCodeWithData(33, null);

        return true;
      }
    });

    findPreference("about_setting").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        EventPoster.postCodeWithData(31, null);

        return true;
      }
    });

    findPreference("check_update").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Beta.checkUpgrade(); //检测新版本
            return true;
        }
    });
  }
}
