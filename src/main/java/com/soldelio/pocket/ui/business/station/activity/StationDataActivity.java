/*
 * Shows one total-station data screen. onCreate reads the project, route, round and survey station
 * from the starting intent and titles the toolbar, then hands those objects to a
 * TotalStationDataFragment placed in R.id.container. Activity results are passed straight on to
 * that fragment. Leaving by the back key or the toolbar's up arrow always returns RESULT_OK with
 * an empty Intent.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.station.fragment.TotalStationDataFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

public class StationDataActivity extends BlankPagerActivity {
    private ProjectEntity project;
    private Route route;
    private String monitorItemType;
    private SurveyStation surveyStation;
    private RouteDataRound roundData;
    Context context;
    TotalStationDataFragment dataFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything, including super.onCreate, sits in one try, so a failed extra read or missing
        // view only logs the exception and shows the initialize_exception toast.
        try {
            super.onCreate(savedInstanceState);
            project = getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            route = getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            // The subtitle stays empty when no route extra was passed; otherwise it is the route's
            // name.
            String subtitle = "";
            if (route != null) {
                subtitle = route.name;
            }
            String title = getString(R.string.list_function_request_browse_model);
            roundData = getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            surveyStation = getExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");

            //actionbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            context = this;
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setSubtitle(subtitle);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The fragment's fields are filled before replaceFragment, so they are already set
            // when the fragment is attached.
            dataFragment = new TotalStationDataFragment();
            dataFragment.project = project;
            dataFragment.route = route;
            dataFragment.station = surveyStation;
            dataFragment.routeDataRound = roundData;
            replaceFragment(R.id.container, dataFragment);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it returns the same RESULT_OK as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to dataFragment, which is assigned only at the end of onCreate's try
        // block.
        dataFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Code events need no handling on this screen.
     */
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {

    }

    @Override
    public void onBackPressed() {
        // The Intent carries no extras, so the caller learns only that the screen closed with
        // RESULT_OK.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }
}
