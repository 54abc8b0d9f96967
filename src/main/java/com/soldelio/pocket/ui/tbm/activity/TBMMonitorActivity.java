/*
 * Presents a grid of six monitoring functions for one route and sends each tap to a follow-up
 * screen. initData fills the inherited items list before handing over to the base class, and
 * onItemClick reads the route, project and current round key held by that base class. Two
 * functions open straight from the route; the others first need a data round from
 * createOrGetRound, and nothing opens if none is returned.
 */
package com.soldelio.pocket.ui.tbm.activity;

import android.content.Context;

import com.soldelio.pocket.R;
import com.soldelio.pocket.bean.ConsoleMenuItem;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.business.point.activity.TBMRoutePointListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListTBMActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.BaseGridViewFunctionActivity;
import com.google.common.collect.Lists;

public class TBMMonitorActivity extends BaseGridViewFunctionActivity {

    /**
     * The project id goes in as a Serializable under ID and the route key as a String under ROUTE;
     * whatever reads them back must use these exact keys.
     */
    public static void start(Context context, Long projectId, String routeKey) {
        IntentBuilder b = new IntentBuilder();
        b.context = context;
        b.putSerializable("ID", projectId);
        b.putString("ROUTE", routeKey);
        context.startActivity(b.setTarget(TBMMonitorActivity.class).intent);
    }

    @Override
    public final void initData() {
        // A fresh list replaces any earlier one, so repeated calls do not duplicate tiles; every
        // tile is enabled and titled through MonitorItemNames with the same key onItemClick
        // matches.
        items = Lists.newArrayList();

        ConsoleMenuItem.Builder builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = MonitorItemNames.getName("dgcl_w_d_d_g_j");
        builder.key = "dgcl_w_d_d_g_j";
        builder.iconRes = R.mipmap.icon_function_dgcl_tuo_yuan_ni_he;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = MonitorItemNames.getName("dgcl_x_lk_z_d");
        builder.key = "dgcl_x_lk_z_d";
        builder.iconRes = R.mipmap.icon_function_dgcl_xlkzd;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = MonitorItemNames.getName("dgcl_dun_gou_zi_tai");
        builder.key = "dgcl_dun_gou_zi_tai";
        builder.iconRes = R.mipmap.icon_function_dgcl_dun_gou_zi_tai;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = MonitorItemNames.getName("dgcl_guan_pian_ce_liang");
        builder.key = "dgcl_guan_pian_ce_liang";
        builder.iconRes = R.mipmap.icon_function_dgcl_guan_pian_ce_liang;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = MonitorItemNames.getName("dgcl_yuan_xing_ni_he");
        builder.key = "dgcl_yuan_xing_ni_he";
        builder.iconRes = R.mipmap.icon_function_dgcl_yuan_xing_ni_he;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = MonitorItemNames.getName("dgcl_tuo_yuan_ni_he");
        builder.key = "dgcl_tuo_yuan_ni_he";
        builder.iconRes = R.mipmap.icon_function_dgcl_tuo_yuan_ni_he;
        items.add(builder.build());

        // Called last so the list already holds all six entries when the base class continues.
        super.initData();
    }

    @Override
    public final void onItemClick(ConsoleMenuItem item) {
        try {
            // These two keys are matched case-sensitively and skip round handling: one opens the
            // point list by route id, the other opens MyTBMActivity with the whole route.
            if (item.key.equals("dgcl_x_lk_z_d")) {
                TBMRoutePointListActivity.startRoutePointList(activity, route.id, "dgcl_x_lk_z_d");
                return;
            }
            if (item.key.equals("dgcl_w_d_d_g_j")) {
                MyTBMActivity.start(activity, route);
                return;
            }

            // For example, tapping dgcl_guan_pian_ce_liang passes both checks above, gets a round
            // here and falls into the second branch below; a key outside the four handled below
            // still calls createOrGetRound but opens nothing.
            RouteDataRound round = createOrGetRound(item);
            if (round == null) return;
            if (item.key.equalsIgnoreCase("dgcl_dun_gou_zi_tai")) {
                StationListTBMActivity.start(activity, project, route, round, currentRoundKey, Boolean.TRUE);
            } else if (item.key.equalsIgnoreCase("dgcl_guan_pian_ce_liang") ||
                    item.key.equalsIgnoreCase("dgcl_yuan_xing_ni_he") ||
                    item.key.equalsIgnoreCase("dgcl_tuo_yuan_ni_he")) {
                StationListTBMActivity.start(activity, project, route, round, currentRoundKey, Boolean.TRUE);
            }
        } catch (Exception e) {
            // Any failure, including a null item key, is logged and swallowed, so the tap simply
            // does nothing.
            Log2.e(e);
        }
    }
}
