/*
 * Variant of the traverse tolerance screen whose preference key names all end in _tl, so its keys
 * never overlap with ToleranceTraverseActivity's. Its single starter wraps one station client
 * string in a list and waits for a result with request code 137.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;

import com.soldelio.pocket.util.IntentBuilder;

import java.util.ArrayList;

public class ToleranceTraverseTLActivity  extends BaseToleranceTraverseActivity  {

    /**
     * Request code 137 matches ToleranceTraverseActivity's startWithStation and startWithStations,
     * so the caller cannot tell the two screens apart by code alone.
     */
    public static void startWithStation(Activity activity, String clientData, String monitorItemType) {
        ArrayList<String> clientList = new ArrayList<>();
        clientList.add(clientData);

        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(ToleranceTraverseTLActivity.class)
                .intent.putStringArrayListExtra("STATION_CLIENT_STRING", clientList)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType), 137);
    }

    @Override
    protected final void initClassPrefKey() {
        prefKeyClass = "pref_traverse_class_tl";
    }

    @Override
    protected final void initClassLabelPrefKey() {
        prefKeyClassLabel = "pref_traverse_class_name_tl";
    }

    @Override
    protected final void initPrecisionPrefKey() {
        prefKeyPrecision = "pref_instrument_precision_tl";
    }

    @Override
    protected final void initPrecisionLabelPrefKey() {
        prefKeyPrecisionLabel = "pref_instrument_precision_name_tl";
    }

}
