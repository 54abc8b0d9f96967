/*
 * Drives a semi-automatic total-station measurement in which a TotalStationMeasureController sends
 * instrument commands and this fragment handles the replies and user choices. initArguments builds
 * the reflector maps and the controller, and initViews hands the controller its callback and the
 * text views it writes to. A face button goes through setFaceMode, which may open a confirm or
 * picker dialog. The user's choice comes back in onDialogResult, sets reflectorName, reflectorCode
 * and measureAfter, and ends in startMeasurement. Replies arrive in onBluetoothResult, which uses
 * controller.lastCommand to work out which pending command a reply answers. Measured points return
 * through onPointA and onPointB and are submitted as left-face or right-face data.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.measure.ReadInfoCommand;
import com.soldelio.instrument.station.command.measure.SelectFileCommand;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseSemiAutoMeasureFragment;
import com.google.common.base.Strings;

public final class TotalStationMeasureFragment3 extends BaseSemiAutoMeasureFragment implements CoordinateCallback {
    /**
     * Starts as null, yet initTracker, initPrism and startMeasurement call equals on it, so it
     * must be assigned before any of them runs. It is also passed to configurePanel in initViews.
     */
    public TsDeviceModel stationModel = null;
    /**
     * Set to true when measuring is started from a face button or reflector picker (61, 62, 64,
     * startMeasuring) and to false after the case-80 reflector change; it is forwarded to
     * applyTargetCodeRetry.
     */
    Boolean measureAfter = false;
    TotalStationMeasureController controller;
    /**
     * reflectorName and reflectorCode are always set together from one pair's key and value, and
     * applyTargetCodeRetry runs only when both are non-empty.
     */
    String reflectorName;
    String reflectorCode;

    @Override
    public final void applyTypeSetup() {
        controller.applyTypeSetup();
    }

    @Override
    public final void initArguments(final Bundle savedInstanceState) {
        // Failures are logged and super.initArguments still runs; if the controller constructor
        // threw, controller stays null and every later delegate call throws.
        try {
            dialogItems = TotalStationHelper.getTypeMapForMode(surveyType, getContext());
            referencePair = TotalStationHelper.getRoundPrismPair();
            leftPair = TotalStationHelper.getTapePair();
            controller = new TotalStationMeasureController(getContext(), this);
        } catch (Exception e) {
            Log2.logException(e);
        }
        // Runs after the maps and controller are built, so base-class setup already sees them.
        super.initArguments(savedInstanceState);
    }

    @Override
    public final void initViews(View view) {
        try {
            // The base class creates the views first; the controller setters below need them to
            // exist.
            super.initViews(view);
            configurePanel(controller, stationModel);
            controller.setCallback(this);
            controller.setRoute(route);
            controller.setLeftFace(leftFace);
            controller.setMeasureModeLabel(this.statusText);
            controller.setMessageView(coordinateView.yValue);
            controller.setStatusView(coordinateView.zValue);
            controller.setValueView(coordinateView.xValue);
            controller.setTitleView(this.distanceBar.titleView);
            controller.setExtraView(this.horizontalDiffText);
            controller.setResultView(this.distanceDiffText);
            // dialogItemsExtra is also what onBluetoothResult uses to turn a failing reply code
            // into a status label.
            controller.setErrorMessages(dialogItemsExtra);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void initTracker() {
        // Runs only for models other than TCA2003, and only once, because a non-null statusQuery
        // blocks a second send. It also switches dialogItems to the map that includes user
        // entries.
        if (!stationModel.equals(TsDeviceModel.TCA2003) && controller.statusQuery == null) {
            controller.statusQuery = new ReadInfoCommand();
            controller.lastCommand = controller.statusQuery.code;
            device.send(controller.statusQuery.buildCommand());
            dialogItems = TotalStationHelper.getTypeMapWithUser(surveyType, getContext());
            referencePair = TotalStationHelper.getRoundPrismPair();
        }
    }

    @Override
    public final void initPrism() {
        // TCA2003 skips the file-select query and polls the reflector target directly. Other
        // models send SelectFileCommand unless one still awaits its reply.
        if (stationModel.equals(TsDeviceModel.TCA2003)) {
            controller.pollReflectorTarget();
            return;
        }
        // Sends again only when no SelectFileCommand exists yet or its reply has already been
        // consumed. For example, the first call (angleMeasure null) sends, but a second call made
        // before the reply arrives finds lastCommand still equal to the code and does nothing.
        if (controller.angleMeasure == null || !controller.angleMeasure.code.equals(controller.lastCommand)) {
            controller.angleMeasure = new SelectFileCommand("cly_prism");
            controller.lastCommand = controller.angleMeasure.code;
            Credentials.clear();
            device.send(controller.angleMeasure.buildCommand());
        }
    }

    @Override
    public final void advanceStep() {
        // Increments before delegating, so a stepIndex of 1 hands step 2 to the controller.
        stepIndex += 1;
        controller.startHorizontalMeasure(stepIndex);
    }

    @Override
    public final void initEdm() {
        controller.distanceFetch = new ToggleCommand(true);
        // The checkSuffix is appended so that this value matches the distanceFetch branch of
        // onBluetoothResult exactly.
        controller.lastCommand = controller.distanceFetch.code + controller.checkSuffix;
        device.send(controller.distanceFetch.buildCommand());
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK results reach the base class; cancelled results are dropped here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBluetoothResult(final String key, final String value) {
        try {
            // Only the first branch whose command matches lastCommand handles the reply. Each
            // branch clears lastCommand before parsing, so a repeated or late reply for the same
            // command falls through every branch and is ignored.
            if (controller.angleMeasure != null && controller.lastCommand.equals(controller.angleMeasure.code)) {
                controller.lastCommand = "";
                // parse returns the reply state, whose enabled flag and comment code drive the
                // branch below.
                controller.angleMeasure = controller.angleMeasure.parse(key);
                if (controller.angleMeasure.enabled) {
                    if (controller.angleMeasure.comment.equals("0")) {
                        dialogItems = TotalStationHelper.getTypeMapWithUser(surveyType, this.getContext());
                        // Takes the first value of the new map as the reference pair; an empty map
                        // makes get(0) throw, which the outer catch logs.
                        referencePair = dialogItems.values().asList().get(0);
                        // The distance bar shows the entry for the current record's tag, or is
                        // cleared when that tag is not in the map.
                        if (dialogItems.get(currentRecord.tag) != null) {
                            distanceBar.setValue(dialogItems.get(currentRecord.tag).value);
                        } else {
                            distanceBar.clear();
                        }
                    }
                }
                Credentials.appKey = null;
                Credentials.appSecret = null;
                // The reflector target is polled whatever the file-select reply said.
                controller.pollReflectorTarget();
            } else if (controller.hzSetup != null && controller.lastCommand.equals(controller.hzSetup.code)) {
                controller.lastCommand = "";
                controller.hzSetup = controller.hzSetup.parse(key);
                // On success, the reflector stored by onDialogResult or startMeasuring is applied
                // with retry. Any other reply shows the label that dialogItemsExtra maps to its
                // comment code.
                if (controller.hzSetup.enabled && controller.hzSetup.comment.equals("0")) {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_ok);
                    if (!Strings.isNullOrEmpty(reflectorName) && !Strings.isNullOrEmpty(reflectorCode)) {
                        controller.applyTargetCodeRetry(reflectorName, reflectorCode, measureAfter, stepIndex);
                    }
                } else {
                    statusText.setText(TotalStationHelper.lookupPairLabel(dialogItemsExtra, controller.hzSetup.comment));
                }
            } else if (controller.altSetup != null && controller.lastCommand.equals(controller.altSetup.code + controller.atrSuffix)) {
                controller.lastCommand = "";
                controller.altSetup = controller.altSetup.parse(key);
                if (controller.altSetup.enabled && controller.altSetup.comment.equals("0")) {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_ok);
                    // Unlike the hzSetup branch, this one applies the target code from the current
                    // record's tag and remark, not from the stored reflector fields.
                    controller.applyTargetCode(currentRecord.tag, currentRecord.remark);
                } else {
                    statusText.setText(TotalStationHelper.lookupPairLabel(dialogItemsExtra, controller.altSetup.comment));
                }
            } else if (controller.distanceFetch != null && controller.lastCommand.equals(controller.distanceFetch.code + controller.checkSuffix)) {
                controller.lastCommand = "";
                controller.distanceFetch = controller.distanceFetch.parse(key);
                if (controller.distanceFetch.enabled && controller.distanceFetch.comment.equals("0")) {
                    // A "0" reply with enabled set marks atrEnabled and chains straight into initPrism,
                    // so the prism query always follows a successful EDM toggle.
                    atrEnabled = true;
                    initPrism();
                } else if (controller.distanceFetch.comment.equals("27")) {
                    EventPoster.postCodeWithData(58, null);
                    ToastUtils.showLong(R.string.measure_no_geocom);
                }
            }
        } catch (Exception e) {
            // lastCommand is already cleared when a later step throws, so the command chain simply
            // stops there.
            Log2.logException(e);
        }
    }

    @Override
    public final void cancelMeasure() {
        controller.refreshMeasureMode();
    }

    @Override
    public final void showSwitch() {
        // The info panel's visibility, its editability and the enabled flag all follow whether the
        // controller recognises the current record's tag.
        if (this.controller.isKnownId(currentRecord.tag)) {
            this.infoPanel.setShown(true).setEditable(true);
            this.enabled = true;
        } else {
            this.infoPanel.setShown(false).setEditable(false);
            this.enabled = false;
        }
    }

    @Override
    public final void onDialogResult(final int code, final int resultCode, final Bundle bundle) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Codes 61, 62, 95 and 64 are the request codes given to the dialogs opened by setFaceMode
        // and startMeasuring; all other codes go to the base class.
        switch (code) {
            // reflector picked after clearing the labels
            case 80:
                // Clears the controller labels and shows unknown for the value before the new
                // reflector is read, so stale results are not left on screen.
                this.controller.clearLabels();
                this.coordinateView.xValue.setText(R.string.unknown);
                final ParcelablePair r = SingleChoiceDialog.getSelectedChoice(bundle);
                try {
                    if (r == null) {
                        this.statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    } else {
                        centerPair = r;
                        // The chosen reflector is saved on the current record and also on its
                        // "_closure" record, if one exists, so that both keep the same tag and
                        // remark.
                        currentRecord.tag = centerPair.key;
                        currentRecord.remark = centerPair.value;
                        recordDao.update(currentRecord);
                        final TotalStationRecordEntity entity = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentRecord.level + "_closure", 1);
                        if (entity != null) {
                            entity.tag = centerPair.key;
                            entity.remark = centerPair.value;
                            recordDao.update(entity);
                        }
                        this.showSwitch();
                        reflectorName = centerPair.key;
                        reflectorCode = centerPair.value;
                        // Changing the reflector here does not start a measurement afterwards; the
                        // other start paths set measureAfter to true.
                        measureAfter = false;
                        this.startMeasurement(reflectorName);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            // right face: overwrite confirmed
            case 62:
                // Confirmed overwrite of right-face data: restarts at step 1 with no points. If
                // the current tag maps to a complete pair, it measures with that reflector;
                // otherwise the controller starts measuring step 1 directly.
                this.stepIndex = 1;
                measurePoints.clear();
                final ParcelablePair pair = dialogItems.get(currentRecord.tag);
                if (pair != null && pair.key != null && pair.value != null) {
                    AppContext.showLongRes(R.string.status_check_reflector);
                    reflectorName = pair.key;
                    reflectorCode = pair.value;
                    measureAfter = true;
                    this.startMeasurement(reflectorName);
                } else {
                    this.controller.startMeasure(this.stepIndex);
                    break;
                }
                break;
            // left face: overwrite confirmed
            case 61:
                // Same flow as case 62; the face was already stored by setFaceMode before the
                // dialog opened.
                this.stepIndex = 1;
                this.measurePoints.clear();
                final ParcelablePair pair2 = dialogItems.get(this.currentRecord.tag);
                if (pair2 != null && pair2.key != null && pair2.value != null) {
                    AppContext.showLongRes(R.string.status_check_reflector);
                    this.reflectorName = pair2.key;
                    this.reflectorCode = pair2.value;
                    this.measureAfter =true;
                    this.startMeasurement(this.reflectorName);
                } else {
                    this.controller.startMeasure(this.stepIndex);
                    break;
                }
                break;
            // measure mode unknown: query it from the instrument
            case 95:
                // Answer to the prompt shown when measureMode is null; initPrism queries the
                // instrument for its state.
                this.initPrism();
                break;
            // reflector picked before measuring
            case 64:
                // Answer from the reflector picker opened by startMeasuring. Unlike case 80, it
                // keeps the labels and sets measureAfter to true, and a failing save also shows a
                // toast.
                final ParcelablePair selectedChoice = SingleChoiceDialog.getSelectedChoice(bundle);
                if (selectedChoice == null) {
                    this.statusText.setText(this.getString(R.string.list_function_update_reflector) + this.getString(R.string.exception));
                } else {
                    try {
                        centerPair = selectedChoice;
                        this.currentRecord.tag = centerPair.key;
                        this.currentRecord.remark = centerPair.value;
                        recordDao.update(this.currentRecord);
                        final TotalStationRecordEntity closureRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, this.currentRecord.level + "_closure", 1);
                        if (closureRecord != null) {
                            closureRecord.tag = centerPair.key;
                            closureRecord.remark = centerPair.value;
                            recordDao.update(closureRecord);
                        }
                        this.showSwitch();
                        this.reflectorName = centerPair.key;
                        this.reflectorCode = centerPair.value;
                        this.measureAfter = true;
                        this.startMeasurement(this.reflectorName);
                    } catch (Exception e2) {
                        Log2.logException(e2);
                        ToastUtils.showLong(this.getString(R.string.list_function_update_reflector) + this.getString(R.string.exception));
                    }
                }
                break;
            default:
                super.onDialogResult(code, resultCode, bundle);
                break;
        }
    }

    @Override
    public final void onHorizontalUpdated(final Double horizontal, final Double vertical) {
        // Horizontal and vertical updates both forward the same angle pair to startRotation.
        this.controller.startRotation(horizontal, vertical);
    }

    @Override
    public final void onPointA(final Double hz, final Double v, final Double distance, final Double slopeDistance) {
        // Device name, address and model come from PocketHub's current entity;
        // controller.measureMode must be non-null here, because its code is read.
        this.submitLeftFaceData(hz, v, distance, slopeDistance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, this.controller.measureMode.code.toString());
    }

    @Override
    public final void onPointB(final Double hz, final Double v, final Double distance, final Double slopeDistance) {
        // Same as onPointA, but the point is submitted as right-face data.
        this.submitRightFaceData(hz, v, distance, slopeDistance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, this.controller.measureMode.code.toString());
    }

    @Override
    public final void onVerticalUpdated(final Double horizontal, final Double vertical) {
        this.controller.startRotation(horizontal, vertical);
    }

    @Override
    public final void onStatusIdle() {
    }

    @Override
    public final void sendCommandOne() {
        this.controller.sendCommandOne();
    }

    @Override
    public final void onRecordIdle() {
    }

    @Override
    public final void sendCommandZero() {
        this.controller.sendCommandZero();
    }

    @Override
    public final void measureLeft() {
        // The argument order is (autoAim, leftFace), so a manual left measurement passes false,
        // true.
        this.setFaceMode(false, true);
    }

    @Override
    public final void measureRight() {
        this.setFaceMode(false, false);
    }

    @Override
    public final void measureLeftAuto() {
        this.setFaceMode(true, true);
    }

    @Override
    public final void measureRightAuto() {
        this.setFaceMode(true, false);
    }

    /**
     * leftFace is true for measureLeft and measureLeftAuto, and autoAim selects auto
     * targeting. Both are stored on the fragment and pushed to the controller before any check.
     */
    private void setFaceMode(final Boolean autoAim, final Boolean leftFace) {
        try {
            this.leftFace = leftFace;
            this.autoAim = autoAim;
            this.controller.setLeftFace(leftFace);
            this.controller.setAutoTarget(autoAim);
            // With no known measure mode, the user is asked to fetch it (request 95), and nothing
            // else is checked.
            if (this.controller.measureMode == null) {
                ConfirmDangerDialog.show(this.getActivity(), 95, this.getString(R.string.confirm_prompt_title), this.getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            if (leftFace) {
                // When both the angle field and the height field of the chosen face are empty,
                // measuring starts at once. Otherwise the user must confirm the overwrite (61 for
                // left, 62 for right), and onDialogResult restarts the measurement.
                if (Strings.isNullOrEmpty(this.angleInput.getUnmaskedText()) && Strings.isNullOrEmpty(this.heightInputA.getText().toString())) {
                    this.startMeasuring();
                    return;
                }
                ConfirmDialog.show(this.getActivity(), 61, this.getResources().getString(R.string.confirm_prompt_title), this.getActivity().getString(R.string.measure_left_dial_exist_data_cover));
            }
            else {
                if (Strings.isNullOrEmpty(this.angleInputB.getUnmaskedText()) && Strings.isNullOrEmpty(this.heightInputB.getText().toString())) {
                    this.startMeasuring();
                    return;
                }
                ConfirmDialog.show(this.getActivity(), 62, this.getResources().getString(R.string.confirm_prompt_title), this.getActivity().getString(R.string.measure_right_dial_exist_data_cover));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void startMeasuring() {
        // If the current tag maps to a complete pair, that reflector is used; otherwise the picker
        // opens and its answer arrives as request 64.
        final ParcelablePair pair = dialogItems.get(this.currentRecord.tag);
        if (pair != null && pair.key != null && pair.value != null) {
            AppContext.showLongRes(R.string.status_check_reflector);
            this.stepIndex = 1;
            this.measurePoints.clear();
            this.reflectorName = pair.key;
            this.reflectorCode = pair.value;
            this.measureAfter = true;
            this.startMeasurement(this.reflectorName);
        } else {
            if (this.reflectorDialog == null) {
                // The picker is created on first use and reused afterwards.
                reflectorDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), 64, dialogItems);
            }
            this.reflectorDialog.show(null);
        }
    }

    @Override
    public final void showSaved() {
        // The current record's tag is passed as the mode to applyAltSetup.
        String mode = currentRecord.tag;
        controller.applyAltSetup(mode);
    }

    private void startMeasurement(final String s) {
        // TCA2003 applies the stored reflector name and code directly with retry and ignores s.
        // Other models pass s to applyCodeSetup.
        if (stationModel.equals(TsDeviceModel.TCA2003)) {
            if (!Strings.isNullOrEmpty(reflectorName) && !Strings.isNullOrEmpty(reflectorCode)) {
                controller.applyTargetCodeRetry(reflectorName, reflectorCode, measureAfter, stepIndex);
            }
        } else {
            controller.applyCodeSetup(s);
        }
    }
}
