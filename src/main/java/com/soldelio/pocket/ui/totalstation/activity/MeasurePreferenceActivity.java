/*
 * Hosts a measuring-preference fragment for one survey station. createIntent builds the launch
 * intent with the station, an optional record id, the activity type, and the instrument brand and
 * model. initViews reads these back, loads the record when an id was given, and chooses the
 * fragment by brand string. Dialog results are forwarded to the shown fragment, and code event 27
 * is posted again as a bound code.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.totalstation.measure2.TotalStationCommandFragment;
import com.soldelio.pocket.ui.totalstation.measure3.StationMeasureFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class MeasurePreferenceActivity extends BlankPagerActivity {

    /**
     * Pass -1 as recordId to open the screen without a record, because initViews treats -1 as
     * absent.
     */
    public static Intent createIntent(Context context, SurveyStation station, Long recordId, String monitorItemType, String activityType, String brand, String model) {
        IntentBuilder bit = new IntentBuilder();
        bit.context = context;
        Intent intent = bit.setTarget(MeasurePreferenceActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .intent
                .putExtra(PrefKeys.activityTypeKey, activityType)
                .putExtra(EXTRA_INSTRUMENT_BRAND, brand)
                .putExtra(EXTRA_INSTRUMENT_MODEL, model)
                .putExtra(EXTRA_RECORD_ID, recordId)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
        return intent;
    }

    private SurveyStation station;
    TotalStationRecordEntityDao recordDao;
    TotalStationRecordEntity record;
    /**
     * This extra key is shared by createIntent and initViews. The two brand and model keys below
     * work the same way.
     */
    public static String EXTRA_RECORD_ID = "RECORD_ID";
    private String instrumentType;
    private String instrumentModel;
    public static String EXTRA_INSTRUMENT_BRAND = "instrument_brand";
    public static String EXTRA_INSTRUMENT_MODEL = "instrument_model";
    private String instrumentBrand;

    @Override
    public final void initViews() {
        try {
            super.initViews();
            station = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
            recordDao = PocketHub.getEntityDao(activity).totalStationRecordEntityDao;

            // getLongExtra returns -1 when the extra is missing, so a missing id and an id of -1
            // both leave record null.
            Long recordId = getIntent().getLongExtra(EXTRA_RECORD_ID, -1);
            if (recordId != -1) {
                // greenDAO's load returns null when no row has this id, so the fragment can still
                // receive a null record.
                record = recordDao.load(recordId);
            }

            instrumentType = getStringExtra(PrefKeys.activityTypeKey);
            instrumentModel = getStringExtra(EXTRA_INSTRUMENT_MODEL);
            instrumentBrand = getStringExtra(EXTRA_INSTRUMENT_BRAND);

            // The station is checked only after the extras are read. Without a station, a toast is
            // shown and no fragment is added.
            if (station == null) {
                ToastUtils.showLong(R.string.initialize_exception);
                return;
            }

            // The brand is compared case-sensitively against two fixed strings, and a brand that
            // matches neither shows no fragment. Both branches give their fragment the station,
            // the record, the activity-type extra as deviceModel, and the same title. Each then
            // shows it in R.id.container.
            if (instrumentBrand.equals("leica")) {
                TotalStationCommandFragment preferenceFragment = new TotalStationCommandFragment();
                preferenceFragment.setStation(station);
                preferenceFragment.setRecord(record);

                preferenceFragment.deviceModel = instrumentType;
                preferenceFragment.setTitle2(getString(R.string.title_pref_setting));

                showFragment(R.id.container, preferenceFragment);
            }
            else if (instrumentBrand.equals("topcon")) {
                StationMeasureFragment preferenceFragment = new StationMeasureFragment();
                preferenceFragment.setStation(station);
                preferenceFragment.setRecord(record);

                preferenceFragment.deviceModel = instrumentType;
                preferenceFragment.setTitle2(getString(R.string.title_pref_setting));

                showFragment(R.id.container, preferenceFragment);

            }


        }
        catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // fragment is the fragment the base class is showing. Request code, result code and data
        // are passed to it unchanged.
        fragment.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Only code 27 is posted again through EventPoster.postBoundCode. Every other code, like a
        // null event, is ignored.
        if (event == null) return;
        if (event.code == 27) {
            EventPoster.postBoundCode(27);
        }
    }
}
