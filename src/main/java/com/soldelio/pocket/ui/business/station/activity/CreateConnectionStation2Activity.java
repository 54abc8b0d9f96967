/*
 * Extends BaseCreateConnectionStationActivity with the two-entry connection-station variant, where
 * an abbreviation in the stored SurveyItem picks mode A or mode B. initViews makes sure a config
 * exists under prefKey, using abbreviation "a" by default, and resets its level to 0.
 * initInputMethod sets the radio buttons from the abbreviation, then attaches listeners that
 * reload the inputs when the mode changes. The abbreviation, upper-cased, both prefixes the
 * station name and chooses suffixA or suffixB for the point names. loadRoutePoints has to run
 * before loadSurveyStations, because the latter reads the stationNamePrefix the former sets.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.SurveyItem;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;

public class CreateConnectionStation2Activity extends BaseCreateConnectionStationActivity {

    /** Name of the point that ties the underground line to the shaft. */
    protected String connectionPointName;

    /**
     * Opens this screen for a result with request code 127. It sends the same route, round,
     * monitor-type and TYPE=1 extras as the one-entry variant.
     */
    public static void start(Activity activity, Route route, RouteDataRound roundData, String monitorType) {
        IntentBuilder builder = new IntentBuilder();
        builder.activity = activity;
        activity.startActivityForResult(builder.setTarget(CreateConnectionStation2Activity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", roundData)
                .intent.putExtra("MONITOR_ITEM_TYPE", monitorType)
                .putExtra("TYPE", 1), 127);
    }


    @Override
    public final void initViews() {
        super.initViews();

        btnSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens the five-image settings screen for the same prefKey.
                CreateConnectionStationPref2Activity.start(activity, prefKey);
            }
        });

        // no saved settings yet: store the defaults
        if (null == stationConfig) {
            stationConfig = new SurveyItem();
            // The default abbreviation "a" upper-cases to "A", so a fresh config starts in mode A.
            stationConfig.abbreviation = "a";
            stationConfig.maxCount = 1;
            stationConfig.unitLabel = "上下站";
            stationConfig.count = 4;
            stationConfig.level = 0;
            stationConfig.type = 3;
            stationConfig.sortOrder = 1;
            stationConfig.flag = 2;
            stationConfig.status = 2;

            prefStore.putString(prefKey, stationConfig.toString());
        } else {
            // An existing config keeps all its saved fields except level, which is forced to 0 and
            // saved again.
            stationConfig.level = 0;

            prefStore.putString(prefKey, stationConfig.toString());
        }

        updateDividerVisibility(stationConfig);
    }

    @Override
    protected final void prepareStationData() {
        stationConfig.name = cenoteName;

        // The checked radio button decides which mode's values go into stationConfig. If neither
        // is checked, only the name is updated before saving.
        if (rbModeA.isChecked()) {
            applyModeA();
        } else if (rbModeB.isChecked()) {
            applyModeB();
        }

        prefStore.putString(prefKey, JsonUtil.toJson(stationConfig));
    }

    @Override
    protected final void loadRoutePoints() {
        // For example, abbreviation "a" and name "2" give the prefix "A2".
        stationNamePrefix = stationConfig.abbreviation.toUpperCase() + stationConfig.name;

        // The comparison is done upper-cased, so "a" and "A" both choose suffixA. Any other
        // abbreviation chooses suffixB.
        if (stationConfig.abbreviation.toUpperCase().equals("A")) {
            connectionPointName = stationNamePrefix + suffixA;
        } else {
            connectionPointName = stationNamePrefix + suffixB;
        }
    }

    @Override
    protected final void loadSurveyStations() {
        if (stationConfig.abbreviation.toUpperCase().equals("A")) {
            pointNameA = stationNamePrefix + suffixA;
            // The second point repeats the chosen suffix and adds "2". With prefix "A2" in mode A
            // the names are "A2"+suffixA and "A2"+suffixA+"2".
            pointNameB = stationNamePrefix + suffixA + "2";
        } else {
            pointNameA = stationNamePrefix + suffixB;
            pointNameB = stationNamePrefix + suffixB + "2";
        }
    }

    @Override
    public final void initInputMethod() {
        try {
            super.initInputMethod();

            // A null or empty abbreviation falls back to mode A. Only an abbreviation that is
            // non-empty and not "A" selects mode B.
            if (!Strings.isNullOrEmpty(stationConfig.abbreviation) && !stationConfig.abbreviation.toUpperCase().equals("A")) {
                rbModeA.setChecked(false);
                rbModeB.setChecked(true);
            } else {
                rbModeA.setChecked(true);
                rbModeB.setChecked(false);
            }

            // The listeners are attached after the initial setChecked calls, so setting up the
            // buttons does not fire a clear and reload.
            rbModeA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Without a config there is nothing to fill the inputs from, so the
                        // settings screen is opened instead.
                        if (null == stationConfig) {
                            CreateConnectionStationPref2Activity.start(activity, prefKey);
                        } else {
                            // The inputs are cleared first, so values from the mode just left do
                            // not stay in fields the new mode leaves empty.
                            clearInputs();

                            loadModeA();

                            fillInputs(stationConfig);
                        }
                    }
                }
            });

            rbModeB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (null == stationConfig) {
                            CreateConnectionStationPref2Activity.start(activity, prefKey);
                        } else {
                            clearInputs();

                            loadModeB();

                            fillInputs(stationConfig);
                        }
                    }
                }
            });

            // Loads the inputs for whichever mode the abbreviation check selected above, then
            // fills them once.
            if (rbModeA.isChecked()) {
                loadModeA();
            } else {
                loadModeB();
            }

            fillInputs(stationConfig);

            if (Strings.isNullOrEmpty(etStationName.getText().toString().trim())) {
                // A blank station name defaults to "2", where the one-entry variant uses "1".
                etStationName.setText("2");
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    protected final String getAboveGroundStationType() {
        return "connect_survey_ground2";
    }

    @Override
    protected final String getUndergroundStationType() {
        return "connect_survey_underground2";
    }
}
