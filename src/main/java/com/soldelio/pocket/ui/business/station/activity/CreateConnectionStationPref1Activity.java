/*
 * Sets up the settings screen for the one-entry connection station on top of
 * BaseConnectionStationPrefActivity. It adds two bundled reference images and disables the
 * wire-count controls.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldelio.pocket.util.IntentBuilder;

public class CreateConnectionStationPref1Activity extends BaseConnectionStationPrefActivity {

    /**
     * Opens the settings for result 127; "ID" carries the preference key whose entry is edited.
     */
    public static void start(Activity activity, String key) {
        IntentBuilder builder = new IntentBuilder();
        builder.activity = activity;
        activity.startActivityForResult(builder.setTarget(CreateConnectionStationPref1Activity.class)
                .putString("ID", key)
                .intent, 127);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // The base result is ignored and true is always returned, so the screen opens even when
        // the base check rejects the intent.
        super.checkIntent(savedInstanceState);

        photoPaths.add("file:///android_asset/attachment/onewell01.png");
        photoPaths.add("file:///android_asset/attachment/onewell02.png");

        return true;
    }

    @Override
    public final void initViews() {
        super.initViews();

        // Both the icon and the value view are disabled, so the wire count cannot be edited in
        // this variant.
        wireCountIcon.setEnabled(false);
        wireCountView.setEnabled(false);
    }

}
