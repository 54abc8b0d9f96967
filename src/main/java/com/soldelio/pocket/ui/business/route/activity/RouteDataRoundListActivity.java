/*
 * Reads the project, route and monitor item type from the launch intent in initViews, configures a
 * RouteDataRoundFragment with them and shows it in the container. createIntent writes those same
 * three extras. Dialog results go on to the shown fragment, and two event codes close the
 * activity.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.route.detail.RouteDataRoundFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * Hosts a RouteDataRoundFragment for one route. It passes on the project, the route and the monitor
 * item type.
 */
public class RouteDataRoundListActivity extends BlankPagerActivity {
    /**
     * The RouteDataRoundFragment built in initViews; it stays null when the route extra is
     * missing.
     */
    RouteDataRoundFragment adapter;
    private  ProjectEntity project;
    private String monitorItemType;
    private  Route route;

    @Override
    public final void initViews() {
        super.initViews();

        try {
            project = getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            monitorItemType =  this.getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            route = getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            // Without a route no fragment is created; a toast is shown and setup stops.
            if(null==route){
                ToastUtils.showLong(getString(R.string.route_line)+ getString(R.string.is_null) + getString(R.string.initialize_exception));
                return;
            }

            adapter = new RouteDataRoundFragment();
            adapter.setProject(project);
            adapter.setRoute(route);

            adapter.setMonitorItemType(monitorItemType);

            this.showFragment(R.id.container, adapter);
        }
        catch (Exception ex){
            Log2.logException(ex);
        }
    }

    /**
     * Uses the same extra keys as MySharedRouteRoundOnlineActivity.createIntent, so one set of
     * arguments can launch either screen.
     */
    public static Intent createIntent(Context context, ProjectEntity project,Route route,String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(RouteDataRoundListActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Every result is forwarded unchanged to the fragment shown.
        fragment.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event){
        // Code 164 is the one RouteDataRoundManageDBActivity posts after the user deletes the
        // round that is currently open, so this screen closes with it; codes other than 13 and 164
        // are ignored.
        if(event.code==13){
            this.finish();
        }
        else if(event.code==164){
            this.finish();
        }
    }
}
