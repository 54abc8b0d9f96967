/*
 * Base for the total-station measuring screens. bindViews builds the widget holders, points fields
 * inherited from StationMeasureFragment at their widgets and loads the current record. The two
 * data handlers turn face-left and face-right instrument readings into averaged, validated and
 * saved values: each adds a reading to measurePoints, waits until stepIndex reaches modeIndex,
 * then checks and averages the set with PointCalculator. The widget updates, the save and the
 * follow-up dialogs are then posted to the UI thread. bindViews must run first, because loading
 * and measuring use what it assigns. refreshPoint moves to the point at pointIndex and reloads
 * through loadMeasureData.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.model.ReportBuilder;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.callback.MeasureView;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyProject;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerWithoutNegativeDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.YesNoDialog;
import com.soldelio.pocket.ui.totalstation.calc.PointCalculator;
import com.soldelio.pocket.ui.totalstation.widget.AtrButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.LaserButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureInputHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureViewHolder;
import com.soldelio.pocket.ui.totalstation.widget.NavButtonsController;
import com.soldelio.pocket.ui.totalstation.widget.ReflectorHolder;
import com.soldelio.pocket.ui.totalstation.widget.ResultViewHolder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils;
import com.soldelio.pocket.util.ViewUtils2;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.measure.face.FaceState;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

/**
 * Starting a face-left reading is left to subclasses. The station, current record, DAOs, settings
 * and most widgets are inherited fields that the methods here read and replace.
 */
