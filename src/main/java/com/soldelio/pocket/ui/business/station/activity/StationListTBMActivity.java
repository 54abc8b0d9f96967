/*
 * Opens a station list for one of four monitor item types, each with its own station fragment.
 * start puts the project, round, route, local flag and type into the intent and starts the screen.
 * After the base class's setup, initViews picks the fragment from the type, configures it and
 * places it in R.id.container. Both event handlers ignore every event.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.station.fragment.TbmStationFragment;
import com.soldelio.pocket.ui.business.station.fragment.DgztStationFragment;
import com.soldelio.pocket.ui.business.station.fragment.SimpleStationFragment;
import com.soldelio.pocket.ui.business.station.fragment.PlainStationFragment;
import com.soldelio.pocket.util.IntentBuilder;

public class StationListTBMActivity extends BaseStationListActivity {

    /**
     * Starts with startActivity, so the caller receives no result.
     */
    public static void start(Context context, ProjectEntity project,
                             Route route, RouteDataRound routeDataRound, String monitorItemType, Boolean isLocal) {

        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(StationListTBMActivity.class)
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
            // For a type other than these four, no branch here assigns stationFragment. A null
            // type makes equals throw, and the catch logs it.
            if (monitorItemType.equals("dgcl_yuan_xing_ni_he")) {
                stationFragment = new PlainStationFragment();

            } else if (monitorItemType.equals("dgcl_guan_pian_ce_liang")) {
                stationFragment = new DgztStationFragment();

            } else  if (monitorItemType.equals("dgcl_tuo_yuan_ni_he")) {
                stationFragment = new SimpleStationFragment();

            } else  if (monitorItemType.equals("dgcl_dun_gou_zi_tai")) {
                stationFragment = new TbmStationFragment();

            }

            // The project, route, type and round are set before the fragment is placed in the
            // container.
            stationFragment.setProject(project);
            stationFragment.route = route;
            stationFragment.monitorItemType = monitorItemType;
            stationFragment.setRouteData(routeDataRound);
            replaceFragment(R.id.container, stationFragment);

        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    /**
     * No typed or code events are acted on here, so codes such as 13 or 55 do not close this
     * screen.
     */
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {

    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {

    }
}
