/*
 * Runs the measuring screen for one total-station station, round by round and point by point.
 * bindViews wires the buttons, loads the station's points, this round's stored record and the
 * study JSON model, then calls prepareRecord to line the round record up with the study values.
 * Instrument readings come in through saveLeftSurvey and saveRightSurvey, which build up a set,
 * check and average it, then add a list row, save, and hand off to the subclass hooks.
 * loadCurrentPoint refreshes the shared state (currentPoint, currentRecord, stationPoint,
 * recordEntity) whenever pointIndex changes. initPreferences must run first, because it builds the
 * round map that showPageSelector needs.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.google.common.collect.Iterables;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.measure.callback.MeasureView;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.values.Coordinates;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.model.totalstation.SurveyProject;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.YesNoDialog;
import com.soldelio.pocket.ui.totalstation.adapter.AutoRecordAdapter;
import com.soldelio.pocket.ui.totalstation.calc.PointCalculator;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils2;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses supply onLeftSaved, onRightSaved, onAutoOptionsChanged and onBackToSemi. Round,
 * point, DAO and reading-buffer state such as roundIndex, stationPoints, measurePoints, stepIndex
 * and modeIndex is inherited, not declared here.
 */
public abstract class AbstractTotalStationFragment extends StationMeasureFragment implements MeasureView {

    protected LinearLayout focusLayout;
    protected TextView surveyTimeTip;
    protected TextView pointText;
    protected TextView dialTip;
    protected TextView edmTip;
    protected LinearLayout edmPrismLayout;
    protected TextView edmSetText;
    protected TextView prismSetText;
    protected LinearLayout messageLayout;
    public TextView messageText;
    protected TextView startButton;
    protected TextView startCurrentButton;
    protected TextView pauseButton;
    protected RecyclerView recordList;
    protected TextView reportButton;
    protected TextView backToSemiButton;
    protected LinearLayout surveyTimeLayout;
    protected TextView surveyTimeText;

    protected AutoRecordAdapter recordAdapter;
    protected FaceState surveyDirection;
    /**
     * The paused and stopped flags are changed together by pauseSurvey, disableSurveyButtons and
     * enableSurveyButtons.
     */
    public Boolean paused = false;
    protected Boolean stopped = false;
    /**
     * Both repeat limits start at these defaults, and initPreferences replaces them with integer
     * resources.
     */
    protected Integer toleranceRepeatLimit = 2;
    protected Integer targetRepeatLimit = 1;
    protected Integer zeroValue = 0;
    protected Integer defaultCount = 0;
    /**
     * These two flags mirror shared preferences and are shown as options 0 and 1 in the
     * auto-survey dialog. Changing either there writes it back to preferences.
     */
    protected Boolean autoExceedToleranceStop = true;
    protected Boolean autoTargetLostStop = true;
    protected int maxRecordCount = 2000;
    public Boolean autoSurvey = true;
    /**
     * Keys run "1" to roundCount in insertion order, each paired with that round's display label.
     * The map is built in initPreferences.
     */
    protected LinkedHashMap<String, ParcelablePair> pageMap;
    protected PairPickerDialog pageDialog;

    public final void setDirection(FaceState direction) {
        this.surveyDirection = direction;
    }

    /**
     * The index is stored into surveyMode, not pointIndex or roundIndex.
     */
    public final void setIndex(int index) {
        this.surveyMode = index;
    }

    public String sourceName;

    /**
     * The result holds the horizontal angle in latitude and the vertical angle in longitude. It
     * prefers the stored opposite/complement angles and passes them back through toOppositeBearing
     * and getComplementAngle. If those are missing it falls back to the raw angles unchanged. If
     * both pairs are missing, an empty Coordinates comes back.
     */
    protected final Coordinates getLocalCoordinates() {
        Coordinates localPolarCoord = new Coordinates();
        if (null != this.recordEntity.oppositeAngle && null != this.recordEntity.complementAngle) {
            localPolarCoord.latitude = TotalStationHelper.toOppositeBearing(this.recordEntity.oppositeAngle);
            localPolarCoord.longitude = TotalStationHelper.getComplementAngle(this.recordEntity.complementAngle);
        } else if (null != this.recordEntity.rawHorizontalAngle && null != this.recordEntity.rawVerticalAngle) {
            localPolarCoord.latitude = this.recordEntity.rawHorizontalAngle;
            localPolarCoord.longitude = this.recordEntity.rawVerticalAngle;
        }
        return localPolarCoord;
    }

