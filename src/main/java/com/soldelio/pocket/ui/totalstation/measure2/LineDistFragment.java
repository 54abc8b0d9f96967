/*
 * Runs a total-station line-distance survey screen. It hands the base survey fragment's views to a
 * TotalStationMeasureController, starts left- or right-face measuring runs, and turns dialog
 * results into reflector updates and instrument setup commands. A command is sent through
 * device.send after presenter.lastCommand is set to its code, sometimes with a suffix appended.
 * Each reply comes in through onBluetoothData and showResult to onResult, which picks a handler by
 * comparing lastCommand with the stored command objects. A reflector choice is saved to
 * currentRecord and also to a record found under the point name with "_closure" appended.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.motor.TurnToOtherFaceCommand;
import com.soldelio.instrument.station.command.measure.SelectFileCommand;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.activity.ConnectLineDistActivity;
import com.soldelio.pocket.ui.totalstation.autosurvey.AbstractSurveyFragment;
import com.google.common.base.Strings;

import org.greenrobot.eventbus.EventBus;

public final class LineDistFragment extends AbstractSurveyFragment implements CoordinateCallback {
    /**
     * Public and null until assigned. setupPrism calls equals on it, so it must be set before a
     * prism setup runs; initViews also passes it to configurePanel.
     */
    public TsDeviceModel instrumentModel = null;
    TotalStationMeasureController presenter;
    /**
     * Passed to applyTargetCodeRetry. It is reset to false each time request 80 picks a new pair.
     */
    Boolean reversed = false;
    /**
     * startPointId and endPointId take the first and second values of the pair chosen under
     * request 80. onResult retries the target code only when both are non-empty.
     */
    String startPointId;
    String endPointId;
    /**
     * Created on the first showReady call and reused by every later one.
     */
    private TurnToOtherFaceCommand emptyCommand;
    /**
     * The pair most recently chosen under request 64 or 80.
     */
    ParcelablePair selectedPair;
    /**
     * measureLeft sets this to true and measureRight sets it to false, mirroring it into
     * presenter.leftFace. initViews hands the starting value, true, to the controller.
     */
    Boolean leftFace = true;

    @Override
    public final void initArguments(Bundle savedInstanceState) {
        try {
            dialogItems = TotalStationHelper.getTypeMapForMode(surveyType, getContext());
            referencePair = TotalStationHelper.getRoundPrismPair();
            leftPair = TotalStationHelper.getTapePair();
            presenter = new TotalStationMeasureController(getContext(), this);
        } catch (Exception e) {
            Log2.logException(e);
        }
        super.initArguments(savedInstanceState);
    }

    @Override
    public final void initViews(View view) {
        try {
            super.initViews(view);
            configurePanel(presenter, instrumentModel);
            presenter.setCompletionCallback(this);
            presenter.setRoute(route);
            presenter.setLeftFace(leftFace);
            presenter.setMeasureModeLabel(statusText);
            presenter.setTitleView(pointSelector.tvReflector);
            presenter.setValueView(topPanel.tvEdmTip);
            presenter.setStatusView(topPanel.tvPrismSet);
            presenter.setMessageView(topPanel.tvEdmSet);
            presenter.setExtraView(horizontalDiffText);
            presenter.setResultView(distanceDiffText);
            presenter.setRecord(currentRecord);
            presenter.setProgressDialog(progressDialog);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.m_line_dist:
                    getActivity().startActivityForResult(ConnectLineDistActivity.start(context, station, supportAtr), 118);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        try {
            switch (requestCode) {
                // 61 and 62 are the confirmations that measureLeft and measureRight request when
                // their face already holds data. On OK, the run restarts from step 1 with the
                // collected points cleared.
                case 61:
                    stepIndex = 1;
                    measurePoints.clear();
                    dialogItems.get(currentRecord.reflectorCode);
                    presenter.beginMeasure(stepIndex);
                    break;
                case 62:
                    stepIndex = 1;
                    measurePoints.clear();
                    dialogItems.get(currentRecord.reflectorCode);
                    presenter.beginMeasure(stepIndex);
                    break;
                // A reflector chosen here is saved, and measuring then restarts at the current
                // stepIndex. If nothing was selected, only an error text is shown in the status
                // view.
                case 64:
                    presenter.clearPending();
                    ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(bundle);
                    if (pair == null) {
                        statusText.setText(context.getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    } else {
                        try {
                            selectedPair = pair;
                            currentRecord.reflectorCode = selectedPair.first;
                            currentRecord.reflectorName = selectedPair.second;
                            recordDao.update(currentRecord);
                            // The companion record has the same station code and the point name
                            // with "_closure" appended. If none exists, only currentRecord
                            // changes.
                            TotalStationRecordEntity entity = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentRecord.pointName + "_closure", 1);
                            if (entity != null) {
                                entity.reflectorCode = selectedPair.first;
                                entity.reflectorName = selectedPair.second;
                                recordDao.update(entity);
                            }

                            showSwitch();
                            presenter.beginMeasure(stepIndex);
                        } catch (Exception e) {
                            Log2.logException(e);
                            ToastUtils.showLong(context.getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        }
                    }
                    break;
                // Saves the reflector the same way as request 64, after first resetting the prism
                // label to unknown. The pair's two values then become the start and end ids, and
                // the reversed flag is reset.
                case 80:
                    presenter.clearPending();
                    topPanel.tvPrismSet.setText(R.string.unknown);
                    pair = SingleChoiceDialog.getSelectedChoice(bundle);
                    try {
                        if (pair == null) {
                            statusText.setText(context.getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        } else {
                            selectedPair = pair;
                            currentRecord.reflectorCode = selectedPair.first;
                            currentRecord.reflectorName = selectedPair.second;
                            recordDao.update(currentRecord);
                            TotalStationRecordEntity entity = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentRecord.pointName + "_closure", 1);
                            if (entity != null) {
                                entity.reflectorCode = selectedPair.first;
                                entity.reflectorName = selectedPair.second;
                                recordDao.update(entity);
                            }

                            showSwitch();
                            startPointId = selectedPair.first;
                            endPointId = selectedPair.second;
                            reversed = false;
                            // With ATR support only a code setup is sent. Without it, the
                            // target-code retry starts right away with the current stepIndex.
                            if (supportAtr) {
                                presenter.applyCodeSetup(startPointId);
                            } else {
                                presenter.applyTargetCodeRetry(startPointId, endPointId, reversed, stepIndex);
                            }
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                    break;
                // 95 is the warning shown by measureLeft and measureRight when no measure mode is
                // known. Confirming it asks the instrument for its prism setup.
                case 95:
                    setupPrism();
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

    public final void startMeasure3() {
        presenter.startMeasure();
    }

    public final void setupPrism() {
        // The TCA2003 leaves prism setup to the controller; other models send a select-file
        // request here.
        if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
            presenter.applyPrism();
        } else {
            // While a select-file request still awaits its reply, this path sends nothing. The
            // prism file is requested again once that reply has been handled.
            if (presenter.angleMeasure == null || !presenter.angleMeasure.code.equals(presenter.lastCommand)) {
                presenter.angleMeasure = new SelectFileCommand("cly_prism");
                presenter.lastCommand = presenter.angleMeasure.code;
                clearCache();
                device.send(presenter.angleMeasure.buildCommand());
            }
        }
    }

    @Override
    public final void continueMeasuring() {
        stepIndex++;
        presenter.continueMeasure(stepIndex);
    }

    public final void setupReflectorless() {
        // lastCommand is set to the toggle's code plus checkSuffix, the exact key that onResult's
        // last branch compares against.
        presenter.distanceFetch = new ToggleCommand(true);
        presenter.lastCommand = presenter.distanceFetch.code + presenter.checkSuffix;
        device.send(presenter.distanceFetch.buildCommand());
    }

    /** Each reply line of the instrument goes on to onResult, through the base's showResult. */
    @Override
    public final void onBluetoothData(String text, String hex) {
        showResult(text, hex);
    }

    // Dispatches the device response to the command that was sent last.
    @Override
    public final void onResult(String response, String command) {
        try {
            // The branches are tested in order and only the first match runs. Each branch needs
            // its command object to be non-null, and a reply that matches none of them is ignored.
            if (presenter.angleMeasure != null && presenter.lastCommand.equals(presenter.angleMeasure.code)) {
                // reflector setup
                presenter.angleMeasure = presenter.angleMeasure.parse(response);
                // Success means the parsed reply is enabled and has comment "0". On success, the
                // user type map is reloaded and the current reflector's name is shown, or the
                // not-set marker if its code is missing from the map.
                if (presenter.angleMeasure.enabled && presenter.angleMeasure.comment.equals("0")) {
                    dialogItems = TotalStationHelper.getTypeMapWithUser(surveyType, getContext());
                    referencePair = TotalStationHelper.getRoundPrismPair();
                    if (dialogItems.get(currentRecord.reflectorCode) != null) {
                        pointSelector.setReflectorText(dialogItems.get(currentRecord.reflectorCode).value);
                    } else {
                        pointSelector.setReflectorNotSet();
                    }
                }
                // Whatever the outcome, lastCommand is emptied here. This lets setupPrism's guard
                // send a new select-file request later, and prism setup then continues through the
                // controller.
                presenter.lastCommand = "";
                clearCache();
                presenter.applyPrism();
            } else if (presenter.hzSetup != null && presenter.lastCommand.equals(presenter.hzSetup.code)) {
                // hz setup
                presenter.lastCommand = "";
                presenter.hzSetup = presenter.hzSetup.parse(response);
                // On success, the target code is retried only when request 80 has already filled
                // both point ids. On failure, the reply comment is looked up in dialogItemsExtra
                // and the matching label is shown.
                if (presenter.hzSetup.enabled && presenter.hzSetup.comment.equals("0")) {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_ok);

                    if (!Strings.isNullOrEmpty(startPointId) && !Strings.isNullOrEmpty(endPointId)) {
                        presenter.applyTargetCodeRetry(startPointId, endPointId, reversed, stepIndex);
                    }
                } else {
                    statusText.setText(TotalStationHelper.lookupPairLabel(dialogItemsExtra, presenter.hzSetup.comment));
                }
            } else if (presenter.altSetup != null && presenter.lastCommand.equals(presenter.altSetup.code + presenter.atrSuffix)) {
                // alt setup
                presenter.lastCommand = "";
                presenter.altSetup = presenter.altSetup.parse(response);
                if (presenter.altSetup.enabled && presenter.altSetup.comment.equals("0")) {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_ok);
                    presenter.applyTargetCode(currentRecord.reflectorCode, currentRecord.reflectorName);
                } else {
                    statusText.setText(TotalStationHelper.lookupPairLabel(dialogItemsExtra, presenter.altSetup.comment));
                }
            } else if (presenter.distanceFetch != null && presenter.lastCommand.equals(presenter.distanceFetch.code + presenter.checkSuffix)) {
                // ATR mode toggle
                presenter.lastCommand = "";
                presenter.distanceFetch = presenter.distanceFetch.parse(response);
                // A comment of "0" marks ATR as supported and goes straight on to prism setup.
                // "27" marks it unsupported, and any other comment leaves supportAtr unchanged.
                if (presenter.distanceFetch.enabled && presenter.distanceFetch.comment.equals("0")) {
                    supportAtr = true;
                    setupPrism();
                } else if (presenter.distanceFetch.comment.equals("27")) {
                    supportAtr = false;
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onShow() {
        presenter.onShow();
    }

    @Override
    public final void onHide() {
        presenter.onHide();
    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public final void measureLeft() {
        try {
            if (presenter.measureMode == null) {
                ConfirmDangerDialog.show(getActivity(), 95, getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            presenter.leftFace = leftFace = true;
            if (Strings.isNullOrEmpty(angleInput.getUnmaskedText())
                    && Strings.isNullOrEmpty(distanceInputA.getUnmaskedText())
                    && Strings.isNullOrEmpty(heightInputA.getText().toString())) {
                stepIndex = 1;
                measurePoints.clear();
                presenter.beginMeasure(stepIndex);
            } else {
                ConfirmDialog.show(getActivity(), 61, getResources().getString(R.string.confirm_prompt_title), getActivity().getString(R.string.measure_left_dial_exist_data_cover));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void measureRight() {
        if (presenter.measureMode == null) {
            ConfirmDangerDialog.show(getActivity(), 95, getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
            return;
        }
        presenter.leftFace = leftFace = false;
        if (Strings.isNullOrEmpty(angleInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(distanceInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(heightInputB.getText().toString())) {
            stepIndex = 1;
            measurePoints.clear();
            presenter.beginMeasure(stepIndex);
        } else {
            ConfirmDialog.show(getActivity(), 62, getResources().getString(R.string.confirm_prompt_title), getActivity().getString(R.string.measure_right_dial_exist_data_cover));
        }
    }

    public final void onRetryRequested() {

    }

    public final void onCancelRequested() {

    }

    public final void onSkipRequested() {

    }

    @Override
    public final void onPointA(Double horizontalAngle, Double verticalAngle, Double slantDistance, Double verticalDistance) {
        recordLeftMeasurement(horizontalAngle, verticalAngle, slantDistance, verticalDistance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().brand, presenter.measureMode.code.toString());
    }

    @Override
    public final void onPointB(Double horizontalAngle, Double verticalAngle, Double slantDistance, Double verticalDistance) {
        recordRightMeasurement(horizontalAngle, verticalAngle, slantDistance, verticalDistance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().brand, presenter.measureMode.code.toString());
    }

    @Override
    public final void showReady() {
        if (emptyCommand == null) {
            emptyCommand = new TurnToOtherFaceCommand();
        }
        presenter.lastCommand = emptyCommand.code;
        device.send(emptyCommand.buildCommand());
    }

    @Override
    public final void onHorizontalUpdated(Double horizontal, Double vertical) {
        presenter.startRotation(horizontal, vertical);
    }

    @Override
    public final void onVerticalUpdated(Double horizontal, Double vertical) {
        presenter.startRotation(horizontal, vertical);
    }


    @Override
    public final void showSaved() {
        String id = currentRecord.reflectorCode;
        presenter.applyAltSetup(id);
    }

    @Override
    public final void showSwitch() {
        if (supportAtr) {
            if (presenter.isKnownId(currentRecord.reflectorCode)) {
                atrSearchButton.setEnabled(true);
            } else {
                atrSearchButton.setEnabled(false);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        presenter.requestStart();
    }

}
