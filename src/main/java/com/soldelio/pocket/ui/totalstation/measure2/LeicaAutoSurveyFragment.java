/*
 * Drives one automatic survey point on a total station as a chain of instrument commands. Each
 * command is sent with its code stored in sourceName, and onResult picks the handler for the reply
 * by comparing that code. Tracking setup reads the prism file, the EDM mode and the prism
 * settings. A survey step rotates to a stored position, sets the EDM mode and prism for that
 * point's reflector and switches the toggle reported as ATR mode, then measures either through
 * automatic target positioning or through a distance measurement followed by an angle-and-distance
 * read. A good reading is saved through onPointA on the left face or onPointB on the right, and a
 * failure goes through onReset, which retries the point or moves the survey on.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import com.google.common.base.Strings;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.motor.AutoTargetPositioningCommand;
import com.soldelio.instrument.station.command.motor.TurnToOtherFaceCommand;
import com.soldelio.instrument.station.command.motor.TurnToPositionCommand;
import com.soldelio.instrument.station.command.measure.MeasureAnglesAndDistanceCommand;
import com.soldelio.instrument.station.command.measure.MeasureDistanceCommand;
import com.soldelio.instrument.station.command.measure.ReadInfoCommand;
import com.soldelio.instrument.station.command.measure.ReadModeCommand;
import com.soldelio.instrument.station.command.measure.SelectFileCommand;
import com.soldelio.instrument.station.command.measure.SetJobNameCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.instrument.command.measure.SetEdmModeCommand;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.callback.ResetListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.model.MeasureData;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Coordinates;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseAutoSurveyFragment;
import com.soldelio.pocket.util.Handlers;

import com.google.common.collect.ImmutableMap;

import java.util.List;

/**
 * Most shared state lives in base-class fields such as sourceName, device, messageText and
 * stepIndex, and each command field below is replaced by its parsed reply once that reply arrives.
 */
