/*
 * Launches the route point list for one route and monitor item type; everything else comes from
 * BaseRoutePointListActivity.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.util.IntentBuilder;

/**
 * 测线列表-监测点
 */
public class RoutePointListActivity extends BaseRoutePointListActivity {

    /**
     * The route id goes in as a Serializable Long under ROUTE, and the value passed as resultCode
     * is used as the request code.
     */
    public static void startRoutePointList(final FragmentActivity activity,
                                           Long route,
                                           @NonNull String monitorItemType,
                                           final int resultCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder
                .putSerializable("ROUTE", route)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .setTarget(RoutePointListActivity.class).intent,
                resultCode);
    }
}
