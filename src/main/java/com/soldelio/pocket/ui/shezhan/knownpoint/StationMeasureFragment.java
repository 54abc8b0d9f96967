/*
 * Runs direct measurements against a total station over `connection`, and keeps the instrument's
 * distance mode, prism and ATR settings in step with the point the user picks. Each exchange sets
 * `route` to the command's `routeId`, clears the shared reply buffer (`Credentials` or
 * `clearResponse`), and sends. The reply is read back from `Credentials.appKey` after a fixed
 * delay or by a periodic poll, and only while `route` still names that command; ATR toggle and
 * GeoCOM probe replies arrive through `onResult` instead. Picking a point leads to
 * `measureTarget`, then `measureWithMode` and/or `measureWithPrism`. When `autoMode` is true these
 * end in `onPositionReached`, which checks the target type and then measures angles and distance
 * into `setDirectionPoint`. `route`, `pollCount`/`maxPollCount`, the progress dialog and the
 * cached `reflectorMode`, `prismType` and `targetType` are shared by every step, so only one
 * exchange can be outstanding at a time.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.measure.MeasureAnglesAndDistanceCommand;
import com.soldelio.instrument.station.command.measure.MeasureDistanceCommand;
import com.soldelio.instrument.station.command.measure.ReadInfoCommand;
import com.soldelio.instrument.station.command.measure.ReadModeCommand;
import com.soldelio.instrument.station.command.measure.SetJobNameCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.instrument.command.measure.SetEdmModeCommand;
import com.soldelio.instrument.station.command.motor.AutoTargetPositioningCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.MeasureData;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.Handlers;
import com.google.common.base.Strings;

/**
 * 直接测量
 */
public final class StationMeasureFragment extends KnownBacksightFragment {
    /**
     * 仪器类型
     */
    public TsDeviceModel instrumentType = null;

    /**
     * 测距后读取结果的延迟（毫秒）
     */
    private int retryDelay = 3000;

    /**
     * 设置完成后是否继续测量
     */
    Boolean autoMode = false;
    /**
     * 目标不一致时的重试次数
     */
    int retryCount = 0;

    /**
     * 距离测量
     */
    private DistanceMeasureCommand coarseTask;
    /**
     * Built with the no-argument constructor in `initArguments`, unlike `coarseTask`, which is
     * built with argument 1.
     */
    private DistanceMeasureCommand trackTask;
    /**
     * 测量角度和距离
     */
    AngleDistanceCommand stationTask;
    /**
     * 查询距离测量模式
     */
    private EdmModeQueryCommand lockTask;
    /**
     * 设置棱镜
     */
    private SetJobNameCommand setupTask;
    /**
     * 自动照准模式开关、GeoCOM检测
     */
    private ToggleCommand atrTask, geocomTask;
    /**
     * 查询反射体
     */
    ReadInfoCommand reflectorTask;
    /**
     * TCA获取反射体
     */
    ReadModeCommand tcaReflectorTask;
    /**
     * 设置距离测量模式
     */
    protected SetEdmModeCommand measureTask;
    /**
     * 距离测量模式
     */
    protected MeasureMode reflectorMode;
    /**
     * 当前目标类型
     */
    protected TargetType targetType;
    /**
     * 棱镜类型
     */
    protected PrismType prismType;
    /**
     * 棱镜名字
     */
    protected String prismName;
    /**
     * 测量角度和距离
     */
    protected MeasureAnglesAndDistanceCommand distanceTask;

    /**
     * TCA设置棱镜任务
     */
    private MeasureDistanceCommand tcaTask;
    /**
     * 通过onStart通知上层界面
     */
    protected StartCallback callback;

    /**
     * 搜索目标
     */
    AutoTargetPositioningCommand searchTask;

    /**
     * Key and label of the selected point, copied from `selectedPair` in `onDialogResult` and
     * `onPositionReached`; `handleTarget` on TCA2003 and a successful ATR reply in `onResult` only
     * go on to `measureTarget` when both are non-empty.
     */
    String pointId;
    String pointName;

