/*
 * Drives total-station measurement screens: it binds the measurement widgets, loads the record for
 * the current station point and round, and turns instrument readings for each face into averaged,
 * saved records. bindViews wires the widgets and click handlers, then calls loadCurrentRecord,
 * which clears the reading buffer, queries the record and rebuilds the record list.
 * submitLeftFaceData and submitRightFaceData buffer readings until stepIndex reaches modeIndex,
 * check them against the deviation limits, average them, then save on the UI thread and hand over
 * to the subclass through onMeasurementUpdated. The connection callbacks and updateFaceButtons
 * keep the connected flag and the button states in step.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.measure.callback.MeasureView;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.StationMeasureJson;
import com.soldelio.pocket.ui.dialog.picker.YesNoDialog;
import com.soldelio.pocket.ui.totalstation.adapter.TotalStationRecordAdapter;
import com.soldelio.pocket.ui.totalstation.calc.PointCalculator;
import com.soldelio.pocket.ui.totalstation.widget.LaserButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureInputHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureTipsHolder;
import com.soldelio.pocket.ui.totalstation.widget.NavButtonsController;
import com.soldelio.pocket.ui.totalstation.widget.ReflectorHolder;
import com.soldelio.pocket.ui.totalstation.widget.RotateButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.SurveyButtonsHolder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.ViewUtils2;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.LinkedHashMap;

public abstract class BaseMeasureFragment extends StationMeasureFragment implements MeasureView,
        TotalStationRecordAdapter.RecordActionListener
{

    /**
     * Records of the current station point keyed by round index, as findFirstMissingIndex reads
     * them; refreshed from the DAO before each use below.
     */
    protected LinkedHashMap<Integer, TotalStationRecordEntity> recordMap;
    private boolean hasPending = false;
    protected RecyclerView recordList;
    protected TotalStationRecordAdapter recordAdapter;
    /**
     * Listener handed to every new record adapter; resetMeasureState sets it to this fragment, and
     * until then it is null.
     */
    protected TotalStationRecordAdapter.RecordActionListener recordListener;
    protected Button changeFaceButton;
    protected Button atrSearchButton;
    protected Button measureDistanceButton;
    protected boolean isMeasuring = false;
    /** Whether the instrument is connected; bindViews enables its buttons from it. */
    protected boolean connected;
    /** Follows the toolbar's notification icon. */
    protected Boolean laserOn = false;

    /** The instrument connection was lost or refused: its buttons go back to unconnected. */
    public void onConnectionClosed() {
        connected = false;
        setConnectedState(false);
    }

    /**
     * A failed connect attempt gets the same handling as a lost connection.
     */
    public void onConnectionFailed() {
        onConnectionClosed();
    }

    /**
     * Defaults to false unless a subclass overrides it.
     */
    public boolean supportsSecondFace()
    {
        return false;
    }

    /**
     * Stores the value as surveyMode; there is no separate current-index field here.
     */
    public final void setCurrentIndex(int currentIndex)
    {
        this.surveyMode = currentIndex;
    }

    /**
     * Writes the connected flag, not any settings; updateFaceButtons calls it so the flag follows
     * the button state.
     */
    public final void setSettingsEnabled(boolean settingsEnabled)
    {
        this.connected = settingsEnabled;
    }

    /**
     * Reloads preferences and the DAO, restarts at the first station point and makes this fragment
     * the record-list listener; loadCurrentRecord passes recordListener to each new adapter, so
     * this has to run before it.
     */
    protected final void resetMeasureState()
    {
        initPreferencesAndDao();
        this.pointIndex = 0;
        this.recordListener = this;
    }

    protected NavButtonsController coordinateView;
    protected RotateButtonsHolder navButtons;
    protected MeasureTipsHolder infoPanel;
    protected SurveyButtonsHolder distanceBar;
    protected ReflectorHolder targetSelector;
    protected LaserButtonsHolder toggleBar;
    protected LinearLayout focusLayout;

    //region 生命周期
    protected final void bindViews(View view)
    {
        // Holders are created first because later steps read their views: statusText, the inputs
        // and the primary and secondary buttons.
        infoPanel = new MeasureTipsHolder(view);
        distanceBar = new SurveyButtonsHolder(view);
        recordList = (RecyclerView) view.findViewById(R.id.recyclerView);

        changeFaceButton = (Button) view.findViewById(R.id.btn_change_face);
        atrSearchButton = (Button) view.findViewById(R.id.btn_atr_search);
        measureDistanceButton = (Button) view.findViewById(R.id.btn_measure_distance);

        coordinateView = new NavButtonsController(view);
        // The controller's next and previous buttons become primaryButton and secondaryButton,
        // which updateNavButtons then receives together with the point index.
        primaryButton = coordinateView.btnNext;
        secondaryButton = coordinateView.btnPre;

        toggleBar = new LaserButtonsHolder(view);
        targetSelector = new ReflectorHolder(view);
        focusLayout = (LinearLayout) view.findViewById(R.id.ll_for_focus);

        statusText = infoPanel.tvMessage;
        pointAdapter = new SurveyPointSwitcher((SwitchMultiButton) view.findViewById(R.id.sm_point));
        MeasureInputHolder inputPanel = new MeasureInputHolder(view);
        // Left and right inputs from the holder are mapped onto the base fields, but the names do
        // not line up one to one: for example, the left vertical view feeds distanceInputA.
        angleInput = inputPanel.etLeftHorizontal;
        angleInputB = inputPanel.etRightHorizontal;
        targetInputA = inputPanel.etLeftHorizontalDistance;
        targetInputB = inputPanel.etRightHorizontalDistance;
        heightInputA = inputPanel.etLeftSlopeDistance;
        heightInputB = inputPanel.etRightSlopeDistance;
        distanceInputA = inputPanel.etLeftVertical;
        distanceInputB = inputPanel.etRightVertical;

        // ButterKnife's debouncing listener ignores rapid repeat taps; tapping the reflector row
        // opens the record dialog.
        targetSelector.setReflectorClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                showRecordDialog();
            }
        });
        changeFaceButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                changeFace();
            }
        });
        navButtons = new RotateButtonsHolder(view);

        // Left/right stations rotate with showRotatedVertical and showRotatedHorizontal; other
        // stations use the toast variants for the second and coordinate rotations.
        if (TotalStationHelper.isLeftRightStation(station))
        {
            navButtons.setRotateToLeftClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View view)
                {
                    showRotatedVertical();
                }
            })
                    .setRotateToRightClickListener(new DebouncingOnClickListener()
                    {
                        @Override
                        public void doClick(View view)
                        {
                            showRotatedHorizontal();
                        }
                    });
        } else
        {
            navButtons.setRotateToLeftClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View view)
                {
                    rotateSecondWithToast();
                }
            })
                    .setRotateToRightClickListener(new DebouncingOnClickListener()
                    {
                        @Override
                        public void doClick(View view)
                        {
                            rotateCoordsWithToast();
                        }
                    });
        }

        // Enable state comes from connected as it stands at bind time; later changes go through
        // updateFaceButtons and the connection callbacks.
        if (this.connected)
        {
            navButtons.setRotateToLeftEnabled(true);
            navButtons.setRotateToRightEnabled(true);

            atrSearchButton.setEnabled(true);
            changeFaceButton.setEnabled(true);
        } else
        {
            navButtons.setRotateToLeftEnabled(false);
            navButtons.setRotateToRightEnabled(false);

            atrSearchButton.setEnabled(false);
            changeFaceButton.setEnabled(false);
        }

        infoPanel.rlMeasureSurveyTips.setVisibility(View.GONE);

        // Without a station, the point list and nav buttons are left as they are.
        if (station != null)
        {
            reloadStationPoints();
            TotalStationHelper.updateNavButtons(statusText, pointIndex, stationPoints, primaryButton, secondaryButton);
        }

        this.loadCurrentRecord();

        // The title uses currentRecord.code, so it has to follow loadCurrentRecord; both texts are
        // then pushed into the title bar.
        this.setTitle2(this.currentRecord.code);

        this.setSubTitle(buildHintText());

        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setText(subTitle);

        // The dialog is only built here, not shown: it is indeterminate, cannot be cancelled by
        // back or outside taps, and shows the reflector-check text.
        this.progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                .content(R.string.status_check_reflector)
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
    }

    /**
     * Resets the per-record buffers, loads the current round's record for the current point and rebuilds the
     * list adapter. Any exception is logged and swallowed, which can leave the screen partly
     * refreshed.
     */
    protected final void loadCurrentRecord()
    {
        try
        {
            // Past the last round, nothing is reset or reloaded and the screen keeps the previous
            // record. Example: with roundCount 3, roundIndex 4 returns here.
            if (roundIndex > roundCount)
            {
                return;
            }

            // Both buffers are cleared before the query, so readings buffered for the previous
            // record never reach the new one.
            clearCachedValues();
            clearMeasureBuffer();

            // The record is looked up by station code, point station code and round.
            this.currentRecord = TotalStationRecordHelper.queryUniqueRecord(this.recordDao,
                    this.station.code, this.currentPoint.stationCode, this.roundIndex);
            // ensureRecord runs before any field of currentRecord is read below.
            ensureRecord();

            // Clearing the differences and setting stepIndex to 1 restarts buffering for the new
            // record at its first reading.
            this.horizontalDiff = this.distanceDiff = null;

            this.stepIndex = 1;

            prepareRecordInfo();

            resetInputFields();

            // reverseMode goes back to false; a successful face save sets it true again.
            this.reverseMode = Boolean.FALSE;

            updateDisplayFields();

            // A new adapter and layout manager are built on every load from the current recordMap,
            // which must already be loaded; refreshRecordList only swaps the data inside this
            // adapter.
            recordAdapter = new TotalStationRecordAdapter(getContext(), recordListener,
                    Lists.newArrayList(this.recordMap.values()));

            this.recordList.setLayoutManager(new LinearLayoutManager(getContext()));
            this.recordList.setAdapter(recordAdapter);

            hideProgress();

            showSwitch();
        } catch (Exception ex)
        {
            Log2.logException(ex);
        }
    }

    /**
     * Buffers one left-face reading. Once enough readings are collected, it checks them against
     * the deviation limits, averages them and saves the average on the UI thread. Both branches
     * below run the same steps.
     */
    protected final void submitLeftFaceData(Double leftHorizontal, Double leftVertical,
                                            Double leftDistance, Double leftSlope,
                                            String instrumentName, String instrumentAddress, String instrumentModel, String measureMode)
    {
        try
        {
            //仪器是左右脸
            if (TotalStationHelper.isLeftRightStation(station))
            {
                //竖盘角度为空，或者大于180度都不处理
                if (leftVertical == null || leftVertical > 180)
                {
                    // The left face accepts vertical angles up to 180 inclusive: 92.5 passes,
                    // while 267.5 or null is warned about and dropped without touching the buffer.
                    TotalStationHelper.warnLeftFaceInvalid(getActivity(), this.currentRecord);
                    return;
                }

                // stepIndex is not advanced in this method. While it is below modeIndex, each call
                // only adds to measurePoints and shows the busy state; with modeIndex 3, averaging
                // happens on the first call made while stepIndex is 3 or more.
                this.measurePoints.add(new ClosurePoint(leftHorizontal, leftVertical, leftDistance, leftSlope));
                if (stepIndex < modeIndex)
                {

                    showBusy();
                    return;
                }
                // stepIndex resets before the limit check, so a rejected set also restarts
                // buffering from the first reading.
                stepIndex = 1;
                // A spread outside the settings' max and min deviation discards every buffered
                // reading.
                if (!PointCalculator.checkLimits(getActivity(), measurePoints, this.settings.maxDeviation, this.settings.minDeviation))
                {
                    measurePoints.clear();
                    return;
                }
                // Average of all buffered readings; only its horizontal, vertical and distance
                // values are used afterwards.
                ClosurePoint closurePoint = PointCalculator.average(measurePoints);

                // The station JSON is built from the record's stored JSON (null when that is
                // empty) plus the raw readings, so it must run before measurePoints is cleared.
                final String stationJson = TotalStationHelper.buildLeftFaceJson(
                        !Strings.isNullOrEmpty(this.currentRecord.stationJson) ? (StationMeasureJson) JsonUtil.fromJson(this.currentRecord.stationJson, StationMeasureJson.class) : null,
                        this.currentRecord.code, currentRecord.name, measurePoints);

                // Copied into finals because the runnable runs later, after the buffer below has
                // been emptied.
                final Double averageHorizontal = closurePoint.horizontal;
                final Double averageVertical = closurePoint.vertical;
                final Double averageDistance = closurePoint.distance;

                measurePoints.clear();

                //更新每个点的数据显示
                this.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // reverseMode is set before saving; saveLeftFaceData returns the
                            // record that replaces currentRecord.
                            reverseMode = Boolean.TRUE;
                            currentRecord.stationJson = stationJson;
                            currentRecord = TotalStationHelper.saveLeftFaceData(recordDao, currentRecord,
                                    averageHorizontal,
                                    averageVertical,
                                    averageDistance,
                                    instrumentName,
                                    instrumentAddress,
                                    instrumentModel,
                                    measureMode);

                            // If the saved record still lacks a left vertical or distance, only a
                            // message is shown; the list refresh, the subclass hook and the
                            // same-angle check are skipped.
                            if (currentRecord.leftVertical == null ||
                                    currentRecord.leftDistance == null)
                            {
                                statusText.setText(getString(R.string.measure_left_data_is_null));
                                return;
                            }

                            refreshRecordList();
                            onMeasurementUpdated();

                            // The same-angle check uses the raw horizontal passed to this call,
                            // not the average. A match opens confirm dialog 128 with the other
                            // point and its angle, which Doubles.tryParse leaves null if it cannot
                            // parse it.
                            ParcelablePair pair = TotalStationHelper.findSameAnglePoint(recordDao, station, roundIndex, currentPoint, leftHorizontal, Boolean.TRUE);
                            if (pair != null)
                            {
                                YesNoDialog.show(getActivity(), 128,
                                        getString(R.string.confirm_prompt_title),
                                        getString(R.string.measure_survey_data_may_be_same_point_angle01,
                                                pair.first, com.google.common.primitives.Doubles.tryParse(pair.second)));
                            }
                        } catch (Exception ex)
                        {
                            Log2.logException(ex);
                        }
                    }
                });
            } else
            {
                // Same rules and steps as the left/right branch above.
                if (leftVertical == null || leftVertical > 180)
                {
                    TotalStationHelper.warnLeftFaceInvalid(getActivity(), this.currentRecord);
                    return;
                }

                this.measurePoints.add(new ClosurePoint(leftHorizontal, leftVertical, leftDistance, leftSlope));
                if (stepIndex < modeIndex)
                {

                    showBusy();
                    return;
                }
                stepIndex = 1;
                if (!PointCalculator.checkLimits(getActivity(), measurePoints, this.settings.maxDeviation, this.settings.minDeviation))
                {
                    measurePoints.clear();
                    return;
                }

                ClosurePoint closurePoint = PointCalculator.average(measurePoints);

                final String stationJson = TotalStationHelper.buildLeftFaceJson(
                        !Strings.isNullOrEmpty(this.currentRecord.stationJson) ? (StationMeasureJson) JsonUtil.fromJson(this.currentRecord.stationJson, StationMeasureJson.class) : null,
                        this.currentRecord.code, currentRecord.name, measurePoints);

                final Double averageHorizontal = closurePoint.horizontal;
                final Double averageVertical = closurePoint.vertical;
                final Double averageDistance = closurePoint.distance;

                measurePoints.clear();

                //更新每个点的数据显示
                this.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {

                            reverseMode = Boolean.TRUE;
                            currentRecord.stationJson = stationJson;
                            currentRecord = TotalStationHelper.saveLeftFaceData(recordDao, currentRecord,
                                    averageHorizontal,
                                    averageVertical,
                                    averageDistance,
                                    instrumentName,
                                    instrumentAddress,
                                    instrumentModel,
                                    measureMode);

                            if (currentRecord.leftVertical == null ||
                                    currentRecord.leftDistance == null)
                            {
                                statusText.setText(getString(R.string.measure_left_data_is_null));
                                return;
                            }

                            refreshRecordList();
                            onMeasurementUpdated();

                            ParcelablePair pair = TotalStationHelper.findSameAnglePoint(recordDao, station, roundIndex, currentPoint, leftHorizontal, Boolean.TRUE);
                            if (pair != null)
                            {
                                YesNoDialog.show(getActivity(), 128,
                                        getString(R.string.confirm_prompt_title),
                                        getString(R.string.measure_survey_data_may_be_same_point_angle01,
                                                pair.first, com.google.common.primitives.Doubles.tryParse(pair.second)));
                            }
                        } catch (Exception ex)
                        {
                            Log2.logException(ex);
                        }
                    }
                });
            }
        } catch (Exception ex)
        {
            Log2.logException(ex);
        }
    }

    /**
     * Right-face counterpart of submitLeftFaceData: readings are buffered, checked and averaged
     * the same way, but stored through saveRightFaceData, and a same-angle match uses dialog 129.
     */
    protected final void submitRightFaceData(Double rightHorizontal, Double rightVertical,
                                             Double rightDistance, Double rightSlope,
                                             String instrumentName, String instrumentAddress, String instrumentModel, String measureMode)
    {
        try
        {
            if (TotalStationHelper.isLeftRightStation(station))
            {
                // The right face needs a vertical angle of at least 180: 267.5 passes, while 92.5
                // or null is warned about and dropped.
                if (rightVertical == null || rightVertical < 180)
                {
                    TotalStationHelper.warnRightFaceInvalid(getActivity(), this.currentRecord);
                    return;
                }

                this.measurePoints.add(new ClosurePoint(rightHorizontal, rightVertical, rightDistance, rightSlope));

                if (stepIndex < modeIndex)
                {
                    showBusy();
                    return;
                }
                stepIndex = 1;
                if (!PointCalculator.checkLimits(getActivity(), measurePoints, this.settings.maxDeviation, this.settings.minDeviation))
                {
                    measurePoints.clear();
                    return;
                }

                ClosurePoint closurePoint = PointCalculator.average(measurePoints);
                // buildRightFaceJson gets the unaveraged readings before the buffer is cleared
                // below.
                final String stationJson = TotalStationHelper.buildRightFaceJson(!Strings.isNullOrEmpty(this.currentRecord.stationJson) ? (StationMeasureJson) JsonUtil.fromJson(this.currentRecord.stationJson, StationMeasureJson.class) : null,
                        this.currentRecord.code, this.currentRecord.name, measurePoints);

                final Double averageHorizontal = closurePoint.horizontal;
                final Double averageVertical = closurePoint.vertical;
                final Double averageDistance = closurePoint.distance;

                measurePoints.clear();

                this.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            reverseMode = Boolean.TRUE;
                            currentRecord.stationJson = stationJson;

                            currentRecord = TotalStationHelper.saveRightFaceData(recordDao, currentRecord,
                                    averageHorizontal,
                                    averageVertical,
                                    averageDistance,
                                    instrumentName,
                                    instrumentAddress,
                                    instrumentModel,
                                    measureMode);

                            // A save that leaves the right vertical or distance null stops here
                            // with a message.
                            if (currentRecord.rightVertical == null || currentRecord.rightDistance == null)
                            {
                                statusText.setText(getString(R.string.measure_right_data_is_null));
                                return;
                            }

                            refreshRecordList();
                            onMeasurementUpdated();

                            // The check is flagged as right face with FALSE and uses this call's
                            // raw horizontal.
                            ParcelablePair pair = TotalStationHelper.findSameAnglePoint(recordDao, station,
                                    roundIndex, currentPoint, rightHorizontal, Boolean.FALSE);

                            if (pair != null)
                            {
                                YesNoDialog.show(getActivity(), 129,
                                        getString(R.string.confirm_prompt_title),
                                        getString(R.string.measure_survey_data_may_be_same_point_angle01,
                                                pair.first, com.google.common.primitives.Doubles.tryParse(pair.second)));
                            }
                        } catch (Exception ex)
                        {
                            Log2.logException(ex);
                        }
                    }
                });
            } else
            {
                // Same checks and steps as the left/right branch above.
                if (rightVertical == null || rightVertical < 180)
                {
                    TotalStationHelper.warnRightFaceInvalid(getActivity(), this.currentRecord);
                    return;
                }

                this.measurePoints.add(new ClosurePoint(rightHorizontal, rightVertical, rightDistance, rightSlope));

                if (stepIndex < modeIndex)
                {
                    showBusy();
                    return;
                }
                stepIndex = 1;
                if (!PointCalculator.checkLimits(getActivity(), measurePoints, this.settings.maxDeviation, this.settings.minDeviation))
                {
                    measurePoints.clear();
                    return;
                }

                ClosurePoint closurePoint = PointCalculator.average(measurePoints);
                final String stationJson = TotalStationHelper.buildRightFaceJson(!Strings.isNullOrEmpty(this.currentRecord.stationJson) ? (StationMeasureJson) JsonUtil.fromJson(this.currentRecord.stationJson, StationMeasureJson.class) : null,
                        this.currentRecord.code, this.currentRecord.name, measurePoints);

                final Double averageHorizontal = closurePoint.horizontal;
                final Double averageVertical = closurePoint.vertical;
                final Double averageDistance = closurePoint.distance;

                measurePoints.clear();

                this.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            reverseMode = Boolean.TRUE;
                            currentRecord.stationJson = stationJson;

                            currentRecord = TotalStationHelper.saveRightFaceData(recordDao, currentRecord,
                                    averageHorizontal,
                                    averageVertical,
                                    averageDistance,
                                    instrumentName,
                                    instrumentAddress,
                                    instrumentModel,
                                    measureMode);

                            if (currentRecord.rightVertical == null || currentRecord.rightDistance == null)
                            {
                                statusText.setText(getString(R.string.measure_right_data_is_null));
                                return;
                            }

                            refreshRecordList();
                            onMeasurementUpdated();

                            ParcelablePair pair = TotalStationHelper.findSameAnglePoint(recordDao, station,
                                    roundIndex, currentPoint, rightHorizontal, Boolean.FALSE);

                            if (pair != null)
                            {
                                YesNoDialog.show(getActivity(), 129,
                                        getString(R.string.confirm_prompt_title),
                                        getString(R.string.measure_survey_data_may_be_same_point_angle01,
                                                pair.first, com.google.common.primitives.Doubles.tryParse(pair.second)));
                            }
                        } catch (Exception ex)
                        {
                            Log2.logException(ex);
                        }
                    }
                });
            }

        } catch (Exception ex)
        {
            Log2.logException(ex);
        }
    }

    /**
     * Blanks only the EDM and prism texts in the info panel; the angle and distance inputs are
     * untouched.
     */
    private void resetInputFields()
    {
        this.infoPanel.setEdmSetText("");
        this.infoPanel.setPrismSetText("");
    }

    /**
     * Creates the buffer on first use and empties it afterwards, so measurePoints is non-null once
     * this has run; stepIndex restarts at 1.
     */
    private void clearMeasureBuffer()
    {
        this.stepIndex = 1;
        if (this.measurePoints == null)
        {
            this.measurePoints = Lists.newArrayList();
        } else
        {
            this.measurePoints.clear();
        }
    }

    /**
     * Shows the record's reflector and fills a missing measure or record time with the current
     * time; the dates are set only on the in-memory record here.
     */
    private void prepareRecordInfo()
    {
        // A missing reflectorKey entry in dialogItems shows "not set" instead of failing.
        if (dialogItems.get(this.currentRecord.reflectorKey) != null)
        {
            targetSelector.setReflectorText(dialogItems
                    .get(this.currentRecord.reflectorKey).value);
        } else
        {
            targetSelector.setReflectorNotSet();
        }
        if (this.currentRecord.measureTime == null)
        {
            this.currentRecord.measureTime = new Date();
        }

        if (this.currentRecord.recordTime == null)
        {
            this.currentRecord.recordTime = new Date();
        }
    }

    /**
     * Repeats the reflector lookup, applies the visibility rule for the record's code and point
     * name, shows the code and blanks the reason text.
     */
    private void updateDisplayFields()
    {
        if (dialogItems.get(this.currentRecord.reflectorKey) != null)
        {
            targetSelector.setReflectorText(dialogItems
                    .get(this.currentRecord.reflectorKey).value);
        } else
        {
            targetSelector.setReflectorNotSet();
        }

        applyVisibilityRule(targetSelector, this.currentRecord.code, this.currentRecord.pointName);

        infoPanel.setPointText(this.currentRecord.code);
        infoPanel.setReasonText("");
    }

    //endregion

    protected final void updateFaceButtons(Boolean isConnected)
    {
        // isConnected is unboxed here, so it must not be null. The laser buttons use the
        // ENABLE/DISABLE actions; the survey, change-face and reflector views get the ENABLED
        // setter with the flag.
        if (isConnected)
        {
            ButterKnife.apply(Lists.newArrayList(new View[]{this.toggleBar.btnTurnOffLaser,
                    this.toggleBar.btnTurnOnLaser}), ViewUtils2.ENABLE);
        } else
        {
            ButterKnife.apply(Lists.newArrayList(new View[]{this.toggleBar.btnTurnOffLaser,
                    this.toggleBar.btnTurnOnLaser}), ViewUtils2.DISABLE);
        }
        ButterKnife.apply(Lists.newArrayList(new View[]{distanceBar.btnSurveyLeft,
                distanceBar.btnSurveyRight,
                changeFaceButton,
                targetSelector.llReflector}), ViewUtils2.ENABLED, isConnected);

        infoPanel.tvEdmTip.setText("");
        // Keeps connected in step with the buttons, since bindViews reads it when views are bound
        // again.
        this.setSettingsEnabled(isConnected);
    }

    /**
     * Shows the notifications-off icon, hides the active one and records laserOn as false;
     * failures are only logged.
     */
    public final void showLeftFace()
    {
        try
        {
            this.toggleBar.setNotificationsOffVisibility(View.VISIBLE);
            this.toggleBar.setNotificationsActiveVisibility(View.GONE);
            this.laserOn = Boolean.valueOf(false);
        } catch (Exception ex)
        {
            Log2.logException(ex);
        }
    }

    /**
     * Opposite of showLeftFace: the active icon is visible and laserOn is true.
     */
    public final void showRightFace()
    {
        try
        {
            this.toggleBar.setNotificationsOffVisibility(View.GONE);
            this.toggleBar.setNotificationsActiveVisibility(View.VISIBLE);
            this.laserOn = Boolean.valueOf(true);
        } catch (Exception ex)
        {
            Log2.logException(ex);
        }
    }


    //region Common
    protected void refreshCurrentPoint()
    {
        try
        {
            // pointIndex must be a valid index into stationPoints; otherwise get throws, and the
            // exception is logged after the nav buttons were already updated.
            TotalStationHelper.updateNavButtons(statusText, this.pointIndex, this.stationPoints,
                    this.primaryButton, this.secondaryButton);

            currentPoint = stationPoints.get(this.pointIndex);
            titleBar.getCenterTextView().setText(currentPoint.code);
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(this.recordDao,
                    this.station.code, this.currentPoint.stationCode, this.roundIndex);

            // recordMap is reloaded for the new point before loadCurrentRecord builds the adapter
            // from it.
            recordMap = TotalStationRecordHelper.queryMapByStation(recordDao,
                    station.code, currentPoint.stationCode);
            // Reloads the record; loadCurrentRecord queries the current round again and
            // overwrites currentRecord.
            loadCurrentRecord();
        } catch (Exception ex)
        {
            Log2.logException(ex);
        }
    }

    /**
     * Clears the static credential fields that BluetoothDataHandler fills; being static, they are
     * shared by every instance.
     */
    protected static void clearSharedCache()
    {
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }
    //endregion

    protected final void refreshRecordList()
    {
        // Needs recordAdapter from an earlier loadCurrentRecord; the adapter is kept, and only its
        // records list is replaced and redrawn.
        recordMap = TotalStationRecordHelper.queryMapByStation(recordDao,
                station.code, currentPoint.stationCode);
        this.recordAdapter.records = Lists.newArrayList(this.recordMap.values());
        this.recordAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first round (1..maxCount) whose record is missing or lacks data for the given face,
     * or null when all rounds are complete.
     */
    protected final Integer findFirstMissingIndex(Boolean isLeft, Integer maxCount)
    {
        recordMap = TotalStationRecordHelper.queryMapByStation(recordDao, station.code, currentPoint.stationCode);
        // Both arguments are unboxed, so null throws. Example: with maxCount 3, a complete round 1
        // and a leftDistance of 0 in round 2, the left face returns 2.
        for (int i = 1; i <= maxCount; i++)
        {
            TotalStationRecordEntity record = recordMap.get(i);
            if (record == null)
            {
                return i;
            }
            if (isLeft)
            {
                // Exactly 0 counts as missing, just like null.
                if (record.leftHorizontal == null || record.leftDistance == null ||
                        record.leftHorizontal == 0 || record.leftDistance == 0)
                {
                    return i;
                }
            } else
            {
                if (record.rightHorizontal == null || record.rightDistance == null ||
                        record.rightHorizontal == 0 || record.rightDistance == 0)
                {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Called on the UI thread after a face average is saved and the record list refreshed.
     */
    protected abstract void onMeasurementUpdated();

}
