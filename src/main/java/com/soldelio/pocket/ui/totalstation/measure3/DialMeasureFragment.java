/*
 * Runs a manual two-face (left and right dial) measurement screen on top of
 * HvsdManualMeasureFragment, handing all instrument traffic to a MeasureController. onCreate
 * builds the reflector and error-message maps and configures the controller, and onViewCreated
 * binds it to the screen's views and current record. Starting a face first checks that a
 * distance-measuring mode is known. It then sets leftFace on both fragment and controller, and
 * either measures at once or asks before overwriting existing values. Dialog results then apply
 * reflector settings or start the measurement. Instrument replies reach onResult and are matched
 * against the controller's last command, and finished readings return through onPointA and
 * onPointB to the base class's left and right handlers.
 */
package com.soldelio.pocket.ui.totalstation.measure3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.autosurvey.HvsdManualMeasureFragment;
import com.google.common.base.Strings;

import org.greenrobot.eventbus.EventBus;

/**
 * 经典双盘测量
 */
public final class DialMeasureFragment extends HvsdManualMeasureFragment implements CoordinateCallback {

    /**
     * Public and initially null; onCreate hands its current value to the controller, so it has to
     * be assigned before onCreate runs.
     */
    public SensorDeviceModel model = null;

    NetDeviceModel extraModel = null;

