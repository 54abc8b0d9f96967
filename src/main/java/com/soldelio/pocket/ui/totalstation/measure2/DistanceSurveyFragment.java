/*
 * Runs a semi-automatic distance and angle survey against a connected total station and persists
 * the chosen target type on survey records. initArguments builds the target-type menu and a
 * TotalStationMeasureController, and initViews hands that controller the base-class views, so
 * initArguments must run first. Commands are sent through device after their code, sometimes with
 * a suffix, is stored in presenter.lastCommand, and onResult routes each reply by comparing
 * against that value. The fragment and controller share reflectorName, reflectorCode,
 * useReflector, stepIndex, roundIndex, currentRecord and atrEnabled. onConnected and
 * onDisconnected start automatic multi-round runs that onMeasurementUpdated advances, while
 * measureFine and measureRapid measure a single round.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import com.google.common.base.Strings;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.instrument.station.command.motor.TurnToOtherFaceCommand;
import com.soldelio.instrument.station.command.measure.SelectFileCommand;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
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
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseSemiAutoMeasureFragment;
import com.google.common.collect.Lists;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Receives dialog results, device replies and angle and distance callbacks, and forwards measuring
 * work to the controller. Base-class state such as currentRecord, stepIndex, roundIndex and
 * atrEnabled is read and rewritten here.
 */
public final class DistanceSurveyFragment extends BaseSemiAutoMeasureFragment implements CoordinateCallback
{

    /**
     * Value half of the selected target pair, set from a dialog choice or from
     * currentRecord.targetValue, and checked for emptiness when the ATR mode reply arrives.
     */
    String reflectorCode;

    /**
     * Label half of the selected target pair. It is also passed to showPointName on ATR paths.
     */
    String reflectorName;

    /**
     * Null until initArguments creates it, so every method that dereferences it depends on
     * initArguments having succeeded.
     */
    TotalStationMeasureController presenter;

    /**
     * Built lazily on the first showReady call and then reused for later calls.
     */
    private TurnToOtherFaceCommand settingCommand;

    /**
     * Handed to configurePanel in initViews and dereferenced without a null check in
     * startPrismSetup.
     */
    public TsDeviceModel instrumentModel = null;

    /**
     * TRUE after a dialog-selected target or an ATR start, and FALSE after request code 80; it is
     * passed unchanged to presenter.startMeasure.
     */
    Boolean useReflector = Boolean.FALSE;

