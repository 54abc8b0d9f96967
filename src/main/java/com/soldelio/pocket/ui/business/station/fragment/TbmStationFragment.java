/*
 * Tunnel-convergence station list that needs at least two route points for the route and round
 * type before stations can be created. Otherwise it sends the user to the segment-ring point list,
 * and its header gets a point-list button that opens the same list.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.business.point.activity.TBMRoutePointListActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateDGCDSZDGZTActivity;

import java.util.List;

/**
 * 隧道收敛 图根点
 *
 */
public final class TbmStationFragment extends RoutePointCheckFragment  {


    @Override
    public final void initViews(View view) {
        super.initViews(view);
        // 0 is the value of View.VISIBLE, so the toolbar shows.
        headerView.setToolbarVisibility(0)
                .setOnPointListClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View v) {
                        // 管片环选择
                        TBMRoutePointListActivity.startRoutePointList(context, route.id, roundType);
                    }
                });

    }


    @Override
    public final void onItemView(Object data) {
    }


    @Override
    public final boolean hasEnoughPoints() {
        // Any missing context counts as not enough points, and no screen is opened.
        if (route == null || currentRound == null || project == null || roundType == null) {
            return false;
        }

        final List<RoutePoint> _pointList = RoutePointHelper.findPoints(routePointDao, route.clientId, roundType);
        // Example: one point found opens the point list and returns false, while two or more
        // return true.
        if (_pointList.isEmpty()  || _pointList.size() < 2) {
            TBMRoutePointListActivity.startRoutePointList(context, route.id, roundType);
            return false;
        }
        return true;
    }

    @Override
    protected final void showTraverseMenu() {
        CreateDGCDSZDGZTActivity.start(getActivity(), route, this.currentRound, roundType);
    }

}
