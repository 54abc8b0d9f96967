/*
 * Extends BaseCreateCDSZActivity and opens it in create mode, with its own layout. loadRoutePoints
 * loads the points stored for the round's location under type "dgcl_x_lk_z_d" and drops those
 * whose type starts with "井". It then maps the remaining points by uuid for a pair-picker dialog.
 * Its point loading matches CreateDGCDSZActivity; the layout override is what sets the two apart.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;

import com.soldelio.pocket.R;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

public class CreateDGCDSZDGZTActivity extends BaseCreateCDSZActivity {

    /**
     * Opens the screen for result 97 with CREATE set to true, plus the route, round and monitor
     * type extras.
     */
    public static void start(Activity activity, Route route, RouteDataRound roundData,String monitorType) {
        IntentBuilder builder = new IntentBuilder();
        builder.activity = activity;
        activity.startActivityForResult(builder.setTarget(CreateDGCDSZDGZTActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", roundData)
                .intent.putExtra("CREATE", true)
                .putExtra("MONITOR_ITEM_TYPE", monitorType), 97);
    }

    @Override
    protected final void loadRoutePoints() {
        // Loads by the round's location and the fixed type "dgcl_x_lk_z_d"; the monitor type from
        // the intent is not used in this lookup.
        routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, routeDataRound.location, "dgcl_x_lk_z_d");
        // drop the shaft points
        Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
            @Override
            public boolean apply(RoutePoint input) {
                return input.type.startsWith("井");
            }
        });

        pointMap = RoutePointHelper.mapPairsByUuid(routePoints);
        // The dialog is created once with request code 132 and reused on later calls.
        if (null == pointDialog) {
            pointDialog = new PairPickerDialog((DialogFragmentActivity) activity,
                    132,
                    pointMap);
        }
    }

    @Override
    public final int getLayoutId() {
        // Uses the activity_create_station_cdsz layout rather than whatever layout the base class
        // supplies.
        return R.layout.activity_create_station_cdsz;
    }

}
