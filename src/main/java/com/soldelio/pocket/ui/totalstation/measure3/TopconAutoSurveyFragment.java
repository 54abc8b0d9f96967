/*
 * Drives an automatic survey screen on BaseAutoSurveyFragment, where the instrument is rotated to
 * each target, aims and measures. onCreate configures a MeasureController, and onViewCreated binds
 * it to the progress dialog, views and current record. resetSurvey works out the horizontal and
 * vertical angles for the current face and calls startRotation. onResult then routes each
 * instrument reply by comparing the controller's lastCommand with its measure, response, setup,
 * rotation and auto-target commands. Finished readings return through onPointA and onPointB to
 * saveLeftSurvey and saveRightSurvey, and showSwitch sends a face-change rotation command straight
 * over the connection.
 */
package com.soldelio.pocket.ui.totalstation.measure3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.e.b.b.rotation.DualFaceRotateCommand;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseAutoSurveyFragment;

/**
 * 后视，前视，旋转
 */
public final class TopconAutoSurveyFragment extends BaseAutoSurveyFragment implements CoordinateCallback {

    /**
     * Passed to the controller in onCreate and compared in onViewCreated; if still null there,
     * model.equals throws and the catch skips setQuickMode.
     */
    public SensorDeviceModel model = null;

    MeasureController presenter;


    /**
     * Built on first use in showSwitch and reused afterwards.
     */
    DualFaceRotateCommand rotationHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Any exception in this setup is logged, and the setters after the failing line are
            // skipped.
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
            // Starts off; resetSurvey switches auto-targeting on before each rotation.
            presenter.setAutoTarget(false);
            presenter.setRetryDelayMs(shortDelay);
            presenter.setEntityKey(surveyType);
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The progress dialog and views bound below are read only after the base class's
        // onViewCreated has returned.
        super.onViewCreated(view, savedInstanceState);

        try {
            // The progress dialog is built with the views, after onCreate.
            presenter.setProgressDialog(progressDialog);
            presenter.setRoute(route);
            presenter.setLeftFace(leftFace);
            presenter.setStatusView(statusText);
            presenter.setTipView(edmSetText);
            presenter.setSecondaryTipView(prismSetText);
            presenter.setHintView(hintText);
            presenter.setWarningView(dialTip);
            presenter.setModeView(edmTip);
            presenter.setCurrentRecord(currentRecord);

            Boolean quickMode = false;
            if (model.equals(SensorDeviceModel.GT1001)) {
                quickMode = false;
            }
            presenter.setQuickMode(quickMode);
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results stop here; OK ones all go to the base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Every OK dialog result is left to the base class; this screen adds no cases of its own.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onDialogResult(requestCode, resultCode, data);

    }



    /// region measure callback

    public void onSaveRecord() {

    }

    public void onOpenSettings() {

    }

    public void onToggleLight() {

    }

    public void onToggleLaser() {

    }

    public void onLeftDialRelease() {

    }

    public void onRightDialRelease() {

    }

    public void onLeftDialClick() {

    }

    public void onRightDialClick() {

    }

    public void onBacksightCheck() {

    }

    /// endregion

    public int getMenuResId() {
        return 0;
    }

    @Override
    public void initAtrMode() {
        // Sends the setup command; its reply is routed by onResult to handleSetupResponse.
        presenter.sendSetupCommand();
    }

    @Override
    public void startSurvey2() {
        // The step is raised before the progress is shown, so the controller displays and later
        // handles the new step index.
        stepIndex++;
        presenter.showMeasureProgress(stepIndex);
    }


    /**
     * 哪个发送过来的命令，就由哪个接收解析
     *
     * @param label   发送命令的标签
     * @param command 命令值
     */
    @Override
    public void onResult(String label, String command) {
        // Replies are matched on presenter.lastCommand, not on label or command. The first branch
        // whose command object is set and whose text matches handles the reply.
        if (presenter.measureCommand != null && presenter.lastCommand.equals(presenter.measureCommand.text)) { // measure
            // Measure is checked first, so if two commands share the same text, the earlier branch
            // wins and later ones never see the reply.
            presenter.handleSurveyResponse(stepIndex);
            return;
        }
        if (presenter.measureResponse != null && presenter.lastCommand.equals(presenter.measureResponse.text)) { // measure
            presenter.handleMeasureResponse(stepIndex);
            return;
        }
        if (presenter.setupCommand != null && presenter.lastCommand.equals(presenter.setupCommand.text)) { // setup
            presenter.handleSetupResponse();
            return;
        }
        // The rotation command is compared with autoPrefix in front of its text, so a match needs
        // the prefix.
        if (presenter.rotationCommand != null && presenter.lastCommand.equals(presenter.autoPrefix + presenter.rotationCommand.text)) { // rotate
            // A reply of exactly "06" is ignored, so the rotation handler runs only for other
            // replies to the rotation command.
            if (command.equals("06")) return;
            presenter.handleRotationResponse(currentRecord.reflectorType, stepIndex);
            return;
        }
        if (presenter.autoTargetCommand != null && presenter.lastCommand.equals(presenter.autoTargetCommand.text)) { // auto target
            // A reply of exactly "06" is ignored here too. Otherwise the targetStarted flag
            // decides between sending the measure command and handing the reply to
            // handleTargetResponse.
            if (command.equals("06")) return;

            if (presenter.targetStarted) {
                presenter.sendMeasureCommand();
            } else {
                presenter.handleTargetResponse();
            }
        }
    }


