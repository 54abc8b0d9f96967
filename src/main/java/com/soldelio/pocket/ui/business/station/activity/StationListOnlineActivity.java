package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.business.station.fragment.StationFileOnlineFragment;
import com.soldelio.pocket.ui.business.station.fragment.StationListOnlineFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class StationListOnlineActivity extends BlankPagerActivity {
    private ProjectEntity project;
    private RouteDataRound roundData;
    private String monitorItemType;
    private Route route;
    private Boolean isFile;

    /**
     * The flag goes under "is_file". A null isfile is read back by getBooleanExtra as the default
     * false.
     */
    public static Intent createIntent(Context context, ProjectEntity project,
                                      Route route, RouteDataRound roundData, String monitor, Boolean isfile) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(StationListOnlineActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", roundData)
                .intent.putExtra("is_file", isfile)
                .putExtra("MONITOR_ITEM_TYPE", monitor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sits inside the try, so any failure, including a bad extra cast, is only
        // logged; no toast is shown.
        try {
            super.onCreate(savedInstanceState);
            project = getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            route = getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            roundData = getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

            // A missing extra gives false, so the list fragment is the default.
            isFile = getIntent().getBooleanExtra("is_file",false);

            if (isFile){
                // The file fragment takes the monitor item type as monitorItemType, while the list fragment
                // below takes it as roundType.
                StationFileOnlineFragment mFragment = new StationFileOnlineFragment();
                mFragment.project = project;
                mFragment.route = route;
                mFragment.routeDataRound = roundData;
                mFragment.monitorItemType = monitorItemType;
                mFragment.setTitle2(getString(R.string.cloud_data));
                replaceFragment(R.id.container, mFragment);
            } else {

                StationListOnlineFragment mFragment = new StationListOnlineFragment();
                mFragment.route = route;
                mFragment.project = project;
                mFragment.routeDataRound = roundData;
                mFragment.roundType = monitorItemType;
                mFragment.setTitle2(getString(R.string.cloud_data));
                replaceFragment(R.id.container, mFragment);
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Only code 13 is handled: it is passed on as a typed event and the screen closes. Other
        // codes are ignored.
        if (event.code == 13) {
            EventPoster.postTypedWithData(13, null);

            finish();
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
