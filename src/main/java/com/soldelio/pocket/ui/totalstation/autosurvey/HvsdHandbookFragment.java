/*
 * Drives a manual entry screen for a two-face total station observation: the user types horizontal
 * and vertical angles and distances for the left and right faces, and each field is checked and
 * written to the current record as it changes. initViews binds the view holders to the base-class
 * input fields, wires the buttons, and subscribes one RxTextView consumer per field;
 * resetMeasurementState then fills those fields with suppressListeners set, so loading values is
 * not saved back as typing. The consumers share currentRecord, recordDao, reverseMode and
 * pendingMessage: an edit in progress sets reverseMode, a successful save clears it, and a failed
 * check leaves its error in pendingMessage. The navigation buttons and the title-bar back control
 * read that pair to ask before discarding, then move between points or rounds and call
 * saveAndReload to load the next record.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.callback.MeasureView;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.totalstation.measure.StationMeasureFragment;
import com.soldelio.pocket.ui.totalstation.widget.ButtonBarHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureInputHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureViewHolder;
import com.soldelio.pocket.ui.totalstation.widget.NavButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.ResultViewHolder;
import com.soldelio.pocket.ui.totalstation.widget.StationButtonsHolder;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils;
import com.soldelio.model.survey.CoordUtil;
import com.google.common.base.Strings;
import com.google.common.primitives.Doubles;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Every MeasureView callback below is empty, so values reach the record only through the
 * text-change consumers set up in initViews.
 */
public final class HvsdHandbookFragment extends StationMeasureFragment implements MeasureView {
    protected ScrollView scrollView;
    protected MeasureViewHolder measureViewHolder;
    protected StationButtonsHolder stationButtonsHolder;
    protected ButtonBarHolder buttonBarHolder;
    protected MeasureInputHolder measureInputHolder;
    protected ResultViewHolder resultViewHolder;
    protected NavButtonsHolder navButtonsHolder;

    protected LinearLayout focusLayout;

    /** The clear controls of the two faces, from the measure view. */
    protected View leftClear;
    protected View rightClear;

    /**
     * When true, every text consumer returns at once; it is held true while fields are filled by
     * code (resetMeasurementState, the clear confirmations) so those writes are not saved back as
     * edits.
     */
    protected boolean suppressListeners = false;

    /**
     * Copied from station.stationType in initViews; the value "2" makes the horizontal-angle
     * consumers also store a fixed vertical angle of 90.0 on the left face and 270.0 on the right.
     */
    protected String routeType = "";

    /**
     * Last validation error of the field being edited, or empty once a field saves; a non-empty
     * value while reverseMode is set makes navigation and exit ask before discarding.
     */
    protected String pendingMessage = "";
    protected boolean leftDone = false;
    protected boolean rightDone = false;
    protected boolean leftEnabled = false;
    protected boolean rightEnabled = false;
    protected boolean leftDirty = false;
    protected boolean rightDirty = false;
    protected boolean measuring = false;
    protected boolean saving = false;

    private int timeoutMillis = 10000;

    private Disposable disposable;

    /**
     * Assigns the base-class route field only; nothing on screen is refreshed here.
     */
    public final void setRoute(Route route) {
        this.route = route;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_totalstation_hvsdhandbook;
    }