    /**
     * Built in onCreate; nearly every other method dereferences it, so it stays null until
     * onCreate reaches its construction.
     */
    MeasureController presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup shares one try: an exception is logged and every setter after the failing line
        // is skipped.
        try {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            // Both maps are kept in fields as well as given to the controller, because the dialog
            // cases below look up currentRecord.reflectorType in reflectorMap directly.
            reflectorMap = TotalStationHelper.buildInstrumentMap();
            messageMap = TotalStationHelper.buildSokkiaErrorMap(getContext());

            presenter = new MeasureController(getContext(), this);
            presenter.setReflectorMap(reflectorMap);
            presenter.setMessageMap(messageMap);
            // These values are read from base-class fields at creation time; auto-targeting is
            // switched off here and nothing in this file switches it on.
            presenter.setInstrument(instrument);
            presenter.setMode(surveyMode);
            presenter.setConnection(connection);
            presenter.setSettings(model);
            presenter.setAutoTarget(false);
            presenter.setRetryDelayMs(shortDelay);
            presenter.setEntityKey(surveyType);
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view fields bound below are only read after the base class's onViewCreated has
        // returned.
        super.onViewCreated(view, savedInstanceState);
        try {
            // Like onCreate, a failing setter here is logged and the bindings after it are
            // skipped.
            presenter.setRoute(route);
            // The presenter follows the face the fragment has selected.
            presenter.setLeftFace(leftFace);
            presenter.setStatusView(statusText);
            presenter.setTipView(topBar.tvEdmSet);
            presenter.setSecondaryTipView(topBar.tvPrismSet);
            presenter.setModeView(topBar.tvEdmTip);
            presenter.setNameView(topBar.tvMessage);
            presenter.setHintView(hintText);
            presenter.setWarningView(valueText);
            presenter.setCurrentRecord(currentRecord);
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped before the base class sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // A cancelled or failed dialog does nothing at all.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Any exception from the cases below is logged, not rethrown.
        try {
            switch (requestCode) {

                // 选择反射棱镜
                case 80:
                    presenter.clearTips();
                    ParcelablePair reflector = SingleChoiceDialog.getSelectedChoice(data);
                    // With no selection, statusText shows the update-reflector text followed by
                    // the exception text, and the record is left untouched.
                    if (reflector == null) {
                        statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        return;
                    }
                    try {
                        centerPair = reflector;
                        currentRecord.reflectorType = centerPair.first;
                        currentRecord.reflectorConstant = centerPair.second;
                        presenter.applyInstrumentSetting(centerPair.first, centerPair.second, false, stepIndex);
                        // Saved after the instrument call, so if applyInstrumentSetting throws,
                        // the in-memory record is already changed but not written.
                        recordDao.update(currentRecord);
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
                        break;
                    }
                    presenter.startMeasure(stepIndex);
                    break;

                // 右盘
                case 62:
                    apt = reflectorMap.get(currentRecord.reflectorType);
                    if (apt != null && apt.first != null && apt.second != null) {
                        AppContext.showLongRes(R.string.status_check_reflector);
                        presenter.applyInstrumentSetting(apt.first, apt.second, true, stepIndex);
                        break;
                    }
                    presenter.startMeasure(stepIndex);
                    break;

                // 获取测距模式
                case 95:
                    initEdm();
                    break;

                // 发送Ready指令
                case 63:
                    presenter.sendReadyCommand();
                    break;

                // 更新反射棱镜
                case 64:
                    presenter.clearTips();
                    reflector = SingleChoiceDialog.getSelectedChoice(data);
                    if (reflector == null) {
                        statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        return;
                    }
                    try {
                        centerPair = reflector;
                        currentRecord.reflectorType = centerPair.first;
                        currentRecord.reflectorConstant = centerPair.second;
                        presenter.applyInstrumentSetting(centerPair.first, centerPair.second, true, stepIndex);
                        recordDao.update(currentRecord);
                    } catch (Exception o) {
                        Log2.logException(o);
                        ToastUtils.showLong(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                    }
                    break;

                // Any other code is handled by the base class.
                default:
                    super.onDialogResult(requestCode, resultCode, data);
            }
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /// region measure callback


    public void onSaveRecord() {

    }

    public void onOpenSettings() {

    }

    @Override
    public void repeatLeftMeasure() {

    }

    @Override
    public void measureRightFace() {
        // A right-face request from the base class takes the same path as tapping the right dial.
        onRightDialClick();
    }

    @Override
    public void measureRightFaceRepeat() {
        onRightDialRelease();
    }

    public void onRightDialRelease() {

    }


    public void onBacksightCheck() {

    }

    public void onToggleLaser() {

    }


    /** After a record loads; nothing to switch on this screen, as on the Leica manual one. */
    @Override
    public void showSwitch() {
    }

    @Override
    public void onDismiss() {
    }

    /// endregion

    public void initEdm() {
        // Shares code 95's path: the setup reply is later routed by onResult to
        // handleSetupResponse.
        presenter.sendSetupCommand();
    }

    @Override
    public void advanceTarget() {
        // The index is raised before the controller is told, so the progress shown and later
        // startMeasure and handleSurveyResponse calls all use the new step.
        stepIndex++;
        presenter.showMeasureProgress(stepIndex);
    }


    /**
     * 哪个发送过来的命令，就由哪个接收解析
     *
     * @param label
     * @param command
     */
    @Override
    public void onResult(String label, String command) {
        // Routing ignores label and command and compares the controller's lastCommand with each
        // command's text, checking measure before setup; a reply matching neither is dropped.
        if (presenter.measureCommand != null && presenter.lastCommand.equals(presenter.measureCommand.text)) { // measure
            presenter.handleSurveyResponse(stepIndex);
            return;
        }
        if (presenter.setupCommand != null && presenter.lastCommand.equals(presenter.setupCommand.text)) { // setup
            presenter.handleSetupResponse();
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
        // Pairs with onShow's init, so the controller is set up and torn down each time the screen
        // is shown and hidden.
        presenter.release();
    }

    @Override
    public void startLeftMeasure() {
        try {
            // Without a known distance mode, no face is set; the user is asked to fetch the mode
            // (code 95) instead.
            if (presenter.measureMode == null) {
                ConfirmDangerDialog.show(getActivity(), 95
                        , getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
                return;
            }
            //左盘
            presenter.leftFace = leftFace = true;

            // Only when all three left-face inputs are empty does measuring start directly; any
            // filled one leads to the overwrite confirmation with code 61, handled in
            // onDialogResult.
            if (Strings.isNullOrEmpty(angleInput.getUnmaskedText()) && Strings.isNullOrEmpty(distanceInputA.getUnmaskedText())
                    && Strings.isNullOrEmpty(heightInputA.getText().toString())) {
                //开始测量
                presenter.measureRecord((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog, stepIndex);
            } else {
                ConfirmDialog.show(getActivity(), 61
                        , getResources().getString(R.string.confirm_prompt_title), getActivity().getString(R.string.measure_left_dial_exist_data_cover));

            }
        } catch (Resources.NotFoundException o) {
            // Only Resources.NotFoundException is caught here; other exceptions propagate to the
            // caller.
            Log2.logException(o);
        }
        
    }

    /**
     * Mirror of startLeftMeasure for the right face, using the B inputs and code 62, with no try
     * around it.
     */
    public void onRightDialClick() {
        if (presenter.measureMode == null) {
            ConfirmDangerDialog.show(getActivity(), 95
                    , getString(R.string.confirm_prompt_title), getString(R.string.measure_unknown_edm_get_edm));
            return;
        }
        //右盘
        presenter.leftFace = leftFace = false;
        if (Strings.isNullOrEmpty(angleInputB.getUnmaskedText()) && Strings.isNullOrEmpty(distanceInputB.getUnmaskedText())
                && Strings.isNullOrEmpty(heightInputB.getText().toString())) {
            //开始测量
            presenter.measureRecord((DialogFragmentActivity) getActivity(), currentRecord, reflectorDialog, stepIndex);
        } else {
            ConfirmDialog.show(getActivity(), 62
                    , getResources().getString(R.string.confirm_prompt_title), getActivity().getString(R.string.measure_right_dial_exist_data_cover));

        }
    }


    @Override
    public void onPointA(Double ha, Double sa, Double va, Double vsd) {
        // Pairs the left-face reading with the current entity's name, bluetooth address and
        // instrument model and the mode code as a string; measureMode must be non-null when a
        // reading arrives.
        onLeftDataReceived(ha, sa, va, vsd, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code.toString());
    }

    @Override
    public void onPointB(Double ha, Double sa, Double va, Double vsd) {
        // Right-face counterpart of onPointA, sending the same extra fields to the base class's
        // right-face handler.
        onRightDataReceived(ha, sa, va, vsd, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code.toString());
    }
}
