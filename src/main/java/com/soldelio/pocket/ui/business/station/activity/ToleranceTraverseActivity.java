/*
 * Starts the traverse tolerance screen for a result and names the preference keys it uses. All
 * three starters pass a list of station client strings and the monitor item type; they differ in
 * how the list is built and in the request code. Each init method fills one inherited key field
 * with a name that lacks the _tl suffix used by ToleranceTraverseTLActivity.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;

import com.soldelio.pocket.util.IntentBuilder;

import java.util.ArrayList;

public class ToleranceTraverseActivity extends BaseToleranceTraverseActivity {

    /**
     * Passes the caller's list unchanged under STATION_CLIENT_STRING, with request code 137.
     */
    public static void startWithStations(Activity activity, ArrayList<String> clientList, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(ToleranceTraverseActivity.class)
                .intent.putStringArrayListExtra("STATION_CLIENT_STRING", clientList)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType), 137);
    }

    public static void startWithStation(Activity activity, String clientData, String monitorItemType) {
        // Wrapping one client string in a one-element list means the screen always receives a list
        // under the same key.
        ArrayList<String> clientList = new ArrayList<>();
        clientList.add(clientData);

        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(ToleranceTraverseActivity.class)
                .intent.putStringArrayListExtra("STATION_CLIENT_STRING", clientList)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType), 137);
    }

    /**
     * Same as startWithStation, except that the result comes back with request code 6 instead of
     * 137, so the caller can tell the two launches apart in onActivityResult.
     */
    public static void startWithStationForRequest6(Activity activity, String clientData, String monitorItemType) {
        ArrayList<String> clientList = new ArrayList<>();
        clientList.add(clientData);

        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(ToleranceTraverseActivity.class)
                .intent.putStringArrayListExtra("STATION_CLIENT_STRING", clientList)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType), 6);
    }

    /**
     * These four key names differ from the TL variant's, so the two screens' key names never
     * overlap.
     */
    @Override
    protected final void initClassPrefKey() {
        prefKeyClass = "pref_traverse_class";
    }

    @Override
    protected final void initClassLabelPrefKey() {
        prefKeyClassLabel = "pref_traverse_class_name";
    }

    @Override
    protected final void initPrecisionPrefKey() {
        prefKeyPrecision = "pref_instrument_precision";
    }

    @Override
    protected final void initPrecisionLabelPrefKey() {
        prefKeyPrecisionLabel = "pref_instrument_precision_name";
    }

}
