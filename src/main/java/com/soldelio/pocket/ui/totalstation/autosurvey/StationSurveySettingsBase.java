/*
 * A base settings fragment that edits one SurveyStation and the point and record rows tied to its
 * code. Callers inject the survey type, route, round and station through the setters, and a
 * subclass then calls initViews3 to bind the shared controls. initViews3 reads station.grade and
 * surveyType at once, so the setters must run first. Buttons either change the round count
 * directly or open confirm or picker dialogs, and the dialog results come back through
 * onDialogResult, which does the database work. Coordinate edits return through onActivityResult,
 * and most writes end by posting event code 165.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.activity.PointXYZEditActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationPropertyEditActivity;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class StationSurveySettingsBase extends TitleBackFragment {

    /**
     * Dialog request codes. A final int field set from a constant is a compile-time constant, so
     * these can be case labels in onDialogResult. They must stay distinct from the literal codes
     * 113, 114, 119 and 133 to 136. decreaseSurveyTimes passes the literal 3 rather than modeOne,
     * so changing modeOne breaks that confirmation.
     */
    protected final int modeOne = 3;
    protected final int modeTwo = 4;
    protected final int modeThree = 5;
    protected final int modeFour = 6;

    protected LinearLayout layoutTop;

    protected TextView textPairName;

    protected LinearLayout layoutDetail;

    protected TextView textDetail;

    protected LinearLayout layoutTolerance;
    protected TextView textTolerance;


    protected Button btnSetCoordinates;

    protected Button btnEditStation;

    protected Button btnDeleteCoordinates;

    /** The tolerance button of the subclasses' screens. */
    protected Button btnActionExtra;


    /**
     * 测站环境（温度,湿度,气压）
     */
    protected Button btnSetEnvironment;


    /**
     * 删除测站环境
     */
    protected Button btnDeleteEnvironment;

    /**
     * The default shared preferences, assigned in initViews3. They hold the last used round count
     * as a fallback for stations whose grade is null.
     */
    protected SharedPreferences prefs;

    /**
     * The survey type selects the preference key: "cpiii_survey" and "ren_yi_she_zhan_kong_zhi"
     * use the _cpiii key. It must be non-null before initViews3 or saveSurveyTimes runs.
     */
    protected String surveyType;

    protected Route route;

    protected RouteDataRound round;
    /**
     * The station row that every handler reads and writes. surveyTimes is mirrored into its grade
     * field, the coordinates into x, y, z and sourceX, and the display mode into unit.
     */
    protected SurveyStation station;

    /**
     * 测量次数
     */
    protected Integer surveyTimes = 1;

    /**
     * 最大测量次数
     */
    protected Integer maxSurveyTimes = 20;

    /**
     * 最大已测量次数
     */
    protected Integer maxRecordedTimes = 1;
    /**
     * 测量次数减
     */
    protected Button btnMinus;
    /**
     * 测量次数加
     */
    protected Button btnPlus;

    /**
     * 测量次数数字显示
     */
    protected TextView textSurveyTime;

    protected TotalStationRecordEntityDao recordDao;
    /**
     * The cached records for this station, loaded in initViews3. removeLastRecords keeps this list
     * in step with the database, and decreaseSurveyTimes reads it to decide whether a confirmation
     * is needed.
     */
    protected List<TotalStationRecordEntity> records;

    protected SurveyStationDao stationDao;

    protected SurveyStationPointDao stationPointDao;

    /**
     * 移除闭合点
     */
    protected Button btnRemoveClosure;
    /**
     * 添加闭合点
     */
    protected Button btnAddClosure;


    /**
     * 测站的点
     */
    List<SurveyStationPoint> closurePoints;


    /**
     * The display modes keyed "1" to "3". The chosen key is stored in station.unit, and
     * showDisplayModeDialog uses it to preselect an entry.
     */
    protected Map<String, ParcelablePair> displayModes;
    /**
     * The point-type choices, keyed "survey_point" and "free_station", each mapped to a labelled
     * pair.
     */
    protected Map<String, ParcelablePair> pointTypes;


    /**
     * Created lazily on the first showDisplayModeDialog call and reused after that, so its request
     * code stays modeTwo.
     */
    protected PairPickerDialog displayModeDialog;

    protected PairPickerDialog secondDialog;

    /**
     * Carries the choice from the modeThree picker until the confirmation with code 119 arrives.
     * Case 119 applies it only if it and its key are non-null.
     */
    protected ParcelablePair pendingPair;


    /**
     * A public no-argument constructor, which Android needs to recreate a fragment. All state
     * arrives through the setters instead.
     */
    public StationSurveySettingsBase() {

    }


    /**
     * Like the other setters, this must be called before initViews3.
     */
    public final void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public final void setRoute(Route route) {

        this.route = route;
    }

    public final void setRound(RouteDataRound round) {

        this.round = round;
    }

    public final void setStation(SurveyStation station) {

        this.station = station;
    }

    /**
     * Raises the round count by one, up to maxSurveyTimes (20 by default). The new count is
     * written to the station, the preferences and the button states, and then the change event is
     * posted. Any exception is logged and swallowed, which can leave the updates partly applied.
     */
    protected final void increaseSurveyTimes() {
        try {
            // Integer.equals compares values. An == check would compare references and could fail
            // for boxed values outside the small-integer cache.
            if (surveyTimes.equals(maxSurveyTimes)) {
                ToastUtils.showLong(getString(R.string.measure_field_survey_time_number)
                        + getString(R.string.not) + getString(R.string.less) + maxSurveyTimes);
                return;
            }

            surveyTimes = surveyTimes + 1;
            textSurveyTime.setText(surveyTimes.toString());
            // The grade is set before insertOrReplace so that the stored station carries the new
            // count.
            station.grade = surveyTimes;

            saveSurveyTimes();
            stationDao.insertOrReplace(station);

            btnMinus.setEnabled(true);
            // Reaching the limit disables plus. For example, at 19 a press gives 20, which equals
            // maxSurveyTimes.
            if (surveyTimes.equals(maxSurveyTimes)) {
                btnPlus.setEnabled(false);
            }

            notifyDataChanged();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Stores the count under one of two keys, so CPIII-style surveys and other surveys keep
     * separate defaults. For example, "cpiii_survey" writes "station_survey_times_cpiii". A null
     * surveyType throws here.
     */
    private void saveSurveyTimes() {


        if (!surveyType.equals("cpiii_survey") && !surveyType.equals("ren_yi_she_zhan_kong_zhi")) {
            prefs.edit().putInt("station_survey_times", surveyTimes).apply();
        } else {
            prefs.edit().putInt("station_survey_times_cpiii", surveyTimes).apply();

        }
    }

    /**
     * Lowers the count, but never below 1. If records already exist for the current highest round,
     * the user must confirm first: code 3 returns to onDialogResult as modeOne, which calls
     * removeLastRecords. Otherwise the records are removed at once.
     */
    protected final void decreaseSurveyTimes() {
        try {
            if (surveyTimes.equals(1)) {
                ToastUtils.showLong(getString(R.string.measure_field_survey_time_number)
                        + getString(R.string.not) + getString(R.string.less) + 1);
                return;
            }

            if (SurveyStationHelper.hasRecordWithNumber(records, surveyTimes)) {
                final String title = getString(R.string.delete);
                final String message = TotalStationHelper.getSurveyTimeTip(getContext(), surveyTimes) + getString(R.string.measure_minus_survey_time_delete_record);
                ConfirmDialog.show(getActivity(), 3, title, message);
                return;
            }

            removeLastRecords();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Deletes every record whose round is at or above the current count, then lowers the count by
     * one. For example, with surveyTimes 3 and records for rounds 1, 2, 3 and null, the 3 and null
     * records go and the count becomes 2. The database deletion runs before the in-memory list is
     * pruned.
     */
    private void removeLastRecords() {
        try {
            List<TotalStationRecordEntity> removedRecords = Lists.newArrayList();
            for (TotalStationRecordEntity record : records) {
                // Records with no round number are treated as belonging to the top round and are
                // deleted as well.
                if (record.surveyTimes == null || record.surveyTimes >= surveyTimes) {
                    removedRecords.add(record);
                }
            }

            recordDao.deleteInTx(removedRecords);
            records.removeAll(removedRecords);

            // maxRecordedTimes tracks the count only while the two are equal. If it lags behind,
            // it is left unchanged.
            if (maxRecordedTimes.equals(surveyTimes)) {
                maxRecordedTimes = maxRecordedTimes - 1;
            }
            surveyTimes = surveyTimes - 1;

            saveSurveyTimes();

            station.grade = surveyTimes;
            stationDao.insertOrReplace(station);

            btnPlus.setEnabled(true);
            textSurveyTime.setText(surveyTimes.toString());

            // Reaching 1 disables minus, matching the lower bound checked in decreaseSurveyTimes.
            if (surveyTimes.equals(1)) {
                btnMinus.setEnabled(false);
            }

            notifyDataChanged();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Posts event code 165, the same code that onActivityResult posts directly.
     */
    private static void notifyDataChanged() {
        EventPoster.postCode(165);
    }

    /**
     * Binds the controls shared by the subclasses and loads the state they need. The station must
     * already be set, because its grade and code are read here.
     */
    protected final void initViews3(View v) {

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        recordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
        stationDao = PocketHub.getEntityDao(context).surveyStationDao;
        stationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        displayModes = new ImmutableMap.Builder<String, ParcelablePair>()
                .put("1", ParcelablePair.of("1", getString(R.string.measure_record_display_hvs)))
                .put("2", ParcelablePair.of("2", getString(R.string.measure_record_display_hh)))
                .put("3", ParcelablePair.of("3", getString(R.string.measure_record_display_nez))).build();

        pointTypes = new ImmutableMap.Builder<String, ParcelablePair>().put("survey_point", ParcelablePair.of("survey_point", getString(R.string.list_function_request_survey_point))).
                put("free_station", ParcelablePair.of("free_station", getString(R.string.list_function_request_free_station))).build();
        layoutTolerance = v.findViewById(R.id.ll_tolerance);
        textTolerance = v.findViewById(R.id.tv_tolerance);

        // The stored grade wins. Only when it is null does the count fall back to the preference
        // for this survey type, with a Config field as the final default. The result is written
        // back so later opens use the station's own value.
        surveyTimes = station.grade;
        if (surveyTimes == null) {
            if (!surveyType.equals("cpiii_survey") && !surveyType.equals("ren_yi_she_zhan_kong_zhi")) {
                surveyTimes = prefs.getInt("station_survey_times", Config.retryCount);
            } else {
                surveyTimes = prefs.getInt("station_survey_times_cpiii", Config.pageSize);
            }
            station.grade = surveyTimes;
            stationDao.insertOrReplace(station);
        }

        textSurveyTime = v.findViewById(R.id.tv_survey_time);
        textSurveyTime.setText(surveyTimes.toString());

        btnSetEnvironment = v.findViewById(R.id.btn_set_station_temperature_humidity_pressure);
        // The debouncing listeners ignore rapid repeat taps, which stops a double tap from
        // changing the count twice.
        btnSetEnvironment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                openStationProperty();
            }
        });

        btnDeleteEnvironment = v.findViewById(R.id.btn_delete_station_temperature_humidity_pressure);
        btnDeleteEnvironment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                final String title = getString(R.string.confirm_prompt_title);
                final String message = getString(R.string.delete) + getString(R.string.measure_station_temperature_humidity_pressure);
                // Confirming with code 133 clears sourceHeight, sourceY and sourceZ in
                // onDialogResult.
                ConfirmDialog.show(getActivity(), 133, title, message);
            }
        });

        btnMinus = v.findViewById(R.id.btn_minus);
        btnMinus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                decreaseSurveyTimes();
            }
        });


        btnPlus = v.findViewById(R.id.btn_plus);
        btnPlus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                increaseSurveyTimes();
            }
        });

        btnAddClosure = v.findViewById(R.id.btn_add_closure_point);
        btnAddClosure.setText(getString(R.string.add) + getString(R.string.station_closure_point));
        btnAddClosure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The points are queried again on each tap. Case 114 later copies fields from this
                // list, so it must hold a fresh list when the confirmation returns.
                closurePoints = SurveyStationPointHelper.findPoints(stationPointDao, station.code);
                boolean flag = Iterables.any(closurePoints, new Predicate<SurveyStationPoint>() {

                    @Override
                    public boolean apply(SurveyStationPoint input) {
                        return TotalStationHelper.isClosurePoint(input);
                    }
                });
                // At most one closure point is added. If any point already qualifies, a message is
                // shown and no dialog opens.
                if (flag) {
                    ToastUtils.showLong(getString(R.string.station_closure_point) + getString(R.string.existed));
                } else {
                    ConfirmDialog.show(getActivity(), 114,
                            getString(R.string.confirm_prompt_title),
                            getString(R.string.add) + getString(R.string.station_closure_point) + getString(R.string.confirm_continue));
                }
            }
        });

        btnRemoveClosure = v.findViewById(R.id.btn_remove_closure_point);
        btnRemoveClosure.setText(getString(R.string.delete) + getString(R.string.station_closure_point));
        btnRemoveClosure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                closurePoints = SurveyStationPointHelper.findPoints(stationPointDao, station.code);
                boolean flag = Iterables.any(closurePoints, new Predicate<SurveyStationPoint>() {

                    @Override
                    public boolean apply(SurveyStationPoint input) {
                        return TotalStationHelper.isClosurePoint(input);
                    }
                });
                // The delete confirmation (code 113) is offered only when a closure point exists.
                if (flag) {
                    ConfirmDialog.show(getActivity(), 113,
                            getString(R.string.confirm_prompt_title),
                            getString(R.string.delete) + getString(R.string.station_closure_point) + getString(R.string.confirm_continue));

                } else {
                    ToastUtils.showLong(getString(R.string.station_closure_point) + getString(R.string.no_exist));
                }
            }
        });

        // Loaded after the listeners are set, but before any tap can reach decreaseSurveyTimes.
        records = TotalStationRecordHelper.queryByStation(recordDao, station.code);



        // On left-right stations both closure buttons are disabled.
        if (TotalStationHelper.isLeftRightStation(station)) {
            btnAddClosure.setEnabled(false);
            btnRemoveClosure.setEnabled(false);
        } else {
            btnAddClosure.setEnabled(true);
            btnRemoveClosure.setEnabled(true);
        }


        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleBar.getCenterTextView().setText(R.string.settings);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }

    /**
     * Handles only RESULT_OK results. Code 136 is the coordinate editor launched from case 135,
     * and code 6 reloads the station from the database. Any other code goes to the superclass.
     * Exceptions are logged and not shown to the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        try {
            switch (requestCode) {
                case 136:
                    final String name = data.getStringExtra(PointXYZEditActivity.EXTRA_POINT_NAME);
                    data.getStringExtra(PointXYZEditActivity.EXTRA_POINT_CLIENT_ID);
                    final String strX = data.getStringExtra(PointXYZEditActivity.EXTRA_X);
                    final String strY = data.getStringExtra(PointXYZEditActivity.EXTRA_Y);
                    final String strZ = data.getStringExtra(PointXYZEditActivity.EXTRA_Z);
                    final String strH = data.getStringExtra(PointXYZEditActivity.EXTRA_INSTRUMENT_HEIGHT);

                    // The edit is applied only when the returned point name equals station.photo,
                    // the name passed to the editor in case 135.
                    if (station.photo.equals(name)) {
                        if (!Strings.isNullOrEmpty(strX)) {
                            // Doubles.tryParse returns null for text it cannot parse, so invalid
                            // input clears that coordinate instead of failing.
                            station.x = com.google.common.primitives.Doubles.tryParse(strX);
                        }

                        if (!Strings.isNullOrEmpty(strY)) {
                            station.y = com.google.common.primitives.Doubles.tryParse(strY);
                        }

                        if (!Strings.isNullOrEmpty(strZ)) {
                            station.z = com.google.common.primitives.Doubles.tryParse(strZ);
                        }

                        if (!Strings.isNullOrEmpty(strH)) {
                            // The instrument height is stored in sourceX, and case 135 reads it
                            // back from the same field.
                            station.sourceX = com.google.common.primitives.Doubles.tryParse(strH);
                        }

                        stationDao.update(station);

                        EventPoster.postCode(165);
                    }
                    break;
                case 6:
                    // Re-reads the row by id, then lets the subclass refresh its views through
                    // reloadStation.
                    station = stationDao.load(station.id);

                    reloadStation();

                    EventPoster.postCode(165);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Applies the result of a confirmed dialog according to its request code. Dismissed or
     * cancelled dialogs do nothing. Outer failures show a generic error toast, while the
     * closure-point cases catch their own errors and show the failure toast.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        try {
            switch (requestCode) {
                // Opens the coordinate editor with the station's current values formatted as text.
                // Its result returns as 136.
                case 135:
                    // 编辑测站坐标
                    getActivity().startActivityForResult(PointXYZEditActivity.createIntent(context, station.address, station.photo, NumberFormatter.format(station.x), NumberFormatter.format(station.y),
                            NumberFormatter.format(station.z), NumberFormatter.format(station.sourceX)), 136);
                    break;

                // Clears the coordinates and the instrument height in one update.
                case 134:
                    station.x = null;
                    station.y = null;
                    station.z = null;
                    station.sourceX = null;
                    stationDao.update(station);
                    notifyDataChanged();
                    ToastUtils.showLong(getString(R.string.operate_remove_ok));
                    break;


                case 133:

                    station.sourceHeight = null;
                    station.sourceZ = null;
                    station.sourceY = null;
                    stationDao.update(station);
                    notifyDataChanged();
                    ToastUtils.showLong(getString(R.string.operate_remove_ok));


                    break;

                // Reached only after the confirmation shown by decreaseSurveyTimes.
                case modeOne:
                    removeLastRecords();
                    break;

                // The display-mode choice is stored as its key in station.unit, and its label is
                // shown in textPairName. The event is posted even when nothing was selected.
                case modeTwo:
                    pendingPair = SingleChoiceDialog.getSelectedChoice(arguments);

                    if (pendingPair != null) {
                        textPairName.setText(pendingPair.value);
                        station.unit = pendingPair.key;
                        stationDao.insertOrReplace(station);
                    }
                    EventPoster.postCode(165);


                    break;

                // The choice is kept in pendingPair and applied only after a second confirmation
                // (code 119).
                case modeThree:
                    pendingPair = SingleChoiceDialog.getSelectedChoice(arguments);

                    if (pendingPair != null) {
                        final String title = getString(R.string.confirm_prompt_title);
                        final String message = getString(R.string.revise) + getString(R.string.question_mark);
                        ConfirmDialog.show(getActivity(), 119, title, message);
                    }

                    break;

                case 113:
                    try {
                        SurveyStationPoint closurePoint = SurveyStationPointHelper.findClosurePoint(stationPointDao, station.code);
                        if (closurePoint != null) {
                            stationPointDao.delete(closurePoint);
                            // After deletion, level is set to the number of points still on the
                            // station.
                            station.level = (int) SurveyStationPointHelper.countPoints(stationPointDao, station.code);
                            stationDao.insertOrReplace(station);

                            // 删除该闭合点的已测记录
                            List<TotalStationRecordEntity> delete = TotalStationRecordHelper.queryByStationAndPointNames(recordDao, station.code, Lists.newArrayList(closurePoint.stationCode));
                            // Records are matched by the closure point's stationCode, which case
                            // 114 builds as the base point's stationCode plus "_closure".
                            if (delete != null && delete.size() > 0) {
                                recordDao.deleteInTx(delete);
                            }

                            notifyDataChanged();
                            ToastUtils.showLong(R.string.operate_remove_ok);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(R.string.operate_remove_lost);
                    }


                    break;

                case 114:
                    try {
                        SurveyStationPoint closurePoint = SurveyStationPointHelper.findClosurePoint(stationPointDao, station.code);
                        // Nothing is created if a closure point already exists, or if the list
                        // from the add-button tap is empty.
                        if (closurePoint == null) {
                            if (closurePoints != null && closurePoints.size() > 0) {
                                closurePoint = new SurveyStationPoint();
                                closurePoint.name = UUID.randomUUID().toString();
                                // The new point copies the first listed point. For example, a
                                // first point with stationCode "P1" in a three-point list gives
                                // stationCode "P1_closure" and sequence 4.
                                closurePoint.code = closurePoints.get(0).code + "(闭)";
                                closurePoint.stationCode = closurePoints.get(0).stationCode + "_closure";
                                closurePoint.sequence = closurePoints.size() + 1;
                                closurePoint.extra = closurePoints.get(0).extra;
                                closurePoint.remark = closurePoints.get(0).remark;
                                stationPointDao.insertOrReplace(closurePoint);
                                // level is recomputed from the database so that it counts the new
                                // point.
                                station.level = (int) SurveyStationPointHelper.countPoints(stationPointDao, station.code);
                                stationDao.insertOrReplace(station);
                                notifyDataChanged();
                                ToastUtils.showLong(R.string.operate_create_ok);
                            }
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(R.string.operate_remove_lost);
                    }
                    break;
                // Applies the choice held from modeThree to station.owner. The update and event
                // happen only when a key is present.
                case 119:
                    if (pendingPair != null && pendingPair.key != null) {
                        station.owner = pendingPair.key;

                        stationDao.update(station);

                        notifyDataChanged();

                        ToastUtils.showLong(getString(R.string.success));
                    } else {
                        ToastUtils.showLong(getString(R.string.lost));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(R.string.exception);
        }
    }

    /**
     * Called after the station is reloaded from the database (request code 6). A subclass must
     * refresh every view that shows station fields.
     */
    protected abstract void reloadStation();

    /**
     * Opens the property editor for this station by its id.
     */
    protected final void openStationProperty() {
        StationPropertyEditActivity.start(context, station.id);
    }

    /**
     * Shows the display-mode picker, which reports back to onDialogResult under modeTwo. An empty
     * or null unit shows no preselection; otherwise the entry whose key matches unit is
     * preselected.
     */
    final void showDisplayModeDialog() {
        if (displayModeDialog == null) {
            displayModeDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), modeTwo, displayModes);
        }

        if (Strings.isNullOrEmpty(station.unit)) {
            displayModeDialog.show(null);
        } else {
            displayModeDialog.show(ParcelablePair.of(station.unit, null));
        }



    }


}
