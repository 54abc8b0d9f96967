/*
 * Shows the measurement settings screen for one station. The monitor item type passed to open
 * picks either a traverse settings fragment or a general station settings fragment. Both fragments
 * get the same route, station, type and round and are shown in R.id.container. Dialog and activity
 * results go to the base class's fragment, and leaving the screen always reports RESULT_OK.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CoreFlags;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.autosurvey.StationPrefFragment;
import com.soldelio.pocket.ui.totalstation.autosurvey.TraversePrefFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * 全站仪测量配置界面
 */

public class StationPreferenceActivity extends BlankPagerActivity {
    private Route route;
    private RouteDataRound routeDataRound;
    private SurveyStation station;
    private String monitorItemType;

    StationPrefFragment stationFragment;
    TraversePrefFragment traverseStationFragment;


    /**
     * Besides the three parcelables and the type, this sets the activity-flow extra to
     * CoreFlags.FLAG_OFF and the measure-model extra to false. initViews reads back only the
     * route, round, station and type.
     */
    public static void open(Context context, Route route, RouteDataRound round, SurveyStation station, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(StationPreferenceActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", round)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putString("com.soldelio.pocket.standard.extra.ACTIVITY_FLOW", CoreFlags.FLAG_OFF)
                .putBoolean("com.soldelio.pocket.standard.extra.MEASURE_MODEL", Boolean.FALSE)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .intent);
    }

    @Override
    public void initViews() {
        try {
            super.initViews();
            route = (Route) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
            routeDataRound = (RouteDataRound) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            station = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            setTitleText(getString(R.string.measure_station_setting));
            // These six item types get TraversePrefFragment, and any other type gets
            // StationPrefFragment. A missing type makes equals throw; the catch only logs it, so
            // no fragment is shown.
            if (monitorItemType.equals("closed_traverse") || monitorItemType.equals("traverse") || monitorItemType.equals("lian_xi_ce_liang_shiuping") || monitorItemType.equals("lian_xi_ce_liang_shiuping_2") || monitorItemType.equals("dgcl_tie_lu_d_x_c_l") || monitorItemType.equals("connecting_traverse")) {
                traverseStationFragment = new TraversePrefFragment();
                traverseStationFragment.setRoute(route);
                traverseStationFragment.setStation(station);
                traverseStationFragment.setSurveyType(monitorItemType);
                traverseStationFragment.setRound(routeDataRound);
                showFragment(R.id.container, traverseStationFragment);
            } else {
                stationFragment = new StationPrefFragment();
                stationFragment.setRoute(route);
                stationFragment.setStation(station);
                stationFragment.setSurveyType(monitorItemType);
                stationFragment.setRound(routeDataRound);
                showFragment(R.id.container, stationFragment);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        // Dialog results go to the base class's fragment field through onDialogResult.
        fragment.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so activity results reach only that fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not any setting was changed.
        setResult(RESULT_OK);
        finish();
    }
}