public abstract class MeasureBaseFragment extends StationMeasureFragment
        implements MeasureView {

    /**
     * These holders are created by bindViews from the inflated root and stay null until it runs.
     */
    protected MeasureViewHolder topBar;
    protected NavButtonsController coordBar;
    protected LaserButtonsHolder modeSwitch;
    protected ReflectorHolder targetPanel;
    protected AtrButtonsHolder rotationPanel;
    protected MeasureInputHolder inputPanel;
    protected ResultViewHolder resultPanel;
    protected Button changeFaceButton;
    protected Button atrSearchButton;
    protected Button measureDistanceButton;
    protected LinearLayout focusLayout;
    /**
     * Read only in bindViews, together with singleMode: the change-face and ATR-search buttons
     * stay hidden while both are false.
     */
    public boolean showActions = false;
    /** Handed to the measure dialogs with the readings; set by setPointCount. */
    protected int pointCount;
    /**
     * Read only in bindViews, so it must be set before the views are bound. When true, the
     * change-face and ATR-search buttons are shown and the rotation panel's ATR buttons are left
     * visible.
     */
    protected boolean singleMode;

    /**
     * Only assigns the inherited route field; no view or record is refreshed.
     */
    public final void setRoute(Route route) {
        this.route = route;
    }

    /** The observation order: 0 = ABBA, 1 = AABB. */
    public final void setObservationOrder(int observationOrder) {
        this.surveyMode = observationOrder;
    }

    public final void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Takes effect only for views bound afterwards, since bindViews is its only reader here.
     */
    public final void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * Only re-runs the inherited initPreferencesAndDao; the widgets and the loaded record are left
     * as they are.
     */
    protected final void refreshLayout() {
        initPreferencesAndDao();
    }

    /**
     * Must run once the layout is inflated. The order matters: loadMeasureData and the title code
     * at the end read the holders and inherited widget fields assigned first.
     */
    protected final void bindViews(final View root) {
        topBar = new MeasureViewHolder(root);
        // hintText and valueText are the top bar's two clearable texts; bindTextPair links them
        // further down.
        hintText = topBar.tvLeftClear;
        valueText = topBar.tvRightClear;
        rotationPanel = new AtrButtonsHolder(root);
        inputPanel = new MeasureInputHolder(root);
        resultPanel = new ResultViewHolder(root);

        changeFaceButton = (Button) root.findViewById(R.id.btn_change_face);
        atrSearchButton = (Button) root.findViewById(R.id.btn_atr_search);
        measureDistanceButton = (Button) root.findViewById(R.id.btn_measure_distance);

        coordBar = new NavButtonsController(root);
        // The nav bar's next and previous buttons become the inherited primary and secondary
        // buttons, which updateNavButtonsWithStation drives.
        primaryButton = coordBar.btnNext;
        secondaryButton = coordBar.btnPre;
        modeSwitch = new LaserButtonsHolder(root);
        targetPanel = new ReflectorHolder(root);

        focusLayout = (LinearLayout) root.findViewById(R.id.ll_for_focus);

        statusText = topBar.tvMessage;
        // The A fields come from the input holder's left widgets and the B fields from its right
        // ones, following the holder names as written: for example, etLeftSlopeDistance fills
        // heightInputA and etLeftVertical fills distanceInputA.
        angleInput = inputPanel.etLeftHorizontal;
        angleInputB = inputPanel.etRightHorizontal;
        targetInputA = inputPanel.etLeftHorizontalDistance;
        targetInputB = inputPanel.etRightHorizontalDistance;
        heightInputA = inputPanel.etLeftSlopeDistance;
        heightInputB = inputPanel.etRightSlopeDistance;
        distanceInputA = inputPanel.etLeftVertical;
        distanceInputB = inputPanel.etRightVertical;
        horizontalDiffText = resultPanel.tvTwoC;
        distanceDiffText = resultPanel.tvDistanceDiff;

        // With a single round there is nothing to switch, so the round switch is hidden and
        // stepListener is not created. Otherwise the switcher is built with roundCount, for
        // example 3.
        if (roundCount == 1) {
            root.findViewById(R.id.sm_survey_time).setVisibility(View.GONE);
        } else {
            stepListener = new MeasureTimeSwitcher(appContext,
                    (SwitchMultiButton) root.findViewById(R.id.sm_survey_time), roundCount);
        }

        pointAdapter = new SurveyPointSwitcher((SwitchMultiButton)
                root.findViewById(R.id.sm_point));

        // ButterKnife's debouncing listener ignores repeat taps that arrive before the next frame,
        // so one tap requests a clear at most once.
        topBar.setLeftClearClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                requestLeftMeasure();
            }
        }).setRightClearClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                requestRightMeasure();
            }
        });

        targetPanel.setReflectorClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showRecordDialog();
            }
        });

        changeFaceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                changeFace();
            }
        });
        applyDistanceVisibility(inputPanel);
        topBar.hideSurveyTips();
        // All eight face inputs are emptied before loadMeasureData fills them, so text from an
        // earlier point does not stay behind.
        ButterKnife.apply(Lists.newArrayList(angleInput, heightInputA, distanceInputA, targetInputA, angleInputB, heightInputB, distanceInputB, targetInputB), ViewUtils2.CLEAR_TEXT);

        // The change-face and ATR-search buttons show when either showActions or singleMode is
        // true; with both false they are gone.
        if (!showActions && !singleMode) {
            changeFaceButton.setVisibility(View.GONE);
            atrSearchButton.setVisibility(View.GONE);
        } else {
            changeFaceButton.setVisibility(View.VISIBLE);
            atrSearchButton.setVisibility(View.VISIBLE);
        }

        // Outside single mode, the rotation panel's ATR buttons on both faces are hidden.
        if (!singleMode) {
            rotationPanel.hideLeftWithAtrButton();
            rotationPanel.hideRightWithAtrButton();
        }

        ViewUtils.bindTextPair(hintText, valueText);
        // Without a station, the point list and nav buttons are not loaded here.
        if (station != null) {
            reloadStationPoints();
            TotalStationHelper.updateNavButtonsWithStation(statusText, pointIndex, roundIndex, station,
                    stationPoints, primaryButton, secondaryButton);
        }

        // Loaded after every widget exists. The title below reads currentRecord.pointName, so it
        // must follow this call.
        loadMeasureData();

        setTitle2(currentRecord.pointName);
        setSubTitle(buildHintText());
        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setText(subTitle);

        // The indeterminate, non-cancelable progress dialog is kept in the inherited
        // progressDialog; checkSideConflict dismisses it before showing its warning.
        progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                .content(R.string.status_check_reflector)
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        // Focus is moved to the plain layout rather than left on one of the inputs.
        focusLayout.requestFocus();
    }

    /**
     * Reloads everything for currentRecord. A round past roundCount loads nothing: with roundIndex
     * 3 and roundCount 2 it returns at once. Any exception is logged and the remaining steps are
     * skipped, which leaves the screen partly loaded.
     */
    protected final void loadMeasureData() {
        try {
            if (roundIndex > roundCount) {
                return;
            }
            // The diffs are reset first so prepareSurveyData recomputes them from this record
            // alone; a faceFlag other than empty, "1" or "2" leaves distanceDiff null.
            horizontalDiff = null;
            distanceDiff = null;

            clearCachedValues();
            ensureRecord();
            loadRemoteAngles();
            initPointList();
            // Back to false for the reloaded record; the data handlers set it to true after a
            // reading is accepted.
            reverseMode = false;
            fillRecordFromReference();
            // resetPanels runs before updatePanels, which may clear both faces when the record's
            // reasonKey is not "0".
            resetPanels();
            updatePanels();
            prepareSurveyData();

            // The existing-data dialog comes after the widgets hold the record; then the progress
            // is hidden and the switch shown.
            TotalStationHelper.showExistingDataDialog(getActivity(), currentRecord);
            hideProgress();
            showSwitch();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Clears the face-left side: the diff texts, the A inputs and the record's left values.
     * stripRecordAndSave returns the record to keep, and that record replaces currentRecord.
     */
    protected void measureLeft() {
        clearDiffViews();
        super.clearAInputs();
        currentRecord = TotalStationHelper.stripRecordAndSave(recordDao, currentRecord);
    }

    /**
     * Mirror of measureLeft for face right, using the B inputs and stripSecondaryRecordAndSave.
     */
    protected void measureRight() {
        clearDiffViews();
        super.clearBInputs();
        currentRecord = TotalStationHelper.stripSecondaryRecordAndSave(recordDao, currentRecord);
    }

    /**
     * Shows both differences for currentRecord and keeps them in horizontalDiff and distanceDiff,
     * which the follow-up dialogs receive.
     */
    protected void prepareSurveyData() {
        horizontalDiff = TotalStationHelper.showHorizontalDiff(horizontalDiffText, currentRecord);

        // faceFlag picks the distance check: empty or "1" compares slope distances, "2" compares
        // horizontal distances, and any other value leaves distanceDiff as it was.
        if (Strings.isNullOrEmpty(station.faceFlag)) {
            distanceDiff = TotalStationHelper.showSdDiff(distanceDiffText, currentRecord);
        } else if (station.faceFlag.equals("1")) {
            distanceDiff = TotalStationHelper.showSdDiff(distanceDiffText, currentRecord);
        } else if (station.faceFlag.equals("2")) {
            distanceDiff = TotalStationHelper.showHdDiff(distanceDiffText, currentRecord);
        }
    }

    /**
     * Clearing existing face-left values needs confirmation. With leftHorizontal set, a confirm
     * dialog opens under request code 65 and nothing is cleared here; with it null, the side is
     * cleared at once.
     */
    protected final void requestLeftMeasure() {
        try {
            if (currentRecord.leftHorizontal != null) {
                ConfirmDialog.show(getActivity(), 65,
                        getResources().getString(R.string.confirm_confirm_title),
                        getResources().getString(R.string.measure_clear_left_record));
            } else {
                measureLeft();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Same as requestLeftMeasure for face right, keyed on rightHorizontal and request code 66.
     */
    protected final void requestRightMeasure() {
        try {
            if (currentRecord.rightHorizontal != null) {
                ConfirmDialog.show(getActivity(), 66,
                        getResources().getString(R.string.confirm_confirm_title),
                        getResources().getString(R.string.measure_clear_right_record));
            } else {
                measureRight();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Handles one face-left reading. getRecordDifference on the station picks one of two
     * near-identical branches. Both reject a missing or above-180 vertical angle, and a bearing
     * more than 1 away from an existing face-right reading, then collect, average and save. The
     * branches differ in how faceFlag is set and in what follows the save: the first always runs
     * the close-angle check, while the second lets closing points skip it. Exceptions thrown
     * before the UI post are logged and the reading is dropped.
     */
    protected final void onLeftDataReceived(Double horizontalAngle, final Double verticalAngle,
                                            final Double slopeDistance, final Double horizontalDistance,
                                            final String instrumentName, final String instrumentAddress, final String instrumentModel, final String measureMode) {
        try {
            boolean differ = TotalStationHelper.getRecordDifference(station);
            // In this branch the station is marked "2" and saved; a station already at "2" is not
            // written again.
            if (differ) {
                if (!"2".equals(station.faceFlag)) {
                    station.faceFlag = "2";
                    stationDao.update(station);
                }
                // The face-left ATR buttons are enabled again whatever happens to this reading.
                rotationPanel.setLeftWithAtrEnabled(true);
                rotationPanel.setLeftWithoutAtrEnabled(true);
                // A face-left vertical angle must be at most 180. For example, 92.5 passes, while
                // 267.5, or no angle at all, opens showVerticalAboveDialog and drops the reading.
                if (verticalAngle == null || verticalAngle > 180) {
                    TotalStationHelper.showVerticalAboveDialog(getActivity(), currentRecord);
                } else if (currentRecord.rightHorizontal != null
                        && horizontalAngle != null
                        && Math.abs(TotalStationHelper.getBearingDiff(currentRecord, horizontalAngle)) > 1) {
                    // faceFlag was set to "2" above, so this branch shows the horizontal error
                    // dialog with the horizontal distance.
                    if (station.faceFlag.equals("2")) {
                        TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance);
                    } else if (station.faceFlag.equals("1")) {
                        TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance, slopeDistance);
                    }
                } else {
                    // Only readings that pass both checks are collected; rejected ones never enter
                    // measurePoints.
                    measurePoints.add(new ClosurePoint(horizontalAngle, verticalAngle, slopeDistance, horizontalDistance));

                    // keep collecting readings until the configured count is reached
                    if (stepIndex < modeIndex) {
                        // Until stepIndex reaches modeIndex, the reading waits in measurePoints
                        // and the busy state is shown. This method only resets stepIndex and never
                        // advances it.
                        showBusy();
                        return;
                    } else {
                        // Reaching the count resets stepIndex to 1 for the next set; for example,
                        // with modeIndex 3 the set completes once stepIndex is 3.
                        stepIndex = 1;
                    }

                    // On failure, nothing is averaged or saved and measurePoints is emptied for
                    // the next set.
                    if (!PointCalculator.validate(getActivity(), measurePoints,
                            settings.maxDeviation, settings.minDeviation)) {
                        measurePoints.clear();
                        return;
                    }

                    // The set is combined into one point, whose c, d, a and b fields are taken as
                    // horizontal distance, slope distance, horizontal angle and vertical angle.
                    ClosurePoint calc = PointCalculator.calculate(measurePoints);
                    final Double horizontalDist = calc.c;
                    final Double slopeDist = calc.d;
                    final Double ha = calc.a;
                    final Double vz = calc.b;
                    // An existing project JSON is parsed so toStationJsonStd can build on it; an
                    // empty one starts from null.
                    SurveyProject software = !Strings.isNullOrEmpty(currentRecord.projectJson) ? JsonUtil.fromJsonAs(currentRecord.projectJson, SurveyProject.class) : null;
                    final String newProjectJson = TotalStationHelper.toStationJsonStd(software,
                            currentRecord.pointName, currentRecord.stationName, measurePoints);
                    // Cleared only after the JSON is built, because toStationJsonStd reads the raw
                    // readings.
                    measurePoints.clear();

                    // Slope distance and horizontal angle are formatted before posting; an empty
                    // result is caught inside the runnable.
                    final String distanceText = NumberFormatter.formatNumber(slopeDist);
                    final String angleText = CoordUtil.formatDmsTenths(ha);
                    // Widget updates, the save and the dialogs run on the UI thread. Failures
                    // there are caught by the runnable's own try, since the outer try has already
                    // returned.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If either value failed to format, measureLeft clears the
                                // face-left side and nothing is saved.
                                if (Strings.isNullOrEmpty(distanceText) || Strings.isNullOrEmpty(angleText)) {
                                    statusText.setText(getString(
                                            R.string.measure_left_data_is_exception));
                                    measureLeft();
                                    return;
                                }
                                if (!Strings.isNullOrEmpty(distanceText)) {
                                    targetInputA.setText(distanceText);
                                } else {
                                    targetInputA.setText("");
                                }
                                if (!Strings.isNullOrEmpty(angleText)) {
                                    angleInput.setMaskedText(angleText);
                                } else {
                                    angleInput.setMaskedText("");
                                }
                                // Set once a reading is accepted; loadMeasureData puts it back to
                                // false.
                                reverseMode = true;
                                // The new JSON is put on the record before saveHorizontalRecord,
                                // so it is part of what that call receives.
                                currentRecord.projectJson = newProjectJson;
                                currentRecord = TotalStationHelper.saveHorizontalRecord(recordDao,
                                        currentRecord, horizontalDist, slopeDist, ha, vz,
                                        instrumentName, instrumentAddress, instrumentModel, measureMode);
                                // The saved record must hold both face-left angles; otherwise only
                                // a status message is shown and no diff or dialog follows.
                                if (currentRecord.leftHorizontal == null || currentRecord.leftVertical == null) {
                                    statusText.setText(getString(R.string.measure_left_data_is_null));
                                    return;
                                }
                                // The diffs are redrawn from the saved record before the repeat
                                // check.
                                clearDiffViews();
                                prepareSurveyData();
                                // A non-empty repeat report stops the flow here, after its warning
                                // dialog.
                                if (checkSideConflict(FaceState.Left)) {
                                    return;
                                }

                                // true is passed for face left here; onRightDataReceived passes
                                // false.
                                ParcelablePair pair = TotalStationHelper.findCloseAnglePair(recordDao,
                                        station, roundIndex, currentPoint, currentRecord, true);
                                // With no match, the usual hint dialog follows. A match asks yes
                                // or no under request code 129, showing the match's key and its
                                // value parsed as a double, or null if it does not parse.
                                if (pair == null) {
                                    TotalStationHelper.showMeasureHintDialog(getActivity(), stationPoints,
                                            roundIndex, pointIndex, currentRecord,
                                            horizontalDiff, distanceDiff,
                                            settings.angleLimit, settings.tolerance, endY);
                                } else {
                                    YesNoDialog.show(getActivity(), 129,
                                            getString(R.string.confirm_prompt_title),
                                            getString(R.string.measure_survey_data_may_be_same_point,
                                                    pair.key, com.google.common.primitives.Doubles.tryParse(pair.value)));
                                }
                            } catch (Exception ex) {
                                Log2.logException(ex);
                            }
                        }
                    });
                }
            } else {
                // This branch only marks a station that has no faceFlag yet, setting it to "1"; an
                // existing flag is kept.
                if (Strings.isNullOrEmpty(station.faceFlag)) {
                    station.faceFlag = "1";
                    stationDao.update(station);
                }
                rotationPanel.setLeftWithAtrEnabled(true);
                rotationPanel.setLeftWithoutAtrEnabled(true);
                // Same vertical check as the first branch: a null angle or one above 180 is
                // rejected.
                if (verticalAngle == null || verticalAngle > 180) {
                    TotalStationHelper.showVerticalAboveDialog(getActivity(), currentRecord);
                } else if (currentRecord.rightHorizontal != null && horizontalAngle != null
                        && Math.abs(TotalStationHelper.getBearingDiff(currentRecord, horizontalAngle)) > 1) {
                    // Here faceFlag may be "1" or "2". With any other value, no dialog opens and
                    // the reading is dropped.
                    if (station.faceFlag.equals("2")) {
                        TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance);
                    } else if (station.faceFlag.equals("1")) {
                        TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance, slopeDistance);
                    }
                } else {
                    measurePoints.add(new ClosurePoint(horizontalAngle, verticalAngle, slopeDistance, horizontalDistance));

                    // keep collecting readings until the configured count is reached
                    if (stepIndex < modeIndex) {
                        // As in the first branch, an incomplete set waits in measurePoints.
                        showBusy();
                        return;
                    } else {
                        stepIndex = 1;
                    }

                    // A set outside settings.maxDeviation and settings.minDeviation is discarded
                    // as a whole.
                    if (!PointCalculator.validate(getActivity(), measurePoints,
                            settings.maxDeviation, settings.minDeviation)) {
                        measurePoints.clear();
                        return;
                    }

                    ClosurePoint calc = PointCalculator.calculate(measurePoints);
                    final Double horizontalDist = calc.c;
                    final Double slopeDist = calc.d;
                    final Double ha = calc.a;
                    final Double vz = calc.b;
                    SurveyProject software = !Strings.isNullOrEmpty(currentRecord.projectJson)
                            ? JsonUtil.fromJsonAs(currentRecord.projectJson, SurveyProject.class) : null;
                    // Built from the raw readings before they are cleared on the next line.
                    final String newJson = TotalStationHelper.toStationJsonStd(software,
                            currentRecord.pointName, currentRecord.stationName, measurePoints);
                    measurePoints.clear();

                    final String distanceText = NumberFormatter.formatNumber(slopeDist);
                    final String angleText = CoordUtil.formatDmsTenths(ha);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Strings.isNullOrEmpty(distanceText) || Strings.isNullOrEmpty(angleText)) {
                                    statusText.setText(getString(
                                            R.string.measure_left_data_is_exception));
                                    // A value that fails to format clears the face-left side
                                    // instead of saving.
                                    measureLeft();
                                    return;
                                }
                                if (!Strings.isNullOrEmpty(distanceText)) {
                                    targetInputA.setText(distanceText);
                                } else {
                                    targetInputA.setText("");
                                }
                                if (!Strings.isNullOrEmpty(angleText)) {
                                    angleInput.setMaskedText(angleText);
                                } else {
                                    angleInput.setMaskedText("");
                                }
                                reverseMode = true;
                                currentRecord.projectJson = newJson;
                                // The averaged face-left values are saved, and the returned record
                                // replaces currentRecord.
                                currentRecord = TotalStationHelper.saveHorizontalRecord(recordDao,
                                        currentRecord, horizontalDist, slopeDist, ha, vz,
                                        instrumentName, instrumentAddress, instrumentModel, measureMode);
                                if (currentRecord.leftHorizontal == null
                                        || currentRecord.leftVertical == null) {
                                    statusText.setText(getString(R.string.measure_left_data_is_null));
                                    return;
                                }
                                clearDiffViews();
                                prepareSurveyData();
                                // The repeat check comes before any further dialog; a warning ends
                                // the flow.
                                if (checkSideConflict(FaceState.Left)) {
                                    return;
                                }
                                // Points whose name contains "(闭)", or whose pointType is 1, skip
                                // the close-angle check and go straight to the difference dialog,
                                // which also receives startX, endY and pointCount.
                                if (currentRecord.pointName.contains("(闭)")
                                        || currentPoint.pointType.equals(1)) {
                                    TotalStationHelper.showMeasureDifferenceDialog(getActivity(), station,
                                            stationPoints, pointIndex, currentRecord,
                                            horizontalDiff, distanceDiff,
                                            settings.angleLimit, settings.tolerance,
                                            startX, endY, pointCount);
                                } else {
                                    // Other points run the close-angle check first; a match asks
                                    // under request code 128 here, not 129.
                                    ParcelablePair pair = TotalStationHelper.findCloseAnglePair(
                                            recordDao, station, roundIndex, currentPoint,
                                            currentRecord, true);
                                    if (pair == null) {
                                        TotalStationHelper.showMeasureDifferenceDialog(getActivity(), station,
                                                stationPoints, pointIndex, currentRecord,
                                                horizontalDiff, distanceDiff,
                                                settings.angleLimit, settings.tolerance,
                                                startX, endY, pointCount);

                                    } else {
                                        YesNoDialog.show(getActivity(), 128,
                                                getString(R.string.confirm_prompt_title),
                                                getString(R.string.measure_survey_data_may_be_same_point,
                                                        pair.key, com.google.common.primitives.Doubles.tryParse(pair.value)));
                                    }

                                }
                            } catch (Exception ex) {
                                Log2.logException(ex);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Face-right counterpart of onLeftDataReceived. The vertical angle must be at least 180, the
     * bearing is compared with the face-left reading through getBearingDiffP, and the result is
     * stored with toStationJsonSecondary and saveFullRecord. Neither branch changes faceFlag.
     */
    protected final void onRightDataReceived(Double horizontalAngle, final Double verticalAngle,
                                             final Double slopeDistance, final Double horizontalDistance, final String instrumentName, final String instrumentAddress, final String instrumentModel, final String measureMode) {

        try {
            boolean differ = TotalStationHelper.getRecordDifference(this.station);
            if (differ) {
                rotationPanel.setRightWithAtrEnabled(true);
                rotationPanel.setRightWithoutAtrEnabled(true);
                // A face-right vertical angle that is missing or below 180 is rejected. For
                // example, 267.5 passes, while 92.5 opens showVerticalBelowDialog.
                if (verticalAngle == null || verticalAngle < 180) {
                    TotalStationHelper.showVerticalBelowDialog(getActivity(), currentRecord);
                } else if (currentRecord.leftHorizontal != null && horizontalAngle != null
                        && Math.abs(TotalStationHelper.getBearingDiffP(currentRecord, horizontalAngle)) > 1) {
                    // The error dialog depends on faceFlag: "2" shows the horizontal error dialog,
                    // and "1" also passes the slope distance. Any other value shows nothing and
                    // drops the reading.
                    if (station.faceFlag.equals("2")) {
                        TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance);
                    } else if (station.faceFlag.equals("1")) {
                        TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance, slopeDistance);
                    }
                } else {
                    measurePoints.add(new ClosurePoint(horizontalAngle, verticalAngle, slopeDistance, horizontalDistance));

                    // keep collecting readings until the configured count is reached
                    if (stepIndex < modeIndex) {
                        // Incomplete sets wait in measurePoints, just as on face left.
                        showBusy();
                        return;
                    } else {
                        stepIndex = 1;
                    }

                    // A set outside the deviation limits is discarded as a whole.
                    if (!PointCalculator.validate(getActivity(), measurePoints,
                            settings.maxDeviation, settings.minDeviation)) {
                        measurePoints.clear();
                        return;
                    }

                    ClosurePoint calc = PointCalculator.calculate(this.measurePoints);
                    final Double horizontalDist = calc.c;
                    final Double slopeDist = calc.d;
                    final Double ha = calc.a;
                    final Double vz = calc.b;

                    SurveyProject softwareProject = !Strings.isNullOrEmpty(currentRecord.projectJson)
                            ? JsonUtil.fromJsonAs(currentRecord.projectJson, SurveyProject.class) : null;
                    // The face-right JSON variant; the readings are cleared right after it is
                    // built.
                    final String newProjectJson = TotalStationHelper.toStationJsonSecondary(softwareProject,
                            currentRecord.pointName, currentRecord.stationName, measurePoints);
                    measurePoints.clear();
                    final String distanceText = NumberFormatter.formatNumber(slopeDist);
                    final String angleText = CoordUtil.formatDmsTenths(ha);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Strings.isNullOrEmpty(distanceText) || Strings.isNullOrEmpty(angleText)) {
                                    statusText.setText(getString(
                                            R.string.measure_right_data_is_exception));
                                    // A value that fails to format clears the face-right side
                                    // through measureRight instead of saving.
                                    measureRight();
                                    return;
                                }
                                if (!Strings.isNullOrEmpty(distanceText)) {
                                    targetInputB.setText(distanceText);
                                } else {
                                    targetInputB.setText("");
                                }
                                if (!Strings.isNullOrEmpty(angleText)) {
                                    angleInputB.setMaskedText(angleText);
                                } else {
                                    angleInputB.setText("");
                                }
                                reverseMode = true;
                                currentRecord.projectJson = newProjectJson;
                                // saveFullRecord stores the averaged face-right values, and the
                                // record it returns replaces currentRecord.
                                currentRecord = TotalStationHelper.saveFullRecord(recordDao,
                                        currentRecord, horizontalDist, slopeDist, ha, vz,
                                        instrumentName, instrumentAddress, instrumentModel, measureMode);
                                // Both face-right angles must be present after the save; otherwise
                                // only a status message is shown.
                                if (currentRecord.rightHorizontal == null
                                        || currentRecord.rightVertical == null) {
                                    statusText.setText(getString(R.string.measure_right_data_is_null));
                                    return;
                                }
                                clearDiffViews();
                                prepareSurveyData();
                                // Repeat check for face right; a warning ends the flow here.
                                if (checkSideConflict(FaceState.Right)) {
                                    return;
                                }
                                // false selects the face-right comparison.
                                ParcelablePair pair = TotalStationHelper.findCloseAnglePair(
                                        recordDao, station, roundIndex, currentPoint,
                                        currentRecord, false);
                                if (pair == null) {
                                    // Empty, "1" and "2" all lead to the same hint; a faceFlag
                                    // with any other value shows no dialog.
                                    if (Strings.isNullOrEmpty(station.faceFlag) || station.faceFlag.equals("1")) {
                                        TotalStationHelper.showRightMeasureHint(getActivity(), stationPoints,
                                                roundIndex, pointIndex, currentRecord,
                                                horizontalDiff, distanceDiff,
                                                settings.angleLimit, settings.tolerance,
                                                endY);
                                    } else if (station.faceFlag.equals("2")) {
                                        TotalStationHelper.showRightMeasureHint(getActivity(), stationPoints,
                                                roundIndex, pointIndex, currentRecord,
                                                horizontalDiff, distanceDiff,
                                                settings.angleLimit, settings.tolerance,
                                                endY);
                                    }
                                } else {
                                    // A match asks yes or no under request code 129, as in the
                                    // first face-left branch.
                                    YesNoDialog.show(getActivity(), 129,
                                            getString(R.string.confirm_prompt_title),
                                            getString(R.string.measure_survey_data_may_be_same_point,
                                                    pair.key, com.google.common.primitives.Doubles.tryParse(pair.value)));
                                }
                            } catch (Exception ex) {
                                Log2.logException(ex);
                            }
                        }
                    });
                }
            } else {
                // In this branch the station's faceFlag is neither set nor saved.
                rotationPanel.setRightWithAtrEnabled(true);
                rotationPanel.setRightWithoutAtrEnabled(true);
                if (verticalAngle == null || verticalAngle < 180) {
                    TotalStationHelper.showVerticalBelowDialog(getActivity(), currentRecord);
                } else if (currentRecord.leftHorizontal != null && horizontalAngle != null
                        && Math.abs(TotalStationHelper.getBearingDiffP(currentRecord, horizontalAngle)) > 1) {
                    if (station.faceFlag.equals("2")) {
                        TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance);
                    } else if (station.faceFlag.equals("1")) {
                        TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontalAngle, horizontalDistance, slopeDistance);
                    }
                } else {
                    measurePoints.add(new ClosurePoint(horizontalAngle, verticalAngle, slopeDistance, horizontalDistance));

                    // keep collecting readings until the configured count is reached
                    if (stepIndex < modeIndex) {
                        showBusy();
                        return;
                    } else {
                        stepIndex = 1;
                    }

                    // A set outside the deviation limits is discarded as a whole.
                    if (!PointCalculator.validate(getActivity(), measurePoints,
                            settings.maxDeviation, settings.minDeviation)) {
                        measurePoints.clear();
                        return;
                    }

                    ClosurePoint calc = PointCalculator.calculate(this.measurePoints);
                    final Double horizontalDist = calc.c;
                    final Double slopeDist = calc.d;
                    final Double ha = calc.a;
                    final Double va = calc.b;

                    SurveyProject softwareProject = !Strings.isNullOrEmpty(currentRecord.projectJson)
                            ? JsonUtil.fromJsonAs(currentRecord.projectJson, SurveyProject.class) : null;
                    // Built from the raw readings, which are cleared on the next line.
                    final String newProjectJson = TotalStationHelper.toStationJsonSecondary(softwareProject,
                            currentRecord.pointName, currentRecord.stationName, measurePoints);
                    measurePoints.clear();
                    final String distanceText = NumberFormatter.formatNumber(slopeDist);
                    final String angleText = CoordUtil.formatDmsTenths(ha);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Strings.isNullOrEmpty(distanceText) || Strings.isNullOrEmpty(angleText)) {
                                    statusText.setText(getString(
                                            R.string.measure_right_data_is_exception));
                                    measureRight();
                                    return;
                                }
                                if (!Strings.isNullOrEmpty(distanceText)) {
                                    targetInputB.setText(distanceText);
                                } else {
                                    targetInputB.setText("");
                                }
                                if (!Strings.isNullOrEmpty(angleText)) {
                                    angleInputB.setMaskedText(angleText);
                                } else {
                                    angleInputB.setText("");
                                }
                                reverseMode = true;
                                currentRecord.projectJson = newProjectJson;
                                // The returned record replaces currentRecord and must then hold
                                // both face-right angles.
                                currentRecord = TotalStationHelper.saveFullRecord(recordDao, currentRecord,
                                        horizontalDist, slopeDist, ha, va,
                                        instrumentName, instrumentAddress, instrumentModel, measureMode);
                                if (currentRecord.rightHorizontal == null
                                        || currentRecord.rightVertical == null) {
                                    statusText.setText(getString(R.string.measure_right_data_is_null));
                                    return;
                                }
                                clearDiffViews();
                                prepareSurveyData();
                                if (checkSideConflict(FaceState.Right)) {
                                    return;
                                }
                                // Closing points, named with "(闭)" or of pointType 1, go straight
                                // to showRightMeasureDialog with rawX, rawDeltaY and pointCount.
                                if (currentRecord.pointName.contains("(闭)")
                                        || currentPoint.pointType.equals(1)) {
                                    TotalStationHelper.showRightMeasureDialog(getActivity(), station,
                                            stationPoints, pointIndex, currentRecord,
                                            horizontalDiff, distanceDiff,
                                            settings.angleLimit, settings.tolerance,
                                            rawX, rawDeltaY, pointCount);
                                } else {
                                    // Other points run the close-angle check first; a match asks
                                    // yes or no under request code 129.
                                    ParcelablePair pair = TotalStationHelper.findCloseAnglePair(
                                            recordDao, station, roundIndex, currentPoint,
                                            currentRecord, false);
                                    if (pair == null) {
                                        TotalStationHelper.showRightMeasureDialog(getActivity(), station,
                                                stationPoints, pointIndex, currentRecord,
                                                horizontalDiff, distanceDiff,
                                                settings.angleLimit, settings.tolerance,
                                                rawX, rawDeltaY, pointCount);
                                    } else {
                                        YesNoDialog.show(getActivity(), 129,
                                                getString(R.string.confirm_prompt_title),
                                                getString(R.string.measure_survey_data_may_be_same_point,
                                                        pair.key, com.google.common.primitives.Doubles.tryParse(pair.value)));
                                    }
                                }
                            } catch (Exception ex) {
                                Log2.logException(ex);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Builds the repeat-measure report for the current point, round, survey type and face. A
     * non-null report with at least one item shows its text in a danger dialog under request code
     * -1 and returns true, so the caller stops. Otherwise it returns false.
     */
    protected final boolean checkSideConflict(final FaceState face) {
        ReportBuilder result = TotalStationHelper.buildRepeatMeasureResult(
                recordDao, station, stationPoints, currentPoint, roundIndex, surveyType, face);
        if (result != null && result.items.size() > 0) {
            // Dismissed first so the progress dialog does not stay up alongside the warning.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ConfirmDangerWithoutNegativeDialog.show(getActivity(),
                    -1, getString(R.string.confirm_confirm_title), result.toText());
            return true;
        }
        return false;
    }

    /**
     * enabled is unboxed by the if, so it must not be null. True shows the laser buttons and
     * enables all four rotation buttons, while false hides and disables them. Both cases set the
     * reflector panel's enabled state, clear the EDM tip and pass the state to setConnectedState.
     */
    protected final void setPanelEnabled(Boolean enabled) {
        if (enabled) {
            ButterKnife.apply(Lists.newArrayList(modeSwitch.btnTurnOffLaser, modeSwitch.btnTurnOnLaser), ViewUtils2.SHOW);
            rotationPanel.setLeftWithAtrEnabled(true);
            rotationPanel.setLeftWithoutAtrEnabled(true);
            rotationPanel.setRightWithAtrEnabled(true);
            rotationPanel.setRightWithoutAtrEnabled(true);
        } else {
            ButterKnife.apply(Lists.newArrayList(modeSwitch.btnTurnOffLaser, modeSwitch.btnTurnOnLaser), ViewUtils2.HIDE);
            rotationPanel.setLeftWithAtrEnabled(false);
            rotationPanel.setLeftWithoutAtrEnabled(false);
            rotationPanel.setRightWithAtrEnabled(false);
            rotationPanel.setRightWithoutAtrEnabled(false);
        }
        ButterKnife.apply(Lists.newArrayList(targetPanel.llReflector), ViewUtils2.ENABLED, enabled);
        topBar.tvEdmTip.setText("");

        setConnectedState(enabled);
    }


    /**
     * Shows the notifications-off view, hides the active one and sets flagC to false. Exceptions
     * are only logged.
     */
    public final void switchToFaceOne() {
        try {
            modeSwitch.setNotificationsOffVisibility(View.VISIBLE);
            modeSwitch.setNotificationsActiveVisibility(View.GONE);
            flagC = Boolean.FALSE;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Reverse of switchToFaceOne, leaving flagC true.
     */
    public final void switchToFaceTwo() {
        try {
            modeSwitch.setNotificationsOffVisibility(View.GONE);
            modeSwitch.setNotificationsActiveVisibility(View.VISIBLE);
            flagC = Boolean.TRUE;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Moves to the point at pointIndex: it updates the nav buttons and point switch tips, shows
     * the point code as the title, then queries and loads that point's record. An index outside
     * stationPoints throws, and the exception is logged. The nav buttons are already updated by
     * then, but currentPoint and currentRecord keep their old values.
     */
    protected void refreshPoint() {
        try {
            TotalStationHelper.updateNavButtonsWithStation(statusText, pointIndex, roundIndex, station,
                    stationPoints, primaryButton, secondaryButton);
            currentPoint = stationPoints.get(pointIndex);
            pointAdapter.updateTips(pointIndex);
            titleBar.getCenterTextView().setText(currentPoint.code);
            // The query uses the station's code, the point's stationCode and roundIndex; its
            // result replaces currentRecord before loadMeasureData reads it.
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao,
                    station.code, currentPoint.stationCode, roundIndex);
            clearDiffViews();
            loadMeasureData();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * The face-left survey buttons: the instrument's screen starts a face-left reading, with the
     * target search (ATR) in repeatLeftMeasure and without it in startLeftMeasure.
     */
    protected abstract void startLeftMeasure();

    protected abstract void repeatLeftMeasure();

    /**
     * Clears the static values that MeasureBaseDataCallback writes for every packet.
     */
    protected static void clearSharedData() {
        // Each packet rewrites both fields, so after clearing they stay null only until the next
        // packet arrives.
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    /**
     * Empties the EDM and prism texts before updateCalcButtons is called with the top bar.
     */
    private void resetPanels() {
        topBar.setEdmSetText("");
        topBar.setPrismSetText("");
        updateCalcButtons(topBar);
    }

    /**
     * If the record's reflectorKey has no entry in dialogItems, the reflector shows as not set. A reason key of
     * "0" (measured normally) only refreshes the widgets. Any other mode clears and saves both faces of the record.
     */
    private void updatePanels() {
        // The reflector text is the value of the matching dialogItems entry.
        if (dialogItems.get(currentRecord.reflectorKey) != null) {
            targetPanel.setReflectorText(dialogItems.get(currentRecord.reflectorKey).value);
        } else {
            targetPanel.setReflectorNotSet();
        }

        // The reflector panel's visibility depends on the record's point name and code, through
        // applyItemVisibility.
        applyItemVisibility(targetPanel, currentRecord.pointName, currentRecord.pointCode);

        // reasonKey must be non-null, since equals is called on it. measureLeft then measureRight
        // each replace currentRecord with the stripped, saved record.
        if (currentRecord.reasonKey.equals("0")) {
            refreshWidgetsOnUi();
        } else {
            measureLeft();
            measureRight();
        }

        // The point name and the round's time tip are set after either branch.
        topBar.setPointText(currentRecord.pointName);
        topBar.setReasonText(TotalStationHelper.getSurveyTimeTip(appContext, roundIndex));
    }

    /**
     * Not final, so a subclass can report automatic recording; this base always answers false.
     */
    public boolean isAutoRecording() {
        return false;
    }
}
