/*
 * Drives a total-station measurement over Bluetooth for a known-point screen: it reads and sets
 * the instrument's EDM mode and prism, toggles ATR or auto-target positioning, then measures
 * angles and distance and saves the point. Each exchange sets the shared pendingKey to the
 * command's code, clears the cached reply, and sends through bluetoothManager. A reply is accepted
 * only when Credentials.isComplete() and pendingKey still matches, and Credentials.appKey is then
 * parsed into a new command object. Single replies are checked once after a delay on a main-looper
 * Handler. Measurements poll through Handlers.postRepeating, bounded by pollCount and maxPolls,
 * using the package-level Runnable classes.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import android.app.Activity;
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
import com.soldelio.instrument.station.command.motor.AutoTargetPositioningCommand;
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

public final class MeasureFragment extends BluetoothStationFragment {

    /**
     * Built with argument 1 in initArguments. pollStatus sends it first and, when it succeeds,
     * moves on to angleQuery.
     */
    private DistanceMeasureCommand surveyQuery;
    private DistanceMeasureCommand pendingQuery;
    /**
     * Package-visible because AngleCollector reads it and replaces it with the parsed reply.
     */
    AngleDistanceCommand angleQuery;
    private SetJobNameCommand userQuery;
    /**
     * Prism-setting command that applyTarget uses instead of userQuery when instrumentType is
     * TCA2003.
     */
    private MeasureDistanceCommand tcaQuery;
    /**
     * EDM-mode query sent by pollDistance. A parse that yields null leaves it null, so
     * pollDistance rebuilds it before sending.
     */
    private EdmModeQueryCommand distanceQuery;
    /**
     * Prism-info query for models other than TCA2003; pollFirstResult and StationPoller both read
     * its reply.
     */
    ReadInfoCommand measureQuery;
    /**
     * TCA2003 counterpart of measureQuery, sent by readPrism and read by StationPoller.
     */
    ReadModeCommand tcaMeasureQuery;
    /**
     * EDM mode last read from or confirmed by the instrument. While it is null, applyPoint takes
     * the applyPrism path.
     */
    protected MeasureMode currentMode;
    /**
     * ATR toggle sent by startAtrMode. Unlike the other commands, its pendingKey is the code
     * followed by geocomSuffix.
     */
    private ToggleCommand atrQuery;
    AutoTargetPositioningCommand autoTargetQuery;
    /**
     * Key and value of the chosen reflector pair, copied from selectedPair. onResult uses both to
     * apply the point after a successful mode toggle.
     */
    String firstName;
    String secondName;
    /**
     * Mode toggle whose reply arrives through onResult rather than a delayed check. It is sent by
     * sendMode, pollDistance and StationPoller.
     */
    ToggleCommand modeQuery;
    /**
     * Point from the last selection passed to applyPoint. measure compares it with the selection's
     * point to decide whether the setup must be applied before measuring.
     */
    protected TargetType stationInfo;
    protected SetEdmModeCommand prismQuery;
    /**
     * Prism type last read from or confirmed by the instrument. applyPoint skips applyTarget when
     * it already equals the wanted type.
     */
    protected PrismType targetType;
    protected String targetSuffix;
    public TsDeviceModel instrumentType = null;
    /**
     * Delay in milliseconds before pollStatus checks the reply to surveyQuery; the other one-shot
     * checks wait delayMs instead.
     */
    private int timeoutMs = 3000;
    /**
     * True when a measurement should follow once the settings are applied. measure sets it, and a
     * reflector picked in the dialog clears it, so picking a prism only reconfigures the
     * instrument.
     */
    Boolean forceRefresh = false;
    /**
     * Counts calls to measure() that found the instrument setup not matching the selected point.
     * Once it reaches 3, measure() returns at once and sets it back to 0; a matching call also
     * sets it back to 0.
     */
    int retryCount = 0;
    /**
     * Called by pollFirstResult after any parsed, enabled prism-info reply, whatever its comment.
     */
    protected StartCallback callback;
    /**
     * Reply of the combined angles-and-distance command used by startMeasureLoop and by the
     * auto-target path.
     */
    protected MeasureAnglesAndDistanceCommand distanceResult;

    @Override
    public void initArguments(Bundle args) {
        // Any failure here is logged and swallowed, so the command fields built below may stay
        // null.
        try {
            super.initArguments(args);

            typeMap = TotalStationHelper.getTypeMapForMode(stationModel, getContext());
            prismPair = TotalStationHelper.getRoundPrismPair();
            tapePair = TotalStationHelper.getTapePair();

            surveyQuery = new DistanceMeasureCommand(1);
            pendingQuery = new DistanceMeasureCommand();
            angleQuery = new AngleDistanceCommand();
            distanceQuery = new EdmModeQueryCommand();
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    @Override
    public void initViews(View views) {
        try {
            super.initViews(views);
            nameText.setText(prismPair.value);
            // A separate pair with the same key and value as the round prism; measure reads its
            // key and value as the current selection.
            selectedPair = ParcelablePair.of(prismPair.key, prismPair.value);
            if (!useAtr) {
                actionButton.setEnabled(false);
            }
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Nothing is sent unless a manager exists, is connected and reports state 3. With ATR the
        // ATR toggle goes first; otherwise the EDM mode is read straight away.
        if (bluetoothManager == null) return;
        if (!bluetoothManager.isConnected()) return;
        if (bluetoothManager.getState() != 3) {
            return;
        }
        if (useAtr) {
            startAtrMode();
        } else {
            startMeasure2();
        }
    }

    @Override
    public void startMeasure() {
        // Passes the inherited step field, which measure puts into the dialog message through
        // setMessageArgs.
        measure(step);
    }

    @Override
    protected void onConnectRequested() {
        try {
            final String name = pointNameEdit.getText().toString().trim();
            // A trimmed name that is empty is rejected with a toast before any command is sent.
            if (Strings.isNullOrEmpty(name)) {
                ToastUtils.showLong(getString(R.string.point_name) + getString(R.string.can_not) + getString(R.string.is_null));
                return;
            }
            pendingItem = null;
            // Only a name that is not already in use starts a measurement; an existing name shows
            // a toast instead.
            if (isNameUnused(pointNameEdit.getText().toString())) {
                measure(step);
            } else {
                ToastUtils.showLong(getString(R.string.point_name) + getString(R.string.existed));
            }

        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    @Override
    protected void onDisconnectRequested() {
        // auto target
        stationName.setMessage(R.string.status_search_ing);
        if (!stationName.isShowing()) {
            stationName.show();
        }

        // The dialog is shown before the send, and the search status stays visible until
        // AutoTargetDone or AutoTargetTimeout dismisses it.
        autoTargetQuery = new AutoTargetPositioningCommand(3.0, 3.0);
        pendingKey = autoTargetQuery.code;
        // The cache is cleared after pendingKey is set, so AutoTargetTask can only accept an
        // answer that arrives for this command.
        Credentials.clear();
        bluetoothManager.send(autoTargetQuery.buildCommand());

        pollCount = 0;
        // maxPolls comes from the command's level and bounds how many runs AutoTargetTask waits
        // before posting AutoTargetTimeout.
        maxPolls = TotalStationHelper.convertUnits(autoTargetQuery.level);

        Handlers.postRepeating(delayMs, intervalMs, new AutoTargetTask(this));
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // A cancelled dialog is ignored entirely, including request codes that the superclass
        // would otherwise handle.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request 80 is the reflector picker and returns here. Every other code falls through to
        // the superclass.
        switch (requestCode) {
            case 80: {
                ParcelablePair selection = SingleChoiceDialog.getSelectedChoice(data);
                try {
                    // A null selection shows the update-reflector exception text and keeps the
                    // previous selection.
                    if (selection == null) {
                        statusText.setText(getString(R.string.list_function_update_reflector)
                                + getString(R.string.exception));
                        return;

                    } else {
                        selectedPair = selection;
                        firstName = selectedPair.key;
                        secondName = selectedPair.value;
                        // Cleared so that applying the new reflector reconfigures the instrument
                        // without starting a measurement.
                        forceRefresh = false;
                        if (useAtr) {
                            // already atr
                            if (isKnownName(firstName)) {
                                // A name in the known prism list unchecks knownSwitch, and any
                                // other name checks it. measure reads an unchecked switch as a
                                // request for auto-target positioning.
                                knownSwitch.setChecked(false);
                            } else {
                                knownSwitch.setChecked(true);
                            }
                            selectSetup(firstName);

                        } else {
                            // not atr now
                            applyPoint(selectedPair.key, selectedPair.value, forceRefresh, step);
                        }

                        nameText.setText(secondName);
                    }
                } catch (Exception exc) {
                    Log2.logException(exc);
                }
                return;
            }
        }

        super.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 78 is consumed with no action. Other codes go to the superclass, and
            // failures there are logged.
            case 78: {
                return;
            }
        }

        try {
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }


    /**
     * TCA2003 applies the point directly, but only when both names are set. Other models first
     * send a mode toggle, and its successful reply in onResult then calls applyPoint.
     */
    private void selectSetup(String modeName) {
        if (instrumentType.equals(TsDeviceModel.TCA2003)) {
            if (Strings.isNullOrEmpty(firstName) || Strings.isNullOrEmpty(secondName)) {
                // do nothing
            } else {
                applyPoint(firstName, secondName, forceRefresh, step);
            }

        } else {
            sendMode(modeName);
        }
    }

    /**
     * Reads the EDM mode once, after delayMs, and branches on it. Reflectorless modes switch the
     * toggle off and stop. TCA2003 goes on to readPrism, and other models go on to
     * pollFirstResult.
     */
    private void pollDistance() {
        try {

            if (distanceQuery == null) {
                distanceQuery = new EdmModeQueryCommand();
            }
            pendingKey = distanceQuery.code;
            Credentials.clear();
            bluetoothManager.send(distanceQuery.toCommand());

            Handler hzv = new Handler(getContext().getMainLooper());
            hzv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (Credentials.isComplete()
                                && pendingKey.equals(distanceQuery.code)) {

                            // A null result is handled in the same way as a disabled reply.
                            distanceQuery = distanceQuery.parseResponse(Credentials.appKey);
                            if (distanceQuery == null || !distanceQuery.enabled) {

                                tipText.setText(R.string.measure_tip_get_it_lost);
                                if (stationName.isShowing()) {
                                    stationName.dismiss();
                                }
                                return;
                            }
                            // Only a "0" comment records the mode. Other comments are shown
                            // through findValue.
                            if (distanceQuery.comment.equals("0")) {
                                currentMode = distanceQuery.edmMode;
                                modeText.setText(distanceQuery.edmMode.description);
                                tipText.setText(R.string.measure_tip_get_it);

                                if (distanceQuery.edmMode.equals(MeasureMode.SingleReflectorless) ||
                                        distanceQuery.edmMode.equals(MeasureMode.ContinueReflectorless)) {
                                    // Reflectorless modes send ToggleCommand(false). Its reply
                                    // goes to onResult, which applies the stored selection when
                                    // both names are set.
                                    modeQuery = new ToggleCommand(false);
                                    pendingKey = modeQuery.code;
                                    Credentials.clear();
                                    bluetoothManager.send(modeQuery.buildCommand());
                                    if (stationName.isShowing()) {
                                        stationName.dismiss();
                                    }
                                    return;
                                } else {
                                    if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                                        readPrism();
                                        return;
                                    } else {

                                        pollFirstResult();
                                    }

                                }

                            } else {
                                statusText.setText(findValue(distanceQuery.comment));
                                if (stationName.isShowing()) {
                                    stationName.dismiss();
                                }
                            }

                        } else {
                            // The reply was not ready after the one delay, or a newer command has
                            // replaced pendingKey. Either way the read is reported as lost.
                            tipText.setText(R.string.measure_tip_get_it_lost);
                            if (stationName.isShowing()) {
                                stationName.dismiss();
                            }
                        }
                    } catch (CommandException exc) {
                        Log2.logException(exc);
                        if (stationName.isShowing()) {
                            stationName.dismiss();
                        }
                    }
                }
            }, delayMs);
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    @Override
    public void startMeasure2() {
        // the result is not used
        instrumentType.equals(TsDeviceModel.TCA2003);
        pollDistance();
    }

    /**
     * Handles replies delivered as response text, for the two toggle commands only. pendingKey
     * decides which toggle the text belongs to.
     */
    @Override
    public void onResult(String response, String parcel) {
        try {
            if (modeQuery != null
                    && this.pendingKey.equals(modeQuery.code)) {
                // Cleared before parsing so that later deliveries are not matched to this toggle
                // again.
                this.pendingKey = "";
                modeQuery = modeQuery.parse(response);

                // A failed toggle shows the ATR-mode failure status and applies nothing.
                if (!modeQuery.enabled || !modeQuery.comment.equals("0")) {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_lost);
                } else {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_ok);

                    if (!Strings.isNullOrEmpty(firstName) && !Strings.isNullOrEmpty(secondName)) {
                        applyPoint(firstName, secondName, forceRefresh, step);
                    }
                }

            } else if (atrQuery != null
                    && this.pendingKey.equals(atrQuery.code + geocomSuffix)) {
                this.pendingKey = "";
                atrQuery = atrQuery.parse(response);

                // On success ATR is marked available and the EDM read starts. Comment "27" turns
                // useAtr off, calls saveRecord and shows measure_no_geocom. Any other failure
                // changes nothing and shows nothing.
                if (atrQuery.enabled && atrQuery.comment.equals("0")) {
                    useAtr = true;
                    startMeasure2();
                } else if (atrQuery.comment.equals("27")) {
                    useAtr = false;
                    saveRecord();
                    ToastUtils.showLong(R.string.measure_no_geocom);
                }
            }

        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    @Override
    public void startAtrMode() {
        atrQuery = new ToggleCommand(true);
        // Credentials is not cleared before this send; the reply is read from onResult's response
        // argument rather than from the cache.
        pendingKey = atrQuery.code + geocomSuffix;
        bluetoothManager.send(atrQuery.buildCommand());
    }


    /**
     * Brings the instrument in line with a reflector pair. The EDM mode derived from the pair is
     * set first, then the prism type. measure is called afterwards only when forceRefresh is true.
     */
    private void applyPoint(@NonNull final String firstName,
                            @NonNull final String secondName,
                            @NonNull final Boolean forceRefresh, final int step) {
        try {

            // A pair that parseTypeCode cannot resolve, or one without a point, is ignored without
            // any message.
            MeasureData data = TotalStationHelper.parseTypeCode(firstName, secondName);
            if (data == null) {
                return;
            }

            if (data.point == null) {
                return;
            }

            MeasureMode mode = TotalStationHelper.toMeasureStandard(data);
            // stationInfo is recorded before the instrument confirms anything, so the next call to
            // measure treats this selection as already applied.
            stationInfo = data.point;
            if (null != nameText) {
                nameText.setText(secondName);
            }
            // A null or different currentMode goes through applyPrism, which sets the mode and
            // then chains to applyTarget.
            if (currentMode == null || !mode.equals(currentMode)) {
                // mode change, prism change
                applyPrism(mode, data.angles, data.pointName, forceRefresh, step);
                return;
            }

            if (mode.equals(currentMode)) {

                tipText.setText(R.string.no_change);
                modeText.setText(currentMode.description);

                // In SingleReflectorless mode the prism is left untouched, and only the mode is
                // compared.
                if (currentMode.equals(MeasureMode.SingleReflectorless)) {
                    // not change
                    tipText2.setText(R.string.no_change);

                    if (forceRefresh) {
                        measure(step);
                    }
                    return;

                } else {
                    // A null targetType counts as a change, so the prism gets set.
                    if (targetType != null && targetType.equals(data.angles)) {
                        // not change
                        tipText2.setText(R.string.no_change);

                        if (forceRefresh) {
                            measure(step);
                        }
                        return;
                    } else {
                        applyTarget(data.angles, data.pointName, forceRefresh, step);
                        return;
                    }
                }
            }

            if (forceRefresh) {
                measure(step);
            }

        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Reads prism info once, after delayMs. A "0" reply records targetType and targetSuffix, and
     * any parsed, enabled reply then calls callback.onStart.
     */
    protected void pollFirstResult() {

        try {

            measureQuery = new ReadInfoCommand();
            pendingKey = measureQuery.code;
            clearCachedData();
            bluetoothManager.send(measureQuery.buildCommand());

            Handler hzv = new Handler(context.getMainLooper());
            hzv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (Credentials.isComplete()
                                && pendingKey.equals(measureQuery.code)) {

                            measureQuery = measureQuery.parse(Credentials.appKey);

                            // This early return skips the callback, so onStart is not called when
                            // the read is lost.
                            if (measureQuery == null || !measureQuery.enabled) {
                                tipText2.setText(R.string.measure_tip_get_it_lost);
                                return;
                            }

                            // Comment "3" gets the reflectorless tip, and any other value shows
                            // the generic exception text.
                            if (measureQuery.comment.equals("0")) {
                                targetType = PrismType.fromCode(measureQuery.code2);
                                targetSuffix = measureQuery.label2;
                                tipText2.setText(R.string.measure_tip_get_it);

                            } else if (measureQuery.comment.equals("3")) {
                                tipText2.setText(R.string.measure_tip_edm_reflectorless);

                            } else {
                                tipText2.setText(R.string.exception);
                            }

                            if (callback != null) {
                                callback.onStart();
                            }

                        } else {
                            // can not get it:
                            tipText2.setText(R.string.measure_tip_get_it_lost);
                        }
                    } catch (CommandException exc) {
                        Log2.logException(exc);
                    }

                }
            }, delayMs);
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Sets the EDM mode with SetEdmModeCommand. After delayMs it reads the reply and, depending on
     * the confirmed mode and model, chains to applyTarget or finishes.
     */
    private void applyPrism(MeasureMode mode,
                            PrismType pendingAngle, String wrapper,
                            @NonNull final Boolean forceRefresh, final int step) throws Exception {
        try {
            prismQuery = new SetEdmModeCommand(mode);
            pendingKey = prismQuery.code;
            clearCachedData();
            bluetoothManager.send(prismQuery.toCommand());

            Handler hzv = new Handler(context.getMainLooper());
            hzv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // There is no else branch: a missing or superseded reply shows nothing, and no
                    // measurement follows.
                    if (Credentials.isComplete()
                            && pendingKey.equals(prismQuery.code)) {
                        try {
                            prismQuery = prismQuery.parseResponse(Credentials.appKey);

                            // A disabled reply shows the command's own label; a null one shows the
                            // set-exception tip.
                            if (prismQuery == null || !prismQuery.enabled) {
                                if (prismQuery != null) {
                                    tipText.setText(prismQuery.label);
                                } else {
                                    tipText.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                                return;
                            }

                            if (prismQuery.comment.equals("0")) {
                                currentMode = prismQuery.mode;
                                modeText.setText(currentMode.description);
                                tipText.setText(context.getString(R.string.measure_tip_updated));
                                if (!currentMode.equals(MeasureMode.SingleReflectorless)) {
                                    applyTarget(pendingAngle, wrapper, forceRefresh, step);
                                    return;

                                } else {
                                    // TS06 and TS06Plus still get a prism setting in reflectorless
                                    // mode, using PrismType.Tape. Other models only note that no
                                    // prism is needed, then measure if forceRefresh is true.
                                    if (instrumentType.equals(TsDeviceModel.TS06) || instrumentType.equals(TsDeviceModel.TS06Plus)) {
                                        applyTarget(PrismType.Tape, wrapper, forceRefresh, step);
                                        return;

                                    } else {
                                        tipText2.setText(R.string.measure_tip_not_need_set_prism);
                                        if (forceRefresh) {

                                            measure(step);
                                        }
                                    }
                                }
                            } else {
                                // A non-"0" comment is shown through the errorMap label, and the
                                // chain stops there.
                                statusText.setText(TotalStationHelper.lookupPairLabel(errorMap, prismQuery.comment));
                            }
                        } catch (CommandException exc) {
                            Log2.logException(exc);
                        }
                    }

                }

            }, delayMs);

        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Sets the prism type. TCA2003 uses MeasureDistanceCommand, and other models use
     * SetJobNameCommand, which receives the wrapper name only for PrismType.User. After delayMs
     * the same model test picks which reply to read.
     */
    private void applyTarget(final PrismType pendingAngle,
                             String wrapper, final Boolean forceRefresh, final int step) {

        try {
            if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                tcaQuery = new MeasureDistanceCommand(pendingAngle);
                pendingKey = tcaQuery.code;
                Credentials.clear();
                bluetoothManager.send(tcaQuery.buildCommand());

            } else {
                if (pendingAngle.equals(PrismType.User)) {
                    userQuery = new SetJobNameCommand(pendingAngle, wrapper);
                } else {
                    userQuery = new SetJobNameCommand(pendingAngle);
                }

                pendingKey = userQuery.code;
                Credentials.clear();
                bluetoothManager.send(userQuery.buildCommand());
            }

            // The check runs once. If the reply is not ready by then, neither tip is updated and
            // measure is not called.
            Handler hzv = new Handler(context.getMainLooper());
            hzv.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {
                        if (instrumentType.equals(TsDeviceModel.TCA2003)) {

                            if (Credentials.isComplete()
                                    && pendingKey.equals(tcaQuery.code)) {

                                tcaQuery = tcaQuery.parse(Credentials.appKey);
                                if (tcaQuery == null || !tcaQuery.enabled) {
                                    tipText2.setText(tcaQuery != null ? tcaQuery.label : context.getString(R.string.measure_tip_set_exception));
                                    return;
                                }

                                if (tcaQuery.comment.equals("0")) {
                                    // On success targetType becomes the requested type, so a later
                                    // applyPoint with the same type skips this call.
                                    targetType = pendingAngle;
                                    tipText2.setText(context.getString(R.string.measure_tip_updated));

                                    if (forceRefresh) {
                                        measure(step);
                                    }

                                } else {
                                    // A rejected setting shows the errorMap label and the
                                    // set-exception tip. measure is not called, so the chain stops
                                    // here.
                                    statusText.setText(TotalStationHelper.lookupPairLabel(errorMap, tcaQuery.comment));
                                    tipText2.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                            }

                        } else {
                            if (Credentials.isComplete()
                                    && pendingKey.equals(userQuery.code)) {

                                userQuery = userQuery.parse(Credentials.appKey);
                                if (userQuery == null || !userQuery.enabled) {
                                    if (userQuery != null) {
                                        tipText2.setText(userQuery.label);
                                    } else {
                                        tipText2.setText(context.getString(R.string.measure_tip_set_exception));
                                    }
                                    return;
                                }

                                if (userQuery.comment.equals("0")) {
                                    targetType = pendingAngle;
                                    tipText2.setText(context.getString(R.string.measure_tip_updated));

                                    if (forceRefresh) {
                                        measure(step);
                                    }

                                } else {
                                    statusText.setText(TotalStationHelper.lookupPairLabel(errorMap, userQuery.comment));
                                    tipText2.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        }
                    } catch (CommandException exc) {
                        Log2.logException(exc);
                    }

                }
            }, delayMs);

        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Sends ToggleCommand(true) for names in the known prism list and ToggleCommand(false)
     * otherwise. The reply is handled in onResult's modeQuery branch.
     */
    private void sendMode(String modeName) {
        modeQuery = new ToggleCommand(isKnownName(modeName));
        pendingKey = modeQuery.code;
        Credentials.clear();
        bluetoothManager.send(modeQuery.buildCommand());
    }

    /**
     * A null or empty name is never known. The list is loaded from listPrismCodes whenever it is
     * null or empty.
     */
    private boolean isKnownName(String modeName) {
        if (Strings.isNullOrEmpty(modeName)) {
            return false;
        }

        if (knownNames == null || knownNames.size() == 0) {
            knownNames = TotalStationHelper.listPrismCodes();
        }
        return knownNames.contains(modeName);
    }

    /**
     * If the selection's point differs from stationInfo, the setup is applied first, with
     * forceRefresh true so that the setup chain calls measure again, and a retry is counted. Once
     * the points match, measuring goes through auto-target, the TCA2003 loop or pollStatus.
     */
    protected void measure(final int step) {
        try {
            // Example: when calls keep finding a mismatch, the first three raise retryCount to 3.
            // The fourth resets it to 0 and returns without applying anything, which ends the
            // chain.
            if (retryCount > 2) {
                retryCount = 0;
                return;
            }

            firstName = selectedPair.key;
            secondName = selectedPair.value;

            forceRefresh = true;

            MeasureData data = TotalStationHelper.parseTypeCode(firstName, secondName);
            if (stationInfo == null || !stationInfo.equals(data.point)) {
                retryCount++;
                if (useAtr) {
                    selectSetup(firstName);
                } else {
                    applyPoint(selectedPair.key, selectedPair.value, forceRefresh, this.step);
                }
                return;
            }

            // A matching setup resets the count, so each new measurement again gets three setup
            // attempts.
            retryCount = 0;

            // Auto-target is used only with ATR, a known reflector name and an unchecked
            // knownSwitch. onDialogResult sets the switch from the same name test.
            if (useAtr && isKnownName(selectedPair.key)) {
                // Atr and Known name
                // if know name, mark auto targeting

                if (!knownSwitch.isChecked()) {
                    autoTarget = true;
                } else {
                    autoTarget = false;
                }
            } else {
                autoTarget = false;
            }

            if (autoTarget) {
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            statusText.setText("");
                            if (!stationName.isShowing()) {
                                stationName.show();
                            }
                            stationName.setMessage(context.getString(R.string.status_automatic_target_positioning));
                        } catch (final Exception exc) {
                        }
                    }
                });

                // Auto-target measures through the combined angles-and-distance loop, the same one
                // that TCA2003 uses below.
                startMeasureLoop(step);
                return;
            }

            Handlers.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        statusText.setText("");
                        if (!stationName.isShowing()) {
                            stationName.show();
                        }
                        stationName.setMessageArgs(new Object[]{step});
                    } catch (final Exception exc) {
                    }
                }
            });

            // TCA2003 measures angles and distance with one command. Other models start a distance
            // measurement first, and pollStatus then requests the angles.
            if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                startMeasureLoop(step);

            } else {
                pollStatus(step);
            }

        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Starts a distance measurement with surveyQuery and checks its reply once, after timeoutMs.
     * On success it sends angleQuery and hands the polling to AngleCollector.
     */
    private void pollStatus(final int step) {
        try {
            pendingKey = surveyQuery.code;
            clearCachedData();
            bluetoothManager.send(surveyQuery.toCommand());
            // These values are set for surveyQuery, but they are reset again before AngleCollector
            // starts, this time using angleQuery's level.
            pollCount = 0;
            maxPolls = TotalStationHelper.convertUnits(surveyQuery.level);

            Handler hzv = new Handler(context.getMainLooper());
            hzv.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {
                        if (Credentials.isComplete()
                                && pendingKey.equals(surveyQuery.code)) {

                            surveyQuery = surveyQuery.parseResponse(Credentials.appKey);
                            // The posted runnable updates the dialog or status, while the code
                            // below decides independently, from the same parsed fields, whether to
                            // continue with the angle request.
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (surveyQuery.enabled) {
                                        if (surveyQuery.comment.equals("0")) {
                                            stationName.setMessageArgs(new Object[]{step});
                                        } else {
                                            statusText.setText(TotalStationHelper.lookupPairLabel(errorMap, surveyQuery.comment));
                                            stationName.dismiss();
                                        }

                                    } else {
                                        statusText.setText(R.string.status_survey_exception);
                                        stationName.dismiss();
                                    }
                                }
                            });

                            clearCachedData();

                            if (surveyQuery.enabled) {
                                if (surveyQuery.comment.equals("0")) {
                                    try {
                                        Credentials.clear();
                                        pendingKey = angleQuery.code;
                                        bluetoothManager.send(angleQuery.toCommand());

                                        pollCount = 0;
                                        maxPolls = TotalStationHelper.convertUnits(angleQuery.level);
                                        // AngleCollector shares pollCount, maxPolls and pendingKey
                                        // with this fragment, so a new command sent while it runs
                                        // keeps it from matching.
                                        Handlers.postRepeating(delayMs, intervalMs,
                                                new AngleCollector(MeasureFragment.this));

                                    } catch (Exception exc) {
                                        Log2.logException(exc);
                                        Handlers.cancel();
                                    }

                                } else {
                                    statusText.setText(TotalStationHelper.lookupPairLabel(errorMap, surveyQuery.comment));
                                    stationName.dismiss();
                                }
                            }

                        } else {
                            // No reply within timeoutMs, or a newer command took pendingKey: the
                            // dialog closes and no status message is shown.
                            stationName.dismiss();
                        }
                    } catch (CommandException exc) {
                        Log2.logException(exc);
                        stationName.dismiss();
                        statusText.setText(context.getString(R.string.measure_unreceive_instrument_message));
                        pollCount = 0;

                    }
                }
            }, timeoutMs);
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Sends MeasureAnglesAndDistanceCommand, then polls through Handlers.postRepeating until the
     * reply matches or pollCount passes maxPolls.
     */
    private void startMeasureLoop(final int step) {
        try {
            stationName.setMessageArgs(new Object[]{step});

            distanceResult = new MeasureAnglesAndDistanceCommand();
            pendingKey = distanceResult.code;
            clearCachedData();
            bluetoothManager.send(distanceResult.buildCommand());

            pollCount = 0;
            maxPolls = TotalStationHelper.convertUnits(distanceResult.level);
            Handlers.postRepeating(delayMs, intervalMs, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Example: with maxPolls 4, runs one to five find no reply and raise
                        // pollCount to 5. The sixth run exceeds 4, calls Handlers.cancel() and
                        // reports no reply from the instrument.
                        if (pollCount > maxPolls) {

                            Handlers.cancel();
                            stationName.dismiss();
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText(context.getString(R.string.measure_unreceive_instrument_message));

                                }
                            });
                            pollCount = 0;
                            return;
                        }

                        if (Credentials.isComplete()
                                && pendingKey.equals(distanceResult.code)) {

                            distanceResult = distanceResult.parse(Credentials.appKey);

                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (distanceResult.enabled) {
                                        if (distanceResult.comment.equals("0")) {
                                            // A success with a null or zero distance is treated as
                                            // a failed survey, and nothing is saved.
                                            if (distanceResult.distance == null ||
                                                    distanceResult.distance.doubleValue() == 0) {
                                                stationName.dismiss();
                                                statusText.setText(R.string.status_survey_exception);
                                            } else {
                                                stationName.dismiss();
                                                statusText.setText(R.string.status_complete);

                                                savePoint(distanceResult.hz, distanceResult.v,
                                                        distanceResult.sd);
                                            }

                                        } else {
                                            statusText.setText(TotalStationHelper.lookupPairLabel(errorMap, distanceResult.comment));
                                            stationName.dismiss();
                                        }
                                    } else {
                                        stationName.dismiss();
                                        statusText.setText(distanceResult.label);
                                    }
                                }
                            });
                            Handlers.cancel();

                        } else {
                            pollCount++;
                        }
                    } catch (Exception exc) {
                        // Any exception, not only CommandException, calls Handlers.cancel() and
                        // closes the dialog.
                        Handlers.cancel();
                        Log2.logException(exc);
                        stationName.dismiss();
                    }
                }
            });
        } catch (Exception exc) {
            Log2.logException(exc);
        }
    }

    /**
     * Sends the prism query that fits the model and schedules StationPoller after delayMs to read
     * the reply.
     */
    private void readPrism() {
        try {
            if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                tcaMeasureQuery = new ReadModeCommand();
                pendingKey = tcaMeasureQuery.code;
                Credentials.clear();
                bluetoothManager.send(tcaMeasureQuery.buildCommand());
            } else {
                measureQuery = new ReadInfoCommand();
                pendingKey = measureQuery.code;
                Credentials.clear();
                bluetoothManager.send(measureQuery.buildCommand());
            }
            new Handler(getContext().getMainLooper()).postDelayed(new StationPoller(this), delayMs);
        } catch (Exception exc) {
            Log2.logException(exc);
            if (stationName.isShowing()) {
                stationName.dismiss();
            }
        }
    }

    /**
     * The base-class dialog and measurement callbacks below are accepted, but this screen does
     * nothing with them.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onAbort() {

    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResetTarget() {

    }

    @Override
    public void onStopTarget() {

    }

    @Override
    public void onCancelSearch() {

    }


    @Override
    public void onDismissDialog() {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPauseMeasure() {
    }

}
