/*
 * Configures a total station over Bluetooth and takes one angle-and-distance measurement for the
 * point named in the header, then hands the result to addPoint. Each step sends a command and
 * stores its commandId in pointKeyName, then checks ReceiveBuffer later. A reply is parsed only
 * while pointKeyName still names that command, so any newer send makes earlier pending checks fall
 * through. Setup runs as a chain: query the EDM mode, switch ATR, set the EDM mode, then set the
 * prism. With forceRefresh true the chain ends in retryMeasure, which measures through
 * startSurveyWithAngle or through pollSurveyResult and SurveyResultTask. ATR replies are handled
 * in onResult; the other replies are read by delayed runnables on the main looper or by tasks
 * repeated through Handlers, which share pollCount and maxRetry.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.device.station.command.EdmMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.device.station.command.atr.SetAtrModeCommand;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.device.station.command.edm.DoMeasureCommand;
import com.soldelio.device.station.command.edm.GetEdmModeCommand;
import com.soldelio.instrument.command.measure.SetEdmModeCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.device.station.command.prism.GetPrismCommand;
import com.soldelio.instrument.station.command.measure.MeasureAnglesAndDistanceCommand;
import com.soldelio.instrument.station.command.measure.SetJobNameCommand;
import com.soldelio.device.station.command.prism.TcaGetPrismCommand;
import com.soldelio.device.station.command.prism.TcaSetPrismCommand;
import com.soldelio.device.station.command.search.SearchTargetCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.ErrorLogger;
import com.soldelio.pocket.core.instrument.InstrumentType;
import com.soldelio.pocket.core.measure.callback.MeasureCallback;
import com.soldelio.pocket.core.measure.receive.ReceiveBuffer;
import com.soldelio.pocket.core.measure.setting.MeasureSettings;
import com.soldelio.pocket.core.measure.setting.ReflectorSetting;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.station.view.DGGPCLHeaderView;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.Handlers;
import com.google.common.base.Strings;

/**
 * Command fields are reused objects: when a reply arrives, the field is replaced by the result of
 * parse on the buffer, and later code reads success, returnCode and values from that same field.
 * Several fields are package-private so the task classes in this package can read and replace
 * them.
 */
public final class MeasureFragment extends BaseGpclFragment {

    /**
     * Prism type last confirmed by the instrument, written by saveRecord, StationResultTask and a
     * successful prism set; applyPrismSetting compares it with the chosen setting to skip a prism
     * command that would change nothing.
     */
    protected PrismType prismType;
    protected String prismName;
    /**
     * Target type of the last setting passed to applyPrismSetting; retryMeasure runs the setup
     * chain again whenever it differs from the target type of the current reflectorPair.
     */
    protected TargetType lastTargetModel;
    /**
     * EDM mode last read from or set on the instrument; while it is null, applyPrismSetting sends
     * a new EDM mode before the prism.
     */
    protected EdmMode reflectorMode;
    protected MeasureAnglesAndDistanceCommand surveyTask;
    protected MeasureCallback measureCallback;
    private DoMeasureCommand atrTask;
    private DoMeasureCommand aimTask;
    AngleDistanceCommand coordinateTask;
    private SetJobNameCommand distanceTask;
    private TcaSetPrismCommand tcaDistanceTask;
    private GetEdmModeCommand reflectorTask;
    GetPrismCommand edmTask;
    TcaGetPrismCommand tcaEdmTask;
    private SetAtrModeCommand atrModeTask;
    private SetAtrModeCommand atrModeCheckTask;
    SearchTargetCommand targetTask;
    /**
     * Code and label of the selected reflector, copied from reflectorPair; onResult and
     * measureByPointCode apply the prism setting only when both are non-empty.
     */
    String pointCode;
    String pointLabel;
    protected SetEdmModeCommand tcaTask;

    /**
     * Must be assigned before initData or any measuring method runs, because those paths call
     * equals on it.
     */
    public InstrumentType instrumentType = null;

    /**
     * Wait of 3 * 1000 = 3000 ms that pollSurveyResult allows before it reads the single reply to
     * atrTask.
     */
    private int delayMillis = 3 * 1000;

    /**
     * When true, an unchanged or successfully applied EDM and prism setup ends by calling
     * retryMeasure, so the chain runs on into a measurement; retryMeasure sets it to true and a
     * reflector chosen in the dialog sets it to false.
     */
    Boolean forceRefresh = Boolean.FALSE;