    /**
     * Runs the parent's argument handling first, then builds the point DAO, default node, intent
     * builder and the four reusable commands. Any exception is only logged, so fields assigned
     * after the failing step keep their previous values.
     */
    @Override
    public final void initArguments(Bundle bundle) {
        try {
            super.initArguments(bundle);
            surveyStationPointDao = TotalStationHelper.createPointDao(preferences, getContext());
            // `initViews` reads `label` and `code` from this node to fill the name view and the
            // initial `selectedPair`.
            pathNode = TotalStationHelper.getDefaultNode();
            intentBuilder = TotalStationHelper.getIntentBuilder();
            // `coarseTask` is the distance command used by `startDistanceMeasure`; `stationTask`
            // and `lockTask` are sent by `measureAngleDistance` and `startTracking` without being
            // rebuilt there.
            this.coarseTask = new DistanceMeasureCommand(1);
            this.trackTask = new DistanceMeasureCommand();
            this.stationTask = new AngleDistanceCommand();
            this.lockTask = new EdmModeQueryCommand();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Shows the default node and preselects it. This gives `onPositionReached` a key and value to
     * work with even if the picker dialog is never used.
     */
    @Override
    public final void initViews(@NonNull View contentView) {
        try {
            super.initViews(contentView);
            nameView.setText(pathNode.label);
            // `selectedPair` must be non-null before `onPositionReached` runs, because that method
            // reads its `key` and `value` without a check.
            selectedPair = ParcelablePair.of(pathNode.code, pathNode.label);
            // The action button is disabled whenever `geocomMode` is false at the time the views
            // are built.
            if (!geocomMode) actionButton.setEnabled(false);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Sends nothing unless the connection exists, reports connected and its state equals 3. In
     * GeoCOM mode it probes first and `onResult` calls `startMeasure` on success; otherwise it
     * reads the distance mode right away.
     */
    @Override
    public final void initData() {
        super.initData();
        if (connection!=null && connection.isConnected() && connection.getState() == 3) {
            if(geocomMode) {
                startGeocomWait();
            }
            else {
                startMeasure();
            }
        }
    }

    /**
     * Enters the measurement chain at `currentIndex` after clearing `pending`. `onPositionReached`
     * sets `autoMode` to true itself, so any setup it has to redo returns there.
     */
    @Override
    protected final void startDirectionSurvey() {
        try {
            // Any exception from the chain is logged here and stops it, with no status text shown.
            pending = null;
            onPositionReached(this.currentIndex);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 开始执行自动照准任务
     */
    @Override
    protected final void finishSetup() {
        // Starts an automatic target search and polls for its reply with `Handlers.schedule`:
        // first after `delay`, then every `period`. The progress dialog stays up until a reply, a
        // parse error or the timeout closes it.
        dialog.setMessage(R.string.status_search_ing);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Search command with both arguments set to 3.0; its `timeout` is what sets the poll limit
        // below.
        searchTask = new AutoTargetPositioningCommand(3.0, 3.0);
        // Clearing the buffer after setting `route` makes `isComplete()` reflect only data that
        // arrives after this send. A later command that overwrites `route` makes this poll stop
        // matching, so it then counts toward the timeout.
        route = searchTask.routeId;
        Credentials.clear();
        connection.send(searchTask.buildCommand());
        pollCount = 0;
        // The poll gives up once `pollCount` exceeds this limit. With a limit of 5, ticks 1 to 6
        // find no reply and raise the count to 6, and tick 7 times out.
        maxPollCount = TotalStationHelper.convertUnits(searchTask.timeout);
        Handlers.schedule(delay, period, new Runnable() {
            public void run() {
                try {
                    // On timeout the scheduled task is cancelled and the dialog and status text
                    // are updated through `runOnUiThread`. The count is reset so a later search
                    // starts from zero.
                    if (pollCount > maxPollCount) {
                        Handlers.cancel();
                        Handlers.runOnUiThread(new Runnable() {
                            public void run() {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                statusView.setText(R.string.status_automatic_target_positioning_timeout);
                            }
                        });
                        pollCount = 0;
                        return;
                    }
                    // A reply counts only when the buffer is complete and `route` still names this
                    // search. Otherwise the tick just increments `pollCount`.
                    if (Credentials.isComplete() && route.equals(searchTask.routeId)) {
                        // `parse` returns the command object that is used from here on. The UI
                        // block below reads `success`, `comment` and `errorMessage` from it.
                        searchTask = searchTask.parse(Credentials.appKey);
                        Handlers.runOnUiThread(new Runnable() {
                            public void run() {
                                if (searchTask.success) {
                                    // A `comment` of "0" shows the plain completion text. Any
                                    // other comment is turned into a message by
                                    // `getSurveyTimeTip`.
                                    if (searchTask.comment.equals("0")){
                                        statusView.setText(getString(R.string.status_automatic_target_positioning_complete));
                                    }
                                    else{
                                        statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, searchTask.comment));
                                    }
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                } else {
                                    statusView.setText(searchTask.errorMessage);
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }
                        });
                        // Cancelling right after a handled reply stops further ticks. Without it,
                        // the next tick would parse the same buffer again.
                        Handlers.cancel();
                        if (dialog.isShowing())
                            dialog.dismiss();
                    } else {
                        pollCount++;
                    }
                } catch (CommandException e) {
                    // A parse failure stops polling and closes the dialog, but leaves the status
                    // text unchanged.
                    Log2.logException(e);
                    Handlers.cancel();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Only positive answers are handled. Request 80 is the point picker handled here, and every
     * other request code goes to the parent.
     */
    @Override
    public final void onDialogResult(int requestCode, int which, Bundle data) {
        if (which != Dialog.BUTTON_POSITIVE)
            return;
        if (requestCode != 80) {
            super.onDialogResult(requestCode, which, data);
            return;
        }

        // A null choice shows the reflector-update failure text and keeps the previous selection.
        ParcelablePair choice = SingleChoiceDialog.getSelectedChoice(data);
        try {
            if (choice == null) {
                statusView.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                return;
            }
            selectedPair = choice;

            // The selection is stored both in `selectedPair` and in `pointId`/`pointName`, because
            // later steps read both forms.
            pointId = selectedPair.key;
            pointName = selectedPair.value;
            // Reset to false so the setup started by a new pick only configures the instrument.
            // Measuring starts later through `startDirectionSurvey` or `onPositionReached`.
            autoMode = false;
            // In GeoCOM mode the auto checkbox is cleared for known points and set for all others.
            // `onPositionReached` later turns on auto positioning only for a known point whose box
            // is unchecked.
            if(this.geocomMode) {
                if(isTargetKnown(pointId)) {
                    this.autoCheckBox.setChecked(false);
                }
                else
                {
                    this.autoCheckBox.setChecked(true);
                }
                // `handleTarget` picks the route by model: TCA2003 configures directly, and other
                // models toggle ATR first.
                handleTarget(pointId);
            } else {
                // Without GeoCOM there is no ATR step, so the distance mode and prism are set
                // straight away.
                measureTarget(selectedPair.key, selectedPair.value, autoMode, this.currentIndex);
            }
            nameView.setText(pointName);

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Ignores results that are not `RESULT_OK`. Request 78 ends here with no action, and all other
     * codes go to the parent, whose exceptions are only logged.
     */
    @Override
    public final void onActivityResult(int requestCode, int which, Intent data) {
        if (which != Activity.RESULT_OK)
            return;

        if (requestCode != 78) {
            try {
                super.onActivityResult(requestCode, which, data);
            } catch (Exception e) {
                Log2.logException(e);
            }
            return;
        }
    }

    /**
     * 处理目标
     *
     * @param pointId 目标点ID
     */
    private void handleTarget(String pointId) {
        // On TCA2003 it uses the `pointId`/`pointName` fields, not the parameter, and acts only
        // when both are non-empty. Other models toggle ATR via `startAtrSetting`, and the reply in
        // `onResult` then calls `measureTarget`.
        if (instrumentType.equals(TsDeviceModel.TCA2003)) {
            if(!Strings.isNullOrEmpty(this.pointId)&&!Strings.isNullOrEmpty(pointName)) {
                measureTarget(this.pointId, pointName, autoMode, currentIndex);
            }
        } else {
            startAtrSetting(pointId);
        }
    }

    /**
     * 设置自动照准模式
     */
    public final void startAtrMode() {
        // Turns ATR on whatever the target is. No reply polling happens here: the reply reaches
        // `onResult` through the ATR route, and on "0" it measures the selected point if one is
        // set.
        try {
            this.atrTask = new ToggleCommand(true);
            this.route = atrTask.routeId;
            Credentials.clear();
            connection.send(atrTask.buildCommand());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 查询当前距离测量模式
     */
    private void startTracking() {
        // Queries the current distance mode and checks the reply only once, `delay` ms later, on
        // the main looper. If the data has not arrived by then, the query is reported as lost and
        // the dialog closes.
        try {
            route = lockTask.routeId;
            Credentials.clear();
            connection.send(lockTask.toCommand());
            // A single delayed check is used here, not the counted poll that the measurement
            // methods use.
            new Handler(getContext()
                    .getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The `route` check makes sure the buffer holds this query's answer, not a
                        // reply meant for a command sent after it.
                        if (Credentials.isComplete() && route.equals(lockTask.routeId)) {
                            lockTask = lockTask.parse(Credentials.appKey);
                            if (lockTask != null && lockTask.success) {
                                if (lockTask.comment.equals("0")) {
                                    // Caching the mode lets `measureTarget` skip a mode change
                                    // when the selected point needs the same mode.
                                    reflectorMode = lockTask.edmMode;
                                    reflectorView.setText(lockTask.edmMode.description);
                                    hintView.setText(R.string.measure_tip_get_it);
                                    // Any mode other than the two reflectorless ones uses a prism,
                                    // so the reflector setting is read next: with `readReflector`
                                    // on TCA2003 and with `startReflectorMeasure` on other models.
                                    if (!lockTask.edmMode.equals(MeasureMode.SingleReflectorless)
                                            && !lockTask.edmMode.equals(MeasureMode.ContinueReflectorless)) {
                                        if(instrumentType.equals(TsDeviceModel.TCA2003)){
                                            readReflector();
                                        }
                                        else
                                            startReflectorMeasure();
                                    } else {
                                        // In a reflectorless mode ATR is switched off instead.
                                        // That reply goes to `onResult`, which measures the
                                        // selected point when it succeeds with "0".
                                        atrTask = new ToggleCommand(false);
                                        route = atrTask.routeId;
                                        Credentials.clear();
                                        connection.send(atrTask.buildCommand());
                                        if (dialog.isShowing())
                                            dialog.dismiss();
                                    }
                                } else {
                                    // A non-zero return code is turned into text by
                                    // `getReturnCodeText`. No further step is started.
                                    statusView.setText(getReturnCodeText(lockTask.comment));
                                    if (dialog.isShowing())
                                        dialog.dismiss();

                                }
                            } else {
                                // A null or unsuccessful parse leaves `reflectorMode` unchanged,
                                // so the next `measureTarget` will set the mode again.
                                hintView.setText(R.string.measure_tip_get_it_lost);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        } else {
                            hintView.setText(R.string.measure_tip_get_it_lost);
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }, delay);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 开始读取仪器当前设置
     */
    @Override
    public final void startMeasure() {
        // Both branches call `startTracking`. The model-specific handling happens later in
        // `startTracking`, where TCA2003 reads the reflector through `readReflector`.
        if (instrumentType.equals(TsDeviceModel.TCA2003)) {
            startTracking();
        } else {
            startTracking();
        }
    }


    /**
     * 处理返回结果
     */
    @Override
    public final void onResult(String route, String response) {
        // Handles only the ATR toggle and the GeoCOM probe. The `route` field decides which one a
        // reply belongs to; the `route` argument is not used.
        try {
            if (atrTask != null && this.route.equals(atrTask.routeId)) {
                // Clearing `route` before parsing means a repeated reply no longer matches either
                // branch.
                this.route = "";
                atrTask = atrTask.parse(response);
                // ATR counts as set only when `success` is true and `comment` is "0". Any other
                // reply shows the failure text and ends the chain.
                if (atrTask.success && atrTask.comment.equals("0")) {
                    statusView.setText(R.string.measure_total_station_atr_mode_set_ok);
                    if(!Strings.isNullOrEmpty(pointId)&&!Strings.isNullOrEmpty(pointName)) {
                        measureTarget(pointId, pointName, autoMode, currentIndex);
                    }
                } else {
                    statusView.setText(R.string.measure_total_station_atr_mode_set_lost);
                }
            } else if (geocomTask!=null&& this.route.equals(geocomTask.routeId + geocomSuffix)){
                this.route = "";
                geocomTask = geocomTask.parse(response);
                if(geocomTask.success && geocomTask.comment.equals("0")) {
                    // GeoCOM works, so the flag is set and the distance-mode read starts.
                    geocomMode = true;
                    startMeasure();
                }
                else
                {
                    // Only a comment of "27" is handled as missing GeoCOM, which turns the mode
                    // off and tells the user. Other failures leave `geocomMode` as it was and show
                    // nothing.
                    if (geocomTask.comment.equals("27")) {
                        geocomMode = false;
                        onGeocomUnavailable();
                        ToastUtils.showLong(R.string.measure_no_geocom);
                    }
                }
            }
        } catch (Exception exception) {
            Log2.logException(exception);
        }
    }

    /**
     * 检测仪器是否支持GeoCOM
     */
    @Override
    public final void startGeocomWait(){
        // Sends the probe without clearing `Credentials`. Its reply is matched in `onResult`
        // against `routeId` plus `geocomSuffix`.
        this.geocomTask = new ToggleCommand(true);
        this.route = this.geocomTask.routeId + geocomSuffix;
        this.connection.send(this.geocomTask.buildCommand());
    }

    /**
     * 根据目标点设置距离测量模式和棱镜
     * @param pointId 目标点ID
     * @param pointName 目标点名
     * @param autoMode 设置完成后是否开始测量
     * @param position 当前测量位置索引
     */
    private void measureTarget(@NonNull String pointId, @NonNull String pointName, @NonNull Boolean autoMode, int position) {
        // Looks up the point's measurement data and the distance mode it needs. It then changes
        // only what differs from the cached `reflectorMode` and `prismType`. Nothing happens when
        // the lookup returns null or has no `point`.
        try {
            MeasureData measureData = TotalStationHelper.getMeasureData(pointId, pointName);
            if(measureData!=null&& measureData.point!=null) {
                // This is the mode the target needs. It is compared with the mode last read from
                // or written to the instrument.
                MeasureMode edmMode = TotalStationHelper.toMeasureStandard(measureData);
                // `onPositionReached` compares against this value to decide whether setup is
                // complete for the current selection.
                this.targetType = measureData.point;
                if (this.nameView != null)
                    nameView.setText(pointName);
                // With the mode already right, `SingleReflectorless` needs nothing more. Prism
                // modes re-send the prism only when `prismType` is unknown or different.
                if (this.reflectorMode != null && edmMode.equals(this.reflectorMode)) {
                    if (edmMode.equals(this.reflectorMode)) {
                        hintView.setText(R.string.no_change);
                        this.reflectorView.setText(this.reflectorMode.description);
                        // Only `SingleReflectorless` skips the prism step here. The other modes,
                        // `ContinueReflectorless` included, go through the prism comparison.
                        if (reflectorMode.equals(MeasureMode.SingleReflectorless)) {
                            tipView.setText(R.string.no_change);
                            if (autoMode)
                                onPositionReached(position);
                        } else {
                            // `measureData.angles` is the value compared with `prismType` and
                            // passed on as the prism type.
                            if (this.prismType == null || !this.prismType.equals(measureData.angles)) {
                                this.measureWithPrism(measureData.angles, measureData.pointName, autoMode, position);
                            } else {
                                tipView.setText(R.string.no_change);
                                if (autoMode)
                                    onPositionReached(position);
                            }
                        }
                    } else {
                        if (autoMode)
                            onPositionReached(position);
                    }
                }
                else {
                    // When `reflectorMode` is still null or differs, the mode is set first, and
                    // `measureWithMode` then sets the prism if the new mode needs one.
                    measureWithMode(edmMode, measureData.angles, measureData.pointName, autoMode, position);
                }
            }
        } catch (Exception exception) {
            Log2.logException(exception);
        }
    }

    /**
     * 读取测量反射体
     */
    protected final void startReflectorMeasure() {
        // Reads the reflector setting once after `delay`. On "0" it caches `prismType` from
        // `code2` and `prismName` from `label2`. On "3" it shows the reflectorless tip.
        try {
            reflectorTask = new ReadInfoCommand();
            this.route = reflectorTask.routeId;
            clearResponse();
            connection.send(reflectorTask.buildCommand());
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the reply has not arrived or `route` has moved on, the read is
                        // reported lost and `callback` is not notified.
                        if (Credentials.isComplete() && route.equals(reflectorTask.routeId)) {
                            reflectorTask = reflectorTask.parse(Credentials.appKey);
                            if (reflectorTask != null && reflectorTask.success) {
                                if (reflectorTask.comment.equals("0")) {
                                    // Caching the prism lets `measureTarget` skip a prism change
                                    // when the target needs the same one.
                                    prismType = PrismType.fromCode(reflectorTask.code2);
                                    prismName = reflectorTask.label2;
                                    tipView.setText(R.string.measure_tip_get_it);
                                } else if(reflectorTask.comment.equals("3")){
                                    tipView.setText(R.string.measure_tip_edm_reflectorless);
                                } else {
                                    tipView.setText(R.string.exception);
                                }
                                // `callback.onStart()` fires for every successfully parsed reply,
                                // whatever its `comment`.
                                if (callback != null) {
                                    callback.onStart();
                                }
                            } else {
                                tipView.setText(R.string.measure_tip_get_it_lost);
                            }
                        } else {
                            tipView.setText(R.string.measure_tip_get_it_lost);
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delay);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Writes a distance mode and checks the reply once after `delay`. If the reply is missing or
     * `route` has changed, nothing is shown and the chain stops. Exceptions are logged here and
     * not passed to the caller.
     */
    private void measureWithMode(MeasureMode mode, PrismType prism, String prismName, Boolean autoMode, int position) throws Exception {
        try {
            // A new command is built for each call, because the mode is a constructor argument.
            this.measureTask = new SetEdmModeCommand(mode);
            this.route = measureTask.routeId;
            clearResponse();
            this.connection.send(measureTask.buildCommand());
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Credentials.isComplete() && route.equals(measureTask.routeId)) {
                        try {
                            measureTask = measureTask.parse(Credentials.appKey);
                            if (measureTask != null && measureTask.success) {
                                if (measureTask.comment.equals("0")) {
                                    // The mode is cached only after the instrument confirms it
                                    // with "0".
                                    reflectorMode = measureTask.mode;
                                    reflectorView.setText(reflectorMode.description);
                                    hintView.setText(context.getString(R.string.measure_tip_updated));
                                    // Every mode except `SingleReflectorless` goes on to set the
                                    // prism with the caller's prism type and name.
                                    if (!reflectorMode.equals(MeasureMode.SingleReflectorless)) {
                                        measureWithPrism(prism, prismName, autoMode, position);
                                    } else {
                                        // TS06 and TS06Plus still get a prism command in
                                        // reflectorless mode, always with `PrismType.Tape`. Other
                                        // models skip the prism and, when `autoMode` is true, go
                                        // straight to `onPositionReached`.
                                        if (instrumentType.equals(TsDeviceModel.TS06)
                                            || instrumentType.equals(TsDeviceModel.TS06Plus)) {
                                            measureWithPrism(PrismType.Tape, prismName, autoMode, position);
                                        } else {
                                            tipView.setText(R.string.measure_tip_not_need_set_prism);
                                            if (autoMode)
                                                onPositionReached(position);
                                        }
                                    }
                                } else {
                                    // A non-zero comment ends the chain here: the status shows
                                    // `getSurveyTimeTip`'s text, and `onPositionReached` is not
                                    // called.
                                    statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, measureTask.comment));
                                }
                            } else {
                                // A null parse result gives a generic failure text. A result that
                                // is not successful shows its own `errorMessage`.
                                if (measureTask != null) {
                                    hintView.setText(measureTask.errorMessage);
                                } else {
                                    hintView.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        } catch (CommandException e) {
                            Log2.logException(e);
                        }
                    }
                }
            }, delay);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 设置棱镜类型
     *
     * @param prism 棱镜类型
     * @param prismName 棱镜名
     */
    private void measureWithPrism(PrismType prism, String prismName, Boolean autoMode, int position) {
        // Sends the prism setting: `MeasureDistanceCommand` on TCA2003, `SetJobNameCommand` on
        // other models. It then checks the reply once after `delay`, and a missing reply ends the
        // chain silently.
        try {
            if(instrumentType.equals(TsDeviceModel.TCA2003)) {
                this.tcaTask = new MeasureDistanceCommand(prism);
                this.route = tcaTask.routeId;
                Credentials.clear();
                connection.send(tcaTask.buildCommand());
            }
            else {
                // Only `PrismType.User` also sends `prismName`. Built-in prism types are
                // identified by the type alone.
                if (prism.equals(PrismType.User)) {
                    this.setupTask = new SetJobNameCommand(prism, prismName);
                } else {
                    this.setupTask = new SetJobNameCommand(prism);
                }
                this.route = this.setupTask.routeId;
                Credentials.clear();
                this.connection.send(this.setupTask.buildCommand());
            }
            // The delayed check runs on the main looper, so it can update the views directly.
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // `instrumentType` is checked again here to choose which command's
                        // `routeId` the reply must match. It must not change between the send and
                        // this check.
                        if(instrumentType.equals(TsDeviceModel.TCA2003)) {
                            if (Credentials.isComplete() && route.equals(tcaTask.routeId)) {
                                tcaTask = tcaTask.parse(Credentials.appKey);
                                // Failure shows the command's `errorMessage`, or a generic text if
                                // parsing returned null, and returns without touching `prismType`.
                                if (tcaTask == null || !tcaTask.success) {
                                    tipView.setText(tcaTask!=null?tcaTask.errorMessage:context.getString(R.string.measure_tip_set_exception));
                                    return;
                                }
                                // On "0" the prism is cached and, with `autoMode`, control returns
                                // to `onPositionReached`. Any other code shows both a status tip
                                // and a failure tip.
                                if (tcaTask.comment.equals("0")) {
                                    prismType = prism;
                                    tipView.setText(context.getString(R.string.measure_tip_updated));
                                    if (autoMode)
                                        onPositionReached(position);
                                } else {
                                    statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, tcaTask.comment));
                                    tipView.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        }
                        else {
                            // Same handling as the TCA2003 branch, matched against `setupTask`'s
                            // route.
                            if (Credentials.isComplete() && route.equals(setupTask.routeId)) {
                                setupTask = setupTask.parse(Credentials.appKey);
                                if (setupTask == null || !setupTask.success) {
                                    tipView.setText(setupTask!=null?setupTask.errorMessage:context.getString(R.string.measure_tip_set_exception));
                                    return;
                                }
                                if (setupTask.comment.equals("0")) {
                                    prismType = prism;
                                    tipView.setText(context.getString(R.string.measure_tip_updated));
                                    if (autoMode)
                                        onPositionReached(position);
                                } else {
                                    statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, setupTask.comment));
                                    tipView.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delay);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 开始自动照准模式设置
     */
    private void startAtrSetting(String pointId) {
        // Turns ATR on for points in the known list and off for all others. The reply is handled
        // by `onResult`, which then configures and measures the point.
        this.atrTask = new ToggleCommand(isTargetKnown(pointId));
        this.route = atrTask.routeId;
        Credentials.clear();
        this.connection.send(this.atrTask.buildCommand());
    }

    /**
     * 判断目标点是否在已知点列表中
     */
    private boolean isTargetKnown(String pointId) {
        // An empty or null id is never known, so ATR is switched off for it.
        if (Strings.isNullOrEmpty(pointId))
            return false;
        // The known ids are loaded only when the cache is null or empty. An empty result is
        // therefore fetched again on every call.
        if (knownCodes == null || knownCodes.size() == 0)
            knownCodes = TotalStationHelper.getKnownPointIds();
        return knownCodes.contains(pointId);
    }

    /**
     * Entry point after each setup step whenever autoMode is true. If the target type set on the
     * instrument no longer matches the selected point, setup is redone and ends by calling back
     * here. retryCount bounds that loop, and a matching target or giving up resets it to 0.
     */
    protected final void onPositionReached(final int position) {
        try {
            // Counts 0, 1 and 2 proceed. So at most three re-setups run; when the count reaches 3
            // the call gives up and resets the count for the next measurement.
            if (retryCount > 2) {
                retryCount = 0;
                return;
            }
            // Re-reads the selection on each entry, so a retry compares against the current
            // `selectedPair`. Setting `autoMode` true makes every setup step this triggers come
            // back here.
            pointId =  selectedPair.key;
            pointName = selectedPair.value;
            autoMode = true;
            // The target type from this lookup must equal `targetType`, which `measureTarget`
            // stored; a mismatch means the instrument is not yet configured for this point.
            MeasureData measureData = TotalStationHelper.getMeasureData(pointId, pointName);
            if(this.targetType!=null && this.targetType.equals(measureData.point)) {
                retryCount = 0;
                // Auto positioning is used only in GeoCOM mode, for a known point, with the auto
                // box unchecked. For example, a known point picked in GeoCOM mode has its box
                // cleared by `onDialogResult`, so it gets auto positioning.
                if(geocomMode && isTargetKnown(selectedPair.key)){
                    if(!autoCheckBox.isChecked()){
                        autoPositioning = true;
                    }
                    else{
                        autoPositioning = false;
                    }
                } else{
                    autoPositioning = false;
                }
                // The auto-positioning path measures angles and distance in one command. The UI
                // update is posted to the UI thread before the command is sent.
                if(autoPositioning) {
                    Handlers.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                statusView.setText("");
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                                dialog.setMessage(context.getString(R.string.status_automatic_target_positioning));
                            } catch (Exception e) {
                            }
                        }
                    });
                    measureAnglesAndDistance(position);
                } else {
                    Handlers.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                statusView.setText("");
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                                // The dialog message is formatted with the measurement position,
                                // which is shown while the measurement runs.
                                dialog.formatMessage(new Object[]{position});
                            } catch (Exception e) {
                            }
                        }
                    });
                    // TCA2003 uses the combined angles-and-distance command. Other models run a
                    // distance measurement first, and then angles with distance.
                    if(instrumentType.equals(TsDeviceModel.TCA2003)) {
                        measureAnglesAndDistance(position);
                    } else {
                        startDistanceMeasure(position);
                    }
                }
            } else {
                // On a mismatch the count rises and setup is redone. Because `autoMode` is now
                // true, that setup ends by calling this method again with the higher count.
                retryCount++;
                if(geocomMode) {
                    handleTarget(pointId);
                } else {
                    measureTarget(selectedPair.key, selectedPair.value, autoMode, this.currentIndex);
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 测距，成功后测量角度和距离
     */
    private void startDistanceMeasure(final int position) {
        // Measures distance with `coarseTask`, then checks once after `retryDelay` ms instead of
        // polling. `pollCount` and `maxPollCount` are reset here, but this single check does not
        // use them.
        try {
            this.route = coarseTask.routeId;
            clearResponse();
            connection.send(coarseTask.buildCommand());
            pollCount = 0;
            // The limit is derived from `coarseTask`'s timeout, just as in the polled methods.
            maxPollCount = TotalStationHelper.convertUnits(coarseTask.timeout);
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        // When the reply is present and still routed here, it is parsed, and the
                        // dialog update is posted to the UI thread.
                        if (Credentials.isComplete() && route.equals(coarseTask.routeId)) {
                            coarseTask = coarseTask.parse(Credentials.appKey);
                            Handlers.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (coarseTask.success) {
                                        if (coarseTask.comment.equals("0")) {
                                            dialog.formatMessage(new Object[]{position});
                                        } else {
                                            statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, coarseTask.comment));
                                            dialog.dismiss();
                                        }
                                    } else {
                                        statusView.setText(R.string.status_survey_exception);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            // The buffer is cleared before the next command, so the angle step
                            // starts with no leftover data.
                            clearResponse();
                            // Only a successful "0" reply leads on to `measureAngleDistance`. Any
                            // other result ends the measurement with the dialog closed.
                            if (coarseTask.success) {
                                if (coarseTask.comment.equals("0")) {
                                    measureAngleDistance();
                                    return;
                                }
                                statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, coarseTask.comment));
                                dialog.dismiss();
                            }
                        } else {
                            // If the reply has not arrived after `retryDelay` ms, the dialog
                            // closes without any status text.
                            dialog.dismiss();
                        }
                    } catch (CommandException e) {
                        // A parse error closes the dialog and shows the no-message text.
                        Log2.logException(e);
                        dialog.dismiss();
                        statusView.setText(context.getString(R.string.measure_unreceive_instrument_message));
                        pollCount = 0;
                    }
                }
            }, retryDelay);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 测量角度和距离
     */
    private void measureAnglesAndDistance(final int position) {
        try {
            // Measures angles and distance in one command and polls for the result, with the same
            // timeout rule as `finishSetup`. A valid result goes to `setDirectionPoint` as `hz`,
            // `v` and `distance`.
            dialog.formatMessage(new Object[]{position});
            distanceTask = new MeasureAnglesAndDistanceCommand();
            route = distanceTask.routeId;
            clearResponse();
            connection.send(distanceTask.buildCommand());
            pollCount = 0;
            // With a limit of 4, five empty ticks raise `pollCount` to 5, and the sixth tick times
            // out with the no-message text.
            maxPollCount = TotalStationHelper.convertUnits(distanceTask.timeout);
            Handlers.schedule(delay, period, new Runnable() {
                public void run() {
                    try {
                        // On timeout the dialog is dismissed from the polling task itself, and
                        // only the status text goes through `runOnUiThread`.
                        if (pollCount > maxPollCount) {
                            Handlers.cancel();
                            dialog.dismiss();
                            Handlers.runOnUiThread(new Runnable() {
                                public void run() {
                                    statusView.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                }
                            });
                            pollCount = 0;
                            return;
                        }

                        // The command object is replaced by its parsed result, which is then read
                        // on the UI thread.
                        if (Credentials.isComplete() && route.equals(distanceTask.routeId)) {
                            distanceTask = distanceTask.parse(Credentials.appKey);
                            Handlers.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (distanceTask.success) {
                                        if (distanceTask.comment.equals("0")) {
                                            // A missing or zero slope distance is treated as a
                                            // failed shot, even when the return code is "0".
                                            if (distanceTask.slopeDistance == null || distanceTask.slopeDistance == 0.0) {
                                                dialog.dismiss();
                                                statusView.setText(R.string.status_survey_exception);
                                            } else {
                                                dialog.dismiss();
                                                statusView.setText(R.string.status_complete);
                                                setDirectionPoint(distanceTask.hz, distanceTask.v, distanceTask.distance);
                                            }
                                        } else {
                                            statusView.setText(TotalStationHelper.getSurveyTimeTip(activity, distanceTask.comment));
                                            dialog.dismiss();
                                        }
                                    } else {
                                        dialog.dismiss();
                                        statusView.setText(distanceTask.errorMessage);
                                    }
                                }
                            });
                            // Cancelling after the first handled reply stops the poll, so the
                            // result is applied only once.
                            Handlers.cancel();
                        } else {
                            pollCount++;
                        }
                    } catch (Exception e) {
                        Handlers.cancel();
                        Log2.logException(e);
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 读取仪器当前的反射体设置
     */
    private void readReflector() {
        try {
            // TCA2003 reads the reflector with `ReadModeCommand`; other models use
            // `ReadInfoCommand`. In both cases the reply is checked once after `delay`.
            if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                tcaReflectorTask = new ReadModeCommand();
                route = tcaReflectorTask.routeId;
                Credentials.clear();
                connection.send(tcaReflectorTask.buildCommand());
            } else {
                reflectorTask = new ReadInfoCommand();
                route = reflectorTask.routeId;
                Credentials.clear();
                connection.send(reflectorTask.buildCommand());
            }
            // The same model test picks which command's route the delayed reply must match.
            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                            if (Credentials.isComplete() && route.equals(tcaReflectorTask.routeId)) {
                                tcaReflectorTask = tcaReflectorTask.parse(Credentials.appKey);
                                if (tcaReflectorTask != null && tcaReflectorTask.success) {
                                    // On TCA2003 a "0" reply caches the prism and takes
                                    // `prismName` from the prism's own label. The parsed-reply
                                    // paths return without closing the dialog.
                                    if (tcaReflectorTask.comment.equals("0")) {
                                        PrismType prism = PrismType.fromCode(tcaReflectorTask.code2);
                                        prismType = prism;
                                        prismName = prism.label;
                                        tipView.setText(R.string.measure_tip_get_it);
                                        return;
                                    }
                                    if (tcaReflectorTask.comment.equals("3")) {
                                        tipView.setText(R.string.measure_tip_edm_reflectorless);
                                        return;
                                    }
                                    tipView.setText(R.string.exception);
                                    return;
                                }
                                tipView.setText(R.string.measure_tip_get_it_lost);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            } else {
                                tipView.setText(R.string.measure_tip_get_it_lost);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        } else if (Credentials.isComplete() && route.equals(reflectorTask.routeId)) {
                            // On other models a "0" reply does not cache the prism. It shows the
                            // tip and turns ATR on, and `onResult` then measures the selected
                            // point.
                            reflectorTask = reflectorTask.parse(Credentials.appKey);
                            if (reflectorTask != null && reflectorTask.success) {
                                if (reflectorTask.comment.equals("0")) {
                                    tipView.setText(R.string.measure_tip_get_it);
                                    // ATR is requested before the dialog is dismissed. Its reply
                                    // arrives later through `onResult`.
                                    startAtrMode();
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                } else {
                                    // "3" shows the reflectorless tip and any other code shows a
                                    // generic failure. Neither continues the chain.
                                    if (reflectorTask.comment.equals("3")) {
                                        tipView.setText(R.string.measure_tip_edm_reflectorless);
                                    } else {
                                        tipView.setText(R.string.exception);
                                    }
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }
                            } else {
                                tipView.setText(R.string.measure_tip_get_it_lost);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        } else {
                            tipView.setText(R.string.measure_tip_get_it_lost);
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }, delay);
        } catch (Exception e) {
            Log2.logException(e);
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * 测距成功后测量角度和距离
     */
    private void measureAngleDistance() {
        // Runs after a successful distance measurement and polls for the angles-and-distance reply
        // of `stationTask`, using the same timeout rule as the other polled commands.
        try {
            // The buffer is cleared before `route` changes and the command is sent, so only this
            // command's reply can complete it.
            Credentials.clear();
            route = stationTask.routeId;
            connection.send(stationTask.toCommand());
            pollCount = 0;
            // The limit is taken from `stationTask`'s timeout. For example, with a limit of 3 the
            // fifth empty tick times out.
            maxPollCount = TotalStationHelper.convertUnits(stationTask.timeout);
            Handlers.schedule(delay, period, new Runnable() {
                public void run() {
                    try {
                        if (pollCount > maxPollCount) {
                            Handlers.cancel();
                            Handlers.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    statusView.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                }
                            });
                            pollCount = 0;
                            return;
                        }
                        // A matching reply is parsed into `stationTask`. That replaces the command
                        // object that the next call of this method sends.
                        if (Credentials.isComplete() && route.equals(stationTask.routeId)) {
                            stationTask = stationTask.parse(Credentials.appKey);
                            Handlers.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (stationTask.success) {
                                        if (stationTask.comment.equals("0")) {
                                            // As in `measureAnglesAndDistance`, a null or zero
                                            // slope distance counts as a failed shot, and no
                                            // direction point is set.
                                            if (stationTask.slopeDistance == null || stationTask.slopeDistance == 0.0) {
                                                statusView.setText(R.string.status_survey_exception);
                                            } else {
                                                setDirectionPoint(stationTask.getHz(), stationTask.getV(), stationTask.getDistance());
                                                statusView.setText(R.string.status_complete);
                                            }
                                        } else {
                                            statusView.setText(getReturnCodeText(stationTask.comment));
                                        }
                                    } else {
                                        statusView.setText(stationTask.errorMessage);
                                    }
                                }
                            });
                            // Polling stops after the first handled reply. The dialog is closed
                            // from the polling task, while the status text is posted to the UI
                            // thread.
                            Handlers.cancel();
                            if (dialog.isShowing())
                                dialog.dismiss();
                        } else {
                            pollCount++;
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                        Handlers.cancel();
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
            Handlers.cancel();
        }
    }

    /**
     * This fragment does nothing when these parent callbacks fire.
     */
    @Override
    public final void onSurveyStart() {
    }

    /**
     * Returns false unconditionally.
     */
    @Override
    public final boolean finishWithResult() {
        return false;
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onDestroyView2() {
    }

    @Override
    public final void onDone() {
    }
}
