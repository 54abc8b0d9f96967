/*
 * Form fragment for the basic settings of a level survey: its name, instrument type, accuracy
 * class, rod scale type and measure direction, all kept in one LevelSurveyStation. onCreateView
 * fills in default codes and shows their display names. Each row click opens a PairPickerDialog
 * with its own request code and the current code preselected, and onDialogResult stores the picked
 * key and shows its value. The apply menu item checks the name and, for a new record, first
 * inserts a RouteDataRound built from route and routeId. It then saves the station, returns
 * RESULT_OK and finishes the host activity, so isNewRecord, route and routeId must be set before
 * apply is chosen.
 */
package com.soldelio.pocket.ui.level;

import com.google.common.base.Strings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.level.AccuracyClass;
import com.soldelio.pocket.core.level.LevelKind;
import com.soldelio.pocket.core.level.MeasureDirection;
import com.soldelio.pocket.core.level.ScaleType;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyStation;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.ParameterMaps;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;

public class LevelSurveyBasicFragment
        extends TitleBackFragment {
    @BindView(R.id.et_level_name)
    EditText etLevelName;
    @BindView(R.id.ll_instrument_type)
    LinearLayout llInstrumentType;
    @BindView(R.id.tv_instrument_type)
    TextView tvInstrumentType;
    @BindView(R.id.ll_level_survey_class)
    LinearLayout llLevelSurveyClass;
    @BindView(R.id.ll_level_survey_rod)
    LinearLayout llLevelSurveyRod;
    @BindView(R.id.ll_level_run)
    LinearLayout llLevelRun;
    @BindView(R.id.tv_level_survey_class)
    TextView tvLevelSurveyClass;
    @BindView(R.id.tv_level_survey_rod)
    TextView tvLevelSurveyRod;
    @BindView(R.id.tv_level_run)
    TextView tvLevelRun;
    Route route;
    String routeId;
    Boolean isNewRecord;
    /**
     * Replaced on every row click, so only the most recently opened picker is referenced.
     */
    private PairPickerDialog pickerDialog;
    /**
     * Each picker has a distinct code so onDialogResult can tell which field a result belongs to;
     * as final fields set to constants, they can serve as case labels.
     */
    private final int instrumentTypeRequest = 1;
    private final int surveyClassRequest = 2;
    private final int surveyRodRequest = 3;
    private final int levelRunRequest = 4;
    private RouteDataRoundDao routeDataRoundDao;
    private LevelSurveyStationDao surveyStationDao;
    private MenuItem applyMenuItem;
    /**
     * Created in onCreateView if absent and shared by the pickers, the dialog results and the
     * save; a later view rebuild keeps the values already chosen.
     */
    private LevelSurveyStation surveyStation;

    /**
     * The four cases follow one pattern: an empty current code opens the picker with no
     * preselection, otherwise a pair with only the key filled is passed. The host must be a
     * DialogFragmentActivity; a failing cast or dialog is caught and logged.
     */
    @OnClick({R.id.ll_instrument_type, R.id.ll_level_survey_class, R.id.ll_level_survey_rod, R.id.ll_level_run})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_instrument_type:
                try {
                    pickerDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                            instrumentTypeRequest,
                            ParameterMaps.buildFirstMap());
                    if (Strings.isNullOrEmpty(surveyStation.instrumentType)) {
                        pickerDialog.show(null);
                    } else {
                        pickerDialog.show(ParcelablePair.of(surveyStation.instrumentType,""));
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case R.id.ll_level_survey_class:
                try {
                    pickerDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                            surveyClassRequest,
                            ParameterMaps.buildFourthMap());
                    if (Strings.isNullOrEmpty(surveyStation.accuracyClass)) {
                        pickerDialog.show(null);
                    } else {
                        pickerDialog.show(ParcelablePair.of(surveyStation.accuracyClass,""));
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case R.id.ll_level_survey_rod:
                try {
                    pickerDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                            surveyRodRequest,
                            ParameterMaps.buildSecondMap());
                    if (Strings.isNullOrEmpty(surveyStation.scaleType)) {
                        pickerDialog.show(null);
                    } else {
                        pickerDialog.show(ParcelablePair.of(surveyStation.scaleType,""));
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case R.id.ll_level_run:
                try {
                    pickerDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                            levelRunRequest,
                            ParameterMaps.buildThirdMap());
                    if (Strings.isNullOrEmpty(surveyStation.measureDirection)) {
                        pickerDialog.show(null);
                    } else {
                        pickerDialog.show(ParcelablePair.of(surveyStation.measureDirection,""));
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            routeDataRoundDao = PocketHub.getDaoSession(context).routeDataRoundDao;
            surveyStationDao = PocketHub.getDaoSession(context).levelSurveyStationDao;
            // Without this call Android does not invoke onCreateOptionsMenu, and the apply item
            // would never appear.
            setHasOptionsMenu(true);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_survey_basic, container, false);
        ButterKnife.bind(this, view);
        try {
            if (surveyStation == null) {
                surveyStation = new LevelSurveyStation();
            }
            // Each empty field gets a default code before its display name is looked up, so
            // fromCode always receives a filled code; a new station shows Electronical, Class_1,
            // OneCM and Direct.
            if (Strings.isNullOrEmpty(surveyStation.instrumentType)) {
                surveyStation.instrumentType = LevelKind.Electronical.code;
            }
            tvInstrumentType.setText(LevelKind.fromCode(surveyStation.instrumentType).displayName);
            if (Strings.isNullOrEmpty(surveyStation.accuracyClass)) {
                surveyStation.accuracyClass = AccuracyClass.Class_1.code;
            }
            tvLevelSurveyClass.setText(AccuracyClass.fromCode(surveyStation.accuracyClass).displayName);
            if (Strings.isNullOrEmpty(surveyStation.scaleType)) {
                surveyStation.scaleType = ScaleType.OneCM.code;
            }
            tvLevelSurveyRod.setText(ScaleType.fromCode(surveyStation.scaleType).displayName);
            if (Strings.isNullOrEmpty(surveyStation.measureDirection)) {
                surveyStation.measureDirection = MeasureDirection.Direct.code;
            }
            tvLevelRun.setText(MeasureDirection.fromCode(surveyStation.measureDirection).displayName);

            // The default name always starts with the Class_1 display name, even when
            // accuracyClass already held another code, followed by "_" and the current date and
            // time.
            if (Strings.isNullOrEmpty(surveyStation.name)) {
                etLevelName.setText(AccuracyClass.Class_1.displayName +"_"+ DateTimes.nowDateTime());
            } else {
                etLevelName.setText(surveyStation.name);
            }

        } catch (Exception ex) {
            Log2.logException(ex);
        }

        return view;
    }

    @Override
    public final int loadData() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_station_survey, menu);
        // The apply item is forced visible and always shown in the action bar, not in the overflow
        // menu.
        applyMenuItem = menu.findItem(R.id.m_apply).setVisible(true);
        applyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.m_apply:
                // Both checks work on the trimmed name, so "   " counts as empty; returning true
                // consumes the click, nothing is saved, and the screen stays open.
                if (etLevelName.getText().toString().trim().length() == 0) {
                    ToastUtils.showLong(getString(R.string.route_name_hint) + getString(R.string.notice_null));
                    return true;
                }
                if (etLevelName.getText().toString().trim().length() > 40) {
                    ToastUtils.showLong("水准线路名称长度不能大于40");
                    return true;
                }
                try {
                    // The round is created with routeId, the current user's id and route.clientId,
                    // takes the trimmed name as its code, and starts with round number 0 and point
                    // count 0. insertOrReplace returns the row id, which goes into round.id.
                    if (isNewRecord) {
                        RouteDataRound round = RouteRoundUtils.createRound(routeId,
                                AccountHelper.getUser().getId(),
                                route.clientId);
                        round.code = etLevelName.getText().toString().trim();
                        round.roundNo = 0;
                        round.pointCount = 0;
                        round.id = routeDataRoundDao.insertOrReplace(round);
                        // The station keeps the round's name as set by createRound, not the name
                        // typed here.
                        surveyStation.roundName = round.name;
                        // Cleared right after the insert so that a retry after a failed station
                        // save does not insert a second round.
                        isNewRecord = false;
                    }
                    surveyStation.name = etLevelName.getText().toString().trim();
                    // insertOrReplace returns the row id, so a new station gets its id here and a
                    // later save replaces the same row.
                    surveyStation.id = surveyStationDao.insertOrReplace(surveyStation);
                    // The caller receives only RESULT_OK with an empty intent, and none of the
                    // chosen values.
                    getActivity().setResult(Activity.RESULT_OK,
                            new Intent());
                    getActivity().finish();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDialogResult(
            int requestCode,
            int resultCode,
            Bundle data) {
        // A cancelled or failed picker leaves both the field and its label unchanged.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case instrumentTypeRequest:
                try {
                    ParcelablePair item = SingleChoiceDialog.getSelectedChoice(data);
                    if (item != null) {
                        tvInstrumentType.setText(item.value);
                        surveyStation.instrumentType = item.key;
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case surveyClassRequest:
                try {
                    ParcelablePair item = SingleChoiceDialog.getSelectedChoice(data);
                    if (item != null) {
                        tvLevelSurveyClass.setText(item.value);
                        surveyStation.accuracyClass = item.key;
                        // Picking an accuracy class also resets the name to that class's display
                        // text, "_" and the current date and time, replacing anything typed
                        // before.
                        etLevelName.setText(item.value+"_"+ DateTimes.nowDateTime());
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case surveyRodRequest:
                try {
                    ParcelablePair item = SingleChoiceDialog.getSelectedChoice(data);
                    if (item != null) {
                        tvLevelSurveyRod.setText(item.value);
                        surveyStation.scaleType = item.key;                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case levelRunRequest:
                try {
                    ParcelablePair item = SingleChoiceDialog.getSelectedChoice(data);
                    if (item != null) {
                        tvLevelRun.setText(item.value);
                        surveyStation.measureDirection = item.key;

                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
