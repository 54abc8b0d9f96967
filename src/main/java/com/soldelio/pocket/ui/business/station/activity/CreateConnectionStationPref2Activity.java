/*
 * Sets up the settings screen for the two-entry connection station on top of
 * BaseConnectionStationPrefActivity. Unlike the one-entry version it adds five bundled reference
 * images and leaves every base control enabled.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldelio.pocket.util.IntentBuilder;

public class CreateConnectionStationPref2Activity extends BaseConnectionStationPrefActivity {

    /**
     * Opens the settings for result 127, passing the preference key as "ID".
     */
    public static void start(Activity activity, String key) {
        IntentBuilder builder = new IntentBuilder();
        builder.activity = activity;
        activity.startActivityForResult(builder.setTarget(CreateConnectionStationPref2Activity.class)
                .putString("ID", key)
                .intent, 127);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // The base check's result is discarded and true is returned.
        super.checkIntent(savedInstanceState);

        // The five images are added in order, from twowell01 to twowell05, after the base setup.
        photoPaths.add("file:///android_asset/attachment/twowell01.png");
        photoPaths.add("file:///android_asset/attachment/twowell02.png");
        photoPaths.add("file:///android_asset/attachment/twowell03.png");
        photoPaths.add("file:///android_asset/attachment/twowell04.png");
        photoPaths.add("file:///android_asset/attachment/twowell05.png");

        return true;
    }
}