    /**
     * 重测
     */
    @Override
    public void resetSurvey() {
        // A restart clears the pause state and re-enables the pause button before any rotation is
        // attempted.
        stopped = true;
        paused = false;
        pauseButton.setEnabled(true);
        //自动瞄准
        presenter.setAutoTarget(true);
        try {
            // The station's known points are loaded once, in round 1, and reused; the known-point
            // lookup below only runs when roundIndex is 1.
            if (roundIndex == 1 && calcService == null) {
                calcService = TotalStationHelper.loadStationPoints(stationPointDao, route, recordDao, station);
            }
            // Left face takes its angles from a stored record or a known point. Right face turns to
            // the opposite of its own left-face reading.
            if (surveyDirection.equals(FaceState.Left)) {
                //左盘
                presenter.leftFace = true;

                Double horizontal;
                Double vertical;
                // A closure record takes its angles from the record of the same point at this
                // station and round, with "_closure" removed from the name, so "P3_closure" reads
                // "P3". A missing record or angle shows a status message and no rotation happens.
                if (TotalStationHelper.isClosureRecord(currentRecord)) {
                    TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentRecord.pointName.replace("_closure", ""), roundIndex);
                    if (record == null || record.horizontalAngle == null || record.verticalAngle == null) {
                        statusText.setText(R.string.measure_aiming_point_is_null_can_not_rotate);
                        return;
                    }
                    horizontal = record.horizontalAngle;
                    vertical = record.verticalAngle;
                } else {
                    /**
                     * 如果记录里有后视定向角和竖直角， 用记录的
                     */
                    if (currentRecord.x != null && currentRecord.y != null) {
                        // When the record's x and y are set, they are passed through
                        // toOppositeBearing and getComplementAngle rather than used as they are.
                        horizontal = TotalStationHelper.toOppositeBearing(currentRecord.x);
                        vertical = TotalStationHelper.getComplementAngle(currentRecord.y);
                    } else if (roundIndex == 1) {
                        //用已知点库里的后视点
                        Point3D backsight = calcService.lookup(currentRecord.pointId);
                        // An unknown point id leaves the status message set and no rotation is
                        // started.
                        if (backsight == null) {
                            statusText.setText(R.string.measure_right_is_null_can_not_rotate);
                            return;
                        }
                        // computePolar fills azimuth and elevation, the latter counted from the
                        // vertical (the zenith angle). They are in degrees, and
                        // startRotation is given radians.
                        backsight.computePolar();
                        horizontal = CoordUtil.degreesToRadians(backsight.azimuth);
                        vertical = CoordUtil.degreesToRadians(backsight.elevation);
                    } else {
                        // From round 2 on, the angles come from this point's round-1 record at the
                        // same station.
                        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, currentRecord.pointName, 1);
                        if (record == null || record.horizontalAngle == null || record.verticalAngle == null) {
                            statusText.setText(R.string.measure_first_survey_time_is_null_can_not_rotate);
                            return;
                        }
                        horizontal = record.horizontalAngle;
                        vertical = record.verticalAngle;
                    }

                }
                /**
                 * 第一次测量 如果上一条记录有角度数据，使用该记录数据进行旋转
                 */

                //开始旋转
                presenter.startRotation(horizontal, vertical);

            } else {
                //右盘
                presenter.leftFace = false;
                /**
                 * 第二次测量
                 */
                if (currentRecord.horizontalAngle == null || currentRecord.verticalAngle == null) {
                    // The right face needs the left-face angles already stored on the current
                    // record; without them a toast is shown and nothing rotates.
                    ToastUtils.showLong(R.string.measure_left_is_null_can_not_rotate);
                    return;
                }

                // The right-face target is derived from this record's own left-face angles, not
                // from any stored or known point.
                Double horizontal = TotalStationHelper.toOppositeBearing(currentRecord.horizontalAngle);
                Double vertical = TotalStationHelper.getComplementAngle(currentRecord.verticalAngle);
                //开始旋转
                presenter.startRotation(horizontal, vertical);
            }
        } catch (Exception o) {
            Log2.logException(o);
        }
        
    }

    @Override
    public void onPointA(Double ha, Double sa, Double va, Double vsd) {
        // measureMode.code is passed as it is here, while the other screens pass its toString().
        saveLeftSurvey(ha, sa, va, vsd, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code);

    }

    @Override
    public void onPointB(Double ha, Double sa, Double va, Double vsd) {
        saveRightSurvey(ha, sa, va, vsd, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, presenter.measureMode.code);
    }

    /**
     * 旋转 180
     */
    @Override
    public void showSwitch() {
        if (rotationHelper == null) {
            rotationHelper = new DualFaceRotateCommand();
        }
        // sourceName is set before sending, so it already names this command when any reply comes
        // in; the send goes directly over the connection rather than through the controller.
        sourceName = rotationHelper.text;
        connection.send(rotationHelper.encode());
    }



    ////////////////////////////
    // 水平垂直角
    ////////////////////////////

    @Override
    public void onHorizontalUpdated(Double ha, Double sa) {

    }

    @Override
    public void onVerticalUpdated(Double ha, Double va) {

    }

    ////////////////////////////
    // 控制菜单
    ////////////////////////////

    @Override
    public void stopTracking() {

    }

}
