/*
 * Drives a total station over a Bluetooth link by building instrument commands, sending them, and
 * reading each reply from the static appKey and appSecret fields of Credentials, which
 * resetInstrumentData clears before most sends. Every send method stores the command's text in
 * lastCommand. Every handle method parses the stored reply and then posts UI work through
 * Handlers.post, which updates the status views, dismisses the shared progress dialog and passes
 * angles and distances to the CoordinateCallback. A measurement usually starts in measureRecord or
 * in a rotation reply, which picks a reflector through applyInstrumentSetting, which then calls
 * startMeasure. startMeasure either sends a plain distance command or starts auto-targeting. The
 * connection, progress dialog, views and maps must be set through the setters before the send and
 * handle methods run, because most of them are used without a null check.
 */
package com.soldelio.pocket.ui.totalstation.measure3;

import com.google.common.collect.ImmutableMap;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.instrument.model.MeasureMode;
import com.soldelio.instrument.model.ReflectorType;
import com.soldelio.instrument.model.ResponseParser;
import com.soldelio.e.b.b.distance.DistanceDataOutputCommand;
import com.soldelio.e.b.b.distance.DistanceOutputWithoutPrismSearchCommand;
import com.soldelio.e.b.b.distance.StopDataOutputCommand;
import com.soldelio.e.b.b.exception.CommandException;
import com.soldelio.e.b.b.reflector.ReflectorQueryCommand;
import com.soldelio.e.b.b.rotation.AutoAimCommand;
import com.soldelio.e.b.b.rotation.RotateToCommand;
import com.soldelio.e.b.b.settings.LightsOffCommand;
import com.soldelio.e.b.b.settings.LightsOnCommand;
import com.soldelio.e.b.b.settings.SetHorizontalAngleZeroCommand;
import com.soldelio.e.b.b.settings.SinglePreciseDistanceMode;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.util.Handlers;

/**
 * Holds mutable measuring state that the calling code and the Runnables posted from the handle
 * methods both read and write, so a posted Runnable sees field values as they are when it runs,
 * not as they were when it was posted.
 */
public final class MeasureController {


    /**
     * Receives each successful measurement as onPointA when leftFace is true and as onPointB
     * otherwise, always with four values: two angles followed by two distances.
     */
    CoordinateCallback listener;
    protected TotalStationRecordEntityDao recordDao;

    /**
     * One dialog shared by all steps: startAutoTarget, startRotation, startSecondRotation and
     * startMeasure show it if it is hidden, and the handle methods dismiss it.
     */
    protected com.afollestad.materialdialogs.MaterialDialog progressDialog;

    protected int state = 0;
    protected int mode = 1;
    /**
     * Chooses the branch in startMeasure: when true, the measurement goes through
     * startTargetMeasure; when false, a plain distance command is sent.
     */
    protected Boolean autoTarget = false;
    protected Boolean enabled = true;
    protected Boolean targetStarted = false;
    /**
     * Read only by startTargetMeasure: when true, the distance-data command is sent directly
     * instead of first aiming at the target.
     */
    protected Boolean quickMode = false;
    protected long timeoutMs = 200;
    protected long retryDelayMs = 200;
    protected long elapsedMs = 0;
    /**
     * Selects which listener method gets the result: true calls onPointA and false calls onPointB.
     */
    protected Boolean leftFace = true;

    protected Double distance = null,
            angle = null;

    protected BluetoothManager connection;

    protected MeasureMode measureMode;

    /**
     * The reflector type the instrument is known to use. applyInstrumentSetting compares against
     * it to skip a reflector query when nothing changes, and sets it once the instrument confirms
     * a change.
     */
    protected ReflectorType instrument;
    protected SensorDeviceModel settings;

    protected TotalStationRecordEntity currentRecord;

    /**
     * lastCommand holds the text of the most recent command sent. The delayed reflector check
     * accepts a reply only while lastCommand still equals that query's text, so a reply to any
     * later command is ignored. autoPrefix is prepended to lastCommand only by startRotation.
     */
    protected String sourceId,
            entityKey,
            lastCommand,
            autoPrefix = "auto_";

