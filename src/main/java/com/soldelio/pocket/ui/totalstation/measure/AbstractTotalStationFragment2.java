/*
 * Drives a total-station measurement screen. It binds view holders to the input and status fields
 * inherited from StationMeasureFragment, loads the record for the current point and round, and
 * turns instrument readings for the left and right face into saved records. A reading is buffered
 * in measurePoints while stepIndex is below modeIndex; it is then tolerance-checked, averaged and
 * formatted, and on the UI thread it is written, validated, checked for a same point and handed to
 * a next-step helper. refreshAll is the shared reload path used by initViews2 and
 * selectSurveyPoint. Most of the state every handler reads (currentRecord, station, stationPoints,
 * roundIndex, pointIndex, calcService) is inherited.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.measure.callback.MeasureView;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.StationRecordConverter;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.model.totalstation.SurveyInfo;
import com.soldelio.pocket.model.totalstation.SurveyProject;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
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
import com.soldelio.pocket.ui.totalstation.widget.RotateButtonsHolder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils;
import com.soldelio.pocket.util.ViewUtils2;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.soldelio.web.sdk.station.TotalStationRecordGetNavigate;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

/**
 * Subclasses get final helpers for view setup, reloading and face handling. They may override the
 * reset and refresh hooks, selectSurveyPoint and supportsAutoSurvey.
 */
public abstract class AbstractTotalStationFragment2 extends StationMeasureFragment implements MeasureView {

    /**
     * route supplies routeId for the remote request in loadRemoteRecords. If that branch runs
     * while route is null, refreshAll catches and logs the exception and nothing is requested.
     */
    public final void setRoute(Route route) {
        this.route = route;
    }

    public final void setEnabledFlag(boolean enabled) {
        flagB = enabled;
    }

    /**
     * initViews2 reads enabled only at its very end, where it hides autoSurveyButton. This must
     * therefore be called before initViews2; a later call leaves the button visible.
     */
    public final void disableAutoSurvey() {
        enabled = false;
    }

    /**
     * Stored as surveyMode. onAutoSurveyClick sends it as the event's roundCount, and the left and
     * right on-station helpers receive it as their last argument.
     */
    public final void setMeasureType(int measureType) {
        this.surveyMode = measureType;
    }


    /**
     * These holders are created in initViews2 and are null before it runs. Every click handler and
     * measurement handler below goes through them.
     */
    protected MeasureViewHolder topBar;
    protected AtrButtonsHolder rightPanel;
    protected MeasureInputHolder angleInputs;
    protected ResultViewHolder dataInputs;
    protected NavButtonsController stationPanel;
    protected LaserButtonsHolder surveyControls;
    protected ReflectorHolder traverseSelector;
    protected RotateButtonsHolder sideSwitch;
    protected Button changeFaceButton;
    protected LinearLayout focusLayout;
    private List<ParcelablePair> functionPairs;

    /**
     * Both buttons are looked up in initViews2. autoSurveyButton runs onAutoSurveyClick and is
     * made INVISIBLE, keeping its layout space, when auto survey is disabled. atrSearchButton runs
     * searchPrism.
     */
    protected Button autoSurveyButton;
    protected Button atrSearchButton;




    /**
     * Only reinitialises preferences and DAOs through the inherited initPreferencesAndDao; call
     * refreshAll afterwards if the screen must show the new data.
     */
    protected final void refreshMeasure(){
        initPreferencesAndDao();
    }

