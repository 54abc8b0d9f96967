/*
 * Runs a two-face measurement screen on BaseSemiAutoMeasureFragment, where each face can be
 * measured with or without auto-aiming. The four measure entry points all funnel into
 * setDialState. It stores face and auto-aim on both fragment and controller, checks the distance
 * mode and existing inputs, then calls startMeasuring. startMeasuring applies the record's
 * reflector setting or opens a reflector picker, whose choice returns through onDialogResult as
 * code 64. The controller is configured in onCreate and bound to the views in onViewCreated, which
 * also sends the setup command. onResult dispatches instrument replies by the controller's last
 * command; angle updates go to updateAngles, and readings go to submitLeftFaceData and
 * submitRightFaceData.
 */
package com.soldelio.pocket.ui.totalstation.measure3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.NetDeviceModel;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseSemiAutoMeasureFragment;
import com.google.common.base.Strings;

/**
 * 自动双盘测量
 */
public final class TopconSemiAutoFragment extends BaseSemiAutoMeasureFragment implements CoordinateCallback {

    /**
     * Passed to the controller in onCreate and compared in onViewCreated; if still null there, the
     * equals call throws and the rest of that try, including initEdm, is skipped.
     */
    public SensorDeviceModel model = null;

    NetDeviceModel extraModel = null;