    /**
     * This is the reverse of getLocalCoordinates. Raw angles are converted when both are present.
     * Otherwise the stored opposite/complement angles are copied as they are, or an empty
     * Coordinates is returned.
     */
    protected final Coordinates getGridCoordinates() {
        Coordinates gridPolarCoord = new Coordinates();
        if (null == this.recordEntity.rawHorizontalAngle || null == this.recordEntity.rawVerticalAngle) {
            if (null != this.recordEntity.oppositeAngle && null != this.recordEntity.complementAngle) {
                gridPolarCoord.latitude = this.recordEntity.oppositeAngle;
                gridPolarCoord.longitude = this.recordEntity.complementAngle;
            }
        } else {
            gridPolarCoord.latitude = TotalStationHelper.toOppositeBearing(this.recordEntity.rawHorizontalAngle);
            gridPolarCoord.longitude = TotalStationHelper.getComplementAngle(this.recordEntity.rawVerticalAngle);
        }
        return gridPolarCoord;
    }

    /**
     * A null return means no usable aiming angles exist; for the missing-data cases it checks, a
     * reason is written to messageText first. Closure records aim at round 1's record for the base
     * point. Points without derived angles use the raw angles. All other points get their derived
     * angles converted back.
     */
    protected final Coordinates getAimingPoint() {
        Coordinates aimingPolarCoord = new Coordinates();
        if (TotalStationHelper.isClosureRecord(this.currentRecord)) {
            // The "_closure" suffix is removed to find the base point's record, and round 1 is
            // always queried, whatever the current round is.
            TotalStationRecordEntity firstClosureRecord = TotalStationRecordHelper.queryUniqueRecord(
                    this.totalStationRecordDao,
                    this.station.code,
                    this.currentRecord.pointCode.replace("_closure", ""),
                    1);
            if (firstClosureRecord == null || null == firstClosureRecord.rawHorizontalAngle || firstClosureRecord.rawVerticalAngle== null) {
                messageText.setText(R.string.measure_aiming_point_is_null_can_not_rotate);
                return null;
            } else {
                aimingPolarCoord.latitude = firstClosureRecord.rawHorizontalAngle;
                aimingPolarCoord.longitude = firstClosureRecord.rawVerticalAngle;
            }
        } else if (null == this.recordEntity || (null == this.recordEntity.oppositeAngle && null == this.recordEntity.complementAngle)) {
            // In round 1, the raw angles are copied only when at least one is set. Otherwise the
            // returned Coordinates stays empty instead of null.
            if (this.roundIndex == 1) {
                if (null != this.recordEntity.rawHorizontalAngle || null != this.recordEntity.rawVerticalAngle) {
                    aimingPolarCoord.latitude = this.recordEntity.rawHorizontalAngle;
                    aimingPolarCoord.longitude = this.recordEntity.rawVerticalAngle;
                }
            } else {
                if (null == this.recordEntity) {
                    messageText.setText(R.string.measure_first_survey_time_is_null_can_not_rotate);
                    return null;
                } else {
                    aimingPolarCoord.latitude = this.recordEntity.rawHorizontalAngle;
                    aimingPolarCoord.longitude = this.recordEntity.rawVerticalAngle;
                }
            }
        } else {
            aimingPolarCoord.latitude = TotalStationHelper.toOppositeBearing(this.recordEntity.oppositeAngle);
            aimingPolarCoord.longitude = TotalStationHelper.getComplementAngle(this.recordEntity.complementAngle);
        }
        return aimingPolarCoord;
    }

    /**
     * The raw left-face angles are converted with the same two helpers used for derived angles. If
     * either raw angle is missing, a long toast is shown and null is returned.
     */
    protected final Coordinates getLeftPoint() {
        if (null == this.recordEntity.rawHorizontalAngle || null == this.recordEntity.rawVerticalAngle) {
            ToastUtils.showLong(R.string.measure_left_is_null_can_not_rotate);
            return null;
        } else {
            Coordinates leftCoord = new Coordinates();
            leftCoord.latitude = TotalStationHelper.toOppositeBearing(this.recordEntity.rawHorizontalAngle);
            leftCoord.longitude = TotalStationHelper.getComplementAngle(this.recordEntity.rawVerticalAngle);
            return leftCoord;
        }
    }
    /**
     * This must run before showPageSelector, which uses pageMap. For roundCount 3 the map gets
     * keys "1", "2" and "3"; if roundCount is below 1 it stays empty.
     */
    protected final void initPreferences() {
        initPreferencesAndDao();
        autoTargetLostStop = prefs.getBoolean("pref_total_station_auto_target_lost_stop", true);
        autoExceedToleranceStop = prefs.getBoolean("pref_total_station_auto_exceed_tolerance_stop", true);
        targetRepeatLimit = getResources().getInteger(R.integer.target_repeat_time_limited);
        toleranceRepeatLimit = getResources().getInteger(R.integer.tolerance_repeat_time_limited);
        // currentRoundOnly starts false. Only the start-current button sets it true; the plain start button
        // clears it again.
        this.currentRoundOnly = false;
        pageMap = new LinkedHashMap<>();
        for (int i = 1; i <=this.roundCount; i++) {
            pageMap.put(String.valueOf(i), ParcelablePair.of(String.valueOf(i), TotalStationHelper.getSurveyTimeTip(getContext(), i)));
        }
    }

