/*
 * Renames the survey station passed in the SURVEY_STATION extra. The field is prefilled with the
 * current name. On confirm, the trimmed name must be non-empty, at most 10 characters, and
 * unmatched under the station's remark. The station is then written back and the activity finishes
 * with RESULT_OK. Cancel goes back, and the soft keyboard is requested shortly after setup.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.DelayUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 修改测站名称
 * </pre>
 */

public class EditStationNameActivity extends BaseInputActivity {
    private SurveyStation station;
    private SurveyStationDao surveyStationDao;
    private Button confirmButton;
    private Button cancelButton;
    private EditText stationNameEdit;

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        this.surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        // Required: initViews and the confirm handler dereference station without a null check.
        this.station = getExtraValue("com.soldelio.pocket.standard.extra.SURVEY_STATION");

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_station_edit;
    }

    @Override
    public final void initViews() {
        super.initViews();
        stationNameEdit = findViewById(R.id.et_station_name);
        confirmButton = findViewById(R.id.btn_sure);
        cancelButton = findViewById(R.id.btn_cancel);

        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Trimmed before every check and before saving, so "  A1 " is stored as "A1".
                String stationName = stationNameEdit.getText().toString().trim();
                if (stationName.equals("")) {
                    ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.is_null));
                    return;
                }

                // Length counts UTF-16 chars: 10 characters pass and 11 are rejected.
                if (stationName.length() > 10) {
                    ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.bigger) + "10");
                    return;
                }

                if (stationName.length() <= 0) {
                    ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.less) + "1");
                    return;
                }

                try {
                    // The lookup key is the station's remark paired with the new name. Any match
                    // at all rejects the rename.
                    List<SurveyStation> existedStation = SurveyStationHelper.findStationsByKeyPair(surveyStationDao, station.remark, stationName);
                    if (existedStation != null && existedStation.size() > 0) {
                        ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.already) + getString(R.string.existed));
                        return;
                    }

                    station.name = stationName;
                    // Writes the modified copy from the intent back under its existing id,
                    // replacing the stored row.
                    surveyStationDao.insertOrReplace(station);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    // A failed lookup or write is only logged, and the dialog stays open.
                    Log2.logException(e);
                }
            }
        });

        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        stationNameEdit.setText(station.name);
        titleBar.getCenterTextView().setText(getString(R.string.list_function_station_name_edit));
        // The subtitle keeps showing the old name while it is being edited.
        titleBar.getCenterSubTextView().setText(station.name);

        // Delayed 300 ms so the field is on screen when the keyboard is requested; a request made
        // during setup can be ignored.
        DelayUtils.delay(300L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelay() {
                InputMethodManager imm = (InputMethodManager) stationNameEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(stationNameEdit, 0);
            }
        });
    }
}
