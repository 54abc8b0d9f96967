/*
 * Starts without a result and passes only the station id and the current instrument type to
 * StudyFragment, which does the loading. Dialog results are forwarded to the base's fragment, and
 * back keeps its default behaviour.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.ui.totalstation.measure2.StudyFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

/**
 * Hosts the study of a station: the instrument is aimed at each target once and the directions are
 * kept for the automatic modes.
 */
public class CreateStudyActivity extends BlankPagerActivity {

    /**
     * Unlike the hand-book screens, it uses startActivity, so the caller gets no result callback.
     */
    public static void startStudy(Activity activity, Long stationId) {
        activity.startActivity(new Intent(activity, CreateStudyActivity.class)
                .putExtra("SURVEY_STATION_ID", stationId));
    }

    @Override
    public void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.measure_mode_study));
            StudyFragment studyFragment = new StudyFragment();
            studyFragment.setStationId(getLongExtra("SURVEY_STATION_ID"));
            // Same lookup as the line-distance screen: a null instrument model throws, the catch
            // logs it, and no fragment is shown.
            studyFragment.instrumentType = TsDeviceModel.fromCode(PocketHub.getCurrentEntity().instrumentModel.trim().toLowerCase());
            showFragment(R.id.container, studyFragment);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        fragment.onDialogResult(requestCode, resultCode, data);
    }
}