    /**
     * Finds the views, attaches debounced click handlers, then loads station data. If the study
     * data is incomplete or no study line matches, it shows a danger dialog and returns before
     * prepareRecord, the title update, the progress dialog and the list adapter are set up.
     */
    protected final void bindViews(View rootView) {
        focusLayout = rootView.findViewById(R.id.ll_for_focus);
        surveyTimeTip = rootView.findViewById(R.id.tv_survey_time_tip);
        pointText = rootView.findViewById(R.id.tv_point);

        dialTip = rootView.findViewById(R.id.tv_dial_tip);
        edmTip = rootView.findViewById(R.id.tv_edm_tip);
        edmPrismLayout = rootView.findViewById(R.id.ll_edm_prism);
        edmSetText = rootView.findViewById(R.id.tv_edm_set);
        prismSetText = rootView.findViewById(R.id.tv_prism_set);

        messageLayout = rootView.findViewById(R.id.ll_message);
        messageText = rootView.findViewById(R.id.tv_message);
        startButton = rootView.findViewById(R.id.btn_start);
        startCurrentButton = rootView.findViewById(R.id.btn_start_current);
        pauseButton = rootView.findViewById(R.id.btn_pause);
        recordList = rootView.findViewById(R.id.record_list_view);
        reportButton = rootView.findViewById(R.id.btn_survey_station_report);
        backToSemiButton = rootView.findViewById(R.id.btn_back_to_semi);
        backToSemiButton.setEnabled(true);
        // Every handler here is a DebouncingOnClickListener, so quick repeated taps are ignored
        // rather than starting a survey twice.
        backToSemiButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackToSemi();
            }
        });
        pauseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pauseSurvey();
            }
        });
        startCurrentButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // currentRoundOnly is set before showing the options dialog, so the survey runs
                // for this round alone. Left/right stations start at the first point in odd rounds
                // and at the last point in even rounds; for example, roundIndex 2 with 5 points
                // gives pointIndex 4. The face is always reset to Left.
                currentRoundOnly = true;
                if (TotalStationHelper.isLeftRightStation(station)) {
                    if (TotalStationHelper.isOdd(roundIndex)) {
                        //奇数轮 左->右
                        pointIndex = 0;
                        surveyDirection = FaceState.Left;
                        loadCurrentPoint();
                    } else {
                        //偶数轮 右->左
                        pointIndex = stationPoints.size() - 1;
                        surveyDirection = FaceState.Left;
                        loadCurrentPoint();
                    }
                } else {
                    surveyDirection = FaceState.Left;
                    pointIndex = 0;
                    loadCurrentPoint();
                }
                showAutoSurveyOptions();
            }
        });


        startButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The plain start keeps the current pointIndex and face, and only clears the
                // single-round flag.
                currentRoundOnly = false;
                showAutoSurveyOptions();
            }
        });
        startButton.setEnabled(true);
        startCurrentButton.setEnabled(true);

        reportButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                openCalcView();
            }
        });

        surveyTimeLayout = rootView.findViewById(R.id.ll_survey_time);
        surveyTimeText = rootView.findViewById(R.id.tv_survey_time);
        surveyTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showPageSelector();
            }
        });

        // Pause starts disabled. disableSurveyButtons turns it on when a survey begins.
        ButterKnife.apply(Lists.newArrayList(pauseButton), ViewUtils2.ENABLED, false);
        dialTip.setText(this.surveyDirection.label);
        surveyTimeTip.setText(TotalStationHelper.getSurveyTimeTip(getContext(), this.roundIndex));
        surveyTimeText.setText(TotalStationHelper.getSurveyTimeTip(getContext(), this.roundIndex));
        if (this.station != null) {
            // pointIndex must be a valid index into the loaded points, or get throws.
            stationPoints = SurveyStationPointHelper.findPoints(stationPointDao, this.station.code);
            currentPoint = stationPoints.get(pointIndex);
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(
                    totalStationRecordDao,
                    this.station.code,
                    currentPoint.stationCode,
                    this.roundIndex);
            stationEntity = CommonJsonQueries.findFirstByTypeCode(jsonDataDao, station.code);
            // The study model is parsed only when the station's JSON row exists and is non-empty.
            // Otherwise recordEntity keeps its earlier value and is checked below.
            if (stationEntity != null && !Strings.isNullOrEmpty(stationEntity.jsonString)) {
                stationModel = (StudyRecord) JsonUtil.fromJson(stationEntity.jsonString, StudyRecord.class);
                if (null != stationModel) {
                    studyLines = stationModel.lines;
                    if (null != studyLines) {
                        // Every non-closure point needs a study line with vertical and horizontal
                        // angles, slope distance, and a non-empty remark key and value. The first
                        // point that fails shows the dialog and stops binding.
                        for (SurveyStationPoint surveyStationPoint : stationPoints) {
                            if (!surveyStationPoint.stationCode.contains("_closure")) {
                                final StationPoint studyRecord = (StationPoint) Iterables.find(studyLines, new Predicate() {
                                    @Override
                                    public boolean apply(Object input) {
                                        return ((StationPoint) input).pointName.equals(surveyStationPoint.code);
                                    }
                                }, null);
                                if (studyRecord == null ||
                                        studyRecord.verticalAngle == null ||
                                        studyRecord.horizontalAngle == null ||
                                        studyRecord.slopeDistance == null ||
                                        Strings.isNullOrEmpty(studyRecord.remarkKey) ||
                                        Strings.isNullOrEmpty(studyRecord.remarkValue)) {
                                    ConfirmDangerDialog.show(
                                            getActivity(),
                                            165,
                                            getString(R.string.confirm_prompt_title),
                                            getString(R.string.toast_xxsjbczhbwz));
                                    return;
                                }
                            }
                        }
                        // The "(闭)" marker is removed from the point code so it matches the study
                        // line's pointName.
                        stationPoint = TotalStationRecordHelper.findByName(studyLines, currentPoint.code.replace("(闭)", ""));
                        if (null != stationPoint) {
                            recordEntity = TotalStationRecordHelper.fromModel(stationPoint);
                        } else {
                            recordEntity = null;
                        }
                    }
                }
            }
            // When station is null this check is skipped, and binding goes straight on to
            // prepareRecord.
            if (null == recordEntity) {
                ConfirmDangerDialog.show(
                        getActivity(),
                        165,
                        getString(R.string.confirm_prompt_title),
                        getString(R.string.toast_xxsjbczhbwz));
                return;
            }
        }
        // prepareRecord must leave currentRecord non-null, because the title is taken from its
        // code.
        prepareRecord();
        this.setTitle2(this.currentRecord.code);
        this.setSubTitle(this.buildHintText());
        this.titleBar.getCenterTextView().setText(this.title);
        this.titleBar.getCenterSubTextView().setText(this.subTitle);
        // The indeterminate progress dialog can't be dismissed by back or an outside tap, so
        // whatever shows it must also dismiss it.
        this.progressDialog = new MaterialDialog.Builder(getActivity())
                .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                .content(R.string.status_check_reflector)
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        // statusText points at messageText, so inherited code that writes status messages updates
        // this same view.
        this.statusText = this.messageText;
        this.horizontalDiffText = this.horizontalDiffText;
        this.distanceDiffText = this.distanceDiffText;
        focusLayout.requestFocus();
        recordAdapter = new AutoRecordAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // With reverse layout, adapter position 0 sits at the bottom, so the newest row appears at
        // the top. The save methods scroll to getItemCount() - 1 to reach that row.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recordList.setLayoutManager(layoutManager);
        recordList.setAdapter(recordAdapter);
    }

    /**
     * Returns false here. Subclasses can override it, since it is not final.
     */
    public boolean isAutoSurveyEnabled() {
        return false;
    }

    /**
     * bindViews fills these fields from the station's JSON row. updateStationCoordinates writes
     * stationModel back to that row.
     */
    StudyRecord stationModel;
    protected List<StationPoint> studyLines;
    CommonJsonData stationEntity;
    protected TotalStationRecordEntity recordEntity;
    protected StationPoint stationPoint;

    /**
     * The title, point label, round record and study line are refreshed for the new pointIndex,
     * and the diff views are cleared. prepareRecord is not called here, so the record's study
     * angles are not re-synced.
     */
    protected void loadCurrentPoint() {
        currentPoint = this.stationPoints.get(pointIndex);
        this.titleBar.getCenterTextView().setText(currentPoint.code);
        this.pointText.setText(currentPoint.code);
        currentRecord = TotalStationRecordHelper.queryUniqueRecord(totalStationRecordDao, this.station.code, currentPoint.stationCode, this.roundIndex);
        stationPoint = TotalStationRecordHelper.findByName(studyLines, currentPoint.code.replace("(闭)", ""));
        if (null != stationPoint) {
            recordEntity = TotalStationRecordHelper.fromModel(stationPoint);
        } else {
            recordEntity = null;
        }
        clearDiffViews();
    }

    /**
     * Does nothing once roundIndex is past roundCount. The diffs and reverseMode are reset before
     * the record is ensured. If the record has no horizontal angle yet, the study angles and tag
     * are copied in and the record is always saved, even when recordEntity is null. If the
     * horizontal angle differs, both angles are overwritten but the tag is not. Exceptions are
     * only logged.
     */
    protected void prepareRecord() {
        try {
            if (this.roundIndex > this.roundCount) {
                return;
            }
            this.horizontalDiff = null;
            this.distanceDiff = null;
            this.reverseMode = false;
            initPointList();
            ensureRecord();

            if (null == currentRecord.horizontalAngle) {
                if (null != this.recordEntity) {
                    currentRecord.horizontalAngle = this.recordEntity.horizontalAngle;
                    currentRecord.verticalAngle = this.recordEntity.verticalAngle;
                    currentRecord.tag = this.recordEntity.tag;
                }
                this.totalStationRecordDao.update(this.currentRecord);
            } else if (null != this.recordEntity) {
                if (!currentRecord.horizontalAngle.equals(this.recordEntity.horizontalAngle)) {
                    currentRecord.horizontalAngle = this.recordEntity.horizontalAngle;
                    currentRecord.verticalAngle = this.recordEntity.verticalAngle;
                    this.totalStationRecordDao.update(this.currentRecord);
                }
            }
            showSwitch();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Requires recordEntity, stationPoint, stationEntity and stationModel to be non-null. The raw
     * reading goes into recordEntity, currentRecord and stationPoint, derived angles are
     * recomputed, and the station's JSON row is rewritten from stationModel.toString().
     */
    public final void updateStationCoordinates(
            Double horizontalAngle,
            Double verticalAngle,
            Double slopeDistance,
            Double horizontalDistance) {
        recordEntity.rawHorizontalAngle = currentRecord.rawHorizontalAngle = horizontalAngle;
        recordEntity.rawVerticalAngle = currentRecord.rawVerticalAngle = verticalAngle;
        recordEntity.slopeDistance = slopeDistance;
        recordEntity.horizontalDistance = horizontalDistance;
        recordEntity.oppositeAngle = TotalStationHelper.toOppositeBearing(recordEntity.rawHorizontalAngle);
        recordEntity.complementAngle = TotalStationHelper.getComplementAngle(recordEntity.rawVerticalAngle);


        stationPoint.horizontalAngle = horizontalAngle;
        stationPoint.verticalAngle = verticalAngle;
        stationPoint.slopeDistance = slopeDistance;
        stationPoint.horizontalDistance = horizontalDistance;

        stationEntity.jsonString = stationModel.toString();
        jsonDataDao.insertOrReplace(stationEntity);

    }

    /**
     * Each call adds one reading. Validation, averaging and saving happen only once stepIndex has
     * reached modeIndex; until then showBusy has the screen take the next reading (which advances
     * stepIndex). stepIndex is reset to 1 here.
     */
    protected final void saveLeftSurvey(
            final Double horizontalAngle,
            final Double verticalAngle,
            final Double slopeDistance,
            final Double horizontalDistance,
            final String instrumentName,
            final String instrumentAddress,
            final String instrumentModel,
            final String measureMode
    ) {
        try {
            // The reading is buffered before the count check. With modeIndex 3, the first two
            // calls return after showBusy, and the third call processes all three readings.
            measurePoints.add(new ClosurePoint(horizontalAngle, verticalAngle, slopeDistance, horizontalDistance));
            if (stepIndex < modeIndex) {
                showBusy();
                return;
            }
            stepIndex = 1;
            // On the left face a failed range check disables the survey buttons. The collected
            // readings are dropped, so the next set starts empty.
            if (!PointCalculator.validate(getActivity(), measurePoints, settings.maxDeviation, settings.minDeviation)) {
                measurePoints.clear();
                this.disableSurveyButtons();
                return;
            }
            // The study JSON is built from the raw readings, so measurePoints may be cleared only
            // after toStationJsonStd has run.
            ClosurePoint averagePoint = PointCalculator.computeClosure(measurePoints);
            final Double distance = averagePoint.slopeDistance;
            final Double horizontalProjectedDistance = averagePoint.horizontalDistance;
            final Double horizontal = averagePoint.horizontalAngle;
            final Double vertical = averagePoint.verticalAngle;
            final SurveyProject currentStationModel = Strings.isNullOrEmpty(this.currentRecord.studyJson) ?
                    null : (SurveyProject) JsonUtil.fromJson(this.currentRecord.studyJson, SurveyProject.class);
            final String stationStudyJson = TotalStationHelper
                    .toStationJsonStd(currentStationModel, this.currentRecord.code, this.currentRecord.name, measurePoints);
            measurePoints.clear();
            // The values are formatted on the calling thread. Views, the adapter and the database
            // save are all touched inside runOnUiThread.
            final String horizontalDistanceText = NumberFormatter.format(horizontalProjectedDistance);
            final String distanceText = NumberFormatter.format(distance);
            final String horizontalText = CoordUtil.formatDmsTenths(horizontal);
            final String verticalText = CoordUtil.formatDmsTenths(vertical);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If any value formats to an empty string, an error is shown and nothing
                        // is saved, reverseMode stays unchanged and no hook is called.
                        if (Strings.isNullOrEmpty(horizontalDistanceText) ||
                                Strings.isNullOrEmpty(horizontalText) ||
                                Strings.isNullOrEmpty(distanceText) ||
                                Strings.isNullOrEmpty(verticalText)) {
                            messageText.setText(getString(R.string.measure_left_data_is_exception));
                            return;
                        }
                        // Each row puts the horizontal and vertical angles in 14-character columns
                        // padded with separator, then the distance padded with '0' to 7 characters
                        // (for example "12.34" becomes "12.3400"), the round in 2 columns, the
                        // face label in 5, and the point code. padEnd never shortens a longer
                        // value.
                        String recStr = Strings.padEnd(CoordUtil.formatDmsSymbols(horizontal), 14, separator) +
                                Strings.padEnd(CoordUtil.formatDmsSymbols(vertical), 14, separator) +
                                Strings.padEnd(distanceText, 7, '0') + " " +
                                Strings.padEnd(String.valueOf(roundIndex), 2, separator) +
                                Strings.padEnd(surveyDirection.label, 5, separator) +
                                currentPoint.code;
                        recordAdapter.add(recStr);
                        recordAdapter.notifyDataSetChanged();
                        recordList.smoothScrollToPosition(recordAdapter.getItemCount() - 1);
                        // reverseMode is set true once a set is saved and reset to false by
                        // prepareRecord.
                        reverseMode = true;
                        currentRecord.studyJson = stationStudyJson;
                        // Only round 1 writes back to the study model. It uses this call's
                        // arguments, which are the last reading, not the average.
                        if (roundIndex == 1) {
                            updateStationCoordinates(horizontalAngle, verticalAngle, slopeDistance, horizontalDistance);
                        }
                        TotalStationHelper.saveHorizontalRecord(
                                totalStationRecordDao,
                                currentRecord,
                                distance,
                                horizontalProjectedDistance,
                                horizontal,
                                vertical,
                                instrumentName, instrumentAddress, instrumentModel, measureMode);
                        // Passing true requests the left-face comparison. When a close pair is
                        // found, a yes/no dialog is shown instead, and onLeftSaved is not called
                        // here.
                        final ParcelablePair distancePair = TotalStationHelper.findCloseAnglePair(
                                totalStationRecordDao,
                                station,
                                roundIndex,
                                currentPoint,
                                currentRecord,
                                true);
                        if (distancePair == null) {
                            onLeftSaved();
                        } else {
                            YesNoDialog.show(
                                    getActivity(),
                                    128,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_survey_data_may_be_same_point, distancePair.key, com.google.common.primitives.Doubles.tryParse(distancePair.value)));
                        }
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    protected abstract void onLeftSaved();

    /**
     * Works like saveLeftSurvey, with these differences. A failed check re-enables the buttons
     * instead of disabling them. The secondary JSON form and saveFullRecord are used. Nothing is
     * written back to the study model, and the duplicate check passes false with dialog code 129.
     */
    protected final void saveRightSurvey(
            final Double horizontal,
            final Double vertical,
            final Double distance,
            final Double horizontalDistance,
            final String instrumentName,
            final String instrumentAddress,
            final String instrumentModel,
            final String measureMode) {
        try {
            measurePoints.add(new ClosurePoint(horizontal, vertical, distance, horizontalDistance));
            if (stepIndex < modeIndex) {
                showBusy();
                return;
            }
            stepIndex = 1;
            if (!PointCalculator.validate(getActivity(), measurePoints, settings.maxDeviation, settings.minDeviation)) {
                measurePoints.clear();
                this.enableSurveyButtons();
                return;
            }
            ClosurePoint averagePoint = PointCalculator.computeClosure(measurePoints);
            // computedHorizontal holds the averaged horizontal distance and
            // computedHorizontalDistance the averaged horizontal angle. They are formatted and
            // passed to saveFullRecord in that order.
            final Double computedDistance = averagePoint.slopeDistance;
            final Double computedHorizontal = averagePoint.horizontalDistance;
            final Double computedHorizontalDistance = averagePoint.horizontalAngle;
            final Double computedVertical = averagePoint.verticalAngle;
            final SurveyProject currentStationModel = Strings.isNullOrEmpty(this.currentRecord.studyJson) ?
                    null : (SurveyProject) JsonUtil.fromJson(this.currentRecord.studyJson, SurveyProject.class);
            final String stationStudyJson = TotalStationHelper
                    .toStationJsonSecondary(currentStationModel, this.currentRecord.code, this.currentRecord.name, measurePoints);
            measurePoints.clear();
            final String horizontalText = NumberFormatter.format(computedHorizontal);
            final String distanceText = NumberFormatter.format(computedDistance);
            final String horizontalAngleText = CoordUtil.formatDmsTenths(computedHorizontalDistance);
            final String verticalText = CoordUtil.formatDmsTenths(computedVertical);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Strings.isNullOrEmpty(horizontalText) ||
                                Strings.isNullOrEmpty(horizontalAngleText) ||
                                Strings.isNullOrEmpty(distanceText) ||
                                Strings.isNullOrEmpty(verticalText)) {
                            messageText.setText(getString(R.string.measure_right_data_is_exception));
                            return;
                        }
                        // The row's angle columns come from this method's horizontal and vertical
                        // arguments, the last reading, while the distance column is the averaged
                        // one.
                        String recStr = Strings.padEnd(CoordUtil.formatDmsSymbols(horizontal), 14, separator) +
                                Strings.padEnd(CoordUtil.formatDmsSymbols(vertical), 14, separator) +
                                Strings.padEnd(distanceText, 7, '0') + " " +
                                Strings.padEnd(String.valueOf(roundIndex), 2, separator) +
                                Strings.padEnd(surveyDirection.label, 5, separator) +
                                currentPoint.code;
                        recordAdapter.add(recStr);
                        recordAdapter.notifyDataSetChanged();
                        recordList.smoothScrollToPosition(recordAdapter.getItemCount() - 1);
                        reverseMode = true;
                        currentRecord.studyJson = stationStudyJson;
                        TotalStationHelper.saveFullRecord(totalStationRecordDao,
                                currentRecord,
                                computedDistance,
                                computedHorizontal, computedHorizontalDistance,
                                computedVertical,
                                instrumentName, instrumentAddress, instrumentModel, measureMode);
                        final ParcelablePair distancePair = TotalStationHelper.findCloseAnglePair(totalStationRecordDao,
                                station,
                                roundIndex,
                                currentPoint,
                                currentRecord,
                                false);
                        if (distancePair == null)
                            onRightSaved();
                        else {
                            YesNoDialog.show(getActivity(), 129,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_survey_data_may_be_same_point, distancePair.key, com.google.common.primitives.Doubles.tryParse(distancePair.value)));
                        }
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                }
            });

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    protected abstract void onRightSaved();

    /**
     * Options 0 and 1 are pre-checked from the current flags. The selection callback returns true
     * so every change is accepted and stored in selectedOptions.
     */
    protected final void showAutoSurveyOptions() {
        List<Integer> options = Lists.newArrayList();
        if (autoTargetLostStop) options.add(0);
        if (autoExceedToleranceStop) options.add(1);
        MaterialDialogs.createSelectDialog(getContext())
                .items(R.array.total_auto_survey_options)
                .itemsCallbackMultiChoice(options.toArray(new Integer[0]), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        selectedOptions = which;
                        return true;
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                // selectedOptions stays null until the user first changes a selection, and after
                // that it keeps its last value between dialogs. Arrays.binarySearch gives a
                // reliable answer only when the index array is ascending. Each flag is written to
                // preferences only when it actually changes.
                if (selectedOptions != null) {
                    boolean autoTargetLostStop = Arrays.binarySearch(selectedOptions, 0) >= 0;
                    if (!AbstractTotalStationFragment.this.autoTargetLostStop.equals(autoTargetLostStop)) {
                        AbstractTotalStationFragment.this.autoTargetLostStop = autoTargetLostStop;
                        prefs.edit()
                                .putBoolean("pref_total_station_auto_target_lost_stop", AbstractTotalStationFragment.this.autoTargetLostStop)
                                .apply();
                    }
                    boolean autoExceedToleranceStop = Arrays.binarySearch(selectedOptions, 1) >= 0;
                    if (!AbstractTotalStationFragment.this.autoExceedToleranceStop
                            .equals(autoExceedToleranceStop)) {
                        AbstractTotalStationFragment.this.autoExceedToleranceStop = autoExceedToleranceStop;
                        prefs.edit()
                                .putBoolean("pref_total_station_auto_exceed_tolerance_stop", AbstractTotalStationFragment.this.autoExceedToleranceStop)
                                .apply();
                    }
                }
                // On confirm, the screen switches to the running state before onAutoOptionsChanged
                // lets the subclass start measuring.
                disableSurveyButtons();
                dialog.dismiss();
                onAutoOptionsChanged();
            }
        })
                .show();
    }

    protected abstract void onAutoOptionsChanged();

    Integer[] selectedOptions;

    /**
     * The dialog is created once, from pageMap as it was then. Each call marks the current round
     * using a pair whose key is roundIndex and whose value is null.
     */
    protected final void showPageSelector() {
        if (pageDialog == null) {
            pageDialog = new PairPickerDialog(((DialogFragmentActivity) getActivity()), 115, this.pageMap);
        }
        ParcelablePair selectedPair = new ParcelablePair(String.valueOf(this.roundIndex),null);
        pageDialog.setSelected(selectedPair);
    }

    /**
     * Returns true, after showing a danger dialog, only when the repeat-measure report has at
     * least one item. A null or empty report returns false.
     */
    protected final boolean showValidationResult() {
        ReportBuilder item = TotalStationHelper.buildRepeatMeasureResult(
                this.totalStationRecordDao, this.station, this.stationPoints,
                this.currentPoint,
                this.roundIndex,
                this.surveyType,
                this.surveyDirection);
        boolean isDanger = false;
        if (item != null && item.items.size() > 0) {
            ConfirmDangerDialog.show(
                    getActivity(),
                    -1,
                    getString(R.string.confirm_confirm_title),
                    item.toText());
            isDanger = true;
        }
        return isDanger;
    }

    /**
     * Restarts the reading buffer: stepIndex goes back to 1 and the buffered readings are dropped,
     * with the running button state applied.
     */
    public void resetSurvey() {
        this.disableSurveyButtons();
        this.stepIndex = 1;
        this.measurePoints.clear();
    }

    /**
     * The message is posted to the view's queue, so it is set on the UI thread.
     * enableSurveyButtons also sets paused to true.
     */
    public final void pauseSurvey() {
        this.paused = true;
        messageText.post(new Runnable() {
            @Override
            public void run() {
                messageText.setText(R.string.status_pausing);
            }
        });
        this.enableSurveyButtons();
    }

    /**
     * Clears the EDM tip and forwards the connection state to setConnectedState.
     */
    protected final void resetMessage(Boolean connected) {
        this.edmTip.setText("");
        this.setConnectedState(connected);
    }

    /**
     * Clears the static values that InstrumentDataListener sets.
     */
    protected static void clearCache() {
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    /**
     * Running state: pause becomes the only enabled control, stopped is set true and paused false.
     */
    protected final void disableSurveyButtons() {
        startCurrentButton.setEnabled(false);
        startButton.setEnabled(false);
        reportButton.setEnabled(false);
        backToSemiButton.setEnabled(false);
        surveyTimeLayout.setEnabled(false);
        pauseButton.setEnabled(true);
        stopped = true;
        paused = false;
    }

    /**
     * Idle state: every control except pause is enabled, stopped is set false and paused true.
     */
    protected final void enableSurveyButtons() {
        startCurrentButton.setEnabled(true);
        startButton.setEnabled(true);
        reportButton.setEnabled(true);
        surveyTimeLayout.setEnabled(true);
        backToSemiButton.setEnabled(true);
        pauseButton.setEnabled(false);
        stopped = false;
        paused = true;
    }

    protected abstract void onBackToSemi();

    /**
     * Holds a strong reference to the fragment it was built with. Each packet overwrites the
     * static Credentials fields before showResult receives them.
     */
    public static final class InstrumentDataListener implements BluetoothManager.BluetoothDataListener {

        final AbstractTotalStationFragment fragment;

        public InstrumentDataListener(AbstractTotalStationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDataReceived(byte[] bytes, String token) {
            Credentials.appSecret = ByteUtils.bytesToString(bytes);
            Credentials.appKey = token;
            fragment.showResult(
                    Credentials.appKey,
                    Credentials.appSecret);
        }
    }

    /**
     * Every callback shows a short toast and clears the connection state on the fragment. Only
     * connection loss and connect failure also clear PocketHub's current entity; onError leaves it
     * set.
     */
    public static final class ConnectionFailureListener implements BluetoothManager.ConnectionListener {

        final AbstractTotalStationFragment fragment;

        public ConnectionFailureListener(AbstractTotalStationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onError(String address, String msg) {
            Toast.makeText(
                    fragment.getContext(),
                    fragment.getContext().getString(R.string.bluetooth_has_connected_to) + address + "\n" + msg,
                    Toast.LENGTH_SHORT
            ).show();
            fragment.resetMessage(false);
        }

        @Override
        public void onConnectionLost() {
            Toast.makeText(fragment.getContext(), R.string.bluetooth_connect_lost, Toast.LENGTH_SHORT).show();
            fragment.resetMessage(false);
            PocketHub.setCurrentEntity(null);
        }

        @Override
        public void onConnectFailed() {
            Toast.makeText(fragment.getContext(), R.string.bluetooth_cannot_connect, Toast.LENGTH_SHORT).show();
            fragment.resetMessage(false);
            PocketHub.setCurrentEntity(null);
        }
    }
}
