/*
 * The station is loaded by id and its round resolved through station.remark. Only the first
 * primary point among the station's points goes to StationHandBookFragment, which then shows it in
 * the container. An exception at any step is logged and leaves the screen empty.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.autosurvey.StationHandBookFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

/**
 * Hand-book entry of a station's distances to its first point, one row per survey time. The hand-book type picks the
 * adapter's mode: 3 horizontal, 4 slope distances.
 */
public class CreateHandBookDistanceActivity extends BlankPagerActivity {

    /**
     * Shares request code 114 with the angle hand-book screen.
     */
    public static void startHandBookDistance(Activity activity, Long stationId, int handBookType) {
        activity.startActivityForResult(new Intent(activity, CreateHandBookDistanceActivity.class)
                .putExtra("SURVEY_STATION_ID", stationId)
                .putExtra("HAND_BOOK_TYPE", handBookType), 114);
    }

    @Override
    public void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.text_survey_data));
            SurveyStation station = PocketHub.getEntityDao(activity).surveyStationDao.load(getLongExtra("SURVEY_STATION_ID"));
            StationHandBookFragment handBookFragment = new StationHandBookFragment();
            handBookFragment.setStation(station);
            handBookFragment.setStationName(station.name);
            handBookFragment.setRoute(RouteRoundUtils.findRoundById(PocketHub.getEntityDao(activity).routeDataRoundDao, station.remark));
            // findPoints lists the station's points by code, and only the first primary one is
            // passed on as the measured target.
            handBookFragment.setPoint(SurveyStationPointHelper.findFirstPrimary(
                    SurveyStationPointHelper.findPoints(PocketHub.getEntityDao(activity).surveyStationPointDao, station.code)));
            // Unlike the angle screen, the hand-book type goes in as the station type; a missing
            // extra gives 3, horizontal distances.
            handBookFragment.setStationType(getIntent().getIntExtra("HAND_BOOK_TYPE", 3));
            showFragment(R.id.container, handBookFragment);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        fragment.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned on every back press.
        setResult(RESULT_OK);
        finish();
    }
}
