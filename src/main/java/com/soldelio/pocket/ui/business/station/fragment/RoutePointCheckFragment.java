/*
 * Abstract station fragment that hides the header and gates further work on the route points
 * stored for the station. The check loads the points for the station name under `tableKey`. With
 * fewer than two points, it opens the point list for the station and reports false.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.view.View;

import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.business.point.activity.TBMRoutePointListActivity;

import java.util.List;

public abstract class RoutePointCheckFragment extends SurveyStationFragment {

    /**
     * Subclasses can assign another key so the same check reads a different table.
     */
    protected String tableKey =  "dgcl_x_lk_z_d";

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        headerView.setVisibilityState(View.GONE);
    }

    @Override
    public boolean checkRoutePoints() {
        // If any required state is missing, the method returns false without opening the point
        // list.
        if (station == null || route == null || selectedPair == null || pairs == null) {
            return false;
        }


        List<RoutePoint> rps = RoutePointHelper.loadRoutePointsByPair(routePointDao, station.name, tableKey);


        // At least two route points are required; otherwise open the point list
        if (rps.isEmpty() || rps.size() < 2) {
            TBMRoutePointListActivity.startRoutePointListForResult(getActivity(), station.id);
            return false;
        }
        return true;
    }
}