    @Override
    public final void initViews(View view) {
        // The base setup runs first; the steps below read base-class fields such as surveyType,
        // station, recordDao and titleBar.
        try {
            super.initViews(view);

            initPreferencesAndDao();

            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            measureViewHolder = new MeasureViewHolder(view);
            MeasureViewHolder holder = measureViewHolder.hideSurveyTips();
            // The EDM row and its separator are hidden on this screen, where distances are typed
            // by hand.
            holder.rlMeasureEdm.setVisibility(View.GONE);
            holder.rlMeasureEdmSeparator.setVisibility(View.GONE);

            leftClear = measureViewHolder.tvLeftClear;
            rightClear = measureViewHolder.tvRightClear;

            stationButtonsHolder = new StationButtonsHolder(view);
            buttonBarHolder = new ButtonBarHolder(view);
            measureInputHolder = new MeasureInputHolder(view);
            resultViewHolder = new ResultViewHolder(view);
            navButtonsHolder = new NavButtonsHolder(view);
            focusLayout = (LinearLayout)view.findViewById(R.id.ll_for_focus);

            statusText = measureViewHolder.tvMessage;

            // The base-class input fields are bound to the holder's edit texts, and the names do
            // not line up one to one: distanceInputA is the left vertical-angle box, heightInputA
            // the left slope distance, targetInputA the left horizontal distance, with the B
            // fields the right-face counterparts. The consumers below go by these bindings.
            angleInput = measureInputHolder.etLeftHorizontal;
            angleInputB = measureInputHolder.etRightHorizontal;
            targetInputA = measureInputHolder.etLeftHorizontalDistance;
            targetInputB = measureInputHolder.etRightHorizontalDistance;
            heightInputA = measureInputHolder.etLeftSlopeDistance;
            heightInputB = measureInputHolder.etRightSlopeDistance;
            distanceInputA = measureInputHolder.etLeftVertical;
            distanceInputB = measureInputHolder.etRightVertical;
            // primaryButton and secondaryButton are the same objects as btnNext and btnPre, so the
            // listeners set on those buttons below are the ones these fields refer to.
            primaryButton = navButtonsHolder.btnNext;
            secondaryButton = navButtonsHolder.btnPre;
            horizontalDiffText = resultViewHolder.tvTwoC;
            distanceDiffText = resultViewHolder.tvDistanceDiff;

            applyDistanceVisibility(measureInputHolder);

            // The station report button shows only for the five survey types listed; every other
            // type hides it.
            if ((this.surveyType.equals("closed_traverse")) || (this.surveyType.equals("connecting_traverse"))
                    || (this.surveyType.equals("traverse"))|| (this.surveyType.equals("dgcl_tie_lu_d_x_c_l")) ||(this.surveyType.equals("multi_observation_number_angle")) ) {
                stationButtonsHolder.llStationReport.setVisibility(View.VISIBLE);
            } else {
                stationButtonsHolder.llStationReport.setVisibility(View.GONE);
            }

            // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one
            // has been posted through, which keeps a double tap from opening the same screen
            // twice.
            stationButtonsHolder.btnSurveyStationHeight.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    openStationHeight();
                }
            });

            stationButtonsHolder.btnSurveyStationReport.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    openCalcView();
                }
            });

            buttonBarHolder.btnAddPoint.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    insertPoint();
                }
            });
            buttonBarHolder.btnAppendPoint.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    appendPoint();
                }
            });
            buttonBarHolder.btnDeletePoint.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    deletePoint();
                }
            });


            // For a left/right station the insert, append and delete bar is hidden; the
            // survey-type check further down can hide it as well, whatever the station kind.
            if( TotalStationHelper.isLeftRightStation(this.station) ){
                buttonBarHolder.hideButtonBar();
            }

            measureViewHolder.setLeftClearClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    confirmClearLeft();
                }
            }).setRightClearClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    confirmClearRight();
                }
            });

            // Each of the four navigation handlers first checks reverseMode and pendingMessage;
            // the save methods further down decide which move each one makes.
            navButtonsHolder.btnNext.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    saveLeftVerticalAngle();
                }
            });

            navButtonsHolder.btnPre.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    saveLeftHorizontalAngle();
                }
            });

            navButtonsHolder.btnNextSurveyTime.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    saveRightHorizontalAngle();
                }
            });

            navButtonsHolder.btnPreSurveyTime.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    saveRightVerticalAngle();
                }
            });

            // These nine survey types always hide the point-editing bar.
            if ((this.surveyType.equals("closed_traverse")) || (this.surveyType.equals("connecting_traverse"))
                    || (this.surveyType.equals("dgcl_tie_lu_d_x_c_l")) ||(this.surveyType.equals("lian_xi_ce_liang_shiuping"))
                    ||(this.surveyType.equals("lian_xi_ce_liang_shiuping_2")) ||(this.surveyType.equals("ren_yi_she_zhan_kong_zhi"))
                    ||(this.surveyType.equals("multi_observation_number_angle"))||(this.surveyType.equals("cpiii_survey"))
                    || (this.surveyType.equals("traverse"))) {
                buttonBarHolder.hideButtonBar();
            }

            ViewUtils.bindPair(leftClear, rightClear);

            // With no station, nothing is loaded and the navigation buttons keep their layout
            // state; with one, its point list is read and the buttons are enabled for the current
            // point and round.
            if (station != null) {
                this.routeType = this.station.stationType;
                reloadStationPoints();
                TotalStationHelper.updateNavEnabled(this.statusText, pointIndex,
                        roundIndex, station, stationPoints, navButtonsHolder.btnNextSurveyTime, navButtonsHolder.btnPreSurveyTime,
                        primaryButton, secondaryButton);
            }

            // Held true while subscribing because RxTextView.textChanges emits the field's current
            // text immediately on subscribe; without it each consumer would try to save the
            // initial contents. resetMeasurementState releases it at its end.
            suppressListeners = true;
            // Left horizontal angle: checks the masked shape, then DMS syntax, then the range 0 to
            // 360, stores the value, writes the record and recomputes the horizontal difference
            // against the right face.
            Consumer<CharSequence> leftHorizontalAngleConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    // Each edit starts by blanking the status line so a message from an earlier
                    // field does not stay next to the new input.
                    statusText.setText("");
                    // a complete masked angle has no blanks and at least 12 characters
                    if(c.toString().contains(" ") || c.length()<12) {
                        // An incomplete angle clears the horizontal difference and records the
                        // error, but returns before reverseMode is touched.
                        clearHorizontalDiff();
                        pendingMessage = getString(R.string.measure_left_horizontal_angle_not_correct);
                        return;
                    }else {
                        // A missing record, or one whose reasonKey is anything but "0", takes no
                        // angle; the difference display is cleared instead.
                        if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                            clearHorizontalDiff();
                            return;
                        }
                        // reverseMode goes true here and back to false only after a successful
                        // save, so a later validation failure leaves it true together with
                        // pendingMessage, the pair the navigation methods ask about.
                        if (!suppressListeners) {
                            reverseMode = Boolean.TRUE;
                        }
                        pendingMessage = "";
                        try {
                            // The DMS check and the parse use the unmasked text rather than c, so
                            // mask characters are not part of what is validated.
                            if (!TotalStationHelper.isValidDmsString(angleInput.getUnmaskedText().trim())) {
                                clearHorizontalDiff();
                                pendingMessage = getString(R.string.measure_left_horizontal_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            }

                            Double leftHorizontal = CoordUtil.parseDmsTenths(angleInput.getUnmaskedText().trim());
                            // Range check on the parsed degrees: 359.5 is stored, while 360.5 or
                            // -1 is refused and leaves the record untouched.
                            if (leftHorizontal == null || (leftHorizontal > 360 || leftHorizontal < 0)) {
                                pendingMessage = getString(R.string.measure_left_horizontal_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            } else {
                                currentRecord.leftHorizontalAngle = leftHorizontal;
                                // For route type "2" the left vertical angle is fixed at 90.0
                                // whenever a left horizontal angle is saved, so the slope-distance
                                // consumer later finds a vertical angle.
                                if ("2".equals(routeType)) {
                                    currentRecord.leftVerticalAngle = 90.0;
                                }

                                // Each accepted field is persisted immediately with
                                // insertOrReplace rather than when a navigation button is pressed.
                                recordDao.insertOrReplace(currentRecord);

                                if (!suppressListeners) {
                                    reverseMode = Boolean.FALSE;
                                }
                                pendingMessage = "";
                                // The difference is recomputed only after the value is stored;
                                // computeDifferenceAngle returns quietly when validateAngleInputs
                                // rejects either box.
                                computeDifferenceAngle();
                                statusText.setText(R.string.measure_left_horizontal_angle_saved);
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }
                }
            };
            RxTextView.textChanges(angleInput).subscribe(leftHorizontalAngleConsumer);

            // Left vertical angle: same shape and DMS checks as the horizontal field, but accepted
            // only from 0 to 180; for example 92.5 is stored and 181.0 is refused.
            Consumer<CharSequence> leftVerticalAngleConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    statusText.setText("");

                    // An incomplete value records the error but, unlike the horizontal field,
                    // leaves the difference display alone.
                    if(c.toString().contains(" ") || c.length()<12){
                        pendingMessage = getString(R.string.measure_left_vertical_angle_not_correct);
                        return;
                    }else {
                        if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                            clearHorizontalDiff();
                            return;
                        }
                        pendingMessage = "";
                        try {
                            // The DMS check runs on distanceInputA, which is bound to the left
                            // vertical-angle box.
                            if (!TotalStationHelper.isValidDmsString(distanceInputA.getUnmaskedText().trim())) {
                                clearHorizontalDiff();
                                pendingMessage = getString(R.string.measure_left_vertical_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            }

                            Double leftVertical = CoordUtil.parseDmsTenths(distanceInputA.getUnmaskedText().trim());
                            if (leftVertical == null || (leftVertical > 360 || leftVertical < 0) || leftVertical > 180) {
                                pendingMessage = getString(R.string.measure_left_vertical_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            } else {
                                currentRecord.leftVerticalAngle = leftVertical;

                                // Only this consumer copies the id returned by insertOrReplace
                                // back into currentRecord.id, so a record first inserted here
                                // keeps its new key in memory.
                                currentRecord.id = recordDao.insertOrReplace(currentRecord);

                                if (!suppressListeners) {
                                    reverseMode = Boolean.FALSE;
                                }
                                pendingMessage = "";
                                statusText.setText(R.string.measure_left_vertical_angle_saved);
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }
                }
            };
            RxTextView.textChanges(distanceInputA).subscribe(leftVerticalAngleConsumer);

            // Left slope distance: needs a stored left vertical angle, parses the number, shows
            // the slope difference between the faces, and stores the slope distance together with
            // a horizontal distance derived from it.
            Consumer<CharSequence> leftSlopeDistanceConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    statusText.setText("");
                    // Records with a reasonKey other than "0" are skipped silently, with no
                    // message.
                    if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                        return;
                    }

                    // The derived horizontal distance needs the vertical angle, so a slope
                    // distance typed before it is refused with the vertical-angle error.
                    if (currentRecord.leftVerticalAngle == null) {
                        pendingMessage = getString(R.string.measure_left_vertical_angle_not_correct);
                        statusText.setText(pendingMessage);
                        return;
                    }

                    if (!suppressListeners) {
                        reverseMode = Boolean.TRUE;
                    }

                    // Emptying the box clears the displayed difference but does not remove the
                    // slope distance already stored.
                    if (c.toString().trim().equals("")) {
                        distanceDiff = null;
                        clearDistanceDiff();
                        return;
                    }

                    try {
                        Double leftSlopeDistance =
                                Doubles.tryParse(heightInputA.getText().toString().trim());
                        // Doubles.tryParse returns null instead of throwing, so text such as
                        // "12.a" lands here and is reported, not caught below.
                        if (leftSlopeDistance == null) {
                            clearDistanceDiff();

                            pendingMessage = getString(R.string.measure_left_slope_distance_not_correct);
                            statusText.setText(pendingMessage);
                            return;
                        }

                        // The difference is multiplied by 1000 before formatting, so slopes
                        // differing by 0.0015 show as 1.5; when subtractParsed returns null the
                        // previous text stays.
                        distanceDiff = TotalStationHelper.subtractParsed(heightInputA.getText().toString().trim(),
                                heightInputB.getText().toString().trim());
                        if (distanceDiff != null) {
                            distanceDiffText.setText(NumberFormatter.format(distanceDiff * 1000));
                        }

                        // The box is parsed a second time rather than reusing leftSlopeDistance;
                        // both parse the same trimmed text, so the values match.
                        currentRecord.leftSlopeDistance =
                                Doubles.tryParse(heightInputA.getText().toString().trim());
                        // computeDistance turns the slope distance and the vertical angle into the
                        // horizontal distance stored with it, keeping the two distance fields of
                        // the record consistent.
                        currentRecord.leftHorizontalDistance = CoordUtil.computeDistance(
                                currentRecord.leftSlopeDistance, currentRecord.leftVerticalAngle);

                        recordDao.insertOrReplace(currentRecord);

                        if (!suppressListeners) {
                            reverseMode = Boolean.FALSE;
                        }
                        pendingMessage = "";
                        statusText.setText(R.string.measure_left_slope_distance_saved);
                    } catch (NumberFormatException e) {
                        Log2.logException(e);
                    }
                }
            };
            RxTextView.textChanges(heightInputA).subscribe(leftSlopeDistanceConsumer);

            // Left horizontal distance: no angle is needed; the typed value is stored as both the
            // horizontal and the slope distance of the left face, and the horizontal-distance
            // difference between the faces is shown in the same times-1000 form.
            Consumer<CharSequence> leftHorizontalDistanceConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    statusText.setText("");

                    // Unlike the angle consumers, a skipped record here leaves the difference
                    // display unchanged.
                    if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                        return;
                    }

                    if (!suppressListeners) {
                        reverseMode = Boolean.TRUE;
                    }
                    try {
                        Double leftHorizontalDistance =
                                Doubles.tryParse(targetInputA.getText().toString().trim());
                        if (leftHorizontalDistance == null) {
                            clearDistanceDiff();
                            pendingMessage = getString(R.string.measure_left_horizontal_distance_not_correct);
                            statusText.setText(pendingMessage);
                            return;
                        }

                        // The difference is taken from both horizontal-distance boxes, so a change
                        // on either face shows the same A-versus-B value.
                        distanceDiff = TotalStationHelper.subtractParsed(targetInputA.getText().toString().trim(),
                                targetInputB.getText().toString().trim());
                        if (distanceDiff != null) {
                            distanceDiffText.setText(NumberFormatter.format(distanceDiff * 1000));
                        }

                        currentRecord.leftHorizontalDistance = leftHorizontalDistance;
                        // Writing the same number into the slope field overwrites any slope
                        // distance typed earlier on this face.
                        currentRecord.leftSlopeDistance = leftHorizontalDistance;

                        recordDao.insertOrReplace(currentRecord);

                        if (!suppressListeners) {
                            reverseMode = Boolean.FALSE;
                        }
                        pendingMessage = "";
                        statusText.setText(R.string.measure_left_horizontal_distance_saved);
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            };
            RxTextView.textChanges(targetInputA).subscribe(leftHorizontalDistanceConsumer);

            // Right horizontal angle: mirrors the left consumer but does not blank statusText
            // first, and it sets the saved message before computeDifferenceAngle, so any message
            // that call writes to statusText stays visible.
            Consumer<CharSequence> rightHorizontalAngleConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    if(c.toString().contains(" ") || c.length()<12) {
                        clearHorizontalDiff();
                        pendingMessage = getString(R.string.measure_right_horizontal_angle_not_correct);
                        return;
                    }else {
                        if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                            clearHorizontalDiff();
                            return;
                        }

                        if (!suppressListeners) {
                            reverseMode = Boolean.TRUE;
                        }
                        pendingMessage = "";

                        try {
                            // The DMS check uses angleInputB's unmasked text, the right
                            // horizontal-angle box.
                            if (!TotalStationHelper.isValidDmsString(angleInputB.getUnmaskedText().trim())) {
                                clearHorizontalDiff();
                                pendingMessage = getString(R.string.measure_right_horizontal_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            }

                            Double rightHorizontal = CoordUtil.parseDmsTenths(angleInputB.getUnmaskedText().trim());
                            // Same 0 to 360 range as the left face; a refused value is not written
                            // to the record.
                            if (rightHorizontal == null || (rightHorizontal > 360 || rightHorizontal < 0)) {
                                pendingMessage = getString(R.string.measure_right_horizontal_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            } else {
                                currentRecord.rightHorizontalAngle = rightHorizontal;
                                // Route type "2" fixes the right vertical angle at 270.0, the
                                // counterpart of 90.0 on the left.
                                if ("2".equals(routeType)) {
                                    currentRecord.rightVerticalAngle = 270.0;
                                }

                                recordDao.insertOrReplace(currentRecord);

                                if (!suppressListeners) {
                                    reverseMode = Boolean.FALSE;
                                }
                                pendingMessage = "";
                                statusText.setText(R.string.measure_right_horizontal_angle_saved);
                                computeDifferenceAngle();
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }
                }
            };
            RxTextView.textChanges(angleInputB).subscribe(rightHorizontalAngleConsumer);

            // Right vertical angle: accepted only from 180 to 360, the mirror of the left range;
            // 267.5 is stored, 92.5 is refused.
            Consumer<CharSequence> rightVerticalAngleConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    // An incomplete value records the error without touching the difference
                    // display or reverseMode.
                    if(c.toString().contains(" ") || c.length()<12) {
                        pendingMessage = getString(R.string.measure_right_vertical_angle_not_correct);
                        return;
                    }else {
                        if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                            clearHorizontalDiff();
                            return;
                        }

                        if (!suppressListeners) {
                            reverseMode = Boolean.TRUE;
                        }
                        pendingMessage = "";
                        try {
                            // An invalid DMS string here reports the error but leaves the
                            // horizontal difference display as it is.
                            if (!TotalStationHelper.isValidDmsString(distanceInputB.getUnmaskedText().trim())) {
                                pendingMessage = getString(R.string.measure_right_vertical_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            }

                            Double rightVertical = CoordUtil.parseDmsTenths(distanceInputB.getUnmaskedText().trim());
                            if (rightVertical == null || (rightVertical > 360 || rightVertical < 0) || rightVertical < 180) {
                                pendingMessage = getString(R.string.measure_right_vertical_angle_not_correct);
                                statusText.setText(pendingMessage);
                                return;
                            } else {
                                currentRecord.rightVerticalAngle = rightVertical;
                                recordDao.insertOrReplace(currentRecord);

                                if (!suppressListeners) {
                                    reverseMode = Boolean.FALSE;
                                }
                                pendingMessage = "";
                                statusText.setText(R.string.measure_right_vertical_angle_saved);
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }
                }
            };
            RxTextView.textChanges(distanceInputB).subscribe(rightVerticalAngleConsumer);

            // Right slope distance: same steps as the left one, using the right vertical angle for
            // the derived horizontal distance.
            Consumer<CharSequence> rightSlopeDistanceConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }

                    statusText.setText("");

                    if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                        return;
                    }

                    // A right slope distance is refused until a right vertical angle is stored,
                    // since the derived horizontal distance needs it.
                    if (currentRecord.rightVerticalAngle == null) {
                        pendingMessage = getString(R.string.measure_right_vertical_angle_not_correct);
                        statusText.setText(pendingMessage);
                        return;
                    }

                    if (!suppressListeners) {
                        reverseMode = Boolean.TRUE;
                    }

                    // An empty box clears only the displayed difference; the stored right slope
                    // distance is kept.
                    if (c.toString().trim().equals("")) {
                        distanceDiff = null;
                        clearDistanceDiff();
                        return;
                    }

                    try {
                        Double rightSlopeDistance =
                                Doubles.tryParse(heightInputB.getText().toString().trim());
                        if (rightSlopeDistance == null) {
                            clearDistanceDiff();
                            pendingMessage = getString(R.string.measure_right_slope_distance_not_correct);
                            statusText.setText(pendingMessage);
                            return;
                        }

                        // Both slope boxes are read again, so the shown difference is the same
                        // whichever face changed, for example 0.0015 showing as 1.5.
                        distanceDiff = TotalStationHelper.subtractParsed(heightInputA.getText().toString().trim(),
                                heightInputB.getText().toString().trim());
                        if (distanceDiff != null) {
                            distanceDiffText.setText(NumberFormatter.format(distanceDiff * 1000));
                        }

                        currentRecord.rightSlopeDistance = rightSlopeDistance;
                        // The horizontal distance stored for the right face is derived from this
                        // slope distance and the stored right vertical angle.
                        currentRecord.rightHorizontalDistance = CoordUtil.computeDistance(
                                rightSlopeDistance, currentRecord.rightVerticalAngle);

                        recordDao.insertOrReplace(currentRecord);

                        if (!suppressListeners) {
                            reverseMode = Boolean.FALSE;
                        }
                        pendingMessage = "";
                        statusText.setText(R.string.measure_right_slope_distance_saved);
                    } catch (NumberFormatException e) {
                        Log2.logException(e);
                    }
                }
            };
            RxTextView.textChanges(heightInputB).subscribe(rightSlopeDistanceConsumer);

            // Right horizontal distance: stores the typed value as both right horizontal and right
            // slope distance, like the left field.
            Consumer<CharSequence> rightHorizontalDistanceConsumer = new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence c) throws Exception {
                    if (suppressListeners) {
                        return;
                    }
                    statusText.setText("");

                    if (currentRecord == null || (currentRecord.reasonKey != null && !currentRecord.reasonKey.equals("0"))) {
                        return;
                    }

                    if (!suppressListeners) {
                        reverseMode = Boolean.TRUE;
                    }
                    try {
                        Double rightHorizontalDistance =
                                Doubles.tryParse(targetInputB.getText().toString().trim());
                        if (rightHorizontalDistance == null) {
                            clearDistanceDiff();
                            pendingMessage = getString(R.string.measure_right_horizontal_distance_not_correct);
                            statusText.setText(pendingMessage);
                            return;
                        }

                        // The difference is taken from both horizontal-distance boxes, matching
                        // the left consumer.
                        distanceDiff = TotalStationHelper.subtractParsed(targetInputA.getText().toString().trim(),
                                targetInputB.getText().toString().trim());
                        if (distanceDiff != null) {
                            distanceDiffText.setText(NumberFormatter.format(distanceDiff * 1000));
                        }

                        currentRecord.rightHorizontalDistance = rightHorizontalDistance;
                        currentRecord.rightSlopeDistance = rightHorizontalDistance;

                        recordDao.insertOrReplace(currentRecord);

                        if (!suppressListeners) {
                            reverseMode = Boolean.FALSE;
                        }
                        pendingMessage = "";
                        statusText.setText(R.string.measure_right_horizontal_distance_saved);
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            };
            RxTextView.textChanges(targetInputB).subscribe(rightHorizontalDistanceConsumer);

            // Must follow the subscriptions: it fills the fields while suppressListeners is still
            // true and sets it false only at its end, so neither the subscribe-time emissions nor
            // the loaded values are saved as edits.
            resetMeasurementState();

            // The title bar's back control goes through exitWithResult so an invalid entry in
            // progress is confirmed before leaving.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    exitWithResult();
                }
            });
            // currentRecord is read after resetMeasurementState has prepared it; any exception
            // during setup is only logged, leaving the screen partly wired.
            titleBar.getCenterTextView().setText(currentRecord.pointName);

            titleBar.getCenterSubTextView().setText(buildHintText());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * An empty right face is cleared at once; otherwise a confirmation with request code 66 is
     * shown and the clearing happens in onDialogResult.
     */
    protected final void confirmClearRight() {
        try {
            if (currentRecord.rightHorizontalAngle == null) {
                clearRightRecord();
                return;
            }
            ConfirmDialog.show(
                    getActivity(),
                    66,
                    getResources()
                            .getString(R.string.confirm_confirm_title),
                    getResources()
                            .getString(
                                    R.string.measure_clear_right_record));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * An empty left face is cleared at once; otherwise a confirmation with request code 65 is
     * shown and onDialogResult does the clearing.
     */
    protected final void confirmClearLeft() {
        try {
            if (currentRecord.leftHorizontalAngle == null) {
                clearLeftRecord();
                return;
            }
            ConfirmDialog
                    .show(
                            getActivity(),
                            65,
                            getResources()
                                    .getString(R.string.confirm_confirm_title),
                            getResources()
                                    .getString(R.string.measure_clear_left_record));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Handler for btnPre. When an edit in progress left an error, it asks first; on OK, or
     * directly when there is no such error, retreatWithDiffCheck decides whether a move happened,
     * and only then is the next record loaded.
     */
    public final void saveLeftHorizontalAngle() {
        if (reverseMode && !Strings.isNullOrEmpty(pendingMessage)) {
            AlertDialogs
                    .createDialogBuilder(
                            context,
                            getString(R.string.confirm_confirm_title),
                            pendingMessage
                                    + "\n"
                                    + getString(R.string.confirm_discard_title))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming discards the invalid text: the record keeps its last
                            // saved values, and saveAndReload refills the boxes from it.
                            if (retreatWithDiffCheck()) {
                                saveAndReload();
                            }
                        }
                    }).show();
            return;
        }
        if (retreatWithDiffCheck()) {
            saveAndReload();
        }
    }

    /**
     * Handler for btnNext; the same confirmation rule, then advanceWithDiffCheck decides whether
     * to reload.
     */
    public final void saveLeftVerticalAngle() {
        if (reverseMode && !Strings.isNullOrEmpty(pendingMessage)) {
            AlertDialogs
                    .createDialogBuilder(
                            context,
                            getString(R.string.confirm_confirm_title),
                            pendingMessage
                                    + "\n"
                                    + getString(R.string.confirm_discard_title))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int which) {
                            if (advanceWithDiffCheck()) {
                                saveAndReload();
                            }
                        }
                    }).show();
        } else {
            if (advanceWithDiffCheck()) {
                saveAndReload();
            }
        }
    }

    /**
     * Handler for btnNextSurveyTime. The confirmed path calls advanceRound while the direct path
     * calls advanceMeasureStep, so the step taken depends on whether a dialog was shown.
     */
    public final void saveRightHorizontalAngle() {
        if (reverseMode && !Strings.isNullOrEmpty(pendingMessage)) {
            AlertDialogs
                    .createDialogBuilder(
                            context,
                            getString(R.string.confirm_confirm_title),
                            pendingMessage
                                    + "\n"
                                    + getString(R.string.confirm_discard_title))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int which) {
                            if (advanceRound()) {
                                saveAndReload();
                            }
                        }
                    }).show();
        } else {
            if (advanceMeasureStep()) {
                saveAndReload();
            }
        }
    }

    /**
     * Handler for btnPreSurveyTime; after confirmation retreatRound runs, without one
     * retreatMeasureStep.
     */
    public final void saveRightVerticalAngle() {
        if (reverseMode && !Strings.isNullOrEmpty(pendingMessage)) {
            AlertDialogs
                    .createDialogBuilder(
                            context,
                            getString(R.string.confirm_confirm_title),
                            pendingMessage
                                    + "\n"
                                    + getString(R.string.confirm_discard_title))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int which) {
                            if (retreatRound()) {
                                saveAndReload();
                            }
                        }
                    }).show();
        } else {
            if (retreatMeasureStep()) {
                saveAndReload();
            }
        }
    }

    /**
     * Writes no record here; it reloads after a move. The nav buttons are enabled for the new
     * pointIndex and roundIndex, the point at pointIndex becomes currentPoint, its record for this
     * station and round is queried, and the fields are refilled with listeners suppressed.
     */
    public final void saveAndReload() {
        try {
            TotalStationHelper.updateNavEnabled(this.statusText, pointIndex, roundIndex,
                    station, stationPoints, navButtonsHolder.btnNextSurveyTime, navButtonsHolder.btnPreSurveyTime,
                    primaryButton, secondaryButton);

            // pointIndex must be within stationPoints; otherwise get throws and the exception is
            // only logged, leaving the previous record on screen.
            currentPoint = stationPoints.get(pointIndex);
            titleBar.getCenterTextView().setText(currentPoint.code);
            // The record is looked up by station name, the point's station code and the round, so
            // each point has one record per round.
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(this.recordDao,
                    this.station.name, currentPoint.stationCode, roundIndex);
            clearDiffViews();
            resetMeasurementState();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * The MeasureView callbacks are all empty; this screen takes no action on instrument progress
     * or results.
     */
    @Override
    public final void showSwitch() {
    }

    @Override
    public final void showBusy() {
    }

    @Override
    public final void showReady() {
    }

    @Override
    public final void onDestroy() {
        // Releases the held Disposable, if one was assigned, after the base teardown.
        super.onDestroy();
        if (this.disposable != null)
            this.disposable.dispose();
    }

    @Override
    public final void onHorizontalUpdated(Double distance, Double angle) {
    }

    @Override
    public final void onVerticalUpdated(Double distance, Double angle) {
    }

    @Override
    public final void showMeasuring() {
    }

    @Override
    public final void showSaved() {
    }

    @Override
    public final void showResult(String leftHorizontal, String leftHeight) {
    }

    @Override
    public final void showError() {
    }

    @Override
    public final void showCancelled() {
    }

    @Override
    public final void hideProgress() {
    }

    /**
     * Returns without change once roundIndex passes roundCount. Otherwise, with listeners
     * suppressed, it clears both differences and cached values, makes sure a record with EDM
     * defaults exists, loads remote angles, fills the views, and only then re-enables listeners
     * and clears reverseMode and pendingMessage, so a new point starts with no pending edit.
     */
    private void resetMeasurementState() {
        try {
            if (roundIndex > roundCount) {
                return;
            }

            suppressListeners = true;
            horizontalDiff = null;
            distanceDiff = null;

            clearCachedValues();
            ensureEdmDefaults();
            loadRemoteAngles();

            // reverseMode is cleared before initRecordDefaults and again at the end, so nothing
            // done while filling the fields can leave it set.
            reverseMode = Boolean.FALSE;
            initRecordDefaults();
            clearHeaderText();
            refreshHeaderState();
            updateAngleValues();

            // The existing-data dialog is offered after the fields show the stored values.
            TotalStationHelper.showExistingDataDialog(getActivity(), currentRecord);

            suppressListeners = false;
            reverseMode = Boolean.FALSE;
            pendingMessage = "";

            // Focus goes to the left horizontal angle box, the first field of a new observation.
            angleInput.requestFocus();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Clears the message, the differences and the left input boxes, then replaces currentRecord
     * with the record stripRecord returns, so later edits work on that record. onDialogResult
     * holds suppressListeners around it so the emptied boxes are not handled as new input.
     */
    private void clearLeftRecord() {
        pendingMessage = "";
        clearDiffViews();
        super.clearAInputs();
        currentRecord = TotalStationHelper.stripRecord(this.recordDao, currentRecord);
    }

    /**
     * Right-face counterpart of clearLeftRecord, using clearBInputs and stripSecondaryRecord.
     */
    private void clearRightRecord() {
        pendingMessage = "";
        clearDiffViews();
        super.clearBInputs();
        currentRecord = TotalStationHelper.stripSecondaryRecord(this.recordDao, currentRecord);
    }

    /**
     * The horizontal difference is always shown; the distance difference uses slope distances for
     * an empty stationType or "1" and horizontal distances for "2", and any other type leaves
     * distanceDiff at the null set by resetMeasurementState.
     */
    private void updateAngleValues() {
        horizontalDiff = TotalStationHelper.showHorizontalDiff(this.horizontalDiffText, this.currentRecord);
        if (Strings.isNullOrEmpty(station.stationType)) {
            distanceDiff = TotalStationHelper.showSdDiff(this.distanceDiffText, this.currentRecord);
        } else if (station.stationType.equals("1")) {
            distanceDiff = TotalStationHelper.showSdDiff(this.distanceDiffText, this.currentRecord);
        } else if (station.stationType.equals("2")) {
            distanceDiff = TotalStationHelper.showHdDiff(this.distanceDiffText, this.currentRecord);
        }
    }

    private void clearHeaderText() {
        this.measureViewHolder.setEdmSetText("");
        this.measureViewHolder.setPrismSetText("");
        updateCalcButtons(this.measureViewHolder);
    }

    /**
     * ensureRecord runs before currentRecord is read; a record with a null or empty edmType gets
     * the fixed "cly_edm" type and "cly" instrument code and is written back with update.
     */
    private void ensureEdmDefaults() {
        ensureRecord();
        if (currentRecord.edmType == null || currentRecord.edmType.equals("")) {
            currentRecord.edmType = "cly_edm";
            currentRecord.instrumentCode = "cly";
            this.recordDao.update(currentRecord);
        }
    }

    private void refreshHeaderState() {
        applyLayoutMode(buttonBarHolder);
        // Only a record with sideStatus null or "0" has its values shown. Any other status clears
        // both sides.
        if (currentRecord.reasonKey == null || currentRecord.reasonKey.equals("0")) {
            refreshWidgetsOnUi();
        } else {
            clearLeftRecord();
            clearRightRecord();
        }
        // Point name and round tip are set in both branches, so a cleared record still shows which
        // point and round is active.
        this.measureViewHolder.setPointText(currentRecord.pointName);
        this.measureViewHolder.setReasonText(TotalStationHelper.getSurveyTimeTip(this.context, roundIndex));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled insert or append changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Insert result: the point list is reloaded and pointIndex is kept, so the record
            // shown is the point that now sits at that index.
            case 121:
                ToastUtils.showLong(getString(R.string.measure_insert_point) + getString(R.string.success));
                reloadStationPoints();
                saveAndReload();
                break;
            // Append result: pointIndex moves one forward before the reload, so with pointIndex 3
            // the screen lands on index 4.
            case 122:
                ToastUtils.showLong(getString(R.string.measure_append_point) + getString(R.string.success));
                reloadStationPoints();
                pointIndex++;
                saveAndReload();
                break;
            // Other request codes go to the base class; only an OK result reaches it because of
            // the early return.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle dialogData) {
        // Dismissing a clear confirmation leaves the record as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                // 65 and 66 are the codes passed by confirmClearLeft and confirmClearRight;
                // listeners are suppressed while the boxes are emptied so the clear is not read
                // back as typing.
                case 65:
                    suppressListeners = true;
                    clearLeftRecord();
                    suppressListeners = false;
                    break;
                case 66:
                    suppressListeners = true;
                    clearRightRecord();
                    suppressListeners = false;
                    break;
                default:
                    super.onDialogResult(requestCode, resultCode, dialogData);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Finishes the activity with RESULT_OK and the intent of a new IntentBuilder. When an edit in
     * progress left an error it asks first and returns false; it returns false only when that
     * dialog was shown.
     */
    public final boolean exitWithResult() {
        try {
            if (reverseMode) {
                if (!Strings.isNullOrEmpty(pendingMessage)) {
                    AlertDialogs
                            .createDialogBuilder(
                                    context,
                                    getString(R.string.confirm_confirm_title),
                                    pendingMessage
                                            + "\n"
                                            + getString(R.string.confirm_discard_title))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().setResult(Activity.RESULT_OK,
                                            new IntentBuilder().intent);
                                    getActivity().finish();
                                }
                            }).show();
                    return false;
                }
            } else {
                getActivity().setResult(Activity.RESULT_OK, new IntentBuilder().intent);
                getActivity().finish();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
        return true;
    }

    /**
     * Computes the horizontal difference between the faces from the unmasked boxes, not from the
     * record, so it reflects what is typed; called from both horizontal-angle consumers after a
     * save.
     */
    final void computeDifferenceAngle() {
        try {
            // Both boxes must pass validateAngleInputs, which receives statusText, before any
            // subtraction is attempted.
            if (!TotalStationHelper.validateAngleInputs(getActivity(),
                    angleInput, angleInputB, statusText)) {
                return;
            }

            horizontalDiff = TotalStationHelper.subtractStrings(angleInput.getUnmaskedText().trim(),
                    angleInputB.getUnmaskedText().trim());
            if (horizontalDiff == null) {
                return;
            }

            // The raw difference goes through toOppositeAzimuth, is formatted by formatSeconds and
            // then parsed back, so horizontalDiff holds exactly the number shown in
            // horizontalDiffText.
            horizontalDiff = TotalStationHelper.toOppositeAzimuth(horizontalDiff);
            String horizontalDiffStr = CoordUtil.formatSeconds(horizontalDiff);
            horizontalDiff = Double.parseDouble(horizontalDiffStr);
            this.horizontalDiffText.setText(horizontalDiffStr);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
