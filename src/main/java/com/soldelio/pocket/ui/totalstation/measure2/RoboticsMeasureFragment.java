/*
 * Drives a robotic total-station measurement of a point on the left and right faces through the
 * TotalStationMeasureController held in presenter. initArguments builds the controller and the
 * reflector maps before the superclass initializes, and initViews then hands the controller the
 * views and the record it updates. Each face-measure entry point sets leftFace and autoTarget on
 * both the fragment and the controller. It then either starts at step 1 or opens a confirm dialog
 * asking whether to overwrite typed values, and the answer comes back to onDialogResult by request
 * code. Instrument readings arrive through onPointA and onPointB, and onResult recognises the
 * reply to the prism select-file command by comparing presenter.lastCommand with that command's
 * code.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.instrument.station.command.measure.SelectFileCommand;
import com.soldelio.instrument.station.command.motor.TurnToOtherFaceCommand;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.activity.ConnectLineDistActivity;
import com.soldelio.pocket.ui.totalstation.autosurvey.HvsdManualMeasureFragment;
import com.google.common.base.Strings;

import org.greenrobot.eventbus.EventBus;

public final class RoboticsMeasureFragment extends HvsdManualMeasureFragment
        implements CoordinateCallback {

    /**
     * Created in initArguments; most methods below dereference it without a null check, so they
     * rely on that construction having succeeded.
     */
    TotalStationMeasureController presenter;
    /** Set by the hub for the semi-auto mode of an instrument driven without GeoCOM. */
    public boolean withoutGeoCom;

    /**
     * Routes dialog answers by request code: 61 and 62 come from the left and right overwrite
     * confirmations, 64 and 80 carry a SingleChoiceDialog selection, 95 comes from the unknown-EDM
     * warning, 63 goes to the controller, and any other code goes to the superclass. The outer
     * catch logs any exception thrown by a branch.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        // Any result but Activity.RESULT_OK, including a cancel, is dropped
        // and never reaches the superclass.
        if (resultCode != Activity.RESULT_OK)
            return;
        try {
            switch (requestCode) {
                // The user agreed to overwrite the left-face values. The face flags were already
                // set before the dialog opened, so this branch only restarts at step 1 with no
                // collected points. When the record's reflector key maps to a pair with both key
                // and value, the controller re-applies that target code with retry TRUE; otherwise
                // it starts measuring directly.
                case 61:
                    stepIndex = 1;
                    measurePoints.clear();
                    final ParcelablePair type = dialogItems.get(currentRecord.reflectorKey);
                    if (type == null || type.key == null || type.value == null) {
                        presenter.startMeasure(stepIndex);
                    } else {
                        AppContext.showLongRes(R.string.status_check_reflector);
                        presenter.applyTargetCodeRetry(type.key,
                                type.value, Boolean.TRUE, stepIndex);
                    }
                    break;
                // Same handling as case 61, for the right face; the branches differ only in which
                // dialog raised them, because leftFace was set to FALSE before the right-face
                // dialog was shown.
                case 62:
                    stepIndex = 1;
                    measurePoints.clear();
                    final ParcelablePair typeRight = dialogItems.get(currentRecord.reflectorKey);
                    if (typeRight == null || typeRight.key == null || typeRight.value == null) {
                        presenter.startMeasure(stepIndex);
                    } else {
                        AppContext.showLongRes(R.string.status_check_reflector);
                        presenter.applyTargetCodeRetry(typeRight.key,
                                typeRight.value, Boolean.TRUE, stepIndex);
                    }
                    break;
                case 63:
                    presenter.handleConfirmation();
                    break;
                // A reflector was picked. A missing selection only writes an error to the status
                // text. Otherwise the choice is saved on the current record and on its closure
                // record, and the controller re-applies the target code with retry TRUE at the
                // current stepIndex.
                case 64:
                    presenter.clearLabels();
                    final ParcelablePair channelRetry = SingleChoiceDialog.getSelectedChoice(bundle);
                    if (channelRetry == null) {
                        statusText.setText(
                                context.getString(R.string.list_function_update_reflector)
                                        + getString(R.string.exception));
                    } else {
                        try {
                            centerPair = channelRetry;
                            currentRecord.reflectorKey = centerPair.key;
                            currentRecord.reflectorValue = centerPair.value;
                            totalStationRecordDao.update(currentRecord);
                            // The companion record has the same station code and the point name
                            // plus "_closure", so point P12 looks up P12_closure; it is updated
                            // only if the query finds it.
                            TotalStationRecordEntity similarRecord = TotalStationRecordHelper
                                    .queryUniqueRecord(totalStationRecordDao,
                                            station.code,
                                            currentRecord.pointName + "_closure",
                                            Integer.valueOf(1));
                            if (similarRecord != null) {
                                similarRecord.reflectorKey = centerPair.key;
                                similarRecord.reflectorValue = centerPair.value;
                                totalStationRecordDao.update(similarRecord);
                            }
                            presenter.applyTargetCodeRetry(centerPair.key,
                                    centerPair.value, Boolean.TRUE, stepIndex);
                        } catch (Exception e) {
                            // A failure in the database writes or in the controller call is logged
                            // and also shown as a toast, while case 80 only logs it.
                            Log2.logException(e);
                            ToastUtils.showLong(context.getString(
                                    R.string.list_function_update_reflector)
                                    + getString(R.string.exception));
                        }
                    }
                    break;
                // Same reflector update as case 64, but it first resets the EDM tip to unknown and
                // re-applies the target code with retry FALSE.
                case 80: {
                    presenter.clearLabels();
                    topBar.tvEdmTip.setText(R.string.unknown);
                    final ParcelablePair channel = SingleChoiceDialog.getSelectedChoice(bundle);
                    try {
                        if (channel == null) {
                            statusText.setText(
                                    context.getString(R.string.list_function_update_reflector)
                                            + context.getString(R.string.exception));
                        } else {
                            centerPair = channel;
                            currentRecord.reflectorKey = centerPair.key;
                            currentRecord.reflectorValue = centerPair.value;
                            totalStationRecordDao.update(currentRecord);
                            TotalStationRecordEntity similarRecord = TotalStationRecordHelper
                                    .queryUniqueRecord(totalStationRecordDao,
                                            station.code, currentRecord.pointName + "_closure",
                                            Integer.valueOf(1));
                            if (similarRecord != null) {
                                similarRecord.reflectorKey = centerPair.key;
                                similarRecord.reflectorValue = centerPair.value;
                                totalStationRecordDao.update(similarRecord);
                            }
                            presenter.applyTargetCodeRetry(centerPair.key, centerPair.value,
                                    Boolean.FALSE, stepIndex);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                    break;
                }
                // Confirmation of the unknown-EDM warning shown by the measure entry points: it
                // runs the prism setup, after whose reply the controller polls the reflector
                // target.
                case 95:
                    startPrismSetup();
                    break;
                default:
                    super.onDialogResult(requestCode, resultCode, bundle);
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void initArguments(final Bundle bundle) {
        try {
            // These are set before super.initArguments(bundle) so they already exist when it
            // runs. An exception here is only logged and leaves presenter null for every later
            // call.
            dialogItems = TotalStationHelper.getTypeMapForMode(surveyType, getContext());
            referencePair = TotalStationHelper.getRoundPrismPair();
            leftPair = TotalStationHelper.getTapePair();
            presenter = new TotalStationMeasureController(getContext(), this);
        } catch (Exception e) {
            Log2.logException(e);
        }
        // Runs even when the setup above failed, so the superclass still receives its arguments.
        super.initArguments(bundle);
    }

    @Override
    public final void initViews(View view) {
        try {
            super.initViews(view);
            // The controller is given every view it writes to. If super.initViews throws,
            // none of this wiring happens.
            configurePanel(presenter, instrumentModel);
            presenter.setRoute(route);
            presenter.setLeftFace(leftFace);
            presenter.setMeasureModeLabel(statusText);
            presenter.setMessageView(topBar.tvEdmSet);
            presenter.setStatusView(topBar.tvPrismSet);
            presenter.setValueView(topBar.tvEdmTip);
            presenter.setTitleView(targetPanel.tvReflector);
            presenter.setExtraView(horizontalDiffText);
            presenter.setResultView(distanceDiffText);
            presenter.setRecord(currentRecord);
            presenter.setProgressDialog(progressDialog);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onShow() {
        presenter.sendCommandOne();
    }

    @Override
    public final void onHide() {
        presenter.sendCommandZero();
    }

    /**
     * The line-distance item opens ConnectLineDistActivity from the host activity with request
     * code 118, passing the station and supportAtr; every other item goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.m_line_dist:
                    getActivity().startActivityForResult(ConnectLineDistActivity
                                    .start(context, station, supportAtr.booleanValue()),
                            118);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            // Any exception, such as a null supportAtr being unboxed or a missing host activity,
            // is logged, and the item is reported as unhandled by returning false.
            Log2.logException(e);
        }
        return false;
    }

    /**
     * Results other than RESULT_OK, cancels included, never reach the superclass handler.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the instrument to turn to the other face and stores that command's code in
     * presenter.lastCommand. This replaces any pending select-file code, so onResult would no
     * longer treat a late reply to that command as its own.
     */
    @Override
    public final void showReady() {
        TurnToOtherFaceCommand command = new TurnToOtherFaceCommand();
        presenter.lastCommand = command.code;
        device.send(command.buildCommand());
    }

    /**
     * Left-face measurement without automatic targeting. When no measure mode is known, it shows
     * danger dialog 95, whose confirmation runs startPrismSetup, and stops. Only
     * Resources.NotFoundException is caught here; other exceptions reach the caller.
     */
    @Override
    public final void startLeftMeasure() {
        try {
            if (null == presenter.measureMode) {
                ConfirmDangerDialog.show(getActivity(),
                        95,
                        getString(R.string.confirm_prompt_title),
                        getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            // Left face sets both leftFace flags to TRUE, and right face sets them to FALSE.
            // autoTarget is FALSE here, and the Repeat variants set it to TRUE.
            presenter.leftFace = leftFace = Boolean.TRUE;
            presenter.autoTarget = Boolean.FALSE;
            // The measurement starts at once only when all three left-face inputs are empty; if
            // any of them holds text, dialog 61 asks whether to overwrite, and its answer
            // continues in onDialogResult.
            if (Strings.isNullOrEmpty(angleInput.getUnmaskedText())
                    && Strings.isNullOrEmpty(distanceInputA.getUnmaskedText())
                    && Strings.isNullOrEmpty(heightInputA.getText().toString())) {
                stepIndex = 1;
                measurePoints.clear();
                presenter.startMeasureWithCheck((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog,
                        stepIndex);
            } else {
                ConfirmDialog.show(getActivity(),
                        61,
                        getResources().getString(R.string.confirm_prompt_title),
                        getActivity().getString(R.string.measure_left_dial_exist_data_cover));
            }
        } catch (Resources.NotFoundException e) {
            Log2.logException(e);
        }
    }

    /**
     * Right-face counterpart of startLeftMeasure, checking the B inputs and using dialog 62. It
     * has no try block, so any exception reaches the caller.
     */
    public final void measureRightFace() {
        if (null == presenter.measureMode) {
            ConfirmDangerDialog.show(getActivity(),
                    95,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.measure_unknown_edm_get_edm));
            return;
        }
        presenter.leftFace = leftFace = Boolean.FALSE;
        presenter.autoTarget = Boolean.FALSE;
        if (Strings.isNullOrEmpty(angleInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(distanceInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(heightInputB.getText().toString())) {
            stepIndex = 1;
            measurePoints.clear();
            presenter.startMeasureWithCheck((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog,
                    stepIndex);
        } else {
            ConfirmDialog.show(getActivity(),
                    62,
                    getResources().getString(R.string.confirm_prompt_title),
                    getActivity().getString(R.string.measure_right_dial_exist_data_cover));
        }

    }

    /**
     * Same flow as startLeftMeasure but with autoTarget TRUE; it shares dialog 61, so a confirmed
     * overwrite resumes the same way.
     */
    @Override
    public final void repeatLeftMeasure() {
        try {
            if (null == presenter.measureMode) {
                ConfirmDangerDialog.show(getActivity(),
                        95,
                        getString(R.string.confirm_prompt_title),
                        getString(R.string.measure_unknown_edm_get_edm));
                return;
            }

            presenter.leftFace = leftFace = Boolean.TRUE;
            presenter.autoTarget = Boolean.TRUE;
            if (Strings.isNullOrEmpty(angleInput.getUnmaskedText())
                    && Strings.isNullOrEmpty(distanceInputA.getUnmaskedText())
                    && Strings.isNullOrEmpty(heightInputA.getText().toString())) {
                stepIndex = 1;
                measurePoints.clear();
                presenter.startMeasureWithCheck((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog,
                        stepIndex);
            } else {
                ConfirmDialog.show(getActivity(),
                        61,
                        getResources().getString(R.string.confirm_prompt_title),
                        getActivity().getString(R.string.measure_left_dial_exist_data_cover));
            }
        } catch (Resources.NotFoundException e) {
            Log2.logException(e);
        }
    }

    /**
     * Same flow as measureRightFace but with autoTarget TRUE, sharing dialog 62.
     */
    public final void measureRightFaceRepeat() {
        if (null == presenter.measureMode) {
            ConfirmDangerDialog.show(getActivity(),
                    95,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.measure_unknown_edm_get_edm));
            return;
        }
        presenter.leftFace = leftFace = Boolean.FALSE;
        presenter.autoTarget = Boolean.TRUE;
        if (Strings.isNullOrEmpty(angleInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(distanceInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(heightInputB.getText().toString())) {
            stepIndex = 1;
            measurePoints.clear();
            presenter.startMeasureWithCheck((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog,
                    stepIndex);
        } else {
            ConfirmDialog.show(getActivity(),
                    62,
                    getResources().getString(R.string.confirm_prompt_title),
                    getActivity().getString(R.string.measure_right_dial_exist_data_cover));
        }

    }

    @Override
    public final void onPointA(final Double hz,
                               final Double hzSign,
                               final Double dist,
                               final Double distSign) {

        // presenter.measureMode must be non-null here because its code is read. The current
        // instrument supplies its name, address and model.
        onLeftDataReceived(hz,
                hzSign,
                dist,
                distSign,
                PocketHub.getCurrentEntity().name,
                PocketHub.getCurrentEntity().bluetoothAddress,
                PocketHub.getCurrentEntity().instrumentModel,
                presenter.measureMode.code.toString());
    }

    /**
     * Right-face counterpart of onPointA, with the same precondition that presenter.measureMode is
     * set.
     */
    @Override
    public final void onPointB(final Double hz,
                               final Double hzSign,
                               final Double dist,
                               final Double distSign) {
        onRightDataReceived(hz,
                hzSign,
                dist,
                distSign,
                PocketHub.getCurrentEntity().name,
                PocketHub.getCurrentEntity().bluetoothAddress,
                PocketHub.getCurrentEntity().instrumentModel,
                presenter.measureMode.code.toString());
    }

    /**
     * Moves to the next target before asking the controller for its horizontal measurement, so
     * after a start at step 1 the first call measures step 2 and the next one step 3.
     */
    @Override
    public final void advanceTarget() {
        stepIndex++;
        presenter.startHorizontalMeasure(stepIndex);
    }

    /**
     * Handles a reply only while the last command sent is the pending select-file command in
     * presenter.angleMeasure; other replies are ignored. The reply is parsed into a new command
     * object, and only an enabled result whose return comment is "0" reloads the reflector map.
     */
    @Override
    public final void onResult(final String key, final String data) {

        try {
            if (presenter.angleMeasure != null
                    && presenter.lastCommand.equals(presenter.angleMeasure.code)) {
                presenter.angleMeasure = presenter.angleMeasure.parse(key);
                if (presenter.angleMeasure.enabled) {
                    if (presenter.angleMeasure.comment.equals("0")) {
                        // Replaces the map built in initArguments with the one from
                        // getTypeMapWithUser, then shows the current record's reflector from it,
                        // or a not-set label when its key is absent.
                        dialogItems = TotalStationHelper.getTypeMapWithUser(surveyType, getContext());
                        referencePair = TotalStationHelper.getRoundPrismPair();
                        if (null != dialogItems.get(currentRecord.reflectorKey)) {
                            targetPanel.setReflectorText(dialogItems.get(currentRecord.reflectorKey).value);
                        } else {
                            targetPanel.setReflectorNotSet();
                        }
                    }

                }

                // Whatever the outcome, clearing lastCommand stops a repeated reply from being
                // parsed again and lets startPrismSetup send the command anew; the controller then
                // polls the reflector target.
                presenter.lastCommand = "";
                clearSharedData();
                presenter.pollReflectorTarget();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void showSwitch() {
    }

    @Override
    public final void onDismiss() {
    }

    public final void onMeasureDone() {
    }


    /**
     * Cancelling only asks the controller to refresh its measure mode; stepIndex and the collected
     * points are left as they are.
     */
    public final void cancelMeasure() {
        presenter.refreshMeasureMode();
    }

    /**
     * For a TCA2003 the select-file step is skipped and the reflector target is polled at once,
     * which on other models onResult does after the reply. instrumentModel must be set before this
     * runs, because its declared default is null.
     */
    public final void startPrismSetup() {
        if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
            presenter.pollReflectorTarget();
            return;
        }
        // The command is not sent again while its reply is still awaited.
        if (null == presenter.angleMeasure || !presenter.angleMeasure.code.equals(presenter.lastCommand)) {
            presenter.angleMeasure = new SelectFileCommand("cly_prism");
            presenter.lastCommand = presenter.angleMeasure.code;
            clearSharedData();
            device.send(presenter.angleMeasure.buildCommand());
        }
    }

    /**
     * Not assigned within this class; initViews passes it to configurePanel, and startPrismSetup
     * compares it with TCA2003.
     */
    public TsDeviceModel instrumentModel = null;
}
