/*
 * Opens the station list for a route round and picks the station fragment from the monitor item
 * type. start packs the project, round, route, local flag and type into the intent and starts the
 * screen. After the base class's setup, initViews builds the fragment, gives it the project,
 * route, type and round, and places it in R.id.container. The event handlers finish the screen,
 * repost codes 13 and 55 as typed events, or show the station fragment again.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.business.station.fragment.FreeStationFragment;
import com.soldelio.pocket.ui.business.station.fragment.TraverseStationFragment;
import com.soldelio.pocket.ui.business.station.fragment.FreeStationFragment2;
import com.soldelio.pocket.ui.business.station.fragment.StationCalcListFragment;
import com.soldelio.pocket.ui.business.station.fragment.LevelStationFragment;
import com.soldelio.pocket.ui.business.station.fragment.ConnectionStation2ListFragment;
import com.soldelio.pocket.ui.business.station.fragment.ConnectionStation1ListFragment;
import com.soldelio.pocket.ui.business.station.fragment.StationCreateListFragment;
import com.soldelio.pocket.util.IntentBuilder;

public class StationListActivity extends BaseStationListActivity {

    /**
     * Starts the screen with startActivity rather than returning an Intent, so no result comes
     * back to the caller.
     */
    public static void start(Context context, ProjectEntity project,
                             Route route, RouteDataRound routeDataRound, String monitorItemType, Boolean isLocal) {

        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(StationListActivity.class)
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

            // Each type string maps to one fragment class, tested in order. For example,
            // "closed_traverse" selects StationCalcListFragment, and an unlisted type falls
            // through to StationCreateListFragment. A null type makes equals throw, and the catch
            // below logs it.
            if (monitorItemType.equals("cpiii_survey")) {
                stationFragment = new FreeStationFragment();

            }else if(monitorItemType.equals("ren_yi_she_zhan_kong_zhi")){
                stationFragment = new FreeStationFragment2();

            } else if(monitorItemType.equals("multi_observation_number_angle")){
                stationFragment = new TraverseStationFragment();
            }else if (monitorItemType.equals("lian_xi_ce_liang_shiuping")){
                stationFragment = new ConnectionStation1ListFragment();
            }else if(monitorItemType.equals("lian_xi_ce_liang_shiuping_2")){
                stationFragment = new ConnectionStation2ListFragment();
            }else if(monitorItemType.equals("lian_xi_ce_liang_gaocheng")){
                stationFragment = new LevelStationFragment();

            } else if (monitorItemType.equals("traverse") || monitorItemType.equals("connecting_traverse")
                    || monitorItemType.equals("closed_traverse") || monitorItemType.equals("Super_High-rise_Building(bucea)_16")) {
                stationFragment = new StationCalcListFragment();

            }else {
                stationFragment = new StationCreateListFragment();
            }

            // The same setup runs on whichever fragment was chosen, so every branch gets its
            // project, route, type and round before it is shown.
            stationFragment.setProject(project);
            stationFragment.route = route;
            stationFragment.monitorItemType = monitorItemType;
            stationFragment.setRouteData(routeDataRound);
            replaceFragment(R.id.container, stationFragment);

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // Typed events 13 and 55 both close this screen.
        if (event.code == 13) {
            this.finish();
            return;
        }

        if (event.code == 55) {
            this.finish();
            return;
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        if (event.code == 13) {
            // Code 13 is reposted as typed event 13 with no data before this screen finishes.
            EventPoster.postTypedWithData(13, null);

            finish();
            return;
        }

        if (event.code == 55) {
            // Code 55 is reposted but does not close this screen directly.
            EventPoster.postTypedWithData(55, null);
            return;
        }

        if (event.code == 47) {
            // Code 47 rebuilds only when no fragment exists, and then always as a
            // StationCreateListFragment titled station_list, whatever the monitor item type. An
            // existing fragment of any type is shown again unchanged.
            if (stationFragment == null) {
                stationFragment = new StationCreateListFragment();
                stationFragment.setTitle2(getString(R.string.station_list));
                stationFragment.setProject(project);
                stationFragment.route = route;
                stationFragment.monitorItemType = monitorItemType;
                stationFragment.setRouteData(routeDataRound);
            }



            replaceFragment(R.id.container, stationFragment);
            return;
        }
    }
}