public final class LeicaAutoSurveyFragment
        extends BaseAutoSurveyFragment
        implements CoordinateCallback, ResetListener, ResultListener {
    /**
     * Starts as null but equals is called on it in startTracking, onResult and updateCommand
     * handling, so it must be assigned before tracking or a survey step begins.
     */
    public TsDeviceModel instrumentModel = null;
    /**
     * onReset increments retryCount and then compares it with this limit. With the value 1, the
     * first failure already counts as exhausted: 0 becomes 1, and 1 < 1 is false, so no delayed
     * retry runs.
     */
    protected Integer maxRetries = 1;
    protected Integer retryLimit = 1;
    /**
     * Set back to zero after each saved point and whenever the survey moves past a failed point;
     * the retry messages show it.
     */
    protected Integer retryCount = 0;
    protected Integer pauseCount = 0;
    /**
     * Appended to the toggle code only by initAtrMode, so the reply to that status toggle reaches
     * its own branch and not the modeCommand branch.
     */
    protected String statusSuffix = "_init";
    /**
     * Set by the EDM query reply or the SetEdmModeCommand reply. onPointA and onPointB read its
     * code, so a point can be saved only after one of those replies has set it.
     */
    protected MeasureMode measureMode;
    protected SetJobNameCommand setCommand;
    protected SelectFileCommand prismCommand;
    protected DistanceMeasureCommand surveyCommand;
    protected DistanceMeasureCommand trackCommand;
    protected ReadInfoCommand measureDataCommand;
    protected ReadModeCommand reflectorlessCommand;
    protected TurnToPositionCommand rotateCommand;
    protected EdmModeQueryCommand measureCommand;
    protected SetEdmModeCommand updateCommand;
    protected MeasureAnglesAndDistanceCommand completePointCommand;
    protected MeasureDistanceCommand atrCommand;
    protected ToggleCommand modeCommand;
    protected ToggleCommand modeStatusCommand;
    protected AutoTargetPositioningCommand positioningCommand;
    /**
     * Filled from the point of the reflector found after each rotation.
     */
    protected TargetType targetInfo;
    /**
     * Filled from the ReadModeCommand or ReadInfoCommand reply during tracking, then replaced by
     * the reflector's value for each point. It decides the toggle state and the prism sent to the
     * instrument.
     */
    protected PrismType prismType;
    protected String prismName;
    /**
     * The record tag passed to applyRotation; after the rotation reply it is the key looked up in
     * typeMap.
     */
    protected String reflectorKey;
    protected AngleDistanceCommand pointCommand;
    /**
     * Prism codes. showSwitch turns on autoPositioning when the current record's tag is one of
     * them.
     */
    List<String> availableModes;
    protected ImmutableMap<String, ParcelablePair> errorMap;
    /**
     * Maps a reflector key to a pair whose first and second values are handed to findReflector. A
     * successful prism-file reply replaces it with a map that includes user types.
     */
    protected ImmutableMap<String, ParcelablePair> typeMap;
    protected ParcelablePair tapePair;
    protected ParcelablePair reflectorlessPair;
    /** Cleared when a reply cannot be parsed, before the retry. */
    protected int pending = 0;
    /**
     * Read by checkSurveyDataComplete to choose between automatic target positioning and a plain
     * distance measurement.
     */
    protected Boolean autoPositioning = false;
    /** The pause before a retry, as the "pause 3 s" message tells the user. */
    protected long retryDelay = 3000;

    @Override
    public final void initArguments(Bundle savedInstanceState) {
        // An empty survey type only raises a toast. The maps and commands below are still built
        // and the base initialization still runs.
        if (Strings.isNullOrEmpty(surveyType)) {
            ToastUtils.showLong(R.string.initialize_exception);
        }
        errorMap = TotalStationHelper.buildLeicaErrorMap(getContext());
        typeMap = TotalStationHelper.getTypeMapForMode(surveyType, getContext());
        tapePair = TotalStationHelper.getTapePair();
        // The key joins the undefined target code and the tape prism code with an underscore, the
        // same shape as other reflector keys.
        reflectorlessPair = ParcelablePair.of(TargetType.UnDefined.code + "_" + PrismType.Tape.code.toString(), getContext().getString(R.string.field_reflectorless));
        // The survey command is built with argument 1 and reused for every step. Each reply
        // replaces it with the parsed copy, and that copy is what the next step sends.
        surveyCommand = new DistanceMeasureCommand(1);
        trackCommand = new DistanceMeasureCommand();
        measureCommand = new EdmModeQueryCommand();
        pointCommand = new AngleDistanceCommand();
        // Built once with 3.0 and 3.0 and reused for every point through advanceSurvey.
        positioningCommand = new AutoTargetPositioningCommand(3.0d, 3.0d);
        availableModes = TotalStationHelper.listPrismCodes();
        super.initArguments(savedInstanceState);
    }

    @Override
    public final void initViews(View root) {
        try {
            super.initViews(root);
            // Pause starts disabled and stopped is cleared. If the base view setup throws, the
            // exception is only logged, so these two lines may not run.
            pauseButton.setEnabled(false);
            stopped = false;
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reaches the base handling; cancelled and other result codes are dropped
        // without any action.
        switch (resultCode) {
            case Activity.RESULT_OK:
                super.onActivityResult(requestCode, resultCode, data);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Same filter as onActivityResult: a dialog result other than RESULT_OK is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                super.onDialogResult(requestCode, resultCode, data);
                return;
            default:
                return;
        }
    }

    @Override
    public final void refreshMeasureText() {
        // Stays unchanged until an EDM mode has been read or set.
        if (this.measureMode != null) {
            edmTip.setText(this.measureMode.description);
        }
    }

    @Override
    public final void stopTracking() {
    }

    /**
     * Sends the EDM-mode query. Its reply is handled by the measureCommand branch of onResult,
     * which goes on to read the prism settings.
     */
    private void reloadRecords() {
        sourceName = this.measureCommand.code;
        Credentials.clear();
        device.send(this.measureCommand.toCommand());
    }

    @Override
    public final void startTracking() {
        // The special-cased model skips the prism-file step and goes straight to the EDM query.
        if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
            reloadRecords();
            return;
        }
        // The prism-file request is sent only while prismCommand is null. Once its reply has been
        // parsed into the field, later calls send nothing.
        if (prismCommand == null) {
            prismCommand = new SelectFileCommand("cly_prism");
            sourceName = prismCommand.code;
            Credentials.clear();
            device.send(prismCommand.buildCommand());
        }
    }


    @Override
    public final void startSurvey2() {
        // The counter rises before the status is posted, so the message shows the new step number.
        stepIndex++;
        Handlers.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    messageText.setText("");
                    messageText.setText(context.getString(R.string.status_surveying, stepIndex));
                } catch (Exception e) {
                }
            }
        });
        sourceName = surveyCommand.code;
        // Uses clearCache, while the private startSurvey uses Credentials.clear before sending the
        // same command.
        clearCache();
        device.send(surveyCommand.toCommand());
    }

    // Replies are matched to the pending command by the code stored in sourceName.
    @Override
    public final void onResult(String label, String result) {
        try {
            // Branches are tested in this order and only the first match runs. Tracking goes prism
            // file, EDM query, prism read, toggle status. A point goes rotate, EDM set, then
            // either distance-with-prism or job name and toggle, then positioning or survey, then
            // the final reading.
            if (prismCommand != null && sourceName.equals(this.prismCommand.code)) {
                sourceName = "";
                prismCommand = prismCommand.parse(label);
                // Only a reply that is enabled and has comment "0" switches to the user-aware type
                // map and the round-prism reference pair. The EDM query follows in every case.
                if (this.prismCommand.enabled && this.prismCommand.comment.equals("0")) {
                    typeMap = TotalStationHelper.getTypeMapWithUser(surveyType, getContext());
                    referencePair = TotalStationHelper.getRoundPrismPair();
                }
                reloadRecords();
            } else if (measureCommand != null && sourceName.equals(this.measureCommand.code)) {
                sourceName = "";
                measureCommand = measureCommand.parseResponse(label);
                // A null or disabled reply shows the lost tip, and the tracking chain ends here.
                if (measureCommand == null || !measureCommand.enabled) {
                    edmSetText.setText(R.string.measure_tip_get_it_lost);
                } else if (measureCommand.comment.equals("0")) {
                    measureMode = measureCommand.edmMode;
                    edmTip.setText(measureMode.description);
                    edmSetText.setText(R.string.measure_tip_get_it);
                    // Reflectorless modes need no prism, so no prism read and no toggle follow.
                    if (measureMode.equals(MeasureMode.SingleReflectorless) || measureMode.equals(MeasureMode.ContinueReflectorless)) {
                        return;
                    }
                    // The special-cased model reads prism data with ReadModeCommand and other
                    // models use ReadInfoCommand. Both replies then set prismType.
                    if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                        reflectorlessCommand = new ReadModeCommand();
                        sourceName = this.reflectorlessCommand.code;
                        Credentials.clear();
                        device.send(this.reflectorlessCommand.buildCommand());
                        return;
                    }
                    this.measureDataCommand = new ReadInfoCommand();
                    sourceName = this.measureDataCommand.code;
                    Credentials.clear();
                    device.send(this.measureDataCommand.buildCommand());
                } else {
                    // Any comment other than "0" is shown as its label from errorMap.
                    edmTip.setText(TotalStationHelper.lookupPairLabel(errorMap, measureCommand.comment));
                }
            } else if (reflectorlessCommand != null && sourceName.equals(this.reflectorlessCommand.code)) {
                sourceName = "";
                reflectorlessCommand = reflectorlessCommand.parse(label);
                if (reflectorlessCommand == null || !reflectorlessCommand.enabled) {
                    prismSetText.setText(R.string.measure_tip_get_it_lost);
                    return;
                } else if (reflectorlessCommand.comment.equals("0")) {
                    // ReadModeCommand returns no name, so the type description stands in as
                    // prismName.
                    prismType = PrismType.fromCode(reflectorlessCommand.mode);
                    prismName = prismType.description;
                    prismSetText.setText(R.string.measure_tip_get_it);
                } else if (reflectorlessCommand.comment.equals("3")) {
                    prismSetText.setText(R.string.measure_tip_edm_reflectorless);
                } else {
                    prismSetText.setText(R.string.exception);
                }
                // After any enabled reply, whatever its comment, models other than the
                // special-cased one send the toggle status request through initAtrMode.
                if (!instrumentModel.equals(TsDeviceModel.TCA2003)) {
                    initAtrMode();
                }
            } else if (measureDataCommand != null && sourceName.equals(this.measureDataCommand.code)) {
                sourceName = "";
                measureDataCommand = measureDataCommand.parse(label);
                if (measureDataCommand == null || !this.measureDataCommand.enabled) {
                    prismSetText.setText(R.string.measure_tip_get_it_lost);
                    return;
                } else if (measureDataCommand.comment.equals("0")) {
                    // ReadInfoCommand gives both a type code and a name, so prismName here is the
                    // instrument's own label.
                    prismType = PrismType.fromCode(measureDataCommand.code2);
                    prismName = measureDataCommand.label2;
                    prismSetText.setText(R.string.measure_tip_get_it);
                } else if (measureDataCommand.comment.equals("3")) {
                    prismSetText.setText(R.string.measure_tip_edm_reflectorless);
                } else {
                    prismSetText.setText(R.string.exception);
                }
                if (!instrumentModel.equals(TsDeviceModel.TCA2003)) {
                    initAtrMode();
                }
            } else if (rotateCommand != null && sourceName.equals(this.rotateCommand.code)) {
                sourceName = "";
                rotateCommand = rotateCommand.parse(label);
                // A disabled reply or a nonzero comment ends the step through onReset, which
                // either retries the point or moves the survey on.
                if (!rotateCommand.enabled) {
                    messageText.setText(rotateCommand.label);
                    onReset();
                    return;
                }
                if (!rotateCommand.comment.equals("0")) {
                    messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, rotateCommand.comment));
                    onReset();
                    return;
                }
                messageText.setText(context.getString(R.string.status_rotate_complete));
                // A missing or incomplete pair ends the step with a message but without onReset,
                // so no retry or move follows.
                ParcelablePair pair = typeMap.get(reflectorKey);
                if (pair == null || pair.first == null || pair.second == null) {
                    messageText.setText(R.string.measure_tips_reflector_set_exception);
                    return;
                }
                messageText.setText(R.string.status_check_reflector);
                String first = pair.first;
                String second = pair.second;
                // Switch the EDM mode to the one that fits the reflector of this point
                try {
                    MeasureData reflector = TotalStationHelper.findReflector(first, second);
                    if (reflector == null || reflector.point == null) {
                        return;
                    }
                    targetInfo = reflector.point;
                    MeasureMode reflectorMode = TotalStationHelper.getMeasureMode(reflector);
                    // The reflector's angles field holds the prism type that is used for this
                    // point.
                    this.prismType = reflector.angles;
                    this.prismName = reflector.pointName;
                    updateCommand = new SetEdmModeCommand(reflectorMode);
                    sourceName = this.updateCommand.code;
                    Credentials.clear();
                    device.send(this.updateCommand.buildCommand());
                } catch (Exception e) {
                    Log2.logException(e);
                }
            } else if (updateCommand != null && sourceName.equals(this.updateCommand.code)) {
                sourceName = "";
                try {
                    // A parse failure is caught here and only logged, without onReset, so the step
                    // stops waiting for a reply.
                    this.updateCommand = this.updateCommand.parseResponse(label);
                    if (updateCommand == null || !this.updateCommand.enabled) {
                        if (updateCommand != null) {
                            edmSetText.setText(updateCommand.label);
                        } else {
                            edmSetText.setText(context.getString(R.string.measure_tip_set_exception));
                        }
                    } else if (updateCommand.comment.equals("0")) {
                        measureMode = updateCommand.mode;
                        edmTip.setText(measureMode.description);
                        edmSetText.setText(context.getString(R.string.measure_tip_updated));
                        PrismType prismType = this.prismType;
                        String prismName = this.prismName;
                        try {
                            // The special-cased model sends the prism type straight to the
                            // distance command. Other models send a job-name command, with the
                            // name only for User prisms. Both paths reach checkSurveyDataComplete:
                            // the first after the atr reply, the second after the setCommand reply
                            // and then the modeCommand reply.
                            if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                                atrCommand = new MeasureDistanceCommand(prismType);
                                sourceName = this.atrCommand.code;
                                Credentials.clear();
                                device.send(this.atrCommand.buildCommand());
                            } else if (prismType.equals(PrismType.User)) {
                                setCommand = new SetJobNameCommand(prismType, prismName);
                                sourceName = this.setCommand.code;
                                Credentials.clear();
                                device.send(this.setCommand.buildCommand());
                            } else {
                                setCommand = new SetJobNameCommand(prismType);
                                sourceName = this.setCommand.code;
                                Credentials.clear();
                                device.send(this.setCommand.buildCommand());
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    } else {
                        messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, updateCommand.comment));
                    }
                } catch (CommandException e) {
                    Log2.logException(e);
                }
            } else if (atrCommand != null && sourceName.equals(this.atrCommand.code)) {
                sourceName = "";
                atrCommand = atrCommand.parse(label);
                if (atrCommand == null || !atrCommand.enabled) {
                    if (atrCommand != null) {
                        prismSetText.setText(atrCommand.label);
                    } else {
                        prismSetText.setText(context.getString(R.string.measure_tip_set_exception));
                    }
                } else if (atrCommand.comment.equals("0")) {
                    prismSetText.setText(context.getString(R.string.measure_tip_updated));
                    // This is the special-cased model's way into the measurement; other models get
                    // here through the toggle reply.
                    checkSurveyDataComplete();
                } else {
                    messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, atrCommand.comment));
                    prismSetText.setText(context.getString(R.string.measure_tip_set_exception));
                }
            } else if (setCommand != null && sourceName.equals(this.setCommand.code)) {
                sourceName = "";
                setCommand = setCommand.parse(label);
                if (setCommand == null || !setCommand.enabled) {
                    if (setCommand != null) {
                        prismSetText.setText(setCommand.label);
                    } else {
                        prismSetText.setText(context.getString(R.string.measure_tip_set_exception));
                    }
                } else if (setCommand.comment.equals("0")) {
                    prismSetText.setText(context.getString(R.string.measure_tip_updated));
                    // The toggle state comes from the prism type held for this point.
                    boolean prismMode = TotalStationMeasureController.isPrismType(prismType);
                    modeCommand = new ToggleCommand(prismMode);
                    sourceName = this.modeCommand.code;
                    Credentials.clear();
                    device.send(this.modeCommand.buildCommand());
                } else {
                    messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, setCommand.comment));
                    prismSetText.setText(context.getString(R.string.measure_tip_set_exception));
                }
            } else if (positioningCommand != null && sourceName.equals(this.positioningCommand.code)) {
                sourceName = "";
                try {
                    // A parse failure, a disabled reply or a nonzero comment all end in onReset.
                    positioningCommand = positioningCommand.parse(label);
                    if (this.positioningCommand.enabled) {
                        if (this.positioningCommand.comment.equals("0")) {
                            messageText.setText(context.getString(R.string.status_automatic_target_positioning_complete));
                            messageText.setText(this.context.getString(R.string.status_automatic_target_positioning_complete));
                            messageText.setText(this.context.getString(R.string.status_surveying, this.stepIndex));
                            // Once the target has been positioned, angles and distance are read in
                            // one command.
                            completePointCommand = new MeasureAnglesAndDistanceCommand();
                            sourceName = this.completePointCommand.code;
                            Credentials.clear();
                            device.send(this.completePointCommand.buildCommand());
                        } else {
                            messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, this.positioningCommand.comment));
                            onReset();
                        }
                    } else {
                        messageText.setText(positioningCommand.label);
                        onReset();
                    }
                } catch (CommandException e) {
                    Log2.logException(e);
                    onReset();
                }
            } else if (completePointCommand != null && sourceName.equals(this.completePointCommand.code)) {
                sourceName = "";
                try {
                    // The reply is parsed here, and its result is evaluated inside a posted
                    // Runnable, which also calls onPointA, onPointB or onReset.
                    completePointCommand = completePointCommand.parse(label);
                    Handlers.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (completePointCommand.enabled) {
                                if (completePointCommand.comment.equals("0")) {
                                    // A missing or zero slope distance counts as a failed
                                    // measurement, even when the comment is "0".
                                    if (completePointCommand.slopeDistance == null || completePointCommand.slopeDistance.doubleValue() == 0.0d) {
                                        messageText.setText(R.string.status_survey_exception);
                                        onReset();
                                        return;
                                    } else {
                                        messageText.setText(R.string.status_complete_point);
                                        if (autoSurvey) {
                                            // autoSurvey was set from the face in resetSurvey. The
                                            // hz, v, distance and slope distance fill onPointA's
                                            // hz, v, height and distance parameters.
                                            onPointA(completePointCommand.hz, completePointCommand.v, completePointCommand.distance, completePointCommand.slopeDistance);
                                            return;
                                        } else {
                                            onPointB(completePointCommand.hz, completePointCommand.v, completePointCommand.distance, completePointCommand.slopeDistance);
                                            return;
                                        }
                                    }
                                }
                                // Reached when the reply is enabled but its comment is not "0".
                                messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, completePointCommand.comment));
                                onReset();
                                return;
                            }
                            messageText.setText(completePointCommand.label);
                            onReset();
                        }
                    });
                } catch (CommandException e) {
                    Log2.logException(e);
                    onReset();
                }
            } else if (surveyCommand != null && sourceName.equals(this.surveyCommand.code)) {
                sourceName = "";
                try {
                    // The reply is checked twice. The posted Runnable updates the message and
                    // calls onReset on failure, while the code below decides whether to go on to
                    // the angle read.
                    surveyCommand = surveyCommand.parseResponse(label);
                    Handlers.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (surveyCommand.enabled) {
                                if (surveyCommand.comment.equals("0")) {
                                    messageText.setText(context.getString(R.string.status_surveying, stepIndex));
                                    return;
                                }
                                messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, surveyCommand.comment));
                                onReset();
                                return;
                            }
                            messageText.setText(context.getString(R.string.status_survey_exception));
                            onReset();
                        }
                    });
                    // A disabled reply is left to the posted Runnable, which resets.
                    if (!surveyCommand.enabled) {
                        return;
                    }
                    if (surveyCommand.comment.equals("0")) {
                        // On comment "0", the angle-and-distance read is sent after timeout
                        // milliseconds on the main looper, which gives the instrument time to
                        // finish the distance measurement.
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    sourceName = pointCommand.code;
                                    Credentials.clear();
                                    device.send(pointCommand.toCommand());
                                } catch (Exception e) {
                                    Log2.logException(e);
                                }
                            }
                        }, timeout);
                        return;
                    } else {
                        // Only the message is set here, because the posted Runnable already calls
                        // onReset for this case.
                        messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, surveyCommand.comment));
                        return;
                    }
                } catch (CommandException e) {
                    Log2.logException(e);
                    messageText.setText(context.getString(R.string.measure_unreceive_instrument_message));
                    pending = 0;
                    onReset();
                    return;
                }
            } else if (pointCommand != null && sourceName.equals(this.pointCommand.code)) {
                sourceName = "";
                try {
                    this.pointCommand = this.pointCommand.parseResponse(label);
                    Handlers.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (pointCommand.enabled) {
                                if (pointCommand.comment.equals("0")) {
                                    if (pointCommand.slopeDistance == null || pointCommand.slopeDistance.doubleValue() == 0.0d) {
                                        messageText.setText(context.getString(R.string.status_survey_exception));
                                        onReset();
                                        return;
                                    }
                                    if (autoSurvey) {
                                        // The reply's third, second and first values are passed as
                                        // hz, v and height. Unlike the positioning path, the point
                                        // is saved before the completion message is set.
                                        onPointA(pointCommand.getThird(), pointCommand.getSecond(), pointCommand.getFirst(), pointCommand.slopeDistance);
                                    } else {
                                        onPointB(pointCommand.getThird(), pointCommand.getSecond(), pointCommand.getFirst(), pointCommand.slopeDistance);
                                    }
                                    messageText.setText(R.string.status_complete_point);
                                    return;
                                }
                                messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, pointCommand.comment));
                                onReset();
                                return;
                            }
                            messageText.setText(pointCommand.label);
                            onReset();
                        }
                    });
                } catch (CommandException e) {
                    Log2.logException(e);
                    messageText.setText(context.getString(R.string.measure_unreceive_instrument_message));
                    pending = 0;
                    onReset();
                }
            } else if (modeCommand != null && sourceName.equals(this.modeCommand.code)) {
                sourceName = "";
                modeCommand = modeCommand.parse(label);
                // On success the measurement starts. Any other reply only shows a message, without
                // onReset, so the step ends there.
                if (modeCommand.enabled && modeCommand.comment.equals("0")) {
                    messageText.setText(R.string.measure_total_station_atr_mode_set_ok);
                    checkSurveyDataComplete();
                } else {
                    messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, modeCommand.comment));
                }
            } else if (modeStatusCommand != null && sourceName.equals(modeStatusCommand.code + this.statusSuffix)) {
                sourceName = "";
                modeStatusCommand = modeStatusCommand.parse(label);
                // Success only confirms the mode; no measurement is started from this reply.
                if (modeStatusCommand.enabled && modeStatusCommand.comment.equals("0")) {
                    messageText.setText(R.string.measure_total_station_atr_mode_set_ok);
                } else {
                    messageText.setText(TotalStationHelper.lookupPairLabel(errorMap, modeStatusCommand.comment));
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void startAtrSetup() {
    }

    @Override
    public final void onLock() {
        // lockCommand lives only in this method and onResult has no branch for this command, so
        // its reply is not acted on here.
        TurnToOtherFaceCommand lockCommand = new TurnToOtherFaceCommand();
        sourceName = lockCommand.code;
        clearCache();
        device.send(lockCommand.buildCommand());
    }

    @Override
    public final void onDismiss() {
        // Dismissing restarts the current point from the rotation step.
        resetSurvey();
    }

    @Override
    public final void resetSurvey() {
        try {
            super.resetSurvey();
            Coordinates coordinates;
            // Left/right stations use local coordinates for the left face and grid coordinates for
            // the right; other stations use the aiming point or the left point. If latitude or
            // longitude is missing, nothing is sent and the step stays idle.
            if (TotalStationHelper.isLeftRightStation(station)) {
                if (surveyDirection.equals(FaceState.Left)) {
                    autoSurvey = true;
                    coordinates = getLocalCoordinates();
                    if (!(coordinates.latitude == null || coordinates.longitude == null)) {
                        // Latitude and longitude are passed as hz and v, with the record tag as
                        // the reflector key used after rotation.
                        applyRotation(coordinates.latitude, coordinates.longitude, currentRecord.tag);
                    }
                } else {
                    autoSurvey = false;
                    coordinates = getGridCoordinates();
                    if (!(coordinates.latitude == null || coordinates.longitude == null)) {
                        applyRotation(coordinates.latitude, coordinates.longitude, recordEntity.tag);
                    }
                }
            } else if (surveyDirection.equals(FaceState.Left)) {
                autoSurvey = true;
                coordinates = getAimingPoint();
                if (!(coordinates == null || coordinates.latitude == null || coordinates.longitude == null)) {
                    applyRotation(coordinates.latitude, coordinates.longitude, currentRecord.tag);
                }
            } else {
                autoSurvey = false;
                coordinates = getLeftPoint();
                if (!(coordinates == null || coordinates.latitude == null || coordinates.longitude == null)) {
                    applyRotation(coordinates.latitude, coordinates.longitude, recordEntity.tag);
                }
            }
        } catch (Exception e) {
            // Any failure while picking coordinates or sending is only logged.
            Log2.logException(e);
        }
    }

    private void applyRotation(Double hz, Double v, String prism) {
        // The key must be stored before sending, because the rotation reply looks it up in
        // typeMap.
        reflectorKey = prism;
        rotateCommand = new TurnToPositionCommand(hz, v);
        sourceName = rotateCommand.code;
        Credentials.clear();
        device.send(rotateCommand.buildCommand());
        messageText.setText(context.getString(R.string.status_rotating));
    }

    private void checkSurveyDataComplete() {
        try {
            // horizontalDiff is cleared before each measurement so that no value carries over from
            // the previous point.
            horizontalDiff = null;
            // Automatic positioning is used when showSwitch found the record's tag among the prism
            // codes; otherwise a distance measurement starts.
            if (autoPositioning) {
                Handlers.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            messageText.setText("");
                            messageText.setText(context.getString(R.string.status_automatic_target_positioning));
                        } catch (Exception e) {
                        }
                    }
                });
                advanceSurvey();
                return;
            }
            Handlers.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        messageText.setText("");
                        String text = context.getString(R.string.status_surveying, stepIndex);
                        messageText.setText(text);
                    } catch (Exception e) {
                    }
                }
            });
            startSurvey();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void advanceSurvey() {
        // Sends the shared positioning command. Its reply leads to the combined angle-and-distance
        // read.
        sourceName = positioningCommand.code;
        Credentials.clear();
        device.send(positioningCommand.buildCommand());
    }

    private void startSurvey() {
        // Unlike startSurvey2, this does not advance stepIndex; its reply follows the same survey
        // branch.
        sourceName = surveyCommand.code;
        Credentials.clear();
        device.send(surveyCommand.toCommand());
    }

    @Override
    public final void showSwitch() {
        // This decides which path checkSurveyDataComplete takes for later points.
        autoPositioning = availableModes.contains(currentRecord.tag);
    }

    @Override
    public final void onPointA(Double hz, Double v, Double height, Double distance) {
        // A saved point clears the retry count. The current entity's name, Bluetooth address and
        // model are stored with it, along with the measureMode code, so measureMode must already
        // be set.
        retryCount = 0;
        saveLeftSurvey(hz, v, height, distance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, measureMode.code.toString());
    }

    @Override
    public final void onPointB(Double hz, Double v, Double height, Double distance) {
        retryCount = 0;
        saveRightSurvey(hz, v, height, distance, PocketHub.getCurrentEntity().name, PocketHub.getCurrentEntity().bluetoothAddress, PocketHub.getCurrentEntity().instrumentModel, measureMode.code.toString());
    }

    @Override
    public final void onReset() {
        // Example with maxRetries 3: the first failure makes retryCount 1 and the second makes it
        // 2, and both schedule a retry; the third makes it 3, which is not below 3, so a branch
        // below runs instead.
        retryCount++;
        if (retryCount < maxRetries) {
            messageText.post(new Runnable() {
                @Override
                public final void run() {
                    messageText.setText(R.string.measure_auto_survey_pause_3s);
                }
            });
            // The pause flag is checked when the delay ends. If paused, only the pausing status is
            // shown and the point is not retried.
            Handlers.postDelayed(retryDelay, new Runnable() {
                @Override
                public final void run() {
                    if (paused) {
                        messageText.setText(context.getString(R.string.status_pausing));
                        return;
                    }
                    messageText.setText(context.getString(R.string.measure_auto_survey_retry, retryCount));
                    resetSurvey();
                }
            });
        } else if (autoTargetLostStop) {
            enableSurveyButtons();
            messageText.post(new Runnable() {
                @Override
                public final void run() {
                    messageText.setText(context.getString(R.string.measure_auto_survey_retry_lose, retryCount));
                }
            });
        } else if (surveyDirection.equals(FaceState.Left)) {
            messageText.post(new Runnable() {
                @Override
                public final void run() {
                    messageText.setText(context.getString(R.string.measure_auto_survey_retry_lose_continue));
                }
            });
            retryCount = 0;
            autoSurveyForward();
        } else {
            messageText.post(new Runnable() {
                @Override
                public final void run() {
                    messageText.setText(context.getString(R.string.measure_auto_survey_retry_lose_continue));
                }
            });
            retryCount = 0;
            autoSurveyBackward();
        }
    }

    @Override
    public final void initAtrMode() {
        // The toggle state comes from prismType. The suffix sends the reply to the status branch,
        // which only reports the result.
        boolean isPrismMode = TotalStationMeasureController.isPrismType(prismType);
        modeStatusCommand = new ToggleCommand(isPrismMode);
        sourceName = modeStatusCommand.code + statusSuffix;
        Credentials.clear();
        device.send(modeStatusCommand.buildCommand());
    }
}
