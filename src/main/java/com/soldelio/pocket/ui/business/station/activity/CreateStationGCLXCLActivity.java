/*
 * Form that creates one station record for a data round whose id arrives in the intent. The user
 * enters a name, a measurement count picked from a fixed array, a temperature and a scale number.
 * Submitting validates the temperature, builds the station through SurveyStationHelper and inserts
 * it. It then remembers the scale number in preferences, posts code 152 with the new id and goes
 * back. The defaults are a count of "6", a name of "井" plus the current time, and the last saved
 * scale number.
 */
package com.soldelio.pocket.ui.business.station.activity;

import com.google.common.primitives.Ints;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.primitives.Doubles;
import com.google.common.base.Strings;

public class CreateStationGCLXCLActivity extends BaseInputActivity {
    private RouteDataRoundDao routeDataRoundDao;
    private SurveyStationDao surveyStationDao;
    private RouteDataRound dataRound;
    /**
     * The round's row id, sent by launch as a Serializable Long and read back with getLongExtra
     * under the same key.
     */
    private Long dataId;

    //基本信息
    private EditText stationNameEdit;
    private TextView measureCountText;
    private ImageView measureCountIcon;
    private EditText temperatureEdit;
    private EditText scaleNumberEdit;
    private TextView submitButton;
    private SharedPreferences preferences;

    public static void launch(Context context, Long dataId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .setTarget(CreateStationGCLXCLActivity.class)
                .putSerializable("ROUTE_DATA_ROUND", dataId).intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_station_gao_cheng_lian_xi;
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // A failure here is only logged. super.checkIntent still runs, so the form opens with
        // whatever fields were set.
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(activity);

            this.dataId = getLongExtra("ROUTE_DATA_ROUND");
            this.routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
            this.surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
            // greenDAO's load returns null for an unknown id. Submitting then fails on
            // dataRound.name, which is caught and logged before any insert happens.
            this.dataRound = routeDataRoundDao.load(dataId);


        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            stationNameEdit = findViewById(R.id.et_测站名称);
            measureCountText = findViewById(R.id.tv_测量次数);
            measureCountIcon = findViewById(R.id.iv_测量次数);
            // The count text and its icon both open the same picker.
            measureCountText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showMeasureCountDialog();
                }
            });
            measureCountIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showMeasureCountDialog();
                }
            });
            temperatureEdit = findViewById(R.id.et_温度);
            scaleNumberEdit = findViewById(R.id.et_尺号);
            submitButton = findViewById(R.id.btn_submit_bottom);

            titleBar.getCenterTextView().setText(R.string.title_gclxcl);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });

            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // The temperature must parse as a double: "23.5" passes, while "" or "abc"
                        // toasts and saves nothing.
                        if (Doubles.tryParse(temperatureEdit.getText().toString().trim()) == null) {
                            ToastUtils.showLong("请输入正确的温度");
                            return;
                        }
                        SurveyStation surveyStation = SurveyStationHelper.createStation();
                        surveyStation.level = 4;
                        // The count text holds either the default "6" or the value chosen in the
                        // picker. Ints.tryParse gives null for non-integer text.
                        surveyStation.grade = Ints.tryParse(measureCountText.getText().toString());
                        surveyStation.remark = dataRound.name;
                        surveyStation.category = AccountHelper.getUser().getId();
                        surveyStation.name = stationNameEdit.getText().toString();
                        surveyStation.owner = "connect_survey_gao_cheng";
                        // Parsed again here; it cannot be null because of the check above. The
                        // temperature is stored in sourceY.
                        surveyStation.sourceY = Doubles.tryParse(temperatureEdit.getText().toString().trim());
                        surveyStation.scaleNumber = scaleNumberEdit.getText().toString().trim();
                        // The row id returned by the insert is kept on the entity, because the
                        // event below sends it.
                        surveyStation.id = surveyStationDao.insertOrReplace(surveyStation);

                        // 储存尺号
                        if (!Strings.isNullOrEmpty(scaleNumberEdit.getText().toString().trim())) {
                            preferences.edit().putString(
                                    "pref_survey_gclxclch",
                                    scaleNumberEdit.getText().toString().trim()).apply();
                        }
                        EventPoster.postBoundCodeWithData(152, surveyStation.id);
                        // Leaves the form only after a successful insert; any exception above
                        // keeps it open.
                        onBackPressed();
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                }
            });

            //默认值
            measureCountText.setText("6");
            stationNameEdit.setText("井" + DateTimes.nowFormatted());

            // Null only if checkIntent failed before assigning preferences.
            if (preferences != null) {
                scaleNumberEdit.setText(preferences.getString(
                        "pref_survey_gclxclch", ""));
            }

        } catch (Exception ex) {
            Log2.logException(ex);

            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only confirmed results count, and 153 is the request code used by
        // showMeasureCountDialog.
        if (resultCode != RESULT_OK) return;
        //观测次数
        if (requestCode == 153) {
            // No selection leaves the count unchanged.
            ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
            if (pair == null) return;
            measureCountText.setText(pair.value);
        }
    }

    /**
     * Preselects the current count, using the same text as both key and value, so the picker
     * highlights it.
     */
    protected final void showMeasureCountDialog() {
        PairPickerDialog dialog = new PairPickerDialog(
                (DialogFragmentActivity) activity,
                153,
                R.array.create_station_connect_survey_gao_cheng_number);
        dialog.setSelectedPair(ParcelablePair.of(
                measureCountText.getText().toString(),
                measureCountText.getText().toString()));
    }
}
