/*
 * Launches a total-station measuring screen built on BaseMeasureActivity and adjusts the base
 * behaviour. startMeasure packs the route, data round and station into an intent and starts it for
 * a result. The overrides supply the standard header, open the full-height station screen for the
 * current station, and answer both a reset and a restart by showing the handbook menu.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;
import android.content.Intent;

import com.soldelio.pocket.core.CoreFlags;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.view.BaseTotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.business.station.view.TotalStationMeasureHeaderView;
import com.soldelio.pocket.util.IntentBuilder;

public class MeasureDXActivity extends BaseMeasureActivity {

    /**
     * The three entities go through IntentBuilder under the standard extra keys. The flow flag
     * (off), measure model (false) and monitor item type are put straight onto the built intent.
     * The result comes back to the caller's onActivityResult under request code 46.
     */
    public static void startMeasure(Activity activity, Route route, RouteDataRound dataRound, SurveyStation station, String monitorItemType) {
        IntentBuilder bit = new IntentBuilder();
        bit.context = activity;
        Intent intent = bit.setTarget(MeasureDXActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", dataRound)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent
                .putExtra("com.soldelio.pocket.standard.extra.ACTIVITY_FLOW", CoreFlags.FLAG_OFF)
                .putExtra("com.soldelio.pocket.standard.extra.MEASURE_MODEL", Boolean.FALSE)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
        activity.startActivityForResult(intent, 46);
    }

    @Override
    protected final BaseTotalStationMeasureHeaderView createHeaderView() {
        return new TotalStationMeasureHeaderView(getContext());
    }

    @Override
    protected final void openStationHeight() {
        // The id is read from surveyStation, so the base class must have set that station before
        // this runs.
        StationHeightActivity.startFullHeight(this, surveyStation.id);
    }

    @Override
    protected final void onSurveyReset() {
        showHandBookMenu();
    }

    @Override
    protected final void onSurveyRestart() {
        showHandBookMenu();
    }

}