    /**
     * Expects the inflated measurement layout. The order matters: the inherited fields are pointed
     * at holder widgets first, then listeners are attached, and only then does refreshAll fill
     * those widgets from the current record.
     */
    protected final void initViews2(View contentView) {
        atrSearchButton = contentView.findViewById(R.id.btn_atr_search);
        autoSurveyButton = contentView.findViewById(R.id.btn_auto_survey);

        topBar = new MeasureViewHolder(contentView);
        leftClearView = topBar.tvLeftClear;
        rightClearView = topBar.tvRightClear;
        rightPanel = new AtrButtonsHolder(contentView);
        angleInputs = new MeasureInputHolder(contentView);
        dataInputs = new ResultViewHolder(contentView);
        stationPanel = new NavButtonsController(contentView);
        surveyControls = new LaserButtonsHolder(contentView);
        traverseSelector = new ReflectorHolder(contentView);
        sideSwitch = new RotateButtonsHolder(contentView);
        // The inherited A fields take the left-face widgets and the B fields the right-face ones.
        // angleInput is the horizontal angle, targetInputA the horizontal distance, heightInputA
        // the slope distance and distanceInputA the vertical angle, matching what
        // handleLeftMeasurement writes into them.
        statusText = topBar.tvMessage;
        angleInput = angleInputs.etLeftHorizontal;
        angleInputB = angleInputs.etRightHorizontal;
        targetInputA = angleInputs.etLeftHorizontalDistance;
        targetInputB = angleInputs.etRightHorizontalDistance;
        heightInputA = angleInputs.etLeftSlopeDistance;
        heightInputB = angleInputs.etRightSlopeDistance;
        distanceInputA = angleInputs.etLeftVertical;
        distanceInputB = angleInputs.etRightVertical;
        horizontalDiffText = dataInputs.tvTwoC;
        distanceDiffText = dataInputs.tvDistanceDiff;
        changeFaceButton = contentView.findViewById(R.id.btn_change_face);
        primaryButton = stationPanel.btnNext;
        secondaryButton = stationPanel.btnPre;
        focusLayout = contentView.findViewById(R.id.ll_for_focus);

        // With one round there is nothing to switch between, so the round selector is hidden and
        // stepListener is left unset. With more rounds the switcher is built with roundCount.
        if (roundCount == 1){
            contentView.findViewById(R.id.sm_survey_time).setVisibility(View.GONE);
        } else {
            stepListener = new MeasureTimeSwitcher(surveyContext, (SwitchMultiButton) contentView.findViewById(R.id.sm_survey_time), roundCount);
        }

        pointAdapter = new SurveyPointSwitcher((SwitchMultiButton) contentView.findViewById(R.id.sm_point));

        // The debouncing listeners drop a second tap that arrives before the first has been
        // handled, so a double tap does not clear a face twice.
        topBar.setLeftClearClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onClearLeftClick();
            }
        }).setRightClearClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onClearRightClick();
            }
        });

        traverseSelector.setReflectorClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showRecordDialog();
            }
        });

        // Left-right stations rotate by face with showRotatedVertical and showRotatedHorizontal;
        // other stations use the toast-reporting rotate methods instead.
        if (TotalStationHelper.isLeftRightStation(station)) {
            sideSwitch.setRotateToLeftClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showRotatedVertical();
                }
            }).setRotateToRightClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showRotatedHorizontal();
                }
            });
        } else {
            sideSwitch.setRotateToLeftClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    rotateSecondWithToast();
                }
            }).setRotateToRightClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    rotateCoordsWithToast();
                }
            });
        }

        autoSurveyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onAutoSurveyClick();
            }
        });

        atrSearchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchPrism();
            }
        });

        applyStationModeVisibility(angleInputs);
        topBar.hideSurveyTips();

        if (surveyType.equals("closed_traverse")){

        } else if (surveyType.equals("")){

        } else if (surveyType.equals("")){

        } else if (surveyType.equals("multi_observation_number_angle")){

        } else if (surveyType.equals("")){

        } else if (surveyType.equals("connecting_traverse")){

        } else if (surveyType.equals("traverse")){

        }

        // Selecting all text on focus lets a typed value replace the whole field in any of the
        // eight left and right inputs.
        ButterKnife.apply(Lists.newArrayList(angleInput, heightInputA, distanceInputA, targetInputA,
                angleInputB, heightInputB, distanceInputB, targetInputB), ViewUtils2.SELECT_ALL_ON_FOCUS);
        functionPairs = Lists.newArrayList(ParcelablePair.of("1", getString(R.string.list_function_auto_from_left)),
                ParcelablePair.of("2", getString(R.string.list_function_auto_from_right)));
        ViewUtils.applyStyle(leftClearView, rightClearView);
        // Without a station the point list and status line are left untouched, but refreshAll
        // still runs below.
        if (station != null) {
            reloadStationPoints();
            // The status line and the previous/next buttons are set for the current point and
            // round before the first refresh.
            TotalStationHelper.updatePointStatus(statusText, pointIndex, roundIndex, station, stationPoints, primaryButton, secondaryButton);
        }

        // The point name, hint and titles are set after refreshAll so they reflect what it just
        // loaded.
        refreshAll();
        showPointName(currentRecord.pointName);
        showHintText(buildHintText());
        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setText(subTitle);
        // progressDialog is built here; checkSurveyResult dismisses it before showing a validation
        // report.
        progressDialog = new com.afollestad.materialdialogs.f.a_2(getActivity())
                .h(com.afollestad.materialdialogs.h.a)
                .b(R.string.status_check_reflector)
                .h()
                .e()
                .f()
                .i();
        // Focus goes to focusLayout rather than to an input, so no field is selected when the
        // screen opens.
        focusLayout.requestFocus();
        if (!enabled){
            autoSurveyButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads everything for the current point and round in a fixed order. It clears the diff
     * values and caches, ensures the record, loads angles and the point list, requests remote data
     * and fills the record; only then does it redraw views, diffs and record state. Any exception
     * is logged and swallowed, so a failure part-way leaves the remaining steps, including
     * hideProgress, unrun.
     */
    protected final void refreshAll() {
        try {
            // Nothing is reloaded once every round is finished. For example, with roundCount 2 and
            // roundIndex 3 the method returns before touching any field.
            if (roundIndex > roundCount) {
                return;
            }
            // The 2C and distance differences are reset so values from the previous point never
            // reach the after-survey helpers. refreshSurveyData recomputes them near the end.
            horizontalDiff = null;
            distanceDiff = null;
            clearCachedValues();
            ensureRecord();

            loadRemoteAngles();
            initPointList();
            // reverseMode starts false for a fresh load; each measurement handler sets it true
            // once it has written a reading into the inputs.
            reverseMode = false;
            loadRemoteRecords();
            fillRecordFromReference();
            clearTopBar();
            refreshViews();
            refreshSurveyData();
            // Record state is shown after the views and diffs are redrawn; then the progress
            // indicator is hidden and the round switch shown.
            TotalStationHelper.showRecordState(getActivity(), currentRecord);
            hideProgress();
            showSwitch();

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Returns true when TotalStationHelper.validateSurvey produced at least one report item, and
     * callers then stop their flow. A null or empty report returns false and shows nothing.
     * firstType tells the validator which face was just measured.
     */
    protected final boolean checkSurveyResult(FaceState firstType) {
        ReportBuilder builder = TotalStationHelper.validateSurvey(totalStationRecordDao, station, stationPoints, currentPoint, roundIndex, surveyType, firstType);
        if (builder != null && builder.items.size() > 0){
            // The progress dialog is dismissed first so the report dialog is not left behind it.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            ConfirmDangerWithoutNegativeDialog.show(
                    getActivity(),
                    -1,
                    getString(R.string.confirm_prompt_title),
                    builder.toText());
            return true;
        }
        return false;
    }

    /**
     * Clears the diff views, then the right-face inputs, then the stored right-face data.
     * currentRecord is replaced by the record the helper returns. An exception is logged and
     * leaves whatever was already cleared.
     */
    protected void resetRightSurvey() {
        try {
            clearDiffViews();
            super.clearBInputs();
            currentRecord = TotalStationHelper.clearRightRecord(totalStationRecordDao, currentRecord);

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Same steps as resetRightSurvey, applied to the left face.
     */
    protected void resetLeftSurvey() {
        try {
            clearDiffViews();
            super.clearAInputs();
            currentRecord = TotalStationHelper.clearLeftRecord(totalStationRecordDao, currentRecord);
            // In the first round, clearing the left face also disables rotating to the right face.
            // The non-left-right branch of handleLeftMeasurement re-enables it for device type 3
            // after a new left reading is saved.
            if (roundIndex == 1){
                sideSwitch.setRotateToRightEnabled(false);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * calcTwoC and calcDistanceDiff write into their text views and return the values the
     * after-survey helpers receive as horizontalDiff and distanceDiff. If the first call throws,
     * distanceDiff keeps its previous value.
     */
    protected void refreshSurveyData() {
        try {
            horizontalDiff = TotalStationHelper.calcTwoC(horizontalDiffText, currentRecord);
            distanceDiff = TotalStationHelper.calcDistanceDiff(distanceDiffText, currentRecord);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * hideSurveyPanel and showSurveyPanel keep the two notification icons mutually exclusive and
     * keep matchOpenState in step with the visible one.
     */
    public final void hideSurveyPanel() {
        try {
            surveyControls.setNotificationsOffVisibility(View.VISIBLE);
            surveyControls.setNotificationsActiveVisibility(View.GONE);
            matchOpenState = false;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    public final void showSurveyPanel() {
        try {
            surveyControls.setNotificationsOffVisibility(View.GONE);
            surveyControls.setNotificationsActiveVisibility(View.VISIBLE);
            matchOpenState = true;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Moves to pointIndex and reloads it. The status line is updated with the unclamped index
     * before the clamp below.
     */
    protected void selectSurveyPoint() {
        try {
            TotalStationHelper.updatePointStatus(statusText, pointIndex, roundIndex, station, stationPoints, primaryButton, secondaryButton);
            // An index one past the end is pulled back to the last point; for example, with 5
            // points pointIndex 5 becomes 4. A larger index throws and is only logged.
            if (pointIndex == stationPoints.size()) {
                pointIndex = pointIndex - 1;
            }
            currentPoint = stationPoints.get(pointIndex);
            pointAdapter.updateTips(pointIndex);
            titleBar.getCenterTextView().setText(currentPoint.pointName);
            // The record is looked up by station, point and round, so refreshAll shows that
            // round's data for the chosen point.
            currentRecord = TotalStationRecordHelper.findRecord(totalStationRecordDao, station.stationId, currentPoint.pointId, Integer.valueOf(roundIndex));
            clearDiffViews();
            refreshAll();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    // 把首测回记录汇总写入测站的 JSON 数据
    private void saveSurveyRecord(){
        // Reads all round-1 records of the station and finds or creates the station's
        // CommonJsonData by refId. It parses the content into a StudyRecord, merges each record
        // into the lines by pointId ignoring case, and writes the serialized result back.
        try {
            List<TotalStationRecordEntity> records = TotalStationRecordHelper.listRecords(totalStationRecordDao, station.stationId, 1);

            CommonJsonData jsonData = CommonJsonQueries.findByRefId(jsonDataDao, station.stationId);
            // A new entry gets empty content, so the branch below starts a fresh StudyRecord with
            // sciCode set to the station id.
            if (null == jsonData) {
                jsonData = new CommonJsonData();
                jsonData.guid = UUID.randomUUID().toString();
                jsonData.name = station.stationName;
                jsonData.refId = station.stationId;
                jsonData.typeName = StudyRecord.studyName;
                jsonData.typeVersion = StudyRecord.studyVersion;
                jsonData.content = "";
                jsonData.enabled = true;
                jsonData.id = jsonDataDao.d(jsonData);
            }

            StudyRecord surveyRecord;
            List<StationPoint> points ;

            if (!Strings.isNullOrEmpty(jsonData.content)) {
                surveyRecord = (StudyRecord) JsonUtil.fromJson(jsonData.content, StudyRecord.class);
                // Stored JSON without lines is treated as an empty list, so merging can still
                // append.
                points = surveyRecord.lines == null ? Lists.<StationPoint>newArrayList() : surveyRecord.lines;
            } else {
                surveyRecord = new StudyRecord();
                surveyRecord.sciCode = station.stationId;
                points = Lists.newArrayList();
            }

            // A record whose pointId matches a line, such as "P1" against "p1", overwrites that
            // line; an unmatched one is appended. Repeated saves therefore do not duplicate
            // points.
            for (TotalStationRecordEntity record : records) {
                final TotalStationRecordEntity finalRecord = record;
                Optional matched = Iterables.tryFind(points, new Predicate<StationPoint>() {
                    @Override
                    public boolean apply(StationPoint item) {
                        return item.pointId.equalsIgnoreCase(finalRecord.pointId);
                    }
                });
                if (matched.isPresent()) {
                    StationPoint point = (StationPoint) matched.get();
                    // Only left-face values and the reflector key and value are copied, and
                    // resultStatus is set to 1 for every merged point.
                    point.surveyTime = DateTimes.formatDate(record.surveyDate, "");
                    point.resultStatus = 1;
                    point.remarkKey = record.reflectorKey;
                    point.remarkValue = record.reflectorValue;
                    point.horizontalAngle = record.leftHorizontalAngle;
                    point.verticalAngle = record.leftVerticalAngle;
                    point.slopeDistance = record.slopeDistance;
                    point.horizontalDistance = record.leftHorizontalDistance;
                } else {
                    StationPoint point2 = new StationPoint();
                    point2.pointId = record.pointId;
                    point2.pointName = record.pointName;
                    point2.surveyTime = DateTimes.formatDate(record.surveyDate, "");
                    point2.resultStatus = 1;
                    point2.remarkKey = record.reflectorKey;
                    point2.remarkValue = record.reflectorValue;
                    point2.horizontalAngle = record.leftHorizontalAngle;
                    point2.verticalAngle = record.leftVerticalAngle;
                    point2.slopeDistance = record.slopeDistance;
                    point2.horizontalDistance = record.leftHorizontalDistance;
                    points.add(point2);
                }
            }
            surveyRecord.lines = points;
            String content = surveyRecord.toString();
            jsonData.content = content;
            jsonDataDao.e(jsonData);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    // 首测回记录完整时保存汇总，并发出自动测量事件
    public final void onAutoSurveyClick() {
        // Both branches apply the same rule: round 1 must hold at least one record per station
        // point, and each record needs left horizontal and vertical angles. With 4 points and 3
        // records the first check fails and a warning is shown instead of saving or posting. Only
        // the warning text differs between the branches.
        boolean canStartRightSurvey = true;
        boolean canStartLeftSurvey = true;
        if (TotalStationHelper.isLeftRightStation(station)) {
                List<TotalStationRecordEntity> records = TotalStationRecordHelper.listRecords(totalStationRecordDao, station.stationId, 1);
                if (records.size() < stationPoints.size())
                    canStartLeftSurvey = false;
                else {
                    canStartLeftSurvey = true;
                    for (TotalStationRecordEntity record : records) {
                        if (record.leftHorizontalAngle == null || record.leftVerticalAngle == null) {
                            canStartLeftSurvey = false;
                            break;
                        }
                    }
                }
                if (!canStartLeftSurvey) {
                    ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title),
                            getString(R.string.measure_tip_first_survey_time_record_not_complete));
                    return;
                }
                // saveSurveyRecord logs its own exceptions, so the event below is still posted if
                // the summary could not be written.
                saveSurveyRecord();
        } else {
            List<TotalStationRecordEntity> records = TotalStationRecordHelper.listRecords(totalStationRecordDao, station.stationId, 1);
            if (records.size() < stationPoints.size())
                canStartRightSurvey = false;
            else {
                for (TotalStationRecordEntity record : records) {
                    if (record.leftHorizontalAngle == null || record.leftVerticalAngle == null) {
                        canStartRightSurvey = false;
                        break;
                    }
                }
            }
            if (!canStartRightSurvey) {
                ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title),
                        getString(R.string.measure_tip_first_survey_time_left_record_not_complete));
                return;
            }
            saveSurveyRecord();
        }

        // The event always carries face Left, the round as stationCount and surveyMode as
        // roundCount. pointCount is the last point index only for a left-right station in a round
        // isOdd rejects (for example, 5 points in round 2 give 4); in every other case it is 0.
        if (TotalStationHelper.isLeftRightStation(station)){
            if (TotalStationHelper.isOdd(roundIndex)) {
                SurveyInfo.SurveyInfoBuilder builder=SurveyInfo.newBuilder();
                builder.pointCount = 0;
                builder.stationCount = roundIndex;
                builder.settings = FaceState.Left;
                builder.roundCount = surveyMode;
                EventPoster.postData(builder.build());
            } else {
                SurveyInfo.SurveyInfoBuilder builder=SurveyInfo.newBuilder();
                builder.pointCount = stationPoints.size()-1;
                builder.stationCount = roundIndex;
                builder.settings = FaceState.Left;
                builder.roundCount = surveyMode;
                EventPoster.postData(builder.build());
            }
        } else {
            SurveyInfo.SurveyInfoBuilder builder=SurveyInfo.newBuilder();
            builder.pointCount = 0;
            builder.stationCount = roundIndex;
            builder.settings = FaceState.Left;
            builder.roundCount = surveyMode;
            EventPoster.postData(builder.build());
        }
    }


    /**
     * With right data already stored, the user is asked through ConfirmDialog request code 66 and
     * nothing is cleared here. With no right data the face is reset at once.
     */
    protected final void onClearRightClick() {
        try {
            if (currentRecord.rightHorizontalAngle != null) {
                ConfirmDialog.show(getActivity(), 66,
                        getResources().getString(R.string.confirm_confirm_title), getResources().getString(R.string.measure_clear_right_record));
            } else {
                resetRightSurvey();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Left-face counterpart of onClearRightClick, using request code 65.
     */
    protected final void onClearLeftClick() {
        try {
            if (currentRecord.leftHorizontalAngle != null) {
                ConfirmDialog.show(getActivity(), 65,
                        getResources().getString(R.string.confirm_confirm_title), getResources().getString(R.string.measure_clear_left_record));
            } else {
                resetLeftSurvey();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * angle and height are the horizontal and vertical angles, and targetHeightA and distanceA the
     * slope and horizontal distances, as the averaged ClosurePoint fields below show. The string
     * arguments pass unchanged to saveLeftMeasurement. Both branches run the same pipeline and
     * differ only in what follows the save.
     */
    protected final void handleLeftMeasurement(Double angle, Double height, Double targetHeightA, Double distanceA, String code1, String pointNumber1, String angleA, String dateTime1) {
        try {
            // Left-right stations finish with afterLeftSurvey. Other stations also feed round 1
            // into calcService and finish with afterLeftSurveyOnStation.
            if (TotalStationHelper.isLeftRightStation(station)) {
                // A left-face reading needs a vertical angle of at most 180; 92.5 passes, while
                // 267.5 or a missing value opens the vertical dialog and the reading is discarded.
                if (height == null || height > 180) {
                    TotalStationHelper.showVerticalAboveDialog(getActivity(), currentRecord);
                    return;
                } else {
                    // When the right face is already stored, a horizontal angle differing from it
                    // by more than 1.0 (as computed by diffFromRightAngle) is rejected.
                    // measureMode "2" shows the mismatch without slope distance and "1" with it;
                    // any other mode rejects without a dialog.
                    if (currentRecord.rightHorizontalAngle != null) {
                        if (angle != null && Math.abs(TotalStationHelper.diffFromRightAngle(currentRecord, angle)) > 1.0) {
                            if (station.measureMode.equals("2")) {
                                TotalStationHelper.showAngleMismatch(getActivity(), currentRecord, angle, distanceA);
                            } else if (station.measureMode.equals("1")) {
                                TotalStationHelper.showAngleMismatchWithHeight(getActivity(), currentRecord, angle, distanceA, targetHeightA);
                            }
                            return;
                        }
                    }
                }
                // Readings accumulate while stepIndex is below modeIndex. stepIndex is not
                // advanced in this method, and each early return keeps the collected readings for
                // the next call.
                measurePoints.add(new ClosurePoint(angle, height, targetHeightA, distanceA));
                if (stepIndex < modeIndex) {
                    showBusy();
                    return;
                }
                // stepIndex goes back to 1, and a failed tolerance check clears the readings so
                // the next attempt starts from an empty set.
                stepIndex = 1;
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.angleTolerance, settings.distanceTolerance)) {
                    measurePoints.clear();
                    return;
                }

                // The averaged point supplies all four values: targetHeight is its slope distance,
                // and northX and eastY are its horizontal and vertical angles.
                final ClosurePoint point = PointCalculator.average(measurePoints);
                final Double targetHeight = point.slopeDistance;
                final Double distance = point.horizontalDistance;
                final Double northX = point.horizontalAngle;
                final Double eastY = point.verticalAngle;
                SurveyProject project = null;

                if (!Strings.isNullOrEmpty(currentRecord.surveyJson)) {
                    project = (SurveyProject) JsonUtil.fromJson(currentRecord.surveyJson, SurveyProject.class);
                }
                // The station JSON is built from the individual readings, merging into any project
                // already stored on the record. It must be built before measurePoints is cleared
                // on the next line.
                final String stationJson = TotalStationHelper.toStationJsonStd(project, currentRecord.pointName, currentRecord.guid, measurePoints);
                measurePoints.clear();
                final String distanceStr = NumberFormatter.format(distance);
                final String targetHeightStr = NumberFormatter.format(targetHeight);
                final String northXStr = CoordUtil.formatAngle(northX);
                final String eastYStr = CoordUtil.formatAngle(eastY);
                // Saving and the follow-up dialogs run on the UI thread because they update views
                // and open dialogs. The values are captured in final locals first.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty formatted value stops the save: the status line reports an
                            // exception and the left face is cleared rather than storing partial
                            // data.
                            if (Strings.isNullOrEmpty(distanceStr) || Strings.isNullOrEmpty(northXStr) || Strings.isNullOrEmpty(targetHeightStr) || Strings.isNullOrEmpty(eastYStr)) {
                                statusText.setText(getString(R.string.measure_left_data_is_exception));
                                resetLeftSurvey();
                                return;
                            }
                            heightInputA.setText(targetHeightStr);
                            targetInputA.setText(distanceStr);
                            angleInput.setMaskedText(northXStr);
                            distanceInputA.setMaskedText(eastYStr);
                            reverseMode = true;
                            currentRecord.surveyJson = stationJson;
                            // currentRecord is reassigned from saveLeftMeasurement so the checks
                            // below read the saved values.
                            currentRecord = TotalStationHelper.saveLeftMeasurement(totalStationRecordDao, currentRecord, targetHeight, distance, northX, eastY, code1, pointNumber1, angleA, dateTime1);
                            refreshSurveyData();
                            // If the saved record still lacks the left horizontal angle or
                            // distance, only a status message is shown and the flow stops before
                            // validation.
                            if (currentRecord.leftHorizontalAngle == null || currentRecord.leftHorizontalDistance == null) {
                                statusText.setText(getString(R.string.measure_left_data_is_null));
                                return;
                            }
                            if (checkSurveyResult(FaceState.Left)){
                                return;
                            }

                            // findSamePoint with true compares the left face, and null means no
                            // similar point was found, so the next-step helper runs. Otherwise a
                            // yes/no dialog with request code 128 names the other point and its
                            // parsed value, which is null when tuple.second is not numeric.
                            ParcelablePair tuple = TotalStationHelper.findSamePoint(totalStationRecordDao, station, roundIndex, currentPoint, currentRecord, true);
                            if (tuple == null) {
                                TotalStationHelper.afterLeftSurvey(getActivity(), stationPoints, roundIndex, pointIndex, currentRecord, horizontalDiff,
                                        distanceDiff, settings.twoCTolerance, settings.distanceDiffTolerance, rawX);
                                return;
                            }
                            YesNoDialog.show(getActivity(), 128,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_survey_data_may_be_same_point, tuple.first, com.google.common.primitives.Doubles.tryParse(tuple.second)));
                        } catch (Exception ex) {
                            Log2.logException(ex);
                        }
                    }
                });
            } else {
                // Same checks as the left-right branch: a vertical angle of at most 180, and a
                // horizontal angle within 1.0 of any stored right face.
                if (height == null || height > 180) {
                    TotalStationHelper.showVerticalAboveDialog(getActivity(), currentRecord);
                    return;
                } else {
                    if (currentRecord.rightHorizontalAngle != null) {
                        if (angle != null && Math.abs(TotalStationHelper.diffFromRightAngle(currentRecord, angle)) > 1.0) {
                            if (station.measureMode.equals("2")) {
                                TotalStationHelper.showAngleMismatch(getActivity(), currentRecord, angle, distanceA);
                            } else if (station.measureMode.equals("1")) {
                                TotalStationHelper.showAngleMismatchWithHeight(getActivity(), currentRecord, angle, distanceA, targetHeightA);
                            }
                            return;
                        }
                    }
                }
                measurePoints.add(new ClosurePoint(angle, height, targetHeightA, distanceA));
                if (stepIndex < modeIndex) {
                    showBusy();
                    return;
                }
                stepIndex = 1;
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.angleTolerance, settings.distanceTolerance)) {
                    measurePoints.clear();
                    return;
                }
                final ClosurePoint point = PointCalculator.average(measurePoints);
                final Double targetHeight = point.slopeDistance;
                final Double distance = point.horizontalDistance;
                final Double northX = point.horizontalAngle;
                final Double eastY = point.verticalAngle;
                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.surveyJson)) {
                    project = (SurveyProject) JsonUtil.fromJson(currentRecord.surveyJson, SurveyProject.class);
                }
                final String stationJson = TotalStationHelper.toStationJsonStd(project, currentRecord.pointName, currentRecord.guid, measurePoints);
                measurePoints.clear();
                final String distanceStr = NumberFormatter.format(distance);
                final String targetHeightStr = NumberFormatter.format(targetHeight);
                final String northXStr = CoordUtil.formatAngle(northX);
                final String eastYStr = CoordUtil.formatAngle(eastY);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Strings.isNullOrEmpty(distanceStr) || Strings.isNullOrEmpty(northXStr) || Strings.isNullOrEmpty(targetHeightStr) || Strings.isNullOrEmpty(eastYStr)) {
                                statusText.setText(getString(R.string.measure_left_data_is_exception));
                                resetLeftSurvey();
                                return;
                            }
                            heightInputA.setText(targetHeightStr);
                            targetInputA.setText(distanceStr);
                            angleInput.setMaskedText(northXStr);
                            distanceInputA.setMaskedText(eastYStr);
                            reverseMode = true;
                            currentRecord.surveyJson = stationJson;
                            currentRecord = TotalStationHelper.saveLeftMeasurement(totalStationRecordDao, currentRecord, targetHeight, distance, northX, eastY, code1, pointNumber1, angleA, dateTime1);

                            if (roundIndex == 1){
                                // In round 1 each saved left reading is added to calcService in
                                // degrees, and an adjustment runs once the service reports ready.
                                calcService.addMeasuredPoint(new Point3D(CoordUtil.toDegrees(currentRecord.leftHorizontalAngle), CoordUtil.toDegrees(currentRecord.leftVerticalAngle), currentRecord.slopeDistance, currentRecord.pointName));
                                if (calcService.isReady()) {
                                    calcService.adjust();
                                }
                            }

                            // Only device type 3 may go straight on to the right face; any other
                            // device keeps the rotate-to-right button disabled.
                            if (device.getType() == 3) {
                                sideSwitch.setRotateToRightEnabled(true);
                            } else {
                                sideSwitch.setRotateToRightEnabled(false);
                            }
                            refreshSurveyData();
                            if (currentRecord.leftHorizontalAngle == null || currentRecord.leftHorizontalDistance == null) {
                                statusText.setText(getString(R.string.measure_left_data_is_null));
                                return;
                            }
                            if (checkSurveyResult(FaceState.Left)){
                                return;
                            }
                            // When this condition holds, for example for a point whose pointType
                            // is 1, the same-point lookup is skipped and the on-station helper
                            // runs directly.
                            if (currentRecord.pointName.contains("") || currentPoint.pointType.equals(1)) {
                                TotalStationHelper.afterLeftSurveyOnStation(getActivity(), station, stationPoints, pointIndex, currentRecord, horizontalDiff,
                                        distanceDiff, settings.twoCTolerance, settings.distanceDiffTolerance, firstLeftAngle, rawX, surveyMode);
                                return;
                            }
                            ParcelablePair tuple = TotalStationHelper.findSamePoint(totalStationRecordDao, station, roundIndex, currentPoint, currentRecord, true);
                            if (tuple == null) {
                                TotalStationHelper.afterLeftSurveyOnStation(getActivity(), station, stationPoints, pointIndex, currentRecord, horizontalDiff,
                                        distanceDiff, settings.twoCTolerance, settings.distanceDiffTolerance, firstLeftAngle, rawX, surveyMode);
                                return;
                            }
                            YesNoDialog.show(getActivity(), 128,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_survey_data_may_be_same_point, tuple.first, com.google.common.primitives.Doubles.tryParse(tuple.second)));
                        } catch (Exception ex) {
                            Log2.logException(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Right-face counterpart of handleLeftMeasurement. The differences are the reversed
     * vertical-angle check, the right JSON builder, findSamePoint with false, request code 129,
     * and the raw right values passed to the on-station helper.
     */
    protected final void handleRightMeasurement(Double angle, Double height, Double targetHeightB, Double distanceB, String code2, String pointNumber2, String angleB, String dateTime2) {
        try {
            if (TotalStationHelper.isLeftRightStation(station)) {
                // The right-face buttons are re-enabled on entry, so they stay usable even when
                // the reading is rejected below.
                rightPanel.setRightWithAtrEnabled(true);
                rightPanel.setRightWithoutAtrEnabled(true);
                // A right-face reading needs a vertical angle of at least 180; 267.5 passes and
                // 92.5 is rejected. Exactly 180 passes both this check and the left one.
                if (height == null || height < 180) {
                    TotalStationHelper.showVerticalBelowDialog(getActivity(), currentRecord);
                    return;
                } else {
                    if (currentRecord.leftHorizontalAngle != null) {
                        if (angle != null && Math.abs(TotalStationHelper.diffFromLeftAngle(currentRecord, angle)) > 1.0) {
                            if (station.measureMode.equals("2")) {
                                TotalStationHelper.showAngleMismatch(getActivity(), currentRecord, angle, distanceB);
                            } else if (station.measureMode.equals("1")) {
                                TotalStationHelper.showAngleMismatchWithHeight(getActivity(), currentRecord, angle, distanceB, targetHeightB);
                            }
                            return;
                        }
                    }
                }
                measurePoints.add(new ClosurePoint(angle, height, targetHeightB, distanceB));
                if (stepIndex < modeIndex) {
                    showBusy();
                    return;
                }
                stepIndex = 1;
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.angleTolerance, settings.distanceTolerance)) {
                    measurePoints.clear();
                    return;
                }
                final ClosurePoint point = PointCalculator.average(measurePoints);
                final Double targetHeight = point.slopeDistance;
                final Double distance = point.horizontalDistance;
                final Double northX = point.horizontalAngle;
                final Double eastY = point.verticalAngle;
                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.surveyJson)) {
                    project = (SurveyProject) JsonUtil.fromJson(currentRecord.surveyJson, SurveyProject.class);
                }
                final String stationJson = TotalStationHelper.toStationJsonRight(project, currentRecord.pointName, currentRecord.guid, measurePoints);
                measurePoints.clear();
                final String distanceStr = NumberFormatter.format(distance);
                final String targetHeightStr = NumberFormatter.format(targetHeight);
                final String northXStr = CoordUtil.formatAngle(northX);
                final String eastYStr = CoordUtil.formatAngle(eastY);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Strings.isNullOrEmpty(distanceStr) || Strings.isNullOrEmpty(northXStr) || Strings.isNullOrEmpty(targetHeightStr) || Strings.isNullOrEmpty(eastYStr)) {
                                statusText.setText(getString(R.string.measure_right_data_is_exception));
                                resetRightSurvey();
                                return;
                            }
                            heightInputB.setText(targetHeightStr);
                            targetInputB.setText(distanceStr);
                            angleInputB.setMaskedText(northXStr);
                            distanceInputB.setMaskedText(eastYStr);
                            reverseMode = true;
                            currentRecord.surveyJson = stationJson;
                            TotalStationHelper.saveRightMeasurement(totalStationRecordDao, currentRecord, targetHeight, distance, northX, eastY, code2, pointNumber2, angleB, dateTime2);
                            refreshSurveyData();
                            rightPanel.setRightWithAtrEnabled(true);
                            rightPanel.setRightWithoutAtrEnabled(true);
                            // If the right horizontal angle or distance is still missing after
                            // saving, only a status message is shown and validation is skipped.
                            if (currentRecord.rightHorizontalAngle == null || currentRecord.rightHorizontalDistance == null) {
                                statusText.setText(getString(R.string.measure_right_data_is_null));
                                return;
                            }
                            if (checkSurveyResult(FaceState.Right)){
                                return;
                            }

                            // findSamePoint with false compares the right face; a match opens the
                            // yes/no dialog with request code 129 instead of the next-step helper.
                            ParcelablePair tuple = TotalStationHelper.findSamePoint(totalStationRecordDao, station, roundIndex, currentPoint, currentRecord, false);
                            if (tuple == null) {
                                TotalStationHelper.afterRightSurvey(getActivity(), stationPoints, roundIndex, pointIndex, currentRecord, horizontalDiff,
                                        distanceDiff, settings.twoCTolerance, settings.distanceDiffTolerance, rawX);
                                return;
                            }
                            YesNoDialog.show(getActivity(), 129,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_survey_data_may_be_same_point, tuple.first, com.google.common.primitives.Doubles.tryParse(tuple.second)));
                        } catch (Exception ex) {
                            Log2.logException(ex);
                        }
                    }
                });
            } else {
                rightPanel.setRightWithAtrEnabled(true);
                rightPanel.setRightWithoutAtrEnabled(true);
                if (height == null || height < 180) {
                    TotalStationHelper.showVerticalBelowDialog(getActivity(), currentRecord);
                    return;
                } else {
                    if (currentRecord.leftHorizontalAngle != null) {
                        if (angle != null && Math.abs(TotalStationHelper.diffFromLeftAngle(currentRecord, angle)) > 1.0) {
                            if (station.measureMode.equals("2")) {
                                TotalStationHelper.showAngleMismatch(getActivity(), currentRecord, angle, distanceB);
                            } else if (station.measureMode.equals("1")) {
                                TotalStationHelper.showAngleMismatchWithHeight(getActivity(), currentRecord, angle, distanceB, targetHeightB);
                            }
                            return;
                        }
                    }
                }
                measurePoints.add(new ClosurePoint(angle, height, targetHeightB, distanceB));
                if (stepIndex < modeIndex) {
                    showBusy();
                    return;
                }
                stepIndex = 1;
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.angleTolerance, settings.distanceTolerance)) {
                    measurePoints.clear();
                    return;
                }
                final ClosurePoint point = PointCalculator.average(measurePoints);
                final Double targetHeight = point.slopeDistance;
                final Double distance = point.horizontalDistance;
                final Double northX = point.horizontalAngle;
                final Double eastY = point.verticalAngle;
                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.surveyJson)) {
                    project = (SurveyProject) JsonUtil.fromJson(currentRecord.surveyJson, SurveyProject.class);
                }
                final String stationJson = TotalStationHelper.toStationJsonRight(project, currentRecord.pointName, currentRecord.guid, measurePoints);
                measurePoints.clear();
                final String distanceStr = NumberFormatter.format(distance);
                final String targetHeightStr = NumberFormatter.format(targetHeight);
                final String northXStr = CoordUtil.formatAngle(northX);
                final String eastYStr = CoordUtil.formatAngle(eastY);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Strings.isNullOrEmpty(distanceStr) || Strings.isNullOrEmpty(northXStr) || Strings.isNullOrEmpty(targetHeightStr) || Strings.isNullOrEmpty(eastYStr)) {
                                statusText.setText(getString(R.string.measure_right_data_is_exception));
                                resetRightSurvey();
                                return;
                            }
                            heightInputB.setText(targetHeightStr);
                            targetInputB.setText(distanceStr);
                            angleInputB.setMaskedText(northXStr);
                            distanceInputB.setMaskedText(eastYStr);
                            reverseMode = true;
                            currentRecord.surveyJson = stationJson;
                            TotalStationHelper.saveRightMeasurement(totalStationRecordDao, currentRecord, targetHeight, distance, northX, eastY, code2, pointNumber2, angleB, dateTime2);
                            refreshSurveyData();
                            rightPanel.setRightWithAtrEnabled(true);
                            rightPanel.setRightWithoutAtrEnabled(true);
                            if (currentRecord.rightHorizontalAngle == null || currentRecord.rightHorizontalDistance == null) {
                                statusText.setText(getString(R.string.measure_right_data_is_null));
                                return;
                            }
                            if (checkSurveyResult(FaceState.Right)){
                                return;
                            }

                            // Same skip condition as on the left side; here the on-station helper
                            // receives rawRightX and rawDeltaY.
                            if (currentRecord.pointName.contains("") || currentPoint.pointType.equals(1)) {
                                TotalStationHelper.afterRightSurveyOnStation(getActivity(), station, stationPoints, pointIndex, currentRecord, horizontalDiff,
                                        distanceDiff, settings.twoCTolerance, settings.distanceDiffTolerance, rawRightX, rawDeltaY, surveyMode);
                                return;
                            }
                            ParcelablePair tuple = TotalStationHelper.findSamePoint(totalStationRecordDao, station, roundIndex, currentPoint, currentRecord, false);
                            if (tuple == null) {
                                TotalStationHelper.afterRightSurveyOnStation(getActivity(), station, stationPoints, pointIndex, currentRecord, horizontalDiff,
                                        distanceDiff, settings.twoCTolerance, settings.distanceDiffTolerance, rawRightX, rawDeltaY, surveyMode);
                                return;
                            }
                            YesNoDialog.show(getActivity(), 129,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_survey_data_may_be_same_point, tuple.first, com.google.common.primitives.Doubles.tryParse(tuple.second)));
                        } catch (Exception ex) {
                            Log2.logException(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Clears the EDM tip before passing the flag to setConnectedState.
     */
    protected final void applyDirectionFlag(Boolean flag) {
        topBar.setEdmTipText("");
        setConnectedState(flag);
    }

    /**
     * Null until a remote response with items arrives. An empty or failed response leaves it null,
     * so the next loadRemoteRecords call requests again.
     */
    public List<TotalStationRecordEntity> autoSurveyRecords;
    /**
     * In round 1, calcService is loaded once from the local DAOs. The remote request is skipped
     * for connecting_traverse, multi_observation_number_angle, closed_traverse and traverse.
     */
    public final void loadRemoteRecords(){
        if (roundIndex == 1 && calcService == null){
            calcService = TotalStationHelper.loadStationPoints(routeDataRoundDao, stationDao, totalStationRecordDao, station);
        }
        if (surveyType.equals("connecting_traverse")) { } else if (surveyType.equals("")) { } else if (surveyType.equals("")) {
        } else if (surveyType.equals("multi_observation_number_angle")) { } else if (surveyType.equals("")) { } else if (surveyType.equals("closed_traverse")) { } else if (surveyType.equals("traverse")) { } else {
            // Once autoSurveyRecords is set, no further request is made. A request also needs
            // calcService to exist and be ready, and the network to be connected.
            if (autoSurveyRecords == null && calcService != null && calcService.isReady() && NetworkUtils.isConnected()) {
                // The first station point is sent on its own and filtered out of the name list, so
                // the request carries it once.
                final SurveyStationPoint firstPoint = stationPoints.get(0);
                com.google.common.collect.n pointNumbers = com.google.common.collect.n.a(
                        FluentIterable.from(stationPoints).
                                transform(new Function<SurveyStationPoint, String>() {
                                    @Override
                                    public String apply(SurveyStationPoint input) {
                                        return input.pointName;
                                    }
                                }).filter(new Predicate<String>() {
                                    @Override
                                    public boolean apply(String input) {
                                        return !input.contains("") && !input.equals(firstPoint.pointName);
                                    }
                                }).toList());
                TotalStationRecordGetNavigate navigate = new TotalStationRecordGetNavigate(route.routeId, pointNumbers, firstPoint.pointName, surveyType);
                // The request runs on the IO scheduler and delivers on the main thread. Errors and
                // completion are ignored, so a failure leaves autoSurveyRecords null.
                navigate.request().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                ApiResponse<PageResult<SurveyPointRecord>> response = (ApiResponse<PageResult<SurveyPointRecord>>) o;
                                if (response.data.items != null && response.data.items.size() > 0){
                                    autoSurveyRecords = Lists.newArrayList();
                                    for (SurveyPointRecord record : response.data.items){
                                        if (!record.pointName.contains(""))
                                            autoSurveyRecords.add(StationRecordConverter.toEntity(record));
                                    }
                                    // Each kept record's left angles are converted to degrees and
                                    // added to calcService as a known point, with its slope
                                    // distance and name. A record whose converted angles come back
                                    // null is skipped.
                                    for (TotalStationRecordEntity record : autoSurveyRecords){
                                        Double east = CoordUtil.toDegrees(record.leftHorizontalAngle.doubleValue());
                                        Double north = CoordUtil.toDegrees(record.leftVerticalAngle.doubleValue());
                                        if (east != null && north != null){
                                            calcService.addKnownPoint(new Point3D(east, north, record.slopeDistance, record.pointName));
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The reflector label shows the dialog item named by reflectorKey, or the not-set state when
     * no item matches.
     */
    private void refreshViews() {
        if (dialogItems.get(currentRecord.reflectorKey) != null) {
            traverseSelector.setReflectorText(dialogItems.get(currentRecord.reflectorKey).name);
        }else {
            traverseSelector.setReflectorNotSet();
        }
        applyItemVisibility(traverseSelector, currentRecord.pointName, currentRecord.pointId);
        // Status "0" redraws the widgets from the stored record. Any other status clears both
        // faces, including their stored data.
        if (currentRecord.status.equals("0")) {
            refreshWidgetsOnUi();
        } else {
            resetLeftSurvey();
            resetRightSurvey();
        }
        topBar.setPointText(currentRecord.pointName);
        topBar.setReasonText(TotalStationHelper.getSurveyTimeTip(surveyContext, roundIndex));
    }

    /**
     * Empties the EDM and prism text before updateCalcButtons refreshes the top bar.
     */
    private void clearTopBar() {
        topBar.setEdmSetText("");
        topBar.setPrismSetText("");
        updateCalcButtons(topBar);
    }

    /**
     * Chooses the next action from round and point parity. Round 1 with point 1 rotates to the
     * horizontal view and round 1 with point 0 to the vertical view. Round 2 with point 0 turns to
     * the next point, and round 2 with point 1 rotates to the vertical view.
     */
    protected final void handleFaceChange() {
        if (TotalStationHelper.isOdd(roundIndex)) {
            if (!TotalStationHelper.isEven(pointIndex)) {
                showRotatedHorizontal();
                return;
            }
        } else if (TotalStationHelper.isEven(pointIndex)) {
            turnToNextPoint();
            return;
        }
        showRotatedVertical();
    }

    /**
     * Returns false here; a subclass that supports auto survey overrides it.
     */
    public boolean supportsAutoSurvey(){
        return false;
    }

}
