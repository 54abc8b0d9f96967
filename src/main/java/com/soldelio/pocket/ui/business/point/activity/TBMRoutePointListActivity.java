/*
 * Starts the route point list screen through two static helpers that put a route id and a monitor
 * item type into an Intent built by IntentBuilder. One helper takes the monitor type from the
 * caller; the other fixes it and starts the screen for a result.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.util.IntentBuilder;

public class TBMRoutePointListActivity extends BaseRoutePointListActivity {

    public static void startRoutePointList(Context context, Long routeId,@NonNull String monitorItemType){
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.putSerializable("ROUTE", routeId)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .setTarget(TBMRoutePointListActivity.class).intent);

    }

    /**
     * The monitor item type is fixed here rather than passed in, and the answer comes back to the
     * caller's onActivityResult with request code 52.
     */
    public static void startRoutePointListForResult(FragmentActivity context,Long routeId){
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivityForResult(builder.putSerializable("ROUTE", routeId)
                .putString("MONITOR_ITEM_TYPE","dgcl_x_lk_z_d")
                .setTarget(TBMRoutePointListActivity.class).intent,52);
    }

}