    /**
     * messageMap turns an error text or code into a display label through lookupPairLabel.
     * reflectorMap is keyed by a record's reflectorKey or a rotation key, and each pair holds a
     * reflector code in key and its label in value.
     */
    protected ImmutableMap<String, ParcelablePair>
            messageMap,
            reflectorMap;

    /**
     * setupCommand, queryCommand, measureCommand, measureResponse and statusCommand are each
     * created once on first use and then reused. rotationCommand and autoTargetCommand are created
     * anew for each send, so their handlers always read the command of the latest send.
     */
    protected SinglePreciseDistanceMode setupCommand;
    protected SetHorizontalAngleZeroCommand queryCommand;
    protected ReflectorQueryCommand pendingCommand;
    protected DistanceOutputWithoutPrismSearchCommand measureCommand;
    protected DistanceDataOutputCommand measureResponse;
    protected RotateToCommand rotationCommand;
    protected AutoAimCommand autoTargetCommand;
    protected StopDataOutputCommand statusCommand;
    protected Route route;
    protected Context context;
    protected TextView hintView,
            statusView,
            nameView,
            secondaryTipView,
            warningView,
            modeView,
            tipView;

    /**
     * Gets the total station record DAO from PocketHub once, for the lifetime of this controller.
     */
    public MeasureController(Context context, CoordinateCallback listener) {
        this.listener = listener;
        this.context = context;
        this.recordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
    }

    //region Setters

