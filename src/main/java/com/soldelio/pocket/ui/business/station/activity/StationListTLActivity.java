/*
 * Opens a station list for the dgcl_tie_lu_d_x_c_l monitor item type using
 * TraverseStationFragment2. start packs the project, round, route, local flag and type into the
 * intent and starts the screen. After the base class's setup, initViews gives the fragment the
 * station_list title, project, route, type and round, then shows it in R.id.container. Both event
 * handlers ignore every event.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.station.fragment.StationListFragment;
import com.soldelio.pocket.ui.business.station.fragment.TraverseStationFragment2;
import com.soldelio.pocket.util.IntentBuilder;

public class StationListTLActivity extends BaseStationListActivity {


    /**
     * Declared as StationListFragment so the setup in initViews works on the
     * TraverseStationFragment2 assigned to it; it is also the base's stationFragment, which
     * receives the screen's results.
     */
    StationListFragment listFragment;

    /**
     * Starts with startActivity, so no result returns to the caller.
     */
    public static void start(Context context, ProjectEntity project,
                             Route route, RouteDataRound routeDataRound, String monitorItemType,
                             Boolean isLocal) {

        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(StationListTLActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("IS_LOCAL", isLocal)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType));
    }


    // 初始化界面

    @Override
    public final void initViews() {
        super.initViews();

        try {
           // Only "dgcl_tie_lu_d_x_c_l" assigns listFragment. Any failure in the setup below is
           // caught and logged.
           if (monitorItemType.equals("dgcl_tie_lu_d_x_c_l")) {
                listFragment = new TraverseStationFragment2();
            }

            // The title and data are set before the fragment is shown.
            listFragment.setTitle2(getString(R.string.station_list));
            listFragment.setProject(project);
            listFragment.route = route;
            listFragment.monitorItemType = monitorItemType;
            listFragment.setRouteData(routeDataRound);
            // stationFragment is assigned after setup, so it refers to the same configured
            // instance that goes into the container.
            stationFragment = listFragment;
            replaceFragment(R.id.container, listFragment);

        } catch (Exception e) {
            Log2.logException(e);
        }
    }



    /**
     * Events are not handled on this screen.
     */
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
    }



}
