/*
 * Shows the about preference screen, fills the version name, version code and build date into
 * preference summaries, and sends the toolbar home button to an app event. All setup in onCreate
 * sits in one try block. A failure at any step, such as a missing preference key, is logged and
 * leaves the later summaries unset.
 */
package com.soldelio.pocket.ui.preference;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.util.ReceivedFileQueue;

public final class AboutFragment extends PreferenceFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
      try {
          super.onCreate(savedInstanceState);

          addPreferencesFromResource(R.xml.prefs_about);

          setHasOptionsMenu(true);

          // versionCode is an int, so it is turned into text before being used as a summary.
          PackageInfo info = ReceivedFileQueue.getPackageInfo(getActivity());

          findPreference("build_version_name").setSummary(info.versionName);
          findPreference("build_version").setSummary(String.valueOf(info.versionCode));
          findPreference("build_date").setSummary("2019-07-04 12:03:11");

      } catch (Exception ex) {
          Log2.logException(ex);
      }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
          // The home button posts event code 30 and consumes the item, so the default handling
          // does not run.
          EventPoster.postCode(30);

          return true;
      }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is only called because onCreate calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.fragment_setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
