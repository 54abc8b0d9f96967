/*
 * Extends BaseCreateCDSZActivity and opens it in create mode. loadRoutePoints fills the shared
 * routePoints list, builds pointMap from it and creates the pair-picker dialog. Points are those
 * stored for the round's location under the fixed type "dgcl_x_lk_z_d", minus any whose type
 * starts with "井".
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;

import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

public class CreateDGCDSZActivity extends BaseCreateCDSZActivity {

    /**
     * Opens the screen for result 97 with CREATE set to true, plus the route, round and monitor
     * type.
     */
    public static void start(Activity activity, Route route, RouteDataRound roundData,String monitorType) {
        IntentBuilder builder = new IntentBuilder();
        builder.activity = activity;
        activity.startActivityForResult(builder.setTarget(CreateDGCDSZActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", roundData)
                .intent.putExtra("CREATE", true)
                .putExtra("MONITOR_ITEM_TYPE", monitorType), 97);
    }

    @Override
    protected final void loadRoutePoints() {
        // Points are selected by the round's location, not the route, and by a fixed type string;
        // the passed monitor type plays no part here.
        routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, routeDataRound.location, "dgcl_x_lk_z_d");
        // drop the shaft points
        Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
            @Override
            public boolean apply(RoutePoint input) {
                return input.type.startsWith("井");
            }
        });

        pointMap = RoutePointHelper.mapPairsByUuid(routePoints);
        // The dialog is built only on the first call, with request code 132. Later calls keep that
        // dialog and only refresh routePoints and pointMap.
        if (null == pointDialog) {
            pointDialog = new PairPickerDialog((DialogFragmentActivity) activity,
                    132,
                    pointMap);
        }
    }

}
