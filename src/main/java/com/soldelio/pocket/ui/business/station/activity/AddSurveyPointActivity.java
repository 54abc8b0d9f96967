/*
 * Hosts the survey point screen: static factories build an Intent carrying the route, station,
 * point and monitor item type, and the activity reads them back to configure one
 * ConnectionSurveyPointAddFragment. checkIntent has to run before initViews, since initViews
 * copies the fields it fills into the fragment. The add and edit factories differ only in the
 * MODEL flag, which reaches the fragment as insertBefore.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.business.point.fragment.ConnectionSurveyPointAddFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class AddSurveyPointActivity extends BlankPagerActivity {
    private String monitorItemType;
    /**
     * Mode flag from the MODEL extra: TRUE from createAddIntent, FALSE from createEditIntent.
     */
    private Boolean model;
    private Route route;
    private SurveyStation surveyStation;
    private SurveyStationPoint surveyStationPoint;
    private ConnectionSurveyPointAddFragment pointFragment;

    public static Intent createAddIntent(Route route,
                                         SurveyStation surveyStation, SurveyStationPoint currentPoint, String monitorItemType) {
        IntentBuilder intentBuilder = new IntentBuilder();
        Intent i = intentBuilder.putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION",
                        surveyStation)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT",
                        currentPoint).intent;
        // The target is set by class name against the context from PocketHub.getInstance(), so the
        // Intent can be built without an Activity at hand.
        i.setClassName(PocketHub.getInstance(), AddSurveyPointActivity.class.getName());
        i.putExtra("MODEL", Boolean.TRUE);
        i.putExtra("MONITOR_ITEM_TYPE", monitorItemType);
        return i;
    }

    public static Intent createEditIntent(Route route,
                                          SurveyStation surveyStation, SurveyStationPoint surveyStationPoint, String monitorType) {
        IntentBuilder intentBuilder = new IntentBuilder();
        Intent i = intentBuilder.putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION",
                        surveyStation)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT",
                        surveyStationPoint).intent;
        i.setClassName(PocketHub.getInstance(), AddSurveyPointActivity.class.getName());
        i.putExtra("MODEL", Boolean.FALSE);
        i.putExtra("MONITOR_ITEM_TYPE", monitorType);
        return i;
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        surveyStation = getExtraSerializable("com.soldelio.pocket.standard.extra.SURVEY_STATION");
        surveyStationPoint = getExtraSerializable("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT");
        route = getExtraSerializable("com.soldelio.pocket.standard.extra.ROUTE");
        // A missing MODEL extra falls back to true, so an Intent not built by these factories
        // opens in add mode.
        model = getIntent().getBooleanExtra("MODEL", true);
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        // The superclass result is returned unchanged, after all extras have been stored in
        // fields.
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();
            // The fragment is created and filled only once per activity instance; later calls
            // reuse it with the fields it was given the first time.
            if (pointFragment == null) {
                pointFragment = new ConnectionSurveyPointAddFragment();
                pointFragment.route = this.route;
                pointFragment.monitorType = this.monitorItemType;
                pointFragment.surveyStation = this.surveyStation;
                pointFragment.currentPoint = this.surveyStationPoint;
                pointFragment.insertBefore = this.model;
            }
            showFragment(R.id.container, pointFragment);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }

    }

}
