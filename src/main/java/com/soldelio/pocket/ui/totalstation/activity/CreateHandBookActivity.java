/*
 * Both launchers start for result with request code 114. initViews loads the station by id, finds
 * its round through station.remark and its points through station.code, then configures the record
 * fragment and shows it. Any failure, such as a missing station making station.name throw, is
 * caught and logged, and the screen stays empty.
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
import com.soldelio.pocket.ui.totalstation.autosurvey.StationRecordFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

/**
 * Hand-book entry of a station's angles (and distances), typed into the masked record list. The
 * hand-book type picks the adapter's mode: 0 and 5 angles only, 1 horizontal and 2 slope distances.
 */
public class CreateHandBookActivity extends BlankPagerActivity {

    /** The record list of {@link StationRecordFragment} as this screen shows it. */
    public static class HandBookRecordFragment extends StationRecordFragment {
    }

    /**
     * Uses the same request code 114 as the distance hand-book, so the caller cannot tell the two
     * apart by code.
     */
    public static void startHandBook(Activity activity, Long stationId, int handBookType) {
        activity.startActivityForResult(new Intent(activity, CreateHandBookActivity.class)
                .putExtra("SURVEY_STATION_ID", stationId)
                .putExtra("HAND_BOOK_TYPE", handBookType), 114);
    }

    @Override
    public void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.text_survey_data));
            SurveyStation station = PocketHub.getEntityDao(activity).surveyStationDao.load(getLongExtra("SURVEY_STATION_ID"));
            HandBookRecordFragment recordFragment = new HandBookRecordFragment();
            recordFragment.setStation(station);
            recordFragment.setStationName(station.name);
            // The round is keyed by the station's remark field, not its id.
            recordFragment.setRoute(RouteRoundUtils.findRoundById(PocketHub.getEntityDao(activity).routeDataRoundDao, station.remark));
            recordFragment.setPoints(SurveyStationPointHelper.findPoints(PocketHub.getEntityDao(activity).surveyStationPointDao, station.code));
            // The station type is fixed at 1 here, while the hand-book type goes to setMode
            // instead.
            recordFragment.setStationType(1);
            // A missing extra gives mode 0, angles only.
            recordFragment.setMode(getIntent().getIntExtra("HAND_BOOK_TYPE", 0));
            showFragment(R.id.container, recordFragment);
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
        // Back always reports RESULT_OK so the caller reloads, even when nothing was typed.
        setResult(RESULT_OK);
        finish();
    }
}
