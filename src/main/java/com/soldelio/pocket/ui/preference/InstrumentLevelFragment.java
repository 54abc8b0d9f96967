/*
 * Loads the instrument level preference screen from XML. Any exception during creation is caught
 * and dropped without logging.
 */
package com.soldelio.pocket.ui.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.soldelio.pocket.R;

public final class InstrumentLevelFragment extends PreferenceFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
      try {
          super.onCreate(savedInstanceState);
          /* Preferences. */
          addPreferencesFromResource(R.xml.prefs_instrument_level);
      } catch (Exception ex) {
      }
  }
}