    @Override
    public void initArguments(Bundle savedInstanceState)
    {
        try
        {
            // The menu, reference pair, tape pair and controller are assigned before
            // super.initArguments runs. If one of these calls throws, the error is logged and the
            // base initialisation still proceeds.
            dialogItems = TotalStationHelper.getTypeMapForMode(surveyType, getContext());
            referencePair = TotalStationHelper.getRoundPrismPair();
            leftPair = TotalStationHelper.getTapePair();
            presenter = new TotalStationMeasureController(getContext(), this);

        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
        super.initArguments(savedInstanceState);
    }

    @Override
    public void initViews(View view)
    {
        try
        {
            // The base class runs first, and the controller then receives its views. Both
            // setMessageView and setTargetView get coordinateView.yValue. If presenter is null,
            // the resulting exception is caught and the controller stays unwired.
            super.initViews(view);
            configurePanel(presenter, instrumentModel);
            presenter.attachView(this);
            presenter.setStatusLabel(this.statusText);
            presenter.setLeftFace(this.leftFace);
            presenter.setMessageView(coordinateView.yValue);
            presenter.setStatusText(coordinateView.zValue);
            presenter.setDetailText(coordinateView.xValue);
            presenter.setTargetText(distanceBar.titleView);
            presenter.setTargetView(coordinateView.yValue);
            presenter.setExtraView(horizontalDiffText);
            presenter.setResultView(distanceDiffText);
            presenter.setCurrentRecord(this.currentRecord);
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results return before the base class sees them. The same rule
        // applies in onDialogResult.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle arguments)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        try
        {

        switch (requestCode)
        {

            // Starts measuring at step 1 with the target stored on currentRecord. A complete pair
            // in dialogItems selects prism measurement, either after an ATR target search or
            // directly. A missing pair, or one with a null key or value, falls back to
            // measureWithoutPrism.
            case 61:
                stepIndex = 1;
                measurePoints.clear();
                ParcelablePair recordPair = dialogItems.get(currentRecord.targetType);
                if (recordPair != null && recordPair.key != null && recordPair.value != null)
                {
                    /**
                     * 有棱镜，正镜转测2c
                     */
                    statusText.setText(R.string.status_check_reflector);
                    reflectorName = recordPair.key;
                    reflectorCode = recordPair.value;
                    useReflector = Boolean.TRUE;

                    if (atrEnabled)
                    {
                        showPointName(reflectorName);
                    }
                    else
                    {
                        presenter.startMeasure(reflectorName, reflectorCode, useReflector, stepIndex);
                    }

                }
                else
                {
                    /**
                     * 没有棱镜，反镜测
                     */
                    presenter.measureWithoutPrism(stepIndex);
                }
                break;
            // Same handling as request code 61.
            case 62:
                stepIndex = 1;
                measurePoints.clear();
                ParcelablePair selectedPair3 = dialogItems.get(currentRecord.targetType);
                if (selectedPair3 != null && selectedPair3.key != null && selectedPair3.value != null)
                {
                    /**
                     * 有棱镜，正镜转测2c
                     */

                    statusText.setText(R.string.status_check_reflector);

                    reflectorName = selectedPair3.key;
                    reflectorCode = selectedPair3.value;
                    useReflector = Boolean.TRUE;

                    if (atrEnabled)
                    {
                        showPointName(reflectorName);
                    }
                    else
                    {
                        presenter.startMeasure(reflectorName, reflectorCode, useReflector, stepIndex);
                    }
                }
                else
                {
                    /**
                     * 没有棱镜，反镜测
                     */
                    presenter.measureWithoutPrism(stepIndex);
                }
                break;
            case 63:
                // Resumes the controller's measurement.
                presenter.continueMeasure();
                break;
            case 64:
                // Drops any pending controller action before the new reflector choice takes
                // effect. stepIndex is not reset here, so measuring resumes at the current step.
                presenter.cancelPending();
                ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(arguments);
                if (pair == null)
                {
                    // A dialog returning no selected choice shows an error on the message view and
                    // stops.
                    coordinateView.yValue.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    return;
                }
                try
                {
                    /**
                     * 选择的类型保存到当前点记录中
                     */
                    centerPair = pair;
                    currentRecord.targetType = centerPair.key;
                    currentRecord.targetValue = centerPair.value;

                    reflectorName = centerPair.key;
                    reflectorCode = centerPair.value;
                    useReflector = Boolean.TRUE;


                    // The choice is written to currentRecord, then to every record at the same
                    // station named either pointName or pointName plus "_closure". For example,
                    // point "P3" updates records "P3" and "P3_closure" in a single transaction.
                    recordDao.update(currentRecord);

                    /**
                     * 同样的测站和名称，执行上面相同的操作
                     */
                    List<TotalStationRecordEntity> sameLocationRecords = TotalStationRecordHelper.queryByStationAndPointNames(recordDao, station.code, Lists.newArrayList(currentRecord.pointName, currentRecord.pointName + "_closure"));
                    for (TotalStationRecordEntity entity : sameLocationRecords)
                    {
                        entity.targetType = centerPair.key;
                        entity.targetValue = centerPair.value;
                    }
                    recordDao.insertOrReplaceInTx(sameLocationRecords);

                    // Refreshes the ATR search button for the new target type before measuring
                    // restarts.
                    showSwitch();

                    if (atrEnabled)
                    {
                        showPointName(reflectorName);
                    }
                    else
                    {
                        presenter.startMeasure(reflectorName, reflectorCode, useReflector, stepIndex);
                    }
                }
                catch (Exception e)
                {
                    Log2.logException(e);
                    // On failure the error is logged and shown as a toast. Measuring is not
                    // restarted.
                    ToastUtils.showLong(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    return;

                }

                break;
            case 80:
                // Works the same way as request code 64, with three differences. The distance bar
                // title is first reset to unknown, useReflector is set to FALSE, and a failure is
                // only logged, without a toast.
                presenter.cancelPending();
                distanceBar.titleView.setText(R.string.unknown);

                ParcelablePair selectedPair2 = SingleChoiceDialog.getSelectedChoice(arguments);
                try
                {
                    if (selectedPair2 == null)
                    {
                        coordinateView.yValue.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        return;
                    }
                    centerPair = selectedPair2;

                /**
                 * 选择的类型保存到当前点记录中
                 */
                    currentRecord.targetType = centerPair.key;
                    currentRecord.targetValue = centerPair.value;

                    reflectorName = centerPair.key;
                    reflectorCode = centerPair.value;
                    useReflector = Boolean.FALSE;

                    recordDao.update(currentRecord);

                /**
                 * 同样的测站和名称，执行上面相同的操作
                 */
                    List<TotalStationRecordEntity> sameLocationRecords = TotalStationRecordHelper.queryByStationAndPointNames(recordDao, station.code, Lists.newArrayList(currentRecord.pointName, currentRecord.pointName + "_closure"));
                    for (TotalStationRecordEntity entity : sameLocationRecords)
                    {
                        entity.targetType = centerPair.key;
                        entity.targetValue = centerPair.value;
                    }
                    recordDao.insertOrReplaceInTx(sameLocationRecords);

                    showSwitch();

                    if (atrEnabled)
                    {
                        showPointName(reflectorName);
                    }
                    else
                    {
                        presenter.startMeasure(reflectorName, reflectorCode, useReflector, stepIndex);
                    }
                }
                catch (Exception e)
                {
                    Log2.logException(e);
                    return;
                }
                break;
            case 95:
                // Request code 95 comes from the confirmation dialog shown when
                // presenter.measureMode is null, so confirming it starts the prism setup.
                startPrismSetup();
                break;
            default:
                // Request codes not handled here are passed to the base class.
                super.onDialogResult(requestCode, resultCode, arguments);
                break;
        }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 退出事件总线
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistration happens after the base class has finished its own teardown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancelMeasure() {
        presenter.cancelMeasure();
    }

    /**
     * 构造棱镜常数
     */
    @Override
    public void startPrismSetup()
    {

        // instrumentModel starts as null and must be assigned before this runs. TCA2003 applies prism
        // settings directly; other models first select the prism file.
        if (instrumentModel.equals(TsDeviceModel.TCA2003))
        {
            presenter.applyPrismSettings();
        }
        else
        {
            // While a select-file request still awaits its reply, nothing is sent again. The reply
            // handler replaces angleMeasure but never clears it.
            if (presenter.angleMeasure == null || !presenter.angleMeasure.code.equals(presenter.lastCommand))
            {
                // The reply to this command is recognised in onResult because lastCommand equals
                // the command's code, and that branch then applies the prism settings. The shared
                // cache is cleared before sending so the reply is read fresh.
                presenter.angleMeasure = new SelectFileCommand("cly_prism");
                presenter.lastCommand = presenter.angleMeasure.code;
                clearSharedCache();
                device.send(presenter.angleMeasure.buildCommand());
            }

        }
    }

    /**
     * 下一步
     */
    @Override
    public void nextMeasureStep()
    {
        // The step is incremented before the controller is told about it, so a step of 1 becomes
        // step 2.
        stepIndex++;
        presenter.nextStep(stepIndex);
    }

    /**
     * 开启atr
     */
    @Override
    public void startAtrSetup()
    {
        // lastCommand is set to the toggle code plus checkSuffix, which is the exact key the
        // fourth branch of onResult matches. A successful reply enables ATR and continues into
        // startPrismSetup.
        presenter.distanceFetch = new ToggleCommand(true);
        presenter.lastCommand = presenter.distanceFetch.code + presenter.checkSuffix;
        device.send(presenter.distanceFetch.buildCommand());
    }

    /**
     * 接收设备返回的指令结果和数据
     */
    @Override
    public void onResult(String content, String error_code)
    {
        try
        {

            // Replies are tested against each pending command in a fixed order. A matched branch
            // clears lastCommand so the same reply cannot match again, and a reply that matches no
            // branch is ignored.
            if (presenter.angleMeasure != null && presenter.lastCommand.equals(presenter.angleMeasure.code))
            {

                // A reply with comment "0" refreshes the menu with user types. The distance bar
                // then shows the current target's value, or is cleared if that type is missing.
                // The prism settings are applied whether the reply succeeded or not.
                presenter.angleMeasure = presenter.angleMeasure.parse(content);
                if (presenter.angleMeasure.enabled && presenter.angleMeasure.comment.equals("0"))
                {
                    dialogItems = TotalStationHelper.getTypeMapWithUser(surveyType, getContext());
                    referencePair = TotalStationHelper.getRoundPrismPair();

                    if (dialogItems.get(currentRecord.targetType) != null)
                    {
                        distanceBar.setValue(dialogItems.get(currentRecord.targetType).value);

                    }
                    else
                    {
                        distanceBar.clear();

                    }
                }
                presenter.lastCommand = "";
                clearSharedCache();
                presenter.applyPrismSettings();
                return;
            }
            if (presenter.hzSetup != null && presenter.lastCommand.equals(presenter.hzSetup.code))
            {
                // lastCommand is cleared before parsing, so it stays cleared even if parse throws.
                presenter.lastCommand = "";
                presenter.hzSetup = presenter.hzSetup.parse(content);

                if (presenter.hzSetup.enabled && presenter.hzSetup.comment.equals("0"))
                {
                    coordinateView.yValue.setText(R.string.measure_total_station_atr_mode_set_ok);
                    // Success starts measuring only when a target name and code are both known.
                    // Otherwise it just reports the mode as set.
                    if ((!Strings.isNullOrEmpty(reflectorName)) && (!Strings.isNullOrEmpty(reflectorCode)))
                    {
                        presenter.startMeasure(reflectorName, reflectorCode, useReflector, stepIndex);
                    }

                }
                else
                {
                    // For any comment other than "0", the comment code is looked up as a label in
                    // dialogItemsExtra and shown on the message view.
                    coordinateView.yValue.setText(TotalStationHelper.lookupPairLabel(dialogItemsExtra, presenter.hzSetup.comment));
                }
                return;
            }

                // This key is the altSetup code plus atrSuffix. Success measures with the type and
                // value from currentRecord instead of the reflector fields.
                if (presenter.altSetup != null && presenter.lastCommand.equals(presenter.altSetup.code + presenter.atrSuffix))
                {
                    presenter.lastCommand = "";
                    presenter.altSetup = presenter.altSetup.parse(content);
                    if (presenter.altSetup.enabled && presenter.altSetup.comment.equals("0"))
                    {
                        coordinateView.yValue.setText(R.string.measure_total_station_atr_mode_set_ok);
                        presenter.measureWithType(currentRecord.targetType, currentRecord.targetValue);
                        return;
                    }
                    else
                    {
                        coordinateView.yValue.setText(TotalStationHelper.lookupPairLabel(dialogItemsExtra, presenter.altSetup.comment));
                        return;
                    }
                }
                if (presenter.distanceFetch != null && presenter.lastCommand.equals(presenter.distanceFetch.code + presenter.checkSuffix))
                {
                    presenter.lastCommand = "";
                    presenter.distanceFetch = presenter.distanceFetch.parse(content);

                    // Comment "0" sets atrEnabled and chains into prism setup. Comment "27" sets
                    // atrEnabled to FALSE, and any other code leaves atrEnabled as it was.
                    if (presenter.distanceFetch.enabled && presenter.distanceFetch.comment.equals("0"))
                    {
                        atrEnabled = Boolean.TRUE;
                        startPrismSetup();
                        return;
                    }
                    else
                    {
                        if (presenter.distanceFetch.comment.equals("27"))
                        {
                            atrEnabled = Boolean.FALSE;
                        }
                    }
                }
            return;
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    @Override
    public void onTertiaryAction() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAuxiliaryAction() {

    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onShow()
    {
        // The controller follows the visibility of this view, resuming on show and pausing on
        // hide.
        presenter.resume();
    }

    @Override
    public void onHide()
    {
        presenter.pause();
    }

    @Override
    public void measureFine()
    {
        try
        {
            // isMeasuring is cleared so onMeasurementUpdated does not advance to further rounds
            // after this single measurement.
            isMeasuring = false;
            if (presenter.measureMode == null)
            {
                // Without a measure mode, a confirmation dialog with request code 95 is shown.
                // Accepting it leads to startPrismSetup.
                ConfirmDangerDialog.show(getActivity(), 95, getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            // Fine measurement records the left face (leftFace TRUE). Rapid measurement records
            // the right face.
            this.leftFace = Boolean.TRUE;
            presenter.leftFace = this.leftFace;
            // The round becomes the index findFirstMissingIndex returns for this face within
            // roundCount, or 1 when it returns null.
            Integer newRoundIndex = findFirstMissingIndex(this.leftFace, Integer.valueOf(roundCount));
            roundIndex = newRoundIndex == null ? 1 : newRoundIndex;

            // The record is looked up by station code, the point's station code and the round. If
            // no record exists, the method stops without any message.
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentPoint.stationCode, Integer.valueOf(roundIndex));
            if (currentRecord == null) {
                return;
            }
            stepIndex = 1;
            measurePoints.clear();


            // With ATR on, the target is stored and searched for first. Without ATR, measuring
            // starts directly, always passing TRUE as the reflector flag.
            if (atrEnabled)
            {
                reflectorName = currentRecord.targetType;
                reflectorCode = currentRecord.targetValue;
                useReflector = Boolean.TRUE;

                showPointName(currentRecord.targetType);
            }
            else
            {
                presenter.startMeasure(currentRecord.targetType, currentRecord.targetValue, Boolean.TRUE, stepIndex);
            }
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }
    @Override
    public void measureRapid()
    {
        try {
            isMeasuring = false;
            if (presenter.measureMode == null) {
                ConfirmDangerDialog.show(getActivity(), 95, getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            // Identical to measureFine except leftFace is false and only the exception message is
            // logged.
            this.leftFace = false;
            presenter.leftFace = this.leftFace;
            Integer newRoundIndex = findFirstMissingIndex(this.leftFace, Integer.valueOf(roundCount));
            roundIndex = newRoundIndex == null ? 1 : newRoundIndex;


            currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentPoint.stationCode, Integer.valueOf(roundIndex));
            if (currentRecord == null) {
                return;
            }
            stepIndex = 1;
            measurePoints.clear();

            if (atrEnabled)
            {
                reflectorName = currentRecord.targetType;
                reflectorCode = currentRecord.targetValue;
                useReflector = Boolean.TRUE;

                showPointName(currentRecord.targetType);
            }
            else
            {
                presenter.startMeasure(currentRecord.targetType, currentRecord.targetValue, Boolean.TRUE, stepIndex);
            }
        } catch (Exception e) {
            // Only the exception message is logged here, unlike measureFine, which logs the whole
            // exception.
            Log2.logMessage(e.getMessage());
        }
    }


    @Override
    public void onConnected() {
        // isMeasuring is set so each onMeasurementUpdated call moves on to the next round.
        // roundIndex is set to 1 before the measure-mode check, so it is already reset even when
        // the dialog is shown.
        isMeasuring = true;
        roundIndex = 1;

        if (presenter.measureMode == null) {
            ConfirmDangerDialog.show(getActivity(), 95, getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
            return;
        }
        this.leftFace = Boolean.TRUE;
        presenter.leftFace = this.leftFace;
        currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentPoint.stationCode, Integer.valueOf(roundIndex));
        if (currentRecord == null) {
            return;
        }
        stepIndex = 1;
        measurePoints.clear();

        if (atrEnabled) {
            reflectorName = currentRecord.targetType;
            reflectorCode = currentRecord.targetValue;
            useReflector = Boolean.TRUE;

            showPointName(currentRecord.targetType);
        } else {
            presenter.startMeasure(currentRecord.targetType, currentRecord.targetValue, Boolean.TRUE, stepIndex);
        }
    }

    @Override
    public void onDisconnected() {
        // Same as onConnected, but with leftFace false.
        isMeasuring = true;
        roundIndex = 1;

        if (presenter.measureMode == null) {
            ConfirmDangerDialog.show(getActivity(), 95, getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
            return;
        }
        this.leftFace = Boolean.FALSE;
        presenter.leftFace = this.leftFace;
        currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentPoint.stationCode, Integer.valueOf(roundIndex));
        if (currentRecord == null) {
            return;
        }
        stepIndex = 1;
        measurePoints.clear();

        if (atrEnabled) {
            reflectorName = currentRecord.targetType;
            reflectorCode = currentRecord.targetValue;
            useReflector = Boolean.TRUE;

            showPointName(currentRecord.targetType);
        } else {
            presenter.startMeasure(currentRecord.targetType, currentRecord.targetValue, Boolean.TRUE, stepIndex);
        }
    }

    @Override
    public void onPointA(Double hz, Double v, Double distance, Double slopeDistance) {
        // Requires presenter.measureMode to be non-null, since its code is read here; the entry
        // points that start measuring check it first. Left-face readings are submitted together
        // with the current instrument's name, Bluetooth address and model.
        submitLeftFaceData(hz, v, distance, slopeDistance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code.toString());
    }

    @Override
    public void onPointB(Double hz, Double v, Double distance, Double slopeDistance) {
        // Right-face counterpart of onPointA, with the same precondition on presenter.measureMode.
        submitRightFaceData(hz, v, distance, slopeDistance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code.toString());
    }

    @Override
    public void showSaved()
    {
        // Passes the saved record's target type to the controller.
        String result = currentRecord.targetType;
        presenter.onRecordSaved(result);
    }

    @Override
    public void showSwitch()
    {
        // The button is updated only when ATR is on; with ATR off its enabled state is left
        // untouched.
        if (atrEnabled)
        {
            if (presenter.isAtrAvailable(currentRecord.targetType))
            {
                atrSearchButton.setEnabled(true);
            }
            else
            {
                atrSearchButton.setEnabled(false);
            }
        }
    }

    @Override
    public void showReady()
    {
        if (settingCommand == null)
        {
            settingCommand = new TurnToOtherFaceCommand();
        }
        // lastCommand takes the face-turn code. No branch in onResult is keyed to this command, so
        // its reply is not acted on there.
        presenter.lastCommand = settingCommand.code;
        device.send(settingCommand.buildCommand());
    }

    @Override
    public void onMeasurementUpdated()
    {

        try
        {
            // Rounds advance only during runs started by onConnected or onDisconnected.
            if (!isMeasuring)
            {
                return;
            }

            // Stops after the final round. For example, with roundCount 3, a roundIndex of 3 ends
            // the run and a roundIndex of 2 moves on to round 3.
            if (roundIndex >= roundCount)
            {
                return;
            }

            /**
             * 执行下一轮
             */
            roundIndex = roundIndex + 1;


            // If the next round has no record, the run stops at that point.
            currentRecord = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentPoint.stationCode, Integer.valueOf(roundIndex));
            if (currentRecord == null)
            {
                return;
            }

            stepIndex = 1;
            measurePoints.clear();
            // The host activity must be a DialogFragmentActivity. If it is not, the cast exception
            // is caught and only its message is logged.
            presenter.measureNextRound((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog, stepIndex);

        }
        catch (Exception e)
        {
            Log2.logMessage(e.getMessage());
        }

    }

    @Override
    public void onHorizontalUpdated(Double angle, Double horizontalDistance)
    {
        // Horizontal and vertical updates both go to the same controller method; only the angle
        // and distance values passed in differ.
        presenter.updateAngles(angle, horizontalDistance);
    }

    @Override
    public void onVerticalUpdated(Double angle, Double verticalDistance)
    {
        presenter.updateAngles(angle, verticalDistance);
    }

    private void showPointName(String pointName)
    {
        // Asks the controller to search for the target by name. ATR paths call this instead of
        // starting measurement directly.
        presenter.searchTarget(pointName);
    }

    @Override
    public void onMeasureStart()
    {
        // Measurement start is delegated to the controller's startDevice.
        presenter.startDevice();
    }
}
