/*
 * Drives a total-station survey screen for one station, point and round. bindViews maps view
 * holders onto the inherited input fields, attaches debounced button handlers and calls
 * refreshData. refreshData clears cached diffs, calls ensureRecord and loads earlier observations:
 * from the server in round 1, or from the previous round's record otherwise. recordLeftMeasurement
 * and recordRightMeasurement collect readings in measurePoints until the set is complete, check
 * tolerance, average the set and save the record on the UI thread, then run duplicate and hint
 * checks. Subclasses supply measureLeft, measureRight and continueMeasuring. ConnectionCallback
 * and DataCallback report back through onDisconnected, onConnectError and onBluetoothData.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.ExceptionLogger;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.core.measure.callback.MeasureView;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyProject;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.YesNoDialog;
import com.soldelio.pocket.ui.totalstation.calc.PointCalculator;
import com.soldelio.pocket.ui.totalstation.widget.LaserButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureInputHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureViewHolder;
import com.soldelio.pocket.ui.totalstation.widget.NavButtonsController;
import com.soldelio.pocket.ui.totalstation.widget.ReflectorHolder;
import com.soldelio.pocket.ui.totalstation.widget.ResultViewHolder;
import com.soldelio.pocket.ui.totalstation.widget.RotateButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.SurveyDirectionHolder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.ViewUtils2;
import com.soldelio.pocket.util.ViewUtils;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.station.TotalStationRecordGetLast;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class MeasureSurveyFragment extends StationMeasureFragment implements MeasureView {
    protected NavButtonsController anglePanel;
    protected LaserButtonsHolder toolbar;
    protected ReflectorHolder pointSelector;
    protected MeasureInputHolder coordinateFields;
    protected ResultViewHolder auxFields;
    protected RotateButtonsHolder measureButtons;
    protected android.widget.Button changeFaceButton;
    protected MeasureViewHolder topPanel;
    protected android.widget.LinearLayout focusLayout;
    protected android.widget.Button atrSearchButton;
    protected android.widget.Button distanceButton;
    /**
     * Set to null at the start of every refreshData, so nothing from the previous point or round
     * survives a reload.
     */
    protected TotalStationRecordEntity stationRecord;
    protected SurveyDirectionHolder headerWidget;
    /**
     * Filled in bindViews with two function choices, keyed "1" and "2" for automatic measuring
     * from the left and from the right.
     */
    private List<ParcelablePair> functionPairs;

    /**
     * Final, so subclasses cannot skip the preference and DAO setup that later steps such as
     * saving records rely on.
     */
    @Override
    protected final void initData() {
        initPreferencesAndDao();
    }

    /**
     * Must be given the inflated layout. It also triggers the first data load, so station,
     * roundCount, route and deviceConnected must already be set when it runs. With a null station
     * the navigation reload is skipped, but refreshData still runs; any failure inside it is
     * logged and the panels stay partly filled.
     */
    protected final void bindViews(View view) {
        headerWidget = new SurveyDirectionHolder(view);
        atrSearchButton = (Button) view.findViewById(R.id.btn_atr_search);
        distanceButton = (Button) view.findViewById(R.id.btn_measure_distance);

        topPanel = new MeasureViewHolder(view);
        // The inherited hint and value labels point at the two clear labels; both are underlined
        // further down.
        hintText = topPanel.tvLeftClear;
        valueText = topPanel.tvRightClear;

        coordinateFields = new MeasureInputHolder(view);

        auxFields = new ResultViewHolder(view);

        changeFaceButton = (Button) view.findViewById(R.id.btn_change_face);

        anglePanel = new NavButtonsController(view);
        // Next and previous map to the inherited primary and secondary buttons, which
        // updateNavButtonsWithStation enables or relabels from the point and round indexes.
        primaryButton = anglePanel.btnNext;
        secondaryButton = anglePanel.btnPre;

        toolbar = new LaserButtonsHolder(view);
        pointSelector = new ReflectorHolder(view);

        measureButtons = new RotateButtonsHolder(view);
        focusLayout = (LinearLayout) view.findViewById(R.id.ll_for_focus);

        statusText = topPanel.tvMessage;
        // The inherited names do not follow the holder's names. The A fields are the left-face
        // fields and the B fields the right-face fields: targetInput gets the horizontal distance
        // and heightInput the slope distance.
        angleInput = coordinateFields.etLeftHorizontal;
        angleInputB = coordinateFields.etRightHorizontal;
        targetInputA = coordinateFields.etLeftHorizontalDistance;
        targetInputB = coordinateFields.etRightHorizontalDistance;
        heightInputA = coordinateFields.etLeftSlopeDistance;
        heightInputB = coordinateFields.etRightSlopeDistance;

        // The distanceInput pair is bound to the vertical-angle fields. The record methods write
        // formatted vertical angles into them.
        distanceInputA = coordinateFields.etLeftVertical;
        distanceInputB = coordinateFields.etRightVertical;

        horizontalDiffText = auxFields.tvTwoC;
        distanceDiffText = auxFields.tvDistanceDiff;

        // With one round the round switch is hidden and stepListener is never created. With
        // roundCount 2 a MeasureTimeSwitcher is built for two rounds.
        if (roundCount == 1) {
            view.findViewById(R.id.sm_survey_time).setVisibility(View.GONE);
        } else {
            stepListener = new MeasureTimeSwitcher(appContext, (SwitchMultiButton) view.findViewById(R.id.sm_survey_time), roundCount);
        }

        // selectNextPoint later moves this switch's marker through updateTips whenever the point
        // index changes.
        pointAdapter = new SurveyPointSwitcher(
                (SwitchMultiButton) view.findViewById(R.id.sm_point));

        // Debounced listeners drop rapid repeat taps. The clear buttons go through the confirm
        // methods, so an existing reading is never removed without a prompt.
        topPanel.setLeftClearClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                confirmClearLeft();
            }
        }).setRightClearClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                confirmClearRight();
            }
        });

        // Tapping the reflector label opens the record dialog, where the reflector for the current
        // record is chosen.
        pointSelector.setReflectorClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                showRecordDialog();
            }
        });

        // Left/right stations map the rotate buttons to the rotated vertical and horizontal views.
        // Every other station rotates the instrument with a toast, as measureNext and
        // measurePrevious do.
        if (TotalStationHelper.isLeftRightStation(station)) {
            measureButtons
                    .setRotateToLeftClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            showRotatedVertical();
                        }
                    }).setRotateToRightClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showRotatedHorizontal();
                }
            });
        } else {
            measureButtons
                    .setRotateToLeftClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            rotateSecondWithToast();
                        }
                    }).setRotateToRightClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    rotateCoordsWithToast();
                }
            });
        }

        // Prism search and face change only do anything with a connected instrument; their enabled
        // state is set below from deviceConnected.
        atrSearchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                searchPrism();
            }
        });

        changeFaceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                changeFace();
            }
        });

        // Only the horizontal measurement row is shown; the vertical row stays hidden in this
        // layout.
        coordinateFields.rlMeasureHorizontal.setVisibility(View.VISIBLE);
        coordinateFields.rlMeasureVertical.setVisibility(View.GONE);

        topPanel.hideSurveyTips();

        // Button state is read from deviceConnected only once, here. Later changes go through
        // setConnectedState, for example from onDisconnected or resetFaceFlag.
        if (deviceConnected) {
            measureButtons.setRotateToLeftEnabled(true);
            measureButtons.setRotateToRightEnabled(true);
            atrSearchButton.setEnabled(true);
            changeFaceButton.setEnabled(true);
        } else {
            measureButtons.setRotateToLeftEnabled(false);
            measureButtons.setRotateToRightEnabled(false);
            atrSearchButton.setEnabled(false);
            changeFaceButton.setEnabled(false);
        }

        ButterKnife.apply(Lists.newArrayList(angleInput, angleInputB), ViewUtils2.CLEAR_TEXT);

        // The pair keys "1" and "2" identify the left and right automatic choices; the visible
        // labels come from string resources.
        functionPairs = Lists.newArrayList(
                ParcelablePair.of("1", getString(R.string.list_function_auto_from_left)),
                ParcelablePair.of("2", getString(R.string.list_function_auto_from_right)));

        ViewUtils.underline(hintText, valueText);

        // The navigation buttons are updated only after the point list has been reloaded, because
        // they read stationPoints.
        if (station != null) {
            reloadStationPoints();
            TotalStationHelper.updateNavButtonsWithStation(statusText, pointIndex, roundIndex, station, stationPoints, primaryButton, secondaryButton);
        }

        // Runs after the station points are loaded, since loading the survey point reads the first
        // station point.
        refreshData();

        // The title bar shows the inherited title and subTitle fields, which are filled right
        // after from the record code and the hint text.
        setTitle2(currentRecord.code);
        setSubTitle(buildHintText());

        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setText(subTitle);
        // 查找反射体时显示的进度对话框
        progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .theme(
                        com.afollestad.materialdialogs.Theme.LIGHT)
                .content(R.string.status_check_reflector)
                .progress(true, 0)
                .cancelable(false).canceledOnTouchOutside(false).build();

        // Moves focus to the placeholder layout, so no input field holds focus once binding is
        // done.
        focusLayout.requestFocus();

    }

    /**
     * Does nothing once roundIndex is past roundCount; for example, with 2 rounds and roundIndex 3
     * the panels are left as they are. The order of steps matters: ensureRecord provides
     * currentRecord, which the survey-point load, the view fill and updateResults all read. An
     * exception is logged and the remaining steps are skipped, so the progress dialog may stay
     * open and the switch may stay hidden.
     */
    private void refreshData() {
        try {
            if (roundIndex > roundCount) {
                return;
            }

            // Clears the diffs so that values from the previous point cannot reach a dialog before
            // updateResults recomputes them.
            stationRecord = null;
            horizontalDiff = null;
            distanceDiff = null;
            clearCachedValues();
            ensureRecord();
            loadSurveyPoint();
            initPointList();
            // reverseMode starts false for each reload; the record methods set it to true only
            // after a reading has been averaged and shown.
            reverseMode = false;
            fillRecordFromReference();
            resetPanel();
            refreshViews();
            updateResults();
            hideProgress();
            showSwitch();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            return;
        }
    }

    // 清除盘右记录
    protected void clearRightRecord() {
        // The saved record returned by the helper replaces currentRecord, so later checks see the
        // right-face fields already cleared.
        try {
            clearDiffViews();
            super.clearBInputs();
            currentRecord = TotalStationHelper.stripSecondaryRecordAndSave(recordDao, currentRecord);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    // 清除盘左记录
    protected void clearLeftRecord() {
        try {
            clearDiffViews();
            super.clearAInputs();
            currentRecord = TotalStationHelper.stripRecordAndSave(recordDao, currentRecord);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    // 计算并显示水平角差与距离差
    protected void updateResults() {
        // Each helper both shows its diff and returns it. The returned values are kept for the
        // dialogs the record methods open. If the first helper throws, distanceDiff keeps its
        // older value.
        try {
            horizontalDiff = TotalStationHelper.showHorizontalDiff(horizontalDiffText, currentRecord);
            distanceDiff = TotalStationHelper.showHdDiff(distanceDiffText, currentRecord);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Shows the idle icon, hides the active one and marks that no measurement is running;
     * showMeasuringState does the reverse.
     */
    public final void showReadyState() {
        try {
            toolbar.setNotificationsOffVisibility(View.VISIBLE);
            toolbar.setNotificationsActiveVisibility(View.GONE);
            measuring = false;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    public final void showMeasuringState() {
        try {
            toolbar.setNotificationsOffVisibility(View.GONE);
            toolbar.setNotificationsActiveVisibility(View.VISIBLE);
            measuring = true;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    // 按当前点序号加载测点及其记录
    protected void selectNextPoint() {
        // The navigation buttons are refreshed with the index before it is clamped. An index equal
        // to the list size, one step past the last point, is pulled back: with 5 points, index 5
        // becomes 4. An empty list makes get fail, and that error is logged.
        try {
            TotalStationHelper.updateNavButtonsWithStation(statusText, pointIndex, roundIndex, station, stationPoints, primaryButton, secondaryButton);
            if (pointIndex == stationPoints.size()) {
                pointIndex--;
            }
            currentPoint = stationPoints.get(pointIndex);

            pointAdapter.updateTips(pointIndex);

            titleBar.getCenterTextView().setText(currentPoint.code);
            // The record is looked up by station code, the point's station code and the round,
            // then refreshData reloads every panel from it.
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentPoint.stationCode, roundIndex);
            clearDiffViews();
            refreshData();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    // 已有盘右记录时先确认再清除
    protected final void confirmClearRight() {
        // When a right-face reading exists, a confirm dialog tagged 66 is shown and nothing is
        // cleared yet. With no reading the record is cleared at once.
        try {
            if (currentRecord.rightFirst != null) {
                ConfirmDialog.show(getActivity(), 66,
                        getResources().getString(R.string.confirm_confirm_title),
                        getResources().getString(R.string.measure_clear_right_record));
            } else {
                clearRightRecord();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    // 已有盘左记录时先确认再清除
    protected final void confirmClearLeft() {
        try {
            // Same rule for the left face, with the dialog tagged 65.
            if (currentRecord.leftFirst != null) {
                ConfirmDialog.show(getActivity(), 65,
                        getResources().getString(R.string.confirm_confirm_title),
                        getResources().getString(R.string.measure_clear_left_record));
            } else {
                clearLeftRecord();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Handles one face-left reading. Both station kinds share the checks and averaging. The other
     * kinds differ in two ways: they skip the duplicate check for closing points, and they end
     * with the difference dialog instead of the hint dialog. Every early return leaves the record
     * unsaved.
     */
    protected final void recordLeftMeasurement(final Double horizontal,
                                               final Double vertical, final Double slopeDistance, final Double horizontalDistance,
                                               final String instrumentName,
                                               final String instrumentAddress,
                                               final String instrumentModel,
                                               final String measureMode) {
        try {
            if (TotalStationHelper.isLeftRightStation(station)) {
                // A face-left vertical angle must be present and at most 180. For example, 90
                // passes, 180 passes and 270.5 is rejected with a dialog.
                if (vertical == null || vertical > 180) {
                    TotalStationHelper.showVerticalAboveDialog(getActivity(), currentRecord);
                    return;
                }

                if (currentRecord.rightFirst != null && horizontal != null) {
                    // Once a right-face reading exists, a new left bearing more than 1 away from
                    // it is rejected. Side "2" shows the horizontal error dialog, side "1" the
                    // survey error dialog, and any other side returns with no dialog.
                    if (Math.abs(TotalStationHelper.getBearingDiff(currentRecord, horizontal)) > 1) {
                        if (station.side.equals("2")) {
                            TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance);
                        } else if (station.side.equals("1")) {
                            TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance, slopeDistance);
                        }
                        return;
                    }
                }


                // The reading is added before the count check, so the finished set includes it.
                // When stepIndex is still below modeIndex, continueMeasuring asks for another
                // reading and this call ends.
                measurePoints.add(new ClosurePoint(horizontal, vertical, slopeDistance, horizontalDistance));
                // 未达到重复观测次数时继续测量
                if (stepIndex < modeIndex) {
                    continueMeasuring();
                    return;
                } else {
                    stepIndex = 1;
                }
                // stepIndex is already back at 1 here, so a failed tolerance check restarts the
                // count from 1. It clears measurePoints before returning.
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.maxDeviation, settings.minDeviation)) {
                    measurePoints.clear();
                    return;
                }
                // Only the averaged horizontal and vertical angles are shown and saved as x and y;
                // the full set of readings goes into the JSON.
                ClosurePoint closurePoint = PointCalculator.average(measurePoints);
                final Double x = closurePoint.horizontalAngle;
                final Double y = closurePoint.verticalAngle;

                // Any project already stored on the record is parsed and extended. Without one the
                // helper starts from null.
                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.projectJson)) {
                    project =
                            (SurveyProject) JsonUtil.fromJson(currentRecord.projectJson, SurveyProject.class);
                }
                final String json = TotalStationHelper.toStationJsonStd(project, currentRecord.code, currentRecord.name, measurePoints);
                // The list is cleared only after the JSON is built from it; clearing earlier would
                // write an empty set.
                measurePoints.clear();
                // The angles are formatted as degrees-minutes-seconds text. An empty result is
                // handled on the UI thread by discarding the left reading.
                final String horizontalText = CoordUtil.formatDmsTenths(x);
                final String verticalText = CoordUtil.formatDmsTenths(y);
                // Saving and every view update run on the UI thread with the captured final
                // values. If the fragment has no activity, getActivity fails and the outer catch
                // logs it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A value that cannot be formatted counts as bad data: the status line
                            // reports it and the left-face record is cleared instead of saved.
                            if (Strings.isNullOrEmpty(horizontalText) || Strings.isNullOrEmpty(verticalText)) {
                                statusText.setText(getString(R.string.measure_left_data_is_exception));
                                clearLeftRecord();
                                return;
                            }
                            angleInput.setMaskedText(horizontalText);
                            distanceInputA.setMaskedText(verticalText);
                            // reverseMode is set to true only after an averaged reading has been
                            // shown.
                            reverseMode = true;
                            currentRecord.projectJson = json;
                            // projectJson is set on the record before it is passed to the save.
                            // The returned record replaces currentRecord.
                            currentRecord = TotalStationHelper.saveHorizontalRecord(recordDao, currentRecord, null, null, x, y, instrumentName, instrumentAddress, instrumentModel, measureMode);
                            // The rotate-right button stays enabled only for instruments whose
                            // series type is 3.
                            if (device.getSeriesType() == 3) {
                                measureButtons.setRotateToRightEnabled(true);
                            } else {
                                measureButtons.setRotateToRightEnabled(false);
                            }
                            updateResults();
                            //最后检查
                            ParcelablePair pair = TotalStationHelper.findCloseDistancePair(recordDao, station, roundIndex, currentPoint, currentRecord, true);
                            // A non-null pair means another record lies close to this one. A
                            // yes/no prompt tagged 128 shows its key and its value parsed as a
                            // number (null if not numeric), and the hint dialog is skipped.
                            if (pair != null) {
                                YesNoDialog.show(getActivity(), 128,
                                        getString(R.string.confirm_prompt_title),
                                        getString(R.string.measure_survey_data_may_be_same_point_angle,
                                                pair.key,
                                                com.google.common.primitives.Doubles.tryParse(pair.value)));
                                return;
                            }

                            // The hint dialog needs both left readings; with one missing only the
                            // status text is set.
                            if (currentRecord.leftFirst == null || currentRecord.leftSecond == null) {
                                statusText.setText(getString(R.string.measure_left_data_is_null));
                                return;
                            }

                            // endY is the left horizontal distance from the previous survey that
                            // loadSurveyPoint fetched. It stays unset if that request has not
                            // answered.
                            TotalStationHelper.showMeasureHintDialog(getActivity(), stationPoints, roundIndex, pointIndex, currentRecord, horizontalDiff, distanceDiff, settings.angleLimit, settings.tolerance, endY);
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }

                    }
                });

            } else {
                // Same vertical and bearing checks as the left/right branch above, for all other
                // station kinds.
                if (vertical == null || vertical > 180) {
                    TotalStationHelper.showVerticalAboveDialog(getActivity(), currentRecord);
                    return;
                }

                if (currentRecord.rightFirst != null && horizontal != null) {
                    if (Math.abs(TotalStationHelper.getBearingDiff(currentRecord, horizontal)) > 1) {
                        if (station.side.equals("2")) {
                            TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance);
                        } else if (station.side.equals("1")) {
                            TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance, slopeDistance);
                        }
                        return;
                    }
                }
                // Same collect, count, tolerance and averaging steps as above.
                measurePoints.add(new ClosurePoint(horizontal, vertical, slopeDistance, horizontalDistance));
                if (stepIndex < modeIndex) {
                    continueMeasuring();
                    return;
                } else {
                    stepIndex = 1;
                }
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.maxDeviation, settings.minDeviation)) {
                    measurePoints.clear();
                    return;
                }
                ClosurePoint closurePoint = PointCalculator.average(measurePoints);
                final Double x = closurePoint.horizontalAngle;
                final Double y = closurePoint.verticalAngle;

                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.projectJson)) {
                    project =
                            (SurveyProject) JsonUtil.fromJson(currentRecord.projectJson, SurveyProject.class);
                }
                final String json = TotalStationHelper.toStationJsonStd(project, currentRecord.code, currentRecord.name, measurePoints);
                measurePoints.clear();
                final String horizontalText = CoordUtil.formatDmsTenths(x);
                final String verticalText = CoordUtil.formatDmsTenths(y);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Strings.isNullOrEmpty(horizontalText) || Strings.isNullOrEmpty(verticalText)) {
                                statusText.setText(getString(R.string.measure_left_data_is_exception));
                                clearLeftRecord();
                                return;
                            }
                            angleInput.setMaskedText(horizontalText);
                            distanceInputA.setMaskedText(verticalText);
                            reverseMode = true;
                            currentRecord.projectJson = json;
                            currentRecord = TotalStationHelper.saveHorizontalRecord(recordDao, currentRecord, null, null, x, y, instrumentName, instrumentAddress, instrumentModel, measureMode);
                            if (device.getSeriesType() == 3) {
                                measureButtons.setRotateToRightEnabled(true);
                            } else {
                                measureButtons.setRotateToRightEnabled(false);
                            }
                            updateResults();

                            // The duplicate-point check is skipped when the record code contains
                            // "(闭)" or the point's pointType equals 1.
                            if (!currentRecord.code.contains("(闭)") && !currentPoint.pointType.equals(1)) {
                                //最后检查
                                ParcelablePair pair = TotalStationHelper.findCloseDistancePair(recordDao, station, roundIndex, currentPoint, currentRecord, true);
                                if (pair != null) {
                                    YesNoDialog.show(getActivity(), 128,
                                            getString(R.string.confirm_prompt_title),
                                            getString(R.string.measure_survey_data_may_be_same_point_angle,
                                                    pair.key,
                                                    com.google.common.primitives.Doubles.tryParse(pair.value)));
                                    return;
                                }
                            }


                            if (currentRecord.leftFirst == null || currentRecord.leftSecond == null) {
                                statusText.setText(getString(R.string.measure_left_data_is_null));
                                return;
                            }

                            // The difference dialog also receives the station, the previous left
                            // horizontal angle (startX), endY and the current surveyMode.
                            TotalStationHelper.showMeasureDifferenceDialog(getActivity(), station, stationPoints, pointIndex, currentRecord, horizontalDiff, distanceDiff, settings.angleLimit, settings.tolerance, startX, endY, surveyMode);
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Mirrors recordLeftMeasurement for face right. The vertical angle must be at least 180. The
     * bearing is compared with the left reading through getBearingDiffP. The JSON uses the
     * secondary form, the B fields are filled and saveFullRecord stores the record. The duplicate
     * prompt is tagged 129.
     */
    protected final void recordRightMeasurement(final Double horizontal,
                                                final Double vertical, final Double slopeDistance, final Double horizontalDistance,
                                                final String instrumentName,
                                                final String instrumentAddress,
                                                final String instrumentModel,
                                                final String measureMode) {
        try {
            if (TotalStationHelper.isLeftRightStation(station)) {
                // For example, 269.9 passes, 180 passes and 90 is rejected with the below-vertical
                // dialog.
                if (vertical == null || vertical < 180) {
                    TotalStationHelper.showVerticalBelowDialog(getActivity(), currentRecord);
                    return;
                }

                if (currentRecord.leftFirst != null && horizontal != null) {
                    // Checked only once a left reading exists; the same over-1 rule and side
                    // dialogs apply as for face left.
                    if (Math.abs(TotalStationHelper.getBearingDiffP(currentRecord, horizontal)) > 1) {
                        if (station.side.equals("2")) {
                            TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance);
                        } else if (station.side.equals("1")) {
                            TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance, slopeDistance);
                        }

                        return;
                    }
                }

                measurePoints.add(new ClosurePoint(horizontal, vertical, slopeDistance, horizontalDistance));
                if (stepIndex < modeIndex) {
                    continueMeasuring();
                    return;
                } else {
                    stepIndex = 1;
                }
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.maxDeviation, settings.minDeviation)) {
                    measurePoints.clear();
                    return;
                }
                ClosurePoint closurePoint = PointCalculator.average(measurePoints);
                final Double x = closurePoint.horizontalAngle;
                final Double y = closurePoint.verticalAngle;
                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.projectJson)) {
                    project =
                            (SurveyProject) JsonUtil.fromJson(currentRecord.projectJson, SurveyProject.class);
                }
                // The secondary JSON form adds this face-right set to the project parsed from the
                // record.
                final String json = TotalStationHelper.toStationJsonSecondary(project, currentRecord.code, currentRecord.name, measurePoints);
                measurePoints.clear();
                final String horizontalText = CoordUtil.formatDmsTenths(x);
                final String verticalText = CoordUtil.formatDmsTenths(y);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Strings.isNullOrEmpty(horizontalText) || Strings.isNullOrEmpty(verticalText)) {
                                statusText.setText(getString(R.string.measure_right_data_is_exception));
                                // Bad formatting discards the face-right data, leaving any
                                // left-face data in place.
                                clearRightRecord();
                                return;
                            }
                            angleInputB.setMaskedText(horizontalText);
                            distanceInputB.setMaskedText(verticalText);
                            reverseMode = true;
                            currentRecord.projectJson = json;
                            TotalStationHelper.saveFullRecord(recordDao, currentRecord, null, null, x, y, instrumentName, instrumentAddress, instrumentModel, measureMode);
                            updateResults();

                            //最后检查
                            ParcelablePair pair = TotalStationHelper.findCloseDistancePair(recordDao, station, roundIndex, currentPoint, currentRecord, false);
                            if (pair != null) {
                                // Tag 129 tells this face-right duplicate prompt apart from the
                                // face-left one (128); the helper is called with false for face
                                // right.
                                YesNoDialog.show(getActivity(), 129,
                                        getString(R.string.confirm_prompt_title),
                                        getString(R.string.measure_survey_data_may_be_same_point_angle,
                                                pair.key,
                                                com.google.common.primitives.Doubles.tryParse(pair.value)));
                                return;
                            }

                            // Both right readings must exist before the closing hint is shown.
                            if (currentRecord.rightFirst == null || currentRecord.rightSecond == null) {
                                statusText.setText(getString(R.string.measure_right_data_is_null));
                                return;
                            }
                            // Left/right stations finish with the right-face hint dialog, again
                            // using endY from the previous survey.
                            TotalStationHelper.showRightMeasureHint(getActivity(), stationPoints, roundIndex, pointIndex, currentRecord, horizontalDiff, distanceDiff, settings.angleLimit, settings.tolerance, endY);
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                    }
                });

            } else {
                if (vertical == null || vertical < 180) {
                    TotalStationHelper.showVerticalBelowDialog(getActivity(), currentRecord);
                    return;
                }

                if (currentRecord.leftFirst != null && horizontal != null) {
                    if (Math.abs(TotalStationHelper.getBearingDiffP(currentRecord, horizontal)) > 1) {
                        if (station.side.equals("2")) {
                            TotalStationHelper.showHorizontalErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance);
                        } else if (station.side.equals("1")) {
                            TotalStationHelper.showSurveyErrorDialog(getActivity(), currentRecord, horizontal, horizontalDistance, slopeDistance);
                        }

                        return;
                    }
                }

                measurePoints.add(new ClosurePoint(horizontal, vertical, slopeDistance, horizontalDistance));
                if (stepIndex < modeIndex) {
                    continueMeasuring();
                    return;
                } else {
                    stepIndex = 1;
                }
                if (!PointCalculator.checkTolerance(getActivity(), measurePoints, settings.maxDeviation, settings.minDeviation)) {
                    measurePoints.clear();
                    return;
                }
                ClosurePoint closurePoint = PointCalculator.average(measurePoints);
                final Double x = closurePoint.horizontalAngle;
                final Double y = closurePoint.verticalAngle;
                SurveyProject project = null;
                if (!Strings.isNullOrEmpty(currentRecord.projectJson)) {
                    project =
                            (SurveyProject) JsonUtil.fromJson(currentRecord.projectJson, SurveyProject.class);
                }
                final String json = TotalStationHelper.toStationJsonSecondary(project, currentRecord.code, currentRecord.name, measurePoints);
                measurePoints.clear();
                final String horizontalText = CoordUtil.formatDmsTenths(x);
                final String verticalText = CoordUtil.formatDmsTenths(y);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Strings.isNullOrEmpty(horizontalText) || Strings.isNullOrEmpty(verticalText)) {
                                statusText.setText(getString(R.string.measure_right_data_is_exception));
                                clearRightRecord();
                                return;
                            }
                            angleInputB.setMaskedText(horizontalText);
                            distanceInputB.setMaskedText(verticalText);
                            reverseMode = true;
                            currentRecord.projectJson = json;
                            TotalStationHelper.saveFullRecord(recordDao, currentRecord, null, null, x, y, instrumentName, instrumentAddress, instrumentModel, measureMode);
                            updateResults();
                            // Closing points, whose code contains "(闭)" or whose pointType equals
                            // 1, skip the duplicate check here too.
                            if (!currentRecord.code.contains("(闭)") && !currentPoint.pointType.equals(1)) {
                                //最后检查
                                ParcelablePair pair = TotalStationHelper.findCloseDistancePair(recordDao, station, roundIndex, currentPoint, currentRecord, false);
                                if (pair != null) {
                                    YesNoDialog.show(getActivity(), 129,
                                            getString(R.string.confirm_prompt_title),
                                            getString(R.string.measure_survey_data_may_be_same_point_angle,
                                                    pair.key,
                                                    com.google.common.primitives.Doubles.tryParse(pair.value)));
                                    return;
                                }
                            }
                            if (currentRecord.rightFirst == null || currentRecord.rightSecond == null) {
                                statusText.setText(getString(R.string.measure_right_data_is_null));
                                return;
                            }
                            // This dialog compares against the previous survey's right horizontal
                            // angle (rawX) and right horizontal distance (rawDeltaY).
                            TotalStationHelper.showRightMeasureDialog(getActivity(), station, stationPoints, pointIndex, currentRecord, horizontalDiff, distanceDiff, settings.angleLimit, settings.tolerance, rawX, rawDeltaY, surveyMode);
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

    }

    /** Reloads the current point and round into the panels (after a connection or a return). */
    protected final void updateDisplay() {
        // Past the last round this does nothing, because refreshData returns early.
        refreshData();
    }

    /**
     * Goes on measuring at the point just reached, as the rotate buttons do on a station that is
     * not left/right: measureNext turns to the target from the right, measurePrevious from the left.
     */
    protected final void measureNext() {
        rotateCoordsWithToast();
    }

    protected final void measurePrevious() {
        rotateSecondWithToast();
    }

    /** The survey buttons: the instrument's screen starts a face-left or face-right reading. */
    protected abstract void measureLeft();

    /** The set still lacks readings (repeat time): the screen asks the instrument for the next one. */
    protected abstract void continueMeasuring();

    protected abstract void measureRight();

    /**
     * One flag drives both ready and the connected look of the controls, and any EDM tip text is
     * cleared.
     */
    protected final void resetFaceFlag(Boolean active) {
        ready = active;
        topPanel.setEdmTipText("");
        setConnectedState(active);
    }

    /**
     * Clears the static fields that DataCallback fills. They are shared by every instance, so a
     * clear affects any screen reading them.
     */
    protected static void clearCache() {
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    /** Set by setDeviceConnected before the view is built; the instrument buttons follow it. */
    protected boolean deviceConnected;
    /** True while the toolbar shows a measurement running. */
    protected boolean measuring;
    /** The instrument is connected and measuring was started: a moved point goes on measuring. */
    protected boolean ready;

    /** The instrument connection failed or was lost: its controls go back to unconnected. */
    public void onDisconnected() {
        // Called by ConnectionCallback when a connection is lost or fails. Both flags drop before
        // the controls are redrawn, so nothing treats the instrument as ready afterwards.
        deviceConnected = false;
        ready = false;
        setConnectedState(false);
    }

    /**
     * A connection error ends in the same state as a lost connection; only the toast shown by the
     * callback differs.
     */
    public void onConnectError() {
        onDisconnected();
    }

    /**
     * A reply line arrived; DataCallback has stored it in Credentials, where the controller's
     * read pollers take it.
     */
    public void onBluetoothData(String text, String hex) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean supportsDualFace() {
        return false;
    }

    /**
     * surveyMode is passed to the difference dialogs at the end of both record methods.
     */
    public final void setSurveyMode(int i) {
        surveyMode = i;
    }

    /**
     * The route name is sent in the round-1 server query. Without a route that query fails inside
     * refreshData, and the rest of the reload is skipped.
     */
    public final void setRoute(Route route) {
        this.route = route;
    }

    /**
     * Only stores the flag; the buttons follow it the next time bindViews runs.
     */
    public final void setDeviceConnected(final boolean connected) {
        deviceConnected = connected;
    }

    // 第一测回时从服务器获取该点上次的观测值，其余测回读取上一测回记录
    private void loadSurveyPoint() {
        // Certain traverse, control, multi-observation and CPIII survey types, and any station
        // whose type is not "survey_point", make no request in round 1. The query uses the first
        // station point's code, so an empty point list throws here.
        if (roundIndex == 1) {
            if (surveyType.equals("traverse")
                    || surveyType.equals("dgcl_tie_lu_d_x_c_l")
                    || surveyType.equals("ren_yi_she_zhan_kong_zhi")
                    || surveyType.equals("multi_observation_number_angle")
                    || surveyType.equals("cpiii_survey")
                    || surveyType.equals("closed_traverse")
                    || surveyType.equals("connecting_traverse")
                    || !station.stationType.equals("survey_point")) {
                return;
            }
            // The request runs on the io scheduler and its result is delivered on the main thread.
            // The fields it fills are therefore unset until the reply arrives, and a dialog opened
            // before then sees older values.
            new TotalStationRecordGetLast(
                    currentRecord.code,
                    stationPoints.get(0).code, station.photo, route.name, surveyType)
                    .asObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse<SurveyPointRecord>>() {
                        @Override
                        public void onNext(ApiResponse<SurveyPointRecord> surveyPointRecordApiResponse) {
                            if (surveyPointRecordApiResponse.data != null) {
                                // A reply is used only when its point name matches the current
                                // record code, so a late answer for a point the user has left is
                                // ignored.
                                if (surveyPointRecordApiResponse.data.pointName.equals(currentRecord.code)) {
                                    // The start and end fields take the previous left-face angles
                                    // and distances (horizontal angle, vertical angle, slope
                                    // distance, horizontal distance); the raw fields take the same
                                    // four values for face right.
                                    startX = surveyPointRecordApiResponse.data.leftHorizontalAngle;
                                    startY = surveyPointRecordApiResponse.data.leftVerticalAngle;
                                    endX = surveyPointRecordApiResponse.data.leftSlopeDistance;
                                    endY = surveyPointRecordApiResponse.data.leftHorizontalDistance;

                                    rawX = surveyPointRecordApiResponse.data.rightHorizontalAngle;
                                    rawY = surveyPointRecordApiResponse.data.rightVerticalAngle;
                                    rawDeltaX = surveyPointRecordApiResponse.data.rightSlopeDistance;
                                    rawDeltaY = surveyPointRecordApiResponse.data.rightHorizontalDistance;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionLogger.logException(e);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }
                    });
        } else {
            // From round 2 on, earlier values come from the previous round's local record instead
            // of the server.
            loadPreviousRecord();
        }
    }

    private void refreshViews() {
        // The reflector label shows the dialog item stored under the record's instrument key, or
        // the not-set text when none matches.
        if (dialogItems.get(currentRecord.instrumentKey) != null) {
            pointSelector.setReflectorText(dialogItems.get(currentRecord.instrumentKey).value);
        } else {
            pointSelector.setReflectorNotSet();
        }
        applyItemVisibility(pointSelector, currentRecord.code, currentRecord.pointId);
        // Only the angle fields are filled on the UI thread; a failure there is logged without
        // stopping the point and round labels below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TotalStationHelper.fillHorizontalFront(currentRecord, angleInput);
                    TotalStationHelper.fillVerticalFront(currentRecord, distanceInputA);
                    TotalStationHelper.fillHorizontalBack(currentRecord, angleInputB);
                    TotalStationHelper.fillVerticalBack(currentRecord, distanceInputB);
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
            }
        });
        topPanel.setPointText(currentRecord.code);
        // The reason line shows the round tip for the current roundIndex.
        topPanel.setReasonText(TotalStationHelper.getSurveyTimeTip(getContext(), roundIndex));
    }

    private void resetPanel() {
        // Clears the EDM and prism texts before updateCalcButtons recomputes the buttons from the
        // panel.
        topPanel.setEdmSetText("");
        topPanel.setPrismSetText("");
        updateCalcButtons(topPanel);
    }

    protected final void dispatchMeasureAction() {
        // Picks the action from round and point parity. When isOdd(roundIndex) holds, a point for
        // which isEven is false gets showRotatedHorizontal, otherwise showRotatedVertical. In
        // other rounds, a point for which isEven holds gets rotateCoordsWithToast, otherwise
        // showRotatedVertical.
        if(TotalStationHelper.isOdd(roundIndex)){
            if (!TotalStationHelper.isEven(pointIndex)) {
                showRotatedHorizontal();
            } else {
                showRotatedVertical();
            }
        }else{
            if (TotalStationHelper.isEven(pointIndex)) {
                rotateCoordsWithToast();
            } else {
                showRotatedVertical();
            }
        }
    }

}