    /**
     * Builds the dialog items, the default EDM and prism pairs and the command objects reused
     * later. Any exception is logged and swallowed, so fields after the failing step stay unset.
     */
    @Override
    public final void initArguments(Bundle arguments) {
        try {
            super.initArguments(arguments);

            dialogItems = MeasureSettings.getDialogItems(surveyName, getContext());
            edmPair = MeasureSettings.getEdmPair();
            prismPair = MeasureSettings.getPrismPair();
            // atrTask is built with argument 1 and aimTask without one; pollSurveyResult sends
            // atrTask.
            atrTask = new DoMeasureCommand(1);
            aimTask = new DoMeasureCommand();
            coordinateTask = new AngleDistanceCommand();
            reflectorTask = new GetEdmModeCommand();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Shows the default EDM pair as the reflector and copies it into reflectorPair, which
     * retryMeasure reads, so a measurement can start before the user picks a reflector. The ATR
     * search button stays disabled unless autoFlag is already set.
     */
    @Override
    public final void initViews(View fragmentView) {
        try {
            super.initViews(fragmentView);

            tvReflector.setText(edmPair.value);
            reflectorPair = ParcelablePair.of(edmPair.key, edmPair.value);

            if (!autoFlag) {
                btnAtrSearch.setEnabled(false);
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Starts work only when the device is connected and reports state 3. With autoFlag set it
     * first probes ATR through startAtrSwitch, and onResult calls startMeasure when that probe
     * succeeds; otherwise it goes straight to startMeasure.
     */
    @Override
    public final void initData() {
        super.initData();
        if (bluetoothDevice != null && bluetoothDevice.isConnected() && bluetoothDevice.getState() == 3) {
            if (autoFlag) {
                startAtrSwitch();
            } else {
                startMeasure();
            }

        }

    }

    /**
     * Reruns the measurement for the current measureStep, including the setup chain if the
     * reflector's target type has changed.
     */
    @Override
    public final void reloadPoints() {
        retryMeasure(measureStep);
    }

    /**
     * Hides the keyboard and refuses to measure while the header's point-name field is blank after
     * trimming, showing a toast built from three joined string resources. isStationReady must also
     * pass before retryMeasure starts.
     */
    @Override
    protected final void startSurvey() {
        KeyboardUtils.hideSoftInput(titleBar);
        DGGPCLHeaderView view = headerView;
        boolean pointNameValid;
        if (Strings.isNullOrEmpty(view.getEt点名().getText().toString().trim())) {
            ToastUtils.showLong(view.getContext().getString(R.string.please)
                    + view.getContext().getString(R.string.shuru)
                    + view.getContext().getString(R.string.field_huanhao));
            pointNameValid = false;
        } else {
            pointNameValid = true;
        }
        if (pointNameValid && isStationReady()) {
            retryMeasure(measureStep);
        }
    }

    /**
     * Asks the instrument to search for a target with SearchTargetCommand(3.00, 3.00) and shows
     * the loading dialog. pollCount and maxRetry are reset from the command timeout, and
     * TargetPollTask is scheduled repeatedly through Handlers until it sees the reply or runs out
     * of polls.
     */
    @Override
    protected final void searchAtr() {
        loadingDialog.setMessageRes(R.string.status_search_ing);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        targetTask = new SearchTargetCommand(3.00, 3.00);
        pointKeyName = targetTask.commandId;
        // Clearing the buffer before sending keeps an earlier reply from being read as the search
        // result.
        ReceiveBuffer.clear();
        bluetoothDevice.send(targetTask.toCommand());

        pollCount = 0;
        maxRetry = MeasureSettings.toRetryCount(targetTask.timeout);
        Handlers.schedule(clickDelayMs, longClickDelayMs, new TargetPollTask(this));
    }

    /**
     * The connection, tracking, face, lock and laser callbacks have no behaviour in this fragment.
     */
    @Override
    public final void onConnected() {

    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void startTracking() {

    }

    @Override
    public final void stopTracking() {

    }

    @Override
    public final void turnFace() {

    }

    @Override
    public final void lockTarget() {

    }

    @Override
    public final void unlockTarget() {

    }

    @Override
    public final void startLaser() {

    }

    @Override
    public final void stopLaser() {

    }


    /**
     * Result code -1 is the platform's RESULT_OK; any other result is ignored. Request 80 carries
     * the reflector picked in a SingleChoiceDialog, which becomes reflectorPair and is sent to the
     * instrument; other request codes go to the superclass.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 80:
                ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
                try {
                    // A missing choice leaves the previous reflector in place and only reports
                    // that the update failed.
                    if (pair == null) {
                        tvMessage.setText(getString(R.string.list_function_update_reflector)
                                + getString(R.string.exception));
                        return;
                    }

                    reflectorPair = pair;
                    pointCode = reflectorPair.key;
                    pointLabel = reflectorPair.value;
                    // Choosing a reflector only configures the instrument; with forceRefresh false
                    // the setup chain does not go on into a measurement.
                    forceRefresh = false;
                    // In auto mode, a code found in the prism code list unchecks the close-ATR
                    // switch, so retryMeasure will later measure with ATR; any other code checks
                    // it.
                    if (autoFlag) {
                        if (isKnownPoint(pointCode)) {
                            switchCloseAtr.setChecked(false);
                        } else {
                            switchCloseAtr.setChecked(true);
                        }
                        measureByPointCode(pointCode);

                    } else {
                        applyPrismSetting(reflectorPair.key, reflectorPair.value, forceRefresh, measureStep);
                    }

                    tvReflector.setText(pointLabel);
                    return;

                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
                return;
            default:
                super.onDialogResult(requestCode, resultCode, data);
                return;
        }
    }

    /**
     * Ignores results other than RESULT_OK (-1) and swallows request 78; other requests go to the
     * superclass, with exceptions logged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 78:
                return;

            default:
                try {
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
                return;
        }
    }

    /**
     * For InstrumentType.TCA2003 the ATR step is skipped and the prism setting from the pointCode
     * and pointLabel fields is applied directly, returning quietly if either is empty. Other
     * instruments first set ATR through startAtrCheck, and onResult applies the prism setting once
     * that reply succeeds.
     */
    private void measureByPointCode(String code) {

        if (instrumentType.equals(InstrumentType.TCA2003)) {
            if (Strings.isNullOrEmpty(pointCode)
                    || Strings.isNullOrEmpty(pointLabel)) {
                return;
            }

            applyPrismSetting(pointCode, pointLabel, this.forceRefresh, measureStep);

        } else {
            startAtrCheck(code);
        }
    }


    /**
     * Turns ATR on. onResult matches the reply by atrModeTask.commandId and, on success, applies
     * the selected prism setting. StationResultTask calls this after a successful prism query.
     */
    public final void initBluetooth() {
        try {
            atrModeTask = new SetAtrModeCommand(true);
            pointKeyName = atrModeTask.commandId;

            ReceiveBuffer.clear();
            bluetoothDevice.send(atrModeTask.toCommand());


        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


    /**
     * First step of startMeasure: queries the EDM mode and reads the reply once after
     * clickDelayMs. A reflectorless mode leads to switching ATR off. Any other mode leads to a
     * prism query, through startTcaStationSurvey for InstrumentType.TCA2003 and through saveRecord
     * otherwise. Failed or missing replies close the loading dialog.
     */
    private void updateConnectionViews() {
        try {
            pointKeyName = reflectorTask.commandId;
            ReceiveBuffer.clear();
            bluetoothDevice.send(reflectorTask.toQueryCommand());

            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The reply is used only if no other command has been sent since, because
                        // every send overwrites pointKeyName; otherwise it is reported as not
                        // received.
                        if (ReceiveBuffer.hasData() && pointKeyName.equals(reflectorTask.commandId)) {

                            reflectorTask = reflectorTask.parse(ReceiveBuffer.data);

                            if (reflectorTask == null || !reflectorTask.success) {
                                tvEdmSet.setText(R.string.measure_tip_get_it_lost);
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                            } else {

                                // Return code "0" means success here; any other code is shown
                                // through lookupPair.
                                if (reflectorTask.returnCode.equals("0")) {

                                    reflectorMode = reflectorTask.edmMode;

                                    tvEdmTip.setText(reflectorTask.edmMode.displayName);
                                    tvEdmSet.setText(R.string.measure_tip_get_it);

                                    // reflectorless modes need no prism, so ATR is switched off
                                    if (reflectorTask.edmMode.equals(EdmMode.SingleReflectorless)
                                            || reflectorTask.edmMode.equals(EdmMode.ContinueReflectorless)) {
                                        // The reply to this ATR-off command is handled in
                                        // onResult, which applies the selected prism setting if
                                        // pointCode and pointLabel are set.
                                        atrModeTask =
                                                new SetAtrModeCommand(false);
                                        pointKeyName = atrModeTask.commandId;

                                        ReceiveBuffer.clear();
                                        bluetoothDevice.send(atrModeTask.toCommand());

                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }

                                    } else {


                                        if (instrumentType.equals(InstrumentType.TCA2003)) {

                                            startTcaStationSurvey();
                                        } else {
                                            saveRecord();
                                        }


                                    }

                                } else {
                                    tvMessage.setText(lookupPair(reflectorTask.returnCode));
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }

                        } else {

                            tvEdmSet.setText(R.string.measure_tip_get_it_lost);
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                        }
                    } catch (CommandException ex) {
                        ErrorLogger.log(ex);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                }
            }, clickDelayMs);
        } catch (
                Exception ex)

        {
            ErrorLogger.log(ex);
        }

    }

    /**
     * Sends a prism query matching the instrument type and hands the reply to StationResultTask
     * after clickDelayMs. A send failure is logged and closes the loading dialog.
     */
    private void startTcaStationSurvey() {
        try {
            if (instrumentType.equals(InstrumentType.TCA2003)) {
                tcaEdmTask = new TcaGetPrismCommand();
                pointKeyName = tcaEdmTask.commandId;
                ReceiveBuffer.clear();
                bluetoothDevice.send(tcaEdmTask.toCommand());
            } else {
                edmTask = new GetPrismCommand();
                pointKeyName = edmTask.commandId;
                ReceiveBuffer.clear();
                bluetoothDevice.send(edmTask.toCommand());
            }
            new Handler(getContext().getMainLooper()).postDelayed(new StationResultTask(this), clickDelayMs);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Entry point of the setup chain; the work starts in updateConnectionViews.
     */
    @Override
    public final void startMeasure() {
        instrumentType.equals(InstrumentType.TCA2003);
        updateConnectionViews();
    }

    /**
     * Handles replies to the ATR commands, telling them apart by pointKeyName. A plain ATR set,
     * keyed by commandId alone, reports its outcome and on success applies the selected prism
     * setting. The ATR probe, keyed by commandId plus checkSuffix, sets autoFlag and starts
     * measuring on success. Return code "27" turns automatic mode off, refreshes the ATR state and
     * shows the measure_no_geocom toast; other failing codes change nothing.
     */
    @Override
    public final void onResult(String commandKey, String commandData) {
        try {
            if (atrModeTask != null && pointKeyName.equals(atrModeTask.commandId)) {
                // Emptying pointKeyName first makes a repeated reply, or a pending delayed check,
                // fall through both branches.
                pointKeyName = "";
                atrModeTask = atrModeTask.parse(commandKey);
                if (!atrModeTask.success || !atrModeTask.returnCode.equals("0")) {
                    tvMessage.setText(R.string.measure_total_station_atr_mode_set_lost);

                } else {
                    tvMessage.setText(R.string.measure_total_station_atr_mode_set_ok);

                    if (!Strings.isNullOrEmpty(pointCode) && !Strings.isNullOrEmpty(pointLabel)) {
                        applyPrismSetting(pointCode, pointLabel, forceRefresh, measureStep);
                    }


                }
            } else if (atrModeCheckTask != null && pointKeyName.equals(atrModeCheckTask.commandId + checkSuffix)) {
                pointKeyName = "";
                atrModeCheckTask = atrModeCheckTask.parse(commandKey);
                if (atrModeCheckTask.success && atrModeCheckTask.returnCode.equals("0")) {
                    autoFlag = true;
                    startMeasure();

                } else {
                    if (atrModeCheckTask.returnCode.equals("27")) {
                        autoFlag = false;
                        refreshAtrState();
                        ToastUtils.showLong(R.string.measure_no_geocom);

                    }
                }

            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Probes ATR by switching it on. The checkSuffix added to pointKeyName lets onResult tell this
     * probe apart from the ATR sets sent by initBluetooth, startAtrCheck and
     * updateConnectionViews. Unlike those, it does not clear ReceiveBuffer before sending.
     */
    @Override
    public final void startAtrSwitch() {
        atrModeCheckTask = new SetAtrModeCommand(true);
        pointKeyName = atrModeCheckTask.commandId + checkSuffix;
        bluetoothDevice.send(atrModeCheckTask.toCommand());
    }

    /**
     * Brings the instrument's EDM mode and prism in line with the chosen reflector, sending only
     * what differs. If reflectorMode is null or differs from the setting's mode, startTcaSurvey
     * sends the EDM mode first and then sets the prism. Equal modes with SingleReflectorless, or
     * with an equal prismType, change nothing. Equal modes with a different prismType set only the
     * prism. With forceRefresh true, the no-change cases call retryMeasure at once and the set
     * paths call it after the instrument confirms.
     */
    private void applyPrismSetting(@NonNull String reflectorCode, @NonNull String reflectorLabel,
                                   @NonNull Boolean forceRefresh, int measureStep) {
        try {
            ReflectorSetting pair = MeasureSettings.getReflectorSetting(reflectorCode, reflectorLabel);

            // A code and label with no setting, or with no target type, are ignored without a
            // message.
            if (pair == null || pair.targetType == null) {
                return;
            }
            EdmMode mode = MeasureSettings.toEdmMode(pair);

            // Recorded before any command is confirmed, so retryMeasure treats this target type as
            // configured from here on.
            lastTargetModel = pair.targetType;

            if (tvReflector != null) {
                tvReflector.setText(reflectorLabel);
            }

            if (reflectorMode == null) {

                startTcaSurvey(mode, pair.prismType, pair.prismName, forceRefresh, measureStep);

            } else if (mode.equals(reflectorMode)) {

                if (mode.equals(reflectorMode)) {
                    tvEdmSet.setText(R.string.no_change);
                    tvEdmTip.setText(reflectorMode.displayName);

                    if (reflectorMode.equals(EdmMode.SingleReflectorless)) {
                        tvPrismSet.setText(R.string.no_change);
                        if (forceRefresh) {
                            retryMeasure(measureStep);
                        }
                    } else if (prismType != null && prismType.equals(pair.prismType)) {

                        tvPrismSet.setText(R.string.no_change);
                        if (forceRefresh) {
                            retryMeasure(measureStep);
                        }

                    } else {

                        startPrismMeasure(pair.prismType, pair.prismName, forceRefresh, measureStep);
                    }

                } else if (forceRefresh) {
                    retryMeasure(measureStep);
                }

            } else {

                startTcaSurvey(mode, pair.prismType, pair.prismName, forceRefresh, measureStep);

            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


    /**
     * Queries the prism and reads the reply once after clickDelayMs; updateConnectionViews calls
     * it for instruments other than InstrumentType.TCA2003. Return code "0" stores prismType and
     * prismName, "3" shows the reflectorless tip, and other codes show the exception text. Any
     * successfully parsed reply then notifies measureCallback, whatever its return code.
     */
    protected final void saveRecord() {
        try {
            edmTask = new GetPrismCommand();
            pointKeyName = edmTask.commandId;
            clearDeviceInfo();

            bluetoothDevice.send(edmTask.toCommand());

            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (ReceiveBuffer.hasData() && pointKeyName.equals(edmTask.commandId)) {
                            edmTask =
                                    edmTask.parse(ReceiveBuffer.data);
                            if (edmTask == null || !edmTask.success) {
                                tvPrismSet.setText(R.string.measure_tip_get_it_lost);

                            } else {

                                if (edmTask.returnCode.equals("0")) {
                                    prismType = PrismType.valueOfCode(edmTask.prismCode);
                                    prismName = edmTask.prismName;
                                    tvPrismSet.setText(R.string.measure_tip_get_it);

                                } else {
                                    if (edmTask.returnCode.equals("3")) {
                                        tvPrismSet.setText(R.string.measure_tip_edm_reflectorless);

                                    } else {
                                        tvPrismSet.setText(R.string.exception);

                                    }

                                }
                                if (measureCallback != null) {
                                    measureCallback.onMeasured();
                                }
                            }

                        } else {

                            tvPrismSet.setText(R.string.measure_tip_get_it_lost);

                        }
                    } catch (CommandException ex) {
                        ErrorLogger.log(ex);
                    }
                }
            }, clickDelayMs);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

    }

    /**
     * Sets the instrument's EDM mode and, after clickDelayMs, continues the chain from the reply.
     * On return code "0" it records reflectorMode and moves on to the prism. The exception is
     * SingleReflectorless: InstrumentType.TS06 and TS06Plus still get PrismType.Tape, while other
     * instruments skip the prism and go to retryMeasure when forceRefresh is set. A failed or
     * missing reply stops the chain and leaves reflectorMode unchanged.
     */
    private void startTcaSurvey(EdmMode commandEnum, final PrismType prismType,
                                final String prismName, @NonNull Boolean forceRefresh, final int measureStep) throws Exception {
        try {
            tcaTask = new SetEdmModeCommand(commandEnum);
            pointKeyName = tcaTask.commandId;

            clearDeviceInfo();

            bluetoothDevice.send(tcaTask.toCommand());

            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ReceiveBuffer.hasData() && pointKeyName.equals(tcaTask.commandId)) {
                        try {
                            tcaTask = tcaTask.parse(ReceiveBuffer.data);
                            // A parse failure shows the command's own message, or a generic text
                            // when parse returned null.
                            if (tcaTask == null || !tcaTask.success) {
                                if (tcaTask != null) {
                                    tvEdmSet.setText(tcaTask.message);
                                } else {
                                    tvEdmSet.setText(context.getString(R.string.measure_tip_set_exception));
                                }

                                return;
                            }
                            // Non-zero codes are shown through getErrorMessage with pairMap and
                            // stop the chain.
                            if (!tcaTask.returnCode.equals("0")) {
                                tvMessage.setText(MeasureSettings.getErrorMessage(pairMap, tcaTask.returnCode));
                                return;
                            }

                            reflectorMode = tcaTask.edmMode;

                            tvEdmTip.setText(reflectorMode.displayName);
                            tvEdmSet.setText(context.getString(R.string.measure_tip_updated));

                            if (!reflectorMode.equals(EdmMode.SingleReflectorless)) {

                                startPrismMeasure(prismType, prismName, forceRefresh, measureStep);

                            } else {
                                if (instrumentType.equals(InstrumentType.TS06) || instrumentType.equals(InstrumentType.TS06Plus)) {

                                    startPrismMeasure(PrismType.Tape, prismName, forceRefresh, measureStep);

                                } else {
                                    tvPrismSet.setText(R.string.measure_tip_not_need_set_prism);

                                    if (forceRefresh) {
                                        retryMeasure(measureStep);
                                    }
                                }
                            }

                        } catch (CommandException ex) {
                            ErrorLogger.log(ex);
                        }
                    }
                }
            }, clickDelayMs);


        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Sets the prism. InstrumentType.TCA2003 takes TcaSetPrismCommand with the type alone; other
     * instruments take SetJobNameCommand, which carries prismName only for PrismType.User. After
     * clickDelayMs the reply is read once. Return code "0" stores the new prismType and, with
     * forceRefresh, continues into retryMeasure; other codes show the error text and mark the
     * prism set as failed.
     */
    private void startPrismMeasure(final PrismType prismType, final String prismName, final Boolean forceRefresh, final int measureStep) {

        try {
            if (instrumentType.equals(InstrumentType.TCA2003)) {
                tcaDistanceTask = new TcaSetPrismCommand(prismType);
                pointKeyName = tcaDistanceTask.commandId;
                ReceiveBuffer.clear();
                bluetoothDevice.send(tcaDistanceTask.toCommand());

            } else {
                if (prismType.equals(PrismType.User)) {
                    distanceTask = new SetJobNameCommand(prismType, prismName);
                } else {
                    distanceTask = new SetJobNameCommand(prismType);
                }
                pointKeyName = distanceTask.commandId;

                ReceiveBuffer.clear();
                bluetoothDevice.send(distanceTask.toCommand());
            }
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instrumentType.equals(InstrumentType.TCA2003)) {
                            if (ReceiveBuffer.hasData() && pointKeyName.equals(tcaDistanceTask.commandId)) {


                                tcaDistanceTask =
                                        tcaDistanceTask.parse(ReceiveBuffer.data);
                                if (tcaDistanceTask == null || !tcaDistanceTask.success) {
                                    tvPrismSet.setText(tcaDistanceTask != null ? tcaDistanceTask.message : context.getString(R.string.measure_tip_set_exception));

                                } else {

                                    if (!tcaDistanceTask.returnCode.equals("0")) {
                                        tvMessage.setText(MeasureSettings.getErrorMessage(pairMap, tcaDistanceTask.returnCode));
                                        tvPrismSet.setText(context.getString(R.string.measure_tip_set_exception));
                                        return;
                                    }

                                    // The qualified field is needed because the parameter of the
                                    // same name shadows it.
                                    MeasureFragment.this.prismType = prismType;
                                    tvPrismSet.setText(context.getString(R.string.measure_tip_updated));

                                    if (forceRefresh) {
                                        retryMeasure(measureStep);
                                    }

                                }

                            }
                        } else if (ReceiveBuffer.hasData() && pointKeyName.equals(distanceTask.commandId)) {


                            distanceTask =
                                    distanceTask.parse(ReceiveBuffer.data);
                            if (distanceTask == null || !distanceTask.success) {
                                tvPrismSet.setText(distanceTask != null ? distanceTask.message : context.getString(R.string.measure_tip_set_exception));

                            } else {

                                if (!distanceTask.returnCode.equals("0")) {
                                    tvMessage.setText(MeasureSettings.getErrorMessage(pairMap, distanceTask.returnCode));
                                    tvPrismSet.setText(context.getString(R.string.measure_tip_set_exception));
                                    return;
                                }

                                MeasureFragment.this.prismType = prismType;
                                tvPrismSet.setText(context.getString(R.string.measure_tip_updated));

                                if (forceRefresh) {
                                    retryMeasure(measureStep);
                                }

                            }

                        }
                    } catch (CommandException ex) {
                        ErrorLogger.log(ex);
                    }
                }
            }, clickDelayMs);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

    }

    /**
     * Switches ATR on for codes found in the prism code list and off for any other code; the reply
     * goes to the plain-ATR branch of onResult.
     */
    private void startAtrCheck(String inputName) {
        atrModeTask = new SetAtrModeCommand(isKnownPoint(inputName));
        pointKeyName = atrModeTask.commandId;
        ReceiveBuffer.clear();

        bluetoothDevice.send(atrModeTask.toCommand());
    }


    /**
     * Loads the prism code list into errorList when it is null or empty, then reports whether the
     * name is in it. A null or empty name is never a known point.
     */
    private boolean isKnownPoint(String pointName) {

        if (Strings.isNullOrEmpty(pointName)) {
            return false;
        }
        if (errorList == null || errorList.size() == 0) {
            errorList = MeasureSettings.getPrismCodes();
        }
        return errorList.contains(pointName);
    }

    /**
     * Counts consecutive setup passes in retryMeasure. Calls one to three that find a target-type
     * mismatch raise it to 1, 2 and 3. A fourth such call sees 3 > 2, resets it to 0 and returns
     * without measuring. A call that finds the setup in place also resets it.
     */
    int retryCount = 0;

    /**
     * Main measuring entry. It reloads pointCode and pointLabel from reflectorPair and sets
     * forceRefresh, so any setup it triggers loops back here. If lastTargetModel does not match
     * the reflector's target type, it runs the setup and returns: the ATR route in auto mode,
     * applyPrismSetting otherwise. Otherwise ATR is used only in auto mode, for a known prism
     * code, with the close-ATR switch unchecked. ATR and InstrumentType.TCA2003 measure through
     * startSurveyWithAngle; other instruments measure through pollSurveyResult.
     */
    protected final void retryMeasure(final int measureStep) {
        try {
            if (retryCount > 2) {
                retryCount = 0;
                return;
            }

            pointCode = reflectorPair.key;
            pointLabel = reflectorPair.value;
            forceRefresh = true;

            ReflectorSetting pair = MeasureSettings.getReflectorSetting(pointCode, pointLabel);

            if (lastTargetModel == null || !lastTargetModel.equals(pair.targetType)) {
                retryCount++;
                if (autoFlag) {
                    measureByPointCode(pointCode);
                } else {
                    applyPrismSetting(reflectorPair.key, reflectorPair.value, forceRefresh, this.measureStep);

                }
                return;
            }
            retryCount = 0;
            if (autoFlag && isKnownPoint(reflectorPair.key)) {
                if (!switchCloseAtr.isChecked()) {
                    useAtr = true;
                } else {
                    useAtr = false;
                }
            } else {
                useAtr = false;
            }

            if (useAtr) {
                // The dialog updates are posted to the UI thread, and the measurement command is
                // sent straight after posting, without waiting for them.
                Handlers.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tvMessage.setText("");
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                            loadingDialog.setMessageText(context.getString(R.string.status_automatic_target_positioning));

                        } catch (Exception ex) {
                        }
                    }
                });


                startSurveyWithAngle(measureStep);

                return;

            }
            Handlers.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        tvMessage.setText("");
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }

                        loadingDialog.setMessageArgs(new Object[]{measureStep});

                    } catch (Exception ex) {
                    }
                }
            });

            if (instrumentType.equals(InstrumentType.TCA2003)) {


                startSurveyWithAngle(measureStep);


            } else {

                pollSurveyResult(measureStep);
            }


        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

    }

    /**
     * Sends atrTask and waits delayMillis (3000 ms) once. On return code "0" it sends
     * coordinateTask, the angle-and-distance query whose reply SurveyResultTask polls. If no
     * matching reply has arrived after that one wait, the loading dialog closes without a message;
     * a parse error shows the no-reply text.
     */
    private void pollSurveyResult(final int measureStep) {
        try {
            pointKeyName = atrTask.commandId;
            clearDeviceInfo();

            bluetoothDevice.send(atrTask.toCommand());
            pollCount = 0;
            maxRetry = MeasureSettings.toRetryCount(atrTask.timeout);
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ReceiveBuffer.hasData() && pointKeyName.equals(atrTask.commandId)) {


                            atrTask =
                                    atrTask.parse(ReceiveBuffer.data);

                            Handlers.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (atrTask.success) {

                                        if (atrTask.returnCode.equals("0")) {
                                            loadingDialog.setMessageArgs(new Object[]{measureStep});

                                        } else {
                                            tvMessage.setText(MeasureSettings.getErrorMessage(pairMap, atrTask.returnCode));
                                            loadingDialog.dismiss();

                                        }

                                    } else {
                                        tvMessage.setText(R.string.status_survey_exception);
                                        loadingDialog.dismiss();
                                    }
                                }
                            });


                            clearDeviceInfo();
                            if (atrTask.success) {
                                if (atrTask.returnCode.equals("0")) {
                                    try {
                                        // The buffer is cleared and pointKeyName switched to
                                        // coordinateTask before sending, so SurveyResultTask
                                        // parses only the reply to this query.
                                        ReceiveBuffer.clear();
                                        pointKeyName = coordinateTask.commandId;
                                        bluetoothDevice.send(coordinateTask.toQueryCommand());
                                        pollCount = 0;
                                        maxRetry = MeasureSettings.toRetryCount(coordinateTask.timeout);
                                        Handlers.schedule(clickDelayMs, longClickDelayMs, new SurveyResultTask(MeasureFragment.this));

                                    } catch (Exception ex) {
                                        ErrorLogger.log(ex);
                                        // A send failure also cancels any scheduled polling.
                                        Handlers.cancel();
                                    }

                                } else {
                                    tvMessage.setText(MeasureSettings.getErrorMessage(pairMap, atrTask.returnCode));
                                    loadingDialog.dismiss();

                                }
                            }

                        } else {
                            loadingDialog.dismiss();
                        }
                    } catch (CommandException ex) {
                        ErrorLogger.log(ex);
                        loadingDialog.dismiss();
                        tvMessage.setText(context.getString(R.string.measure_unreceive_instrument_message));
                        pollCount = 0;
                    }
                }
            }, delayMillis);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Sends MeasureAnglesAndDistanceCommand and polls for its reply through Handlers. Each run
     * without a matching reply raises pollCount; once pollCount exceeds maxRetry, polling is
     * cancelled and the no-reply message is shown. Example: with maxRetry 5, the runs at pollCount
     * 0 to 5 check the buffer and the seventh run times out.
     */
    private void startSurveyWithAngle(final int measureStep) {
        try {
            loadingDialog.setMessageArgs(new Object[]{measureStep});
            surveyTask =
                    new MeasureAnglesAndDistanceCommand();
            pointKeyName = surveyTask.commandId;
            clearDeviceInfo();

            bluetoothDevice.send(surveyTask.toCommand());

            pollCount = 0;
            maxRetry = MeasureSettings.toRetryCount(surveyTask.timeout);
            Handlers.schedule(clickDelayMs, longClickDelayMs, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pollCount <= maxRetry) {
                            if (ReceiveBuffer.hasData() && pointKeyName.equals(surveyTask.commandId)) {
                                surveyTask =
                                        surveyTask.parse(ReceiveBuffer.data);
                                Handlers.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (surveyTask.success) {
                                            if (surveyTask.returnCode.equals("0")) {
                                                // A null or zero distance counts as a failed
                                                // measurement even with return code "0"; otherwise
                                                // the point is added from the horizontal angle,
                                                // vertical angle and slope distance.
                                                if (surveyTask.distance == null || surveyTask.distance == 0) {

                                                    tvMessage.setText(R.string.status_survey_exception);
                                                    loadingDialog.dismiss();
                                                    return;
                                                }
                                                loadingDialog.dismiss();

                                                tvMessage.setText(R.string.status_complete);

                                                addPoint(surveyTask.horizontalAngle, surveyTask.verticalAngle, surveyTask.slopeDistance);

                                            } else {
                                                tvMessage.setText(MeasureSettings.getErrorMessage(pairMap, surveyTask.returnCode));
                                                loadingDialog.dismiss();
                                            }
                                        } else {
                                            loadingDialog.dismiss();
                                            tvMessage.setText(surveyTask.message);
                                        }
                                    }
                                });
                                // Polling stops as soon as a matching reply is parsed; the posted
                                // runnable shows the result itself.
                                Handlers.cancel();
                            } else {
                                pollCount++;
                            }

                        } else {
                            // The timeout path also resets pollCount, so the next measurement
                            // counts from zero.
                            Handlers.cancel();
                            loadingDialog.dismiss();
                            Handlers.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvMessage.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                }
                            });
                            pollCount = 0;
                            return;
                        }
                    } catch (Exception ex) {
                        // Any exception during a poll stops polling and closes the loading dialog.
                        Handlers.cancel();
                        ErrorLogger.log(ex);
                        loadingDialog.dismiss();
                    }
                }
            });

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
