/*
 * Shows the account preference screen and puts the current user's nickname into the "username"
 * summary. If any step throws, the exception is logged and the summary stays as defined in the
 * XML.
 */
package com.soldelio.pocket.ui.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.log.Log2;

public final class AccountFragment extends PreferenceFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    try {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.prefs_account);

        Preference usernamePref = findPreference("username");
        usernamePref.setSummary(AccountHelper.getUser().getNickname());
    } catch (Exception ex) {
        Log2.logException(ex);
    }
  }
}
