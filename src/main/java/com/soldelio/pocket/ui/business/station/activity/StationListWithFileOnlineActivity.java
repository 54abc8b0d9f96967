/*
 * Gives the cloud station-list screen a second entry point that writes no is_file extra. As a
 * result, the inherited onCreate reads false and shows StationListOnlineFragment. All behaviour
 * comes from StationListOnlineActivity.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;
import android.content.Intent;

import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * The cloud round screen with stations and files: the station list, whose screen it shares. The caller decides how to
 * start it.
 */
public class StationListWithFileOnlineActivity extends StationListOnlineActivity {
    /**
     * Keys match those that StationListOnlineActivity.onCreate reads. For example, the round lands
     * under the ROUTE_DATA_ROUND key that onCreate passes on to the fragment.
     */
    public static Intent createIntent(Context context, ProjectEntity project,
                                      Route route, RouteDataRound round, String monitor) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        Intent intent = builder.setTarget(StationListWithFileOnlineActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", round)
                .intent.putExtra("MONITOR_ITEM_TYPE", monitor);

        return intent;
    }

}
