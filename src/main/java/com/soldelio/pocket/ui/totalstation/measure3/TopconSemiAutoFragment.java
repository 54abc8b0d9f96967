package com.soldelio.pocket.ui.totalstation.measure3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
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
     * Two-face measurement where pressing a face button measures with manual aim and releasing it
     * measures with auto aim. All four button events go through setDialState.
     */
    public SensorDeviceModel model = null;

    NetDeviceModel extraModel = null;

    MeasureController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
            presenter.setMeasureConfig(measureConfig);
            presenter.setAutoTarget(false);
            presenter.setRetryDelayMs(retryDelayMs);
            presenter.setSurveyParams(surveyParams);
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            presenter.setRoute(statusBar);
            presenter.setAutoSave(leftFace);
            presenter.setStatusView(statusText);
            presenter.setTipView(infoPanel.tipText);
            presenter.setSecondaryTipView(infoPanel.secondaryTipText);
            presenter.setModeView(infoPanel.modeText);
            presenter.setNameView(namePanel.nameText);
            presenter.setHintView(hintText);
            presenter.setWarningView(warningText);
            presenter.setCurrentRecord(currentRecord);
            Boolean quickMode = false;
            // On GT1001 the accessory menu and the constant display are hidden.
            if (model.equals(SensorDeviceModel.GT1001)) {
                quickMode = false;
                //隐藏附属菜单
                controlPanel.hideAccessoryMenu();
                //隐藏常数
                controlPanel.hideConstant();
            }
            presenter.setQuickMode(quickMode);
            //设置测量模式
            applyMeasureMode();
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes: 64 from the reflector picker opened in startMeasuring, 80 from reflector
        // update, 61 and 62 from the overwrite confirmations. Anything else goes to the base
        // class.
        switch (requestCode) {

            // 选择反射棱镜
            case 64:
                ParcelablePair reflector = SingleChoiceDialog.getSelectedChoice(data);
                if (reflector == null) {
                    statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    return;
                }
                try {
                    selectedReflector = reflector;
                    currentRecord.reflectorType = selectedReflector.first;
                    currentRecord.reflectorConstant = selectedReflector.second;
                    // The choice is saved to the record before it is applied, so the record keeps
                    // it even if applyInstrumentSetting throws.
                    recordDao.update(currentRecord);
                    presenter.applyInstrumentSetting(selectedReflector.first, selectedReflector.second, true, measureCount);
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
                    selectedReflector = reflector;
                    currentRecord.reflectorType = selectedReflector.first;
                    currentRecord.reflectorConstant = selectedReflector.second;
                    recordDao.update(currentRecord);
                    presenter.applyInstrumentSetting(selectedReflector.first, selectedReflector.second, false, measureCount);
                } catch (Exception o) {
                    Log2.logException(o);
                }
                break;

            // 左盘
            case 61:
                ParcelablePair apt = reflectorMap.get(currentRecord.reflectorType);
                if (apt != null && apt.first != null && apt.second != null) {
                    statusBar.show(R.string.status_check_reflector);
                    presenter.applyInstrumentSetting(apt.first, apt.second, true, measureCount);
                    // return here has the same effect as break, since nothing follows the switch.
                    return;
                }
                presenter.startMeasure(measureCount);
                break;

            // 右盘
            case 62:
                apt = reflectorMap.get(currentRecord.reflectorType);
                if (apt != null && apt.first != null && apt.second != null) {
                    statusBar.show(R.string.status_check_reflector);
                    presenter.applyInstrumentSetting(apt.first, apt.second, true, measureCount);
                    return;
                }
                presenter.startMeasure(measureCount);
                break;

            default:
                super.onDialogResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void resetMeasure() {
        presenter.sendSetupCommand();
    }

    @Override
    public void advanceTarget() {
        measureCount++;
        presenter.showMeasureProgress(measureCount);
    }

    @Override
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
        // Here the rotation command is matched without autoPrefix, and its reply goes to
        // handleRotationResult.
        if (presenter.measureCommand != null && presenter.lastCommand.equals(presenter.measureCommand.code)) { // measure
            presenter.handleSurveyResponse(measureCount);
            return;
        }
        if (presenter.measureResponse != null && presenter.lastCommand.equals(presenter.measureResponse.code)) { // measure
            presenter.handleMeasureResponse(measureCount);
            return;
        }
        if (presenter.rotationCommand != null && presenter.lastCommand.equals(presenter.rotationCommand.code)) { // rotate
            // A "06" reply is ignored, as is the one for auto targeting below.
            if (command.equals("06")) return;
            presenter.handleRotationResult();
            return;
        }
        if (presenter.setupCommand != null && presenter.lastCommand.equals(presenter.setupCommand.code)) { // setup
            presenter.handleSetupResponse();
            return;
        }
        if (presenter.autoTargetCommand != null && presenter.lastCommand.equals(presenter.autoTargetCommand.code)) { // auto target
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
        presenter.release();
    }

    /**
     * 点击左盘 leftFace=true autoAim=false
     */
    @Override
    public void onLeftDialClick() {
        // Press measures with auto aim off and release with auto aim on; the second argument picks
        // the face.
        setDialState(false, true);
    }

    /**
     * 点击右盘 leftFace=false autoAim=false
     */
    @Override
    public void onRightDialClick() {
        setDialState(false, false);
    }

    /**
     * 抬起左盘 leftFace=true autoAim=true
     */
    @Override
    public void onLeftDialRelease() {
        setDialState(true, true);
    }

    /**
     * 抬起右盘 leftFace=false autoAim=true
     */
    @Override
    public void onRightDialRelease() {
        setDialState(true, false);
    }

    /**
     * Face and aim are stored and passed to the presenter before the measure-mode check, so they
     * stay set even when the unknown distance-mode prompt returns early.
     */
    private void setDialState(Boolean autoAim, Boolean leftFace) {
        try {
            this.leftFace = leftFace;
            this.autoAim = autoAim;
            //自动保存
            presenter.setAutoSave(leftFace);
            //自动瞄准
            presenter.setAutoTarget(autoAim);
            if (presenter.measureMode == null) {
                ConfirmDangerDialog.show(getActivity(), 95
                        , getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            if (leftFace) {
                // Only the angle and height inputs decide whether to ask to overwrite; the
                // distance input is not checked on this screen.
                if (Strings.isNullOrEmpty(angleInputA.getUnmaskedText()) && Strings.isNullOrEmpty(heightInputA.getText().toString())) {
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
            Log2.logException(o);
        }
    }

    /**
     * With a complete reflector pair for the record, the count restarts at 1 and earlier results
     * are cleared before the reflector is applied. Otherwise the picker opens, and its answer
     * returns as code 64.
     */
    private void startMeasuring() {
        ParcelablePair apt = reflectorMap.get(currentRecord.reflectorType);
        if (apt != null && apt.first != null && apt.second != null) {
            statusBar.show(R.string.status_check_reflector);
            measureCount = 1;
            measureResults.clear();
            presenter.applyInstrumentSetting(apt.first, apt.second, true, measureCount);
            return;
        }
        // 未设置棱镜时弹出棱镜选择
        if (reflectorPicker == null) {
            // The picker is created once and reused on later calls.
            reflectorPicker = new PairPickerDialog((DialogFragmentActivity) getActivity(), 64, reflectorMap);
        }
        reflectorPicker.show(null);
    }


    ////////////////////////////
    // 水平垂直角
    ////////////////////////////

    @Override
    public void onHorizontalUpdated(Double ha, Double sa) {
        // Horizontal and vertical updates both feed the same presenter method.
        presenter.updateAngles(ha, sa);
    }

    @Override
    public void onVerticalUpdated(Double ha, Double sa) {
        presenter.updateAngles(ha, sa);
    }


    @Override
    public void onPointA(Double ha, Double sa, Double va, Double vsd) {
        // Both point callbacks need presenter.measureMode to be set, which setDialState checks
        // before measuring.
        onPointA(ha, sa, va, vsd, PocketHub.getCurrentEntity().horizontalCompensation, PocketHub.getCurrentEntity().verticalCompensation, PocketHub.getCurrentEntity().distanceCompensation, presenter.measureMode.code);
    }

    @Override
    public void onPointB(Double ha, Double sa, Double va, Double vsd) {
        onPointB(ha, sa, va, vsd, PocketHub.getCurrentEntity().horizontalCompensation, PocketHub.getCurrentEntity().verticalCompensation, PocketHub.getCurrentEntity().distanceCompensation, presenter.measureMode.code);
    }

    ////////////////////////////
    // 控制菜单
    ////////////////////////////

    @Override
    public void onStopMeasure() {

    }

    @Override
    public void onPreviousPoint() {

    }

    @Override
    public void onNextPoint() {

    }

    @Override
    public void onSaveRecord() {

    }

    @Override
    public void onOpenSettings() {

    }

    @Override
    public void onToggleLaser() {

    }

    @Override
    public void onToggleLight() {

    }

    @Override
    public void onAimFinished() {

    }

    @Override
    public void onBacksightCheck() {

    }

}
