/*
 * Extends BaseCreateConnectionStationActivity with the single-entry connection-station variant,
 * keeping its settings as a SurveyItem saved under prefKey in prefStore. initViews hides the ab
 * row, makes sure stationConfig exists and has level 0, and saves it back. initInputMethod then
 * fills the inputs from that config in mode A, so it relies on initViews having run first.
 * prepareStationData copies the entered values into stationConfig and stores it as JSON.
 * loadRoutePoints must run before loadSurveyStations, because the latter builds both point names
 * from the stationNamePrefix the former sets.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.SurveyItem;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;

public class CreateConnectionStation1Activity extends BaseCreateConnectionStationActivity {

    /**
     * Opens this screen for a result with request code 127. It passes the route and round as
     * parcelables, plus the monitor type and a TYPE extra fixed at 1.
     */
    public static void start(Activity activity, Route route, RouteDataRound roundData, String monitorType) {
        IntentBuilder builder = new IntentBuilder();
        builder.activity = activity;
        activity.startActivityForResult(builder.setTarget(CreateConnectionStation1Activity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", roundData)
                .intent.putExtra("MONITOR_ITEM_TYPE", monitorType)
                .putExtra("TYPE", 1), 127);
    }



    @Override
    public final void initViews() {
        super.initViews();

        // Only the station variant in CreateConnectionStation2Activity shows the ab row, so here
        // it and its divider are hidden.
        llAb.setVisibility(View.GONE);
        dividerAb.setVisibility(View.GONE);

        btnSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The settings screen gets prefKey so that it edits the same stored entry this
                // screen reads.
                CreateConnectionStationPref1Activity.start(activity, prefKey);
            }
        });

        // no saved settings yet: store the defaults
        if (null == stationConfig) {
            // First run: the defaults are saved at once, so the next visit finds a stored entry
            // and takes the else branch.
            stationConfig = new SurveyItem();
            stationConfig.maxCount = 1;
            stationConfig.unitLabel = "上下站";
            stationConfig.count = 4;
            stationConfig.level = 0;
            stationConfig.type = 3;
            stationConfig.sortOrder = 2;
            stationConfig.flag = 1;
            stationConfig.status = 1;

            prefStore.putString(prefKey, stationConfig.toString());
        } else {
            // A stored level is always reset to 0, so every run starts from the same level.
            stationConfig.level = 0;

            prefStore.putString(prefKey, stationConfig.toString());
        }

        updateDividerVisibility(stationConfig);
    }

    @Override
    protected final String getAboveGroundStationType() {
        return "connect_survey_ground";
    }

    @Override
    protected final String getUndergroundStationType() {
        return "connect_survey_underground";
    }


    @Override
    public final void initInputMethod() {
        try {
            super.initInputMethod();

            // This variant has only mode A, so the inputs are always loaded for it before being
            // filled from stationConfig.
            loadModeA();

            fillInputs(stationConfig);

            // Whitespace-only counts as empty, so a blank name field is set to the default station
            // name "1".
            if (Strings.isNullOrEmpty(etStationName.getText().toString().trim())) {
                etStationName.setText("1");
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    protected final void prepareStationData() {
        try {
            // Every field is overwritten from the current inputs before saving, so the stored JSON
            // always mirrors the last submitted form. Any exception is logged and leaves the
            // stored entry as it was.
            stationConfig.name = cenoteName;
            stationConfig.abbreviation = "";
            stationConfig.options = pointListB;
            stationConfig.categories = pointListA;

            stationConfig.unitName = dxJjdValue;
            stationConfig.startLabel = dmJjdValue;

            prefStore.putString(prefKey, JsonUtil.toJson(stationConfig));

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    protected final void loadRoutePoints() {
        // The prefix is the bare configured name; this variant adds no abbreviation in front of
        // it.
        stationNamePrefix = stationConfig.name;
    }

    @Override
    protected final void loadSurveyStations() {
        // Both names share the prefix and differ only in suffix, e.g. name "1" yields "1" +
        // suffixA and "1" + suffixB.
        pointNameA = stationNamePrefix + suffixA;
        pointNameB = stationNamePrefix + suffixB;
    }
}