    /**
     * Built in onCreate and used by almost every other method.
     */
    MeasureController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception in this setup is logged, and every setter after the failing line is
        // skipped.
        try {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            reflectorMap = TotalStationHelper.buildInstrumentMap();
            messageMap = TotalStationHelper.buildSokkiaErrorMap(getContext());

            presenter = new MeasureController(getContext(), this);
            presenter.setReflectorMap(reflectorMap);
            presenter.setMessageMap(messageMap);
            presenter.setInstrument(instrument);
            presenter.setMode(surveyMode);
            presenter.setConnection(connection);
            presenter.setSettings(model);
            // Auto-targeting starts off; setDialState sets it per tap.
            presenter.setAutoTarget(false);
            presenter.setRetryDelayMs(shortDelay);
            presenter.setEntityKey(surveyType);
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views bound below are read only after the base class's onViewCreated has returned.
        super.onViewCreated(view, savedInstanceState);
        try {
            presenter.setRoute(route);
            presenter.setProgressDialog(progressDialog);
            presenter.setLeftFace(leftFace);
            presenter.setStatusView(statusText);
            presenter.setTipView(infoPanel.tvEdmSet);
            presenter.setSecondaryTipView(infoPanel.tvPrismSet);
            presenter.setModeView(infoPanel.tvEdmTip);
            presenter.setNameView(distanceBar.titleView);
            presenter.setHintView(hintText);
            presenter.setWarningView(valueText);
            presenter.setCurrentRecord(currentRecord);
            // The setup command is sent as soon as the views are bound, inside the same try as the
            // bindings.
            Boolean quickMode = false;
            if (model.equals(SensorDeviceModel.GT1001)) {
                quickMode = false;
            }
            presenter.setQuickMode(quickMode);
            //设置测量模式
            initEdm();
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results never reach the base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // A cancelled dialog does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // There is no try around this switch; only the reflector cases catch exceptions, and only
        // around their own updates.
        switch (requestCode) {

            // 选择反射棱镜
            case 64:
                ParcelablePair reflector = SingleChoiceDialog.getSelectedChoice(data);
                if (reflector == null) {
                    statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    return;
                }
                try {
                    centerPair = reflector;
                    currentRecord.reflectorType = centerPair.first;
                    currentRecord.reflectorConstant = centerPair.second;
                    recordDao.update(currentRecord);
                    presenter.applyInstrumentSetting(centerPair.first, centerPair.second, true, stepIndex);
                } catch (Exception o) {
                    Log2.logException(o);
                    ToastUtils.showLong(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                }
                break;

            // 更新反射棱镜
            case 80:
                presenter.clearTips();
                reflector = SingleChoiceDialog.getSelectedChoice(data);
                try {
                    if (reflector == null) {
                        statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        return;
                    }
                    centerPair = reflector;
                    currentRecord.reflectorType = centerPair.first;
                    currentRecord.reflectorConstant = centerPair.second;
                    recordDao.update(currentRecord);
                    presenter.applyInstrumentSetting(centerPair.first, centerPair.second, false, stepIndex);
                } catch (Exception o) {
                    Log2.logException(o);
                }
                break;

            // 左盘
            case 61:
                ParcelablePair apt = reflectorMap.get(currentRecord.reflectorType);
                if (apt != null && apt.first != null && apt.second != null) {
                    AppContext.showLongRes(R.string.status_check_reflector);
                    presenter.applyInstrumentSetting(apt.first, apt.second, true, stepIndex);
                    return;
                }
                presenter.startMeasure(stepIndex);
                break;

            // 右盘
            case 62:
                apt = reflectorMap.get(currentRecord.reflectorType);
                if (apt != null && apt.first != null && apt.second != null) {
                    AppContext.showLongRes(R.string.status_check_reflector);
                    presenter.applyInstrumentSetting(apt.first, apt.second, true, stepIndex);
                    return;
                }
                presenter.startMeasure(stepIndex);
                break;

            // Codes not handled here go to the base class.
            default:
                super.onDialogResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initEdm() {
        // The setup reply is routed by onResult to handleSetupResponse.
        presenter.sendSetupCommand();
    }

    @Override
    public void advanceStep() {
        // Raised before the progress is shown, so the controller works with the new index.
        stepIndex++;
        presenter.showMeasureProgress(stepIndex);
    }

    public int getMenuResId() {
        return 0;
    }

    /**
     * 哪个发送过来的命令，就由哪个接收解析
     *
     * @param label
     * @param command
     */
    @Override
    public void onResult(String label, String command) {
        // Checked in order of measure, measure response, rotation, setup and auto target; the
        // first command that is set and whose text equals lastCommand takes the reply, and an
        // unmatched reply is dropped.
        if (presenter.measureCommand != null && presenter.lastCommand.equals(presenter.measureCommand.text)) { // measure
            presenter.handleSurveyResponse(stepIndex);
            return;
        }
        if (presenter.measureResponse != null && presenter.lastCommand.equals(presenter.measureResponse.text)) { // measure
            presenter.handleMeasureResponse(stepIndex);
            return;
        }
        // The rotation text is compared here without any prefix, and the reply goes to
        // handleRotationResult.
        if (presenter.rotationCommand != null && presenter.lastCommand.equals(presenter.rotationCommand.text)) { // rotate
            // A reply of exactly "06" is not passed to the rotation handler.
            if (command.equals("06")) return;
            presenter.handleRotationResult();
            return;
        }
        if (presenter.setupCommand != null && presenter.lastCommand.equals(presenter.setupCommand.text)) { // setup
            presenter.handleSetupResponse();
            return;
        }
        if (presenter.autoTargetCommand != null && presenter.lastCommand.equals(presenter.autoTargetCommand.text)) { // auto target
            // A reply of exactly "06" is ignored; other replies either trigger the measure command
            // or go to handleTargetResponse, depending on targetStarted.
            if (command.equals("06")) return;

            if (presenter.targetStarted) {
                //自动模式下，瞄准完成后自动测量
                presenter.sendMeasureCommand();
            } else {
                presenter.handleTargetResponse();
            }
        }
    }


    /**
     * 显示事件
     */
    @Override
    public void onShow() {
        //初始化
        presenter.init();
    }

    /**
     * 隐藏事件
     */
    @Override
    public void onHide() {
        // Pairs with onShow's init, so the controller is released whenever the screen is hidden.
        presenter.release();
    }

    /**
     * 点击左盘 leftFace=true autoAim=false
     */
    @Override
    public void measureLeft() {
        setDialState(false, true);
    }

    /**
     * 点击右盘 leftFace=false autoAim=false
     */
    @Override
    public void measureRight() {
        setDialState(false, false);
    }

    /**
     * 抬起左盘 leftFace=true autoAim=true
     */
    @Override
    public void measureLeftAuto() {
        setDialState(true, true);
    }

    /**
     * 抬起右盘 leftFace=false autoAim=true
     */
    @Override
    public void measureRightAuto() {
        setDialState(true, false);
    }

    /**
     * Arguments come in the order autoAim, then leftFace: measureLeft calls setDialState(false,
     * true), which gives leftFace true and autoAim false.
     */
    private void setDialState(Boolean autoAim, Boolean leftFace) {
        try {
            // Face and auto-aim are stored before the mode check, so they stay set even when the
            // mode dialog (code 95) is shown instead.
            this.leftFace = leftFace;
            this.autoAim = autoAim;
            //左盘
            presenter.setLeftFace(leftFace);
            //自动瞄准
            presenter.setAutoTarget(autoAim);
            if (presenter.measureMode == null) {
                ConfirmDangerDialog.show(getActivity(), 95
                        , getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            if (leftFace) {
                // Only the angle and height inputs of the chosen face are checked; if either holds
                // text, the user confirms the overwrite with code 61 or 62.
                if (Strings.isNullOrEmpty(angleInput.getUnmaskedText()) && Strings.isNullOrEmpty(heightInputA.getText().toString())) {
                    startMeasuring();
                } else {
                    ConfirmDialog.show(getActivity(), 61
                            , getResources().getString(R.string.confirm_prompt_title), getActivity().getString(R.string.measure_left_dial_exist_data_cover));
                }
            } else {
                if (Strings.isNullOrEmpty(angleInputB.getUnmaskedText()) && Strings.isNullOrEmpty(heightInputB.getText().toString())) {
                    startMeasuring();
                } else {
                    ConfirmDialog.show(getActivity(), 62
                            , getResources().getString(R.string.confirm_prompt_title), getActivity().getString(R.string.measure_right_dial_exist_data_cover));
                }
            }
        } catch (Exception o) {
            // Any exception from these checks or dialogs is logged and the tap is dropped.
            Log2.logException(o);
        }
    }

    /**
     * With a fully set reflector pair, the step is reset to 1 and measurePoints is cleared before
     * the setting is applied, so each new measurement starts from the first step.
     */
    private void startMeasuring() {
        ParcelablePair apt = reflectorMap.get(currentRecord.reflectorType);
        if (apt != null && apt.first != null && apt.second != null) {
            AppContext.showLongRes(R.string.status_check_reflector);
            stepIndex = 1;
            measurePoints.clear();
            presenter.applyInstrumentSetting(apt.first, apt.second, true, stepIndex);
            return;
        }
        // 未设置棱镜时弹出棱镜选择
        if (reflectorDialog == null) {
            // The picker is created once with code 64 and reused; its choice comes back through
            // onDialogResult case 64.
            reflectorDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), 64, reflectorMap);
        }
        reflectorDialog.show(null);
    }


    ////////////////////////////
    // 水平垂直角
    ////////////////////////////

    @Override
    public void onHorizontalUpdated(Double ha, Double sa) {
        // Horizontal and vertical updates both pass the same two values on to updateAngles.
        presenter.updateAngles(ha, sa);
    }

    @Override
    public void onVerticalUpdated(Double ha, Double sa) {
        // Same call as onHorizontalUpdated, so the controller sees no difference between the two
        // update kinds.
        presenter.updateAngles(ha, sa);
    }


    @Override
    public void onPointA(Double ha, Double sa, Double va, Double vsd) {
        // Pairs the left-face reading with the current entity's name, bluetooth address and
        // instrument model and the mode code as a string; measureMode must be set when a reading
        // arrives.
        submitLeftFaceData(ha, sa, va, vsd, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code.toString());
    }

    @Override
    public void onPointB(Double ha, Double sa, Double va, Double vsd) {
        // Right-face counterpart of onPointA, sending the same fields to submitRightFaceData.
        submitRightFaceData(ha, sa, va, vsd, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code.toString());
    }

    ////////////////////////////
    // 控制菜单
    ////////////////////////////

    @Override
    public void cancelMeasure() {

    }

    public void onPreviousPoint() {

    }

    public void onNextPoint() {

    }

    public void onSaveRecord() {

    }

    public void onOpenSettings() {

    }

    public void onToggleLaser() {

    }

    public void onToggleLight() {

    }

    public void onAimFinished() {

    }

    /** After a record loads: the tips show only for a reflector the instrument knows. */
    @Override
    public void showSwitch() {
        // The reflector counts as known only when the record, its type and a matching reflectorMap
        // key are all present; the panel is then shown and editable together, otherwise hidden and
        // not editable.
        boolean known = currentRecord != null && currentRecord.reflectorType != null && reflectorMap.containsKey(currentRecord.reflectorType);
        infoPanel.setShown(known).setEditable(known);
    }

    /** Nothing calls it on this screen, as on the other measuring bases. */
    @Override
    public void showSaved() {
    }

    public void onBacksightCheck() {

    }

}