    public final void setState(int value) {
        this.state = value;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final void setConnection(BluetoothManager connection) {
        this.connection = connection;
    }

    public final void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public final void setRetryDelayMs(long retryDelayMs) {
        this.retryDelayMs = retryDelayMs;
    }

    public final void setProgressDialog(com.afollestad.materialdialogs.MaterialDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public final void setLeftFace(Boolean leftFace) {
        this.leftFace = leftFace;
    }

    public final void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public final void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public final void setReflectorMap(ImmutableMap<String, ParcelablePair> reflectorMap) {
        this.reflectorMap = reflectorMap;
    }

    public final void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    public final void setMessageMap(ImmutableMap<String, ParcelablePair> messageMap) {
        this.messageMap = messageMap;
    }

    public final void setCurrentRecord(TotalStationRecordEntity currentRecord) {
        this.currentRecord = currentRecord;
    }

    public final void setAutoTarget(Boolean autoTarget) {
        this.autoTarget = autoTarget;
    }

    public final void setSettings(SensorDeviceModel settings) {
        this.settings = settings;
    }

    /**
     * Also called from the delayed reflector check after the instrument confirms a new reflector,
     * so later requests for the same code skip the query.
     */
    public final void setInstrument(ReflectorType instrument) {
        this.instrument = instrument;
    }

    public final void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public final void setTipView(TextView tipView) {
        this.tipView = tipView;
    }

    public final void setSecondaryTipView(TextView secondaryTipView) {
        this.secondaryTipView = secondaryTipView;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final void setQuickMode(Boolean quickMode) {
        this.quickMode = quickMode;
    }

    public final void setWarningView(TextView warningView) {
        this.warningView = warningView;
    }

    /** The route the station being measured belongs to. */
    public final void setRoute(Route route) {
        this.route = route;
    }

    public final void setModeView(TextView modeView) {
        this.modeView = modeView;
    }
    //endregion

    //region User Commands

    protected final void sendQueryCommand() {
        try {
            if (queryCommand == null) {
                queryCommand = new SetHorizontalAngleZeroCommand();
            }

            lastCommand = queryCommand.text;
            connection.send(queryCommand.encode());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected final void sendReadyCommand() {
        try {
            LightsOnCommand command = new LightsOnCommand();
            lastCommand = command.text;
            // The lights-on command is sent as its raw text followed by a carriage return, not
            // through encode.
            connection.send(command.text + "\r");
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Sends the lights-off command as raw text with a carriage return. release calls it.
     */
    protected final void sendStatusCommand() {
        try {
            LightsOffCommand command = new LightsOffCommand();
            lastCommand = command.text;
            connection.send(command.text + "\r");
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected final void sendMeasureCommand() {
        try {
            if (measureCommand == null) {
                measureCommand = new DistanceOutputWithoutPrismSearchCommand();
            }


            lastCommand = measureCommand.text;
            // The stored reply is cleared before the send, so the survey handler cannot parse a
            // reply to an earlier command as the reply to this one.
            resetInstrumentData();
            connection.send(measureCommand.encode());

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Quick mode asks straight for distance data. Otherwise it marks targeting as started and aims
     * first. Any failure, including a missing connection, is only logged.
     */
    private void startTargetMeasure() {
        try {
            if (quickMode) {
                if (measureResponse == null) {
                    measureResponse = new DistanceDataOutputCommand();
                }

                lastCommand = measureResponse.text;
                resetInstrumentData();

                connection.send(measureResponse.encode());
            } else {
                targetStarted = true;
                startAutoTarget();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Parses the reply to the quick-mode distance-data command, which must already have created
     * measureResponse. If it did not, the NullPointerException is caught below. progress is passed
     * to the dialog's status text on success.
     */
    protected final void handleMeasureResponse(final int progress) {
        try {
            String appKey = Credentials.appKey;
            String appSecret = Credentials.appSecret;

            if (Credentials.appKey != null && Credentials.appSecret != null) {

                // The shared command object is filled in place, so fields not set in a given
                // branch keep their values from the previous reply.
                DistanceDataOutputCommand cmd = measureResponse;

                cmd.detail = appKey;

                if (appSecret == null || appKey == null) {
                    cmd.success = false;
                    cmd.errorMessage = "接收消息为Null";
                } else {

                    // A reply whose secret part starts with the prefix checked here counts as a
                    // failure and gets a fixed error text.
                    if (appSecret.startsWith("15")) {
                        cmd.success = false;
                        cmd.errorMessage = "确认失败回应";
                    } else {

                        cmd.text = cmd.text;
                        // The key part is split at the first space, and the second piece is split
                        // at commas into five fields: point id, integer index, two angles, and a
                        // distance. For example, "X P7,2,a,b,15.230" gives pointId "P7",
                        // pointIndex 2 and thirdValue 15.23. Too few fields or a non-numeric index
                        // throws a RuntimeException, which the catch at the end handles by showing
                        // the not-received message.
                        String[] parts = appKey.split(" ")[1].split(",");

                        cmd.pointId = parts[0];
                        cmd.pointIndex = Integer.parseInt(parts[1]);
                        cmd.firstValue = CoordUtil.parseDmsFraction(parts[2]);
                        cmd.secondValue = CoordUtil.parseDmsFraction(parts[3]);

                        // A fifth field containing "E" is taken as an instrument error code and
                        // kept as errorMessage instead of being parsed as a distance.
                        if (parts[4].contains("E")) {
                            cmd.success = false;
                            cmd.errorMessage = parts[4];
                        } else {
                            cmd.thirdValue = Double.parseDouble(parts[4]);
                            cmd.success = true;
                            // The fourth value is computed from the distance and the converted
                            // second angle only when the conversion returns non-null. Otherwise
                            // the fourth value is left as it was.
                            Double as = CoordUtil.radiansToDegrees(cmd.secondValue);
                            if (as != null) {
                                cmd.fourthValue = CoordUtil.computeDistance(cmd.thirdValue, as);
                            }
                        }
                    }
                }

                measureResponse = cmd;

                // Update coordinate
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (measureResponse.success) {
                            progressDialog.setContent(R.string.status_surveying, progress);
                            if (leftFace) {
                                listener.onPointA(
                                        measureResponse.firstValue,
                                        measureResponse.secondValue,
                                        measureResponse.thirdValue,
                                        measureResponse.fourthValue);
                            } else {
                                listener.onPointB(
                                        measureResponse.firstValue,
                                        measureResponse.secondValue,
                                        measureResponse.thirdValue,
                                        measureResponse.fourthValue);
                            }


                            statusView.setText(R.string.status_complete);
                        } else {
                            statusView.setText(TotalStationHelper.lookupPairLabel(messageMap, measureResponse.errorMessage));

                            // On a failed reply, the stop-data-output command is sent after the
                            // error label is shown, to halt the instrument's output.
                            if (statusCommand == null) {
                                statusCommand = new StopDataOutputCommand();
                            }

                            lastCommand = statusCommand.text;
                            connection.send(statusCommand.encode());
                        }

                        progressDialog.dismiss();
                    }
                });
            } else {
                // No reply stored yet: the dialog is closed and the status text is left unchanged.
                progressDialog.dismiss();
            }
        } catch (RuntimeException e) {
            Log2.logException(e);
            progressDialog.dismiss();
            statusView.setText(context.getString(R.string.measure_unreceive_instrument_message));
        }
    }

    /**
     * Parses the reply to the plain distance command through measureCommand.parseResponse, then
     * reports it like handleMeasureResponse, using the named horizontal and vertical angles and
     * the slope and horizontal distances. Only CommandException is caught here, so any other
     * runtime exception reaches the caller.
     */
    protected final void handleSurveyResponse(final int progress) {
        try {

            String appKey = Credentials.appKey;
            String appSecret = Credentials.appSecret;

            if (appKey != null && appSecret != null) {
                measureCommand = measureCommand
                        .parseResponse(appSecret, appKey);
                // Update coordinate
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (measureCommand.success) {
                            progressDialog.setContent(R.string.status_surveying, progress);

                            if (leftFace) {
                                listener.onPointA(
                                        measureCommand.horizontalAngle,
                                        measureCommand.verticalAngle,
                                        measureCommand.slopeDistance,
                                        measureCommand.horizontalDistance);
                            } else {
                                listener.onPointB(
                                        measureCommand.horizontalAngle,
                                        measureCommand.verticalAngle,
                                        measureCommand.slopeDistance,
                                        measureCommand.horizontalDistance);
                            }

                            statusView.setText(R.string.status_complete);
                        } else {
                            statusView.setText(R.string.status_survey_exception);
                            statusView.setText(TotalStationHelper.lookupPairLabel(messageMap, measureCommand.errorMessage));

                            // As in the quick-mode handler, a failure is followed by the
                            // stop-data-output command.
                            if (statusCommand == null) {
                                statusCommand = new StopDataOutputCommand();
                            }

                            lastCommand = statusCommand.text;
                            connection.send(statusCommand.encode());
                        }

                        progressDialog.dismiss();
                    }
                });

            } else {
                progressDialog.dismiss();
            }
        } catch (CommandException e) {
            Log2.logException(e);
            progressDialog.dismiss();
            statusView.setText(context.getString(R.string.measure_unreceive_instrument_message));
        }
    }

    //endregion

    //region Auto Target Command

    private void startAutoTarget() {
        try {
            // Show progress dialog
            progressDialog.setContent(context.getString(R.string.status_automatic_target_positioning));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            autoTargetCommand = new AutoAimCommand();
            lastCommand = autoTargetCommand.text;
            resetInstrumentData();
            
            connection.send(autoTargetCommand.encode());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Classifies the auto-aim reply by prefix. A secret part starting with "15" fails with a fixed
     * text. A secret part starting with "4F4B" succeeds and keeps the key part as value. Otherwise
     * a key part starting with "E" fails with that code, and anything else fails as "unknown". The
     * failure label is looked up from value, not errorMessage.
     */
    protected final void handleTargetResponse() {

        try {
            String appKey = Credentials.appKey;
            String appSecret = Credentials.appSecret;

            // A missing reply ends the step at once, without posting, by closing the dialog and
            // showing the positioning-exception text.
            if (appKey == null || appSecret == null) {
                progressDialog.dismiss();
                statusView.setText(context.getString(R.string.status_automatic_target_positioning_exception));
                return;
            }

            AutoAimCommand cmd = autoTargetCommand;

            cmd.detail = appKey;

            if (appSecret == null || appKey == null) {
                cmd.success = false;
                cmd.errorMessage = "接收消息为Null";
            } else {
                if (appSecret.startsWith("15")) {
                    cmd.success = false;
                    cmd.value = "确认失败回应";
                } else if (appSecret.startsWith("4F4B")) {
                    cmd.success = true;
                    cmd.value = appKey;
                } else {
                    if (appKey.startsWith("E")) {
                        cmd.success = false;
                        cmd.value = appKey;
                    } else {
                        cmd.success = false;
                        cmd.value = "unknown";
                    }
                }
            }

            autoTargetCommand = cmd;

            Handlers.post(new Runnable() {
                @Override
                public void run() {
                    if (autoTargetCommand.success) {
                        progressDialog.setContent(context.getString(R.string.status_automatic_target_positioning_complete));
                        statusView.setText(context.getString(R.string.status_automatic_target_positioning_complete));
                    } else {
                        statusView.setText(TotalStationHelper.lookupPairLabel(messageMap, autoTargetCommand.value));
                    }

                    progressDialog.dismiss();
                }
            });
        } catch (RuntimeException e) {
            Log2.logException(e);
            progressDialog.dismiss();
        }
    }

    //endregion

    //region Rotation Commands

    protected final void startRotation(Double hor, Double ver) {
        try {
            rotationCommand = new RotateToCommand(hor, ver);
            rotationCommand.setHorizontalAngle(hor);
            rotationCommand.setVerticalAngle(ver);

            lastCommand = autoPrefix + rotationCommand.text;
            resetInstrumentData();

            connection.send(rotationCommand.encode());

            // Show progress dialog
            progressDialog.setContent(context.getString(R.string.status_rotating));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Log2.logException(e);
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the reply to startRotation. On success it continues into a measurement: if
     * reflectorMap has a complete pair for key, the reflector is applied first with
     * continueOnSuccess true and progress passed on; otherwise startMeasure runs with the fixed
     * stage 1. When no reply is stored, nothing happens and the dialog stays as it was.
     */
    protected final void handleRotationResponse(final String key, final int progress) {

        try {
            String appKey = Credentials.appKey;
            String appSecret = Credentials.appSecret;

            if (Credentials.appKey != null && Credentials.appSecret != null) {
                rotationCommand = rotationCommand.parseResponse(appSecret, appKey);

                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rotationCommand.success) {
                            statusView.setText(context.getString(R.string.status_rotate_complete));

                            // Do we have a pre-selected reflector?
                            ParcelablePair pair = reflectorMap.get(key);
                            if (pair != null && pair.key != null && pair.value != null) {

                                progressDialog.setContent(R.string.status_check_reflector);
                                applyInstrumentSetting(pair.key, pair.value, true, progress);
                            } else {
                                startMeasure(1);
                            }
                        } else {
                            statusView.setText(TotalStationHelper.lookupPairLabel(messageMap, rotationCommand.errorMessage));
                        }

                        progressDialog.dismiss();
                    }
                });
            }
        } catch (CommandException e) {
            Log2.logException(e);
        }
    }

    /**
     * Same turn as startRotation, but lastCommand holds the bare command text. Its reply is
     * handled by handleRotationResult, which only reports the outcome and starts no measurement.
     */
    protected final void startSecondRotation(Double hori, Double ver) {
        try {

            rotationCommand = new RotateToCommand(hori, ver);
            rotationCommand.setHorizontalAngle(hori);
            rotationCommand.setVerticalAngle(ver);

            lastCommand = rotationCommand.text;
            resetInstrumentData();

            connection.send(rotationCommand.encode());

            // Show progress dialog
            progressDialog.setContent(context.getString(R.string.status_rotating));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Log2.logException(e);
            progressDialog.dismiss();
        }
    }

    /**
     * Reports the rotation outcome and closes the dialog. The failure label is looked up from
     * value, whereas handleRotationResponse uses errorMessage.
     */
    protected final void handleRotationResult() {
        try {
            String appKey = Credentials.appKey;
            String appSecret = Credentials.appSecret;

            if (appKey != null && appSecret != null) {
                rotationCommand = rotationCommand.parseResponse(appSecret, appKey);

                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rotationCommand.success) {
                            statusView.setText(context.getString(R.string.status_rotate_complete));
                        } else {
                            statusView.setText(TotalStationHelper.lookupPairLabel(messageMap, rotationCommand.value));
                        }
                        progressDialog.dismiss();
                    }
                });
            }

        } catch (CommandException e) {
            Log2.logException(e);
            progressDialog.dismiss();
        }
    }

    //endregion

    //region Measure Mode Commands

    protected final void sendSetupCommand() {
        try {
            if (setupCommand == null) {
                setupCommand = new SinglePreciseDistanceMode();
            }

            lastCommand = setupCommand.text;
            resetInstrumentData();

            connection.send(setupCommand.encode());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * On a confirmed reply, records fine-single mode and shows its label. Any other outcome,
     * including no reply, shows the setup-exception tip. The views are updated directly without
     * posting, so this must run where Android allows view access.
     */
    protected final void handleSetupResponse() {
        try {
            String appKey = Credentials.appKey;
            String appSecret = Credentials.appSecret;
            if (appKey != null && appSecret != null) {
                setupCommand.detail = appKey;
                ResponseParser.parseResponse(appSecret, appKey, setupCommand);

                if (setupCommand != null && setupCommand.success) {
                    measureMode = MeasureMode.FineSingle;
                    modeView.setText(measureMode.label);
                    tipView.setText(R.string.measure_tip_set_it);
                } else {
                    tipView.setText(R.string.measure_tip_set_exception);
                }
            } else {
                tipView.setText(R.string.measure_tip_set_exception);
            }
        } catch (RuntimeException e) {
            Log2.logException(e);
        }
    }

    //endregion

    //region Work Methods

    protected final void applyInstrumentSetting(@NonNull String reflectorCode, @NonNull final String label,
                                                @NonNull Boolean continueOnSuccess, final int nextStage) {
        try {
            final ReflectorType instrument = ReflectorType.fromCode(reflectorCode);
            if (instrument == null) {
                return;
            }

            if (nameView != null) {
                nameView.setText(label);
            }

            tipView.setText(R.string.no_change);
            // The local instrument shadows the field here: the field holds the current reflector
            // and the local holds the requested one.
            if (this.instrument != null && this.instrument.equals(instrument)) {

                secondaryTipView.setText(R.string.no_change);
                if (continueOnSuccess) {
                    startMeasure(nextStage);
                }
            } else {

                try {

                    // A new query object is made for each change, so the delayed check below reads
                    // the query from this call unless another change has replaced pendingCommand
                    // in the meantime.
                    pendingCommand = new ReflectorQueryCommand(instrument);

                    lastCommand = pendingCommand.text;
                    resetInstrumentData();

                    // Both optional arguments are sent only when both are present
                    connection.send(pendingCommand.typeCount != null && pendingCommand.typeIndex != null
                            ? pendingCommand.text + " " + pendingCommand.reflectorInfo.code + ","
                                    + pendingCommand.typeIndex + "," + pendingCommand.typeCount + "\r\n"
                            : pendingCommand.text + " " + pendingCommand.reflectorInfo.code + ",,\r\n");

                    // The reply is checked once, code × 1000 ms after sending, on the main
                    // looper, with no retry. For example, 3 gives 3000 ms, and any fraction is
                    // dropped by intValue.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                String appKey = Credentials.appKey;
                                String appSecret = Credentials.appSecret;

                                if (appKey != null && appSecret != null) {
                                    // The reply is used only if no other command has been sent
                                    // since this query. Otherwise the check does nothing, and
                                    // neither tip nor instrument changes.
                                    if (lastCommand.equals(pendingCommand.text)) {
                                        pendingCommand.detail = appKey;
                                        ResponseParser.parseResponse(appSecret, appKey, pendingCommand);

                                        if (pendingCommand != null && pendingCommand.success) {
                                            // The local requested reflector becomes the current
                                            // one, so repeating the same code skips the query.
                                            setInstrument(instrument);
                                            secondaryTipView.setText(context.getString(R.string.measure_tip_updated));

                                            if (continueOnSuccess) {
                                                startMeasure(nextStage);
                                            }
                                        } else {
                                            secondaryTipView.setText((pendingCommand == null)
                                                    ? context.getString(R.string.measure_tip_set_exception)
                                                    : pendingCommand.errorMessage);
                                        }
                                    }
                                }
                            } catch (RuntimeException e) {
                                Log2.logException(e);
                            }
                        }
                    }, pendingCommand.code.intValue() * 1000);
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Starts a measurement at the given stage. The stored distance is cleared first. In both
     * branches the dialog update is posted and the command is then sent from the calling thread,
     * so the send can happen before the dialog appears.
     */
    protected final void startMeasure(final int progress) {
        try {

            distance = null;
            if (autoTarget) {

                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText("");

                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }

                        progressDialog.setContent(context.getString(R.string.status_automatic_target_positioning));
                    }
                });

                startTargetMeasure();
            } else {

                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText("");

                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }

                        progressDialog.setContent(R.string.status_surveying, progress);
                    }
                });

                sendMeasureCommand();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Same as the plain branch of startMeasure, but it ignores autoTarget and does not clear
     * distance.
     */
    protected final void showMeasureProgress(final int progress) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                statusView.setText("");

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                progressDialog.setContent(R.string.status_surveying, progress);
            }
        });

        sendMeasureCommand();
    }

    /**
     * Measures a record. Without a reflector key it only opens the reflector picker, and the
     * measurement does not start. With a key, a complete pair in reflectorMap is applied first and
     * the measurement follows. A key with no complete pair goes straight to startMeasure.
     */
    protected final void measureRecord(DialogFragmentActivity activity, TotalStationRecordEntity record, PairPickerDialog reflectorPicker, int progress) {
        // Make sure a reflector has been selected
        if (record.reflectorKey == null) {
            try {
                // Select a reflector to start
                if (reflectorPicker == null) {
                    // A picker made here is local to this call, so the next call without a picker
                    // builds a new one.
                    reflectorPicker = new PairPickerDialog(activity, 64, reflectorMap);
                }

                reflectorPicker.show(null);
            } catch (Exception e) {
                Log2.logException(e);
            }
        } else {
            // Do we have a pre-selected reflector?
            ParcelablePair pair = reflectorMap.get(record.reflectorKey);
            if (pair != null && pair.key != null && pair.value != null) {
                progressDialog.setContent(R.string.status_check_reflector);
                applyInstrumentSetting(pair.key,
                        pair.value,
                        true,
                        progress);
            } else {
                startMeasure(progress);
            }
        }
    }

    /**
     * Empties both tip lines that applyInstrumentSetting and handleSetupResponse write to.
     */
    protected final void clearTips() {
        tipView.setText("");
        secondaryTipView.setText("");
    }

    /**
     * Clears the last received instrument response.
     */
    private static void resetInstrumentData() {

        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    //endregion

    /** The guide lights follow the screen: on when shown, off when hidden. */
    protected final void init() {
        sendReadyCommand();
    }

    protected final void release() {
        // Turns the guide lights off by sending the lights-off command.
        sendStatusCommand();
    }

    /** A new Hz/V pair from the screen turns the instrument to it. */
    protected final void updateAngles(Double hor, Double ver) {
        startRotation(hor, ver);
    }

}
