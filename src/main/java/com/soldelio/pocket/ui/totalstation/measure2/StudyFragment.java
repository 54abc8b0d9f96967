/*
 * Drives a total-station measuring screen by sending instrument commands and reading their
 * replies. Every exchange follows one pattern: store the command's code in lastTag, clear
 * Credentials, send through preferences, then check on a delayed runnable or a Handlers timer that
 * Credentials is complete and lastTag still matches before parsing Credentials.appSecret into the
 * same command field. A reply counts as success only when its enabled flag is set and its comment
 * is "0"; other comments become text through translate or errorMap, and failure paths close
 * progressDialog. The ATR toggle and orientation replies arrive through onResult instead of being
 * polled. lastTag is a single shared slot, so starting any new exchange makes an earlier pending
 * check fail its tag test.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.geo.math.AngleUtils;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.measure.MeasureAnglesAndDistanceCommand;
import com.soldelio.instrument.station.command.measure.MeasureDistanceCommand;
import com.soldelio.instrument.station.command.measure.ReadInfoCommand;
import com.soldelio.instrument.station.command.measure.ReadModeCommand;
import com.soldelio.instrument.station.command.measure.SetJobNameCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.command.laser.LaserPointerCommand;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.CoordinatesCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.instrument.station.command.motor.AutoTargetPositioningCommand;
import com.soldelio.instrument.station.command.motor.TurnToPositionCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.ToggleListener;
import com.soldelio.pocket.core.measure.model.MeasureData;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseSurveyPrefFragment;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.Handlers;

/**
 * Keeps one command object per kind of exchange; each parse call replaces the field with the
 * parsed result, and later callbacks read enabled, comment and measured values from that same
 * field. lastTag, pollCount, maxPollCount, the views and progressDialog are not declared here and
 * come from BaseSurveyPrefFragment.
 */
public final class StudyFragment extends BaseSurveyPrefFragment implements ToggleListener {
    /**
     * Must be assigned before initData's callbacks run, because they call equals on it to choose a
     * command set: one TsDeviceModel constant gets ReadModeCommand and MeasureDistanceCommand, and
     * every other model gets ReadInfoCommand and SetJobNameCommand.
     */
    public TsDeviceModel instrumentType = null;
    private DistanceMeasureCommand spareMeasure;
    /**
     * Second step of startDelayedCheck. Once parsed, its getHz, getV and getDistance values are
     * passed to updateMeasureResult.
     */
    AngleDistanceCommand distanceMeasure;
    /**
     * EDM mode query that initData sends first; parseResponse replaces it, and its edmMode decides
     * whether the prism setting is read at all.
     */
    EdmModeQueryCommand reflectorMeasure;
    /**
     * Sent by onToleranceSettingClick and parsed in onResult, where its x and y supply the target
     * of the 180 degree turn.
     */
    CoordinatesCommand orientation;
    /**
     * Built with 1 and sent first by startDelayedCheck. Only the enabled flag of its reply is
     * checked before the distance step starts.
     */
    private DistanceMeasureCommand pointMeasure;
    /**
     * Prism-setting read for models other than the singled-out one; sent from initData after the
     * EDM check.
     */
    ReadInfoCommand standardSet;
    /**
     * Prism-setting read for the one model that instrumentType is compared against.
     */
    ReadModeCommand tca2003Set;
    /**
     * Stays null until startAtrMode runs, and onResult matches a reply against it only when it is
     * non-null.
     */
    private ToggleCommand atrModeSet;
    /**
     * Rebuilt on every onStationMethodClick, so a parse result from an earlier search does not
     * carry over.
     */
    AutoTargetPositioningCommand searchMeasure;
    /**
     * Rebuilt for each onEditPoint call, with the point's stored horizontal and vertical angles.
     */
    TurnToPositionCommand rotateMeasure;

    /**
     * Target command for models other than the singled-out one, built 1500 ms into initData from
     * the angles parsed out of prismPair.
     */
    SetJobNameCommand standardTarget;
    /**
     * Target command for the singled-out model; built from the same parsed angles as
     * standardTarget.
     */
    MeasureDistanceCommand tca2003Target;

    /**
     * Replaced at each startPowerSearch call; the field is also created once in initArguments.
     */
    private MeasureAnglesAndDistanceCommand surveyMeasure;
    /**
     * Milliseconds startDelayedCheck waits before it reads the first reply. The other one-shot
     * checks use the inherited pollIntervalMs instead.
     */
    private int checkIntervalMs = 3000;


    /**
     * Builds the lookup tables and command objects the later steps use. Any exception is logged
     * and swallowed, so the fragment still starts, but every field after the failing line keeps
     * its previous value, which is null on the first call.
     */
    @Override
    public void initArguments(Bundle bundle) {
        try {
            super.initArguments(bundle);
            // errorMap is what lookupPairLabel uses to turn a non-"0" reply comment into text in
            // the search, turn and power-search handlers.
            this.pending = TotalStationHelper.buildPrismTypeMap();
            this.errorMap = TotalStationHelper.buildLeicaErrorMap(getContext());
            pointMeasure = new DistanceMeasureCommand(1);
            spareMeasure = new DistanceMeasureCommand();
            distanceMeasure = new AngleDistanceCommand();
            reflectorMeasure = new EdmModeQueryCommand();
            orientation = new CoordinatesCommand();
            surveyMeasure = new MeasureAnglesAndDistanceCommand();
            // Returned by currentPair, and parsed in initData into the target angles.
            this.prismPair = TotalStationHelper.getRoundPrismPair();

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Only delegates to the base class; the catch keeps a view setup failure from propagating out
     * of this method.
     */
    @Override
    public void initViews(View view) {
        try {
            super.initViews(view);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Runs two flows that overlap in time. One queries the EDM mode, then may read the prism
     * setting and call startAtrMode. The other, 1500 ms later, pushes the round prism target. Both
     * flows share lastTag, so whichever command is sent last decides which reply check can still
     * match.
     */
    @Override
    public void initData() {
        super.initData();

        try {
            // The tag is stored before the send so the delayed check can tell this reply apart
            // from one for a later command.
            lastTag = reflectorMeasure.code;
            // Clearing before the send means isComplete can only become true for a reply that
            // arrives after this point.
            Credentials.clear();
            this.preferences.send(reflectorMeasure.toCommand());
            // This is a single check after pollIntervalMs, not a repeating timer. If the reply is
            // not complete by then, the step is reported as lost and never retried.
            new Handler(getContext().getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The tag test also fails when the delayed target step below has
                                // already sent its command and replaced lastTag before this check
                                // runs.
                                if (Credentials.isComplete() && lastTag.equals(reflectorMeasure.code)) {
                                    reflectorMeasure = reflectorMeasure.parseResponse(Credentials.appSecret);
                                    if (reflectorMeasure != null && reflectorMeasure.enabled) {

                                        // Only comment "0" continues. Any other comment is passed
                                        // through translate and shown in tipsView, and the prism
                                        // read is skipped.
                                        if (reflectorMeasure.comment.equals("0")) {
                                            edmSetView.setText(reflectorMeasure.edmMode.description);
                                            edmSetView.setText(R.string.measure_tip_get_it);
                                            // the prism is only set when the instrument is not in a reflectorless mode
                                            if (!reflectorMeasure.edmMode.equals(MeasureMode.SingleReflectorless)
                                                    && !reflectorMeasure.edmMode.equals(MeasureMode.ContinueReflectorless)) {

                                                try {
                                                    // Choosing the command by model here must match the
                                                    // later branch in the nested runnable, which parses
                                                    // tca2003Set or standardSet on the same equals test.
                                                    if(instrumentType.equals(TsDeviceModel.TCA2003)){
                                                        tca2003Set = new ReadModeCommand();
                                                        lastTag = tca2003Set.code;
                                                        Credentials.clear();
                                                        preferences.send(tca2003Set.buildCommand());
                                                    }else{
                                                        standardSet = new ReadInfoCommand();
                                                        lastTag = standardSet.code;
                                                        Credentials.clear();
                                                        preferences.send(standardSet.buildCommand());
                                                    }

                                                    // The second one-shot check is scheduled
                                                    // pollIntervalMs after the first check runs, so the
                                                    // prism result is read about two intervals after
                                                    // initData sends its first command.
                                                    new Handler(getContext().getMainLooper()).postDelayed(
                                                            new Runnable() {
                                                                public void run() {

                                                                    try {
                                                                        if(instrumentType.equals(TsDeviceModel.TCA2003)) {
                                                                            if (Credentials.isComplete() && lastTag.equals(tca2003Set.code)) {
                                                                                tca2003Set = tca2003Set.parse(Credentials.appSecret);
                                                                                if (tca2003Set != null && tca2003Set.enabled) {

                                                                                    // Comment "0" means the prism setting was read, and
                                                                                    // the ATR toggle follows. startAtrMode replaces
                                                                                    // lastTag, so the toggle's reply is matched later in
                                                                                    // onResult instead of here.
                                                                                    if (tca2003Set.comment.equals("0")) {
                                                                                        prismSetView.setText(R.string.measure_tip_get_it);
                                                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                                        startAtrMode();
                                                                                    } else if (tca2003Set.comment.equals("3")) {
                                                                                        prismSetView
                                                                                                .setText(R.string.measure_tip_edm_reflectorless);
                                                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                                    } else {
                                                                                        prismSetView
                                                                                                .setText(R.string.exception);
                                                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                                    }

                                                                                } else {
                                                                                    // fail
                                                                                    prismSetView.setText(R.string.measure_tip_get_it_lost);
                                                                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                                }

                                                                            } else {
                                                                                // fail
                                                                                prismSetView.setText(R.string.measure_tip_get_it_lost);
                                                                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                            }
                                                                        } else {
                                                                            // Mirrors the branch above for all other models;
                                                                            // only the order of startAtrMode and the dialog
                                                                            // dismissal differs.
                                                                            if (Credentials.isComplete() && lastTag.equals(standardSet.code)) {
                                                                                standardSet = standardSet.parse(Credentials.appSecret);
                                                                                if (standardSet != null && standardSet.enabled) {
                                                                                    if (standardSet.comment.equals("0")) {
                                                                                        prismSetView.setText(R.string.measure_tip_get_it);
                                                                                        startAtrMode();
                                                                                        if (progressDialog.isShowing())
                                                                                            progressDialog.dismiss();
                                                                                    } else if (standardSet.comment.equals("3")) {
                                                                                        prismSetView
                                                                                                .setText(R.string.measure_tip_edm_reflectorless);
                                                                                        if (progressDialog.isShowing())
                                                                                            progressDialog.dismiss();
                                                                                    } else {
                                                                                        prismSetView
                                                                                                .setText(R.string.exception);
                                                                                        if (progressDialog.isShowing())
                                                                                            progressDialog.dismiss();
                                                                                    }
                                                                                } else {
                                                                                    // fail
                                                                                    prismSetView.setText(R.string.measure_tip_get_it_lost);
                                                                                    if (progressDialog.isShowing())
                                                                                        progressDialog.dismiss();
                                                                                }
                                                                            } else {
                                                                                // fail
                                                                                prismSetView.setText(R.string.measure_tip_get_it_lost);
                                                                                if (progressDialog.isShowing())
                                                                                    progressDialog.dismiss();
                                                                            }
                                                                        }
                                                                    } catch (CommandException ex) {
                                                                        Log2.logException(ex);
                                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                    }

                                                                }
                                                            }, pollIntervalMs);
                                                } catch (Exception e) {
                                                    Log2.logException(e);
                                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                                }

                                            } else {
                                                // Reflectorless EDM: nothing more to read, so only
                                                // the dialog is closed.
                                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                            }
                                        } else {
                                            // fail
                                            tipsView.setText(translate(reflectorMeasure.comment));
                                            if (progressDialog.isShowing()) progressDialog.dismiss();
                                        }

                                    } else {
                                        // fail
                                        edmSetView.setText(R.string.measure_tip_get_it_lost);
                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                    }
                                } else {
                                    // fail
                                    edmSetView.setText(R.string.measure_tip_get_it_lost);
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                }

                            } catch (CommandException ex) {
                                Log2.logException(ex);
                                if(progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        }
                    }, pollIntervalMs);


        } catch (Exception e) {
            Log2.logException(e);
        }

        // The dialog shows the round prism type while both flows run; it is shown after the first
        // command has already been sent.
        progressDialog.setContent("设定为" + PrismType.Round.description);
        progressDialog.show();
        // The target push starts 1500 ms later, independent of whether the EDM reply has been
        // checked yet.
        DelayUtils.delayActionRx(1500L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayFinished() {

                try {
                    // Both views are emptied so text from the EDM and prism replies does not mix
                    // with the target result.
                    edmSetView.setText("");
                    prismSetView.setText("");
                    // If parsing prismPair yields null or a MeasureData without a point, no target
                    // command is sent, and the only effect is the dismissal at the end.
                    MeasureData data = TotalStationHelper.parseTypeCode(prismPair.key, prismPair.value);
                    if (data != null && data.point != null) {

                        // The model test picks MeasureDistanceCommand or SetJobNameCommand; both
                        // are built from data.angles and follow the same tag and clear protocol.
                        if(instrumentType.equals(TsDeviceModel.TCA2003)){
                            tca2003Target = new MeasureDistanceCommand(data.angles);
                            lastTag = tca2003Target.code;
                            Credentials.clear();
                            preferences.send(tca2003Target.buildCommand());
                        }else{
                            standardTarget = new SetJobNameCommand(data.angles);
                            lastTag = standardTarget.code;
                            Credentials.clear();
                            preferences.send(standardTarget.buildCommand());
                        }

                        // One-shot check after pollIntervalMs. If the reply is incomplete or the
                        // tag has moved on, neither model branch shows anything, because there is
                        // no else.
                        new Handler(getContext().getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        try {
                                            if(instrumentType.equals(TsDeviceModel.TCA2003)){
                                                if (Credentials.isComplete() && lastTag.equals(tca2003Target.code)) {

                                                    tca2003Target = tca2003Target.parse(Credentials.appSecret);
                                                    if (tca2003Target != null && tca2003Target.enabled) {

                                                        // On success, prismSetView shows the updated tip and
                                                        // edmSetView shows the measure mode this model is
                                                        // left in: SingleTape here, SingleStandard in the
                                                        // other branch.
                                                        if (tca2003Target.comment.equals("0")) {
                                                            prismSetView.setText(R.string.measure_tip_updated);

                                                            edmSetView.setText(MeasureMode.SingleTape.description);
                                                        } else {
                                                            messageView.setText(translate(tca2003Target.comment));
                                                            prismSetView.setText(R.string.measure_tip_set_exception);
                                                            if (progressDialog.isShowing()) progressDialog.dismiss();
                                                        }

                                                    } else {
                                                        // A disabled parse result shows the command's own
                                                        // label; a null result falls back to the
                                                        // set-exception string.
                                                        prismSetView.setText(tca2003Target != null ? tca2003Target.label : context.getString(R.string.measure_tip_set_exception));
                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                    }
                                                }
                                            }else {
                                                // Same check for the other models; again a missing
                                                // or mismatched reply leaves the views empty.
                                                if (Credentials.isComplete() && lastTag.equals(standardTarget.code)) {

                                                    standardTarget = standardTarget.parse(Credentials.appSecret);
                                                    if (standardTarget != null && standardTarget.enabled) {

                                                        if (standardTarget.comment.equals("0")) {
                                                            prismSetView.setText(R.string.measure_tip_updated);

                                                            edmSetView.setText(MeasureMode.SingleStandard.description);
                                                        } else {
                                                            messageView.setText(translate(standardTarget.comment));
                                                            prismSetView.setText(R.string.measure_tip_set_exception);
                                                            if (progressDialog.isShowing()) progressDialog.dismiss();

                                                        }

                                                    } else {
                                                        prismSetView.setText(standardTarget != null ? standardTarget.label : context.getString(R.string.measure_tip_set_exception));
                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                    }
                                                }
                                            }
                                        } catch (CommandException ex) {
                                            Log2.logException(ex);
                                            if(progressDialog.isShowing())progressDialog.dismiss();

                                        }
                                    }
                                }, pollIntervalMs);


                    }

                } catch (Exception ex) {
                    Log2.logException(ex);
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }


                // The dialog is closed as soon as the target command has been scheduled, so it is
                // already gone when the delayed reply check runs. The later isShowing guards make
                // those extra dismiss calls harmless.
                progressDialog.dismiss();
            }
        });




    }

    /**
     * Starts the two-step angle and distance measurement for currentPoint through startSurvey. A
     * point that already has any measured value is only re-measured after the overwrite dialog is
     * confirmed.
     */
    @Override
    public void refreshToleranceSummary() {
        try {
            // A selected point is required; without one, only a toast is shown.
            if (this.currentPoint == null) {
                ToastUtils.showLong(R.string.toast_qxzdxxcd);
                return;
            }
            // All three values must be null to skip the overwrite prompt; a single stored angle or
            // distance triggers the prompt.
            if (this.currentPoint.horizontalAngle == null && this.currentPoint.verticalAngle == null && this.currentPoint.slopeDistance == null){

                // The 200 ms is passed to startDelayedCheck, where it is added to pollIntervalMs
                // in the distance step's timer.
                startDelay = 200;
                progressDialog.setContent(R.string.status_surveying_start);
                if (!progressDialog.isShowing()) progressDialog.show();
                // Cleared here for a normal survey; onDeleteStationCoordinateClick sets it to true
                // before startPowerSearch.
                powerSearchFlag = false;

                startSurvey(startDelay);
                return;

            } else{

                // On the confirm path the progress dialog is not shown and powerSearchFlag is left
                // as it was.
                AlertDialogs.createDialogBuilderFromResIds(getContext(),
                        R.string.override,
                        R.string.dialog_delete_study)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                startDelay = 200;
                                startSurvey(startDelay);
                            }
                        }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    // Cancelling leaves the point's stored values unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();

            }



        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Left empty, like the other lifecycle callbacks below; this screen reacts to none of these
     * events.
     */
    public void onSurveyStart() {

    }

    public void onEvent(Object o) {

    }

    /**
     * No cleanup is needed here, because each exchange closes progressDialog on its own paths.
     */
    @Override
    public void onDismiss() {

    }

    public void onCancel() {

    }

    public void onConfirm() {

    }

    public void onSuccess() {

    }


    public void onSurveyPause() {

    }

    public void onSurveyResume() {

    }

    public void onError() {

    }


    public void onReset() {

    }



    /**
     * Starts an automatic target search and polls for its reply on a repeating Handlers timer.
     * Polling stops when the reply is parsed, when the count runs out, or when parsing throws.
     */
    @Override
    public void onStationMethodClick() {

        progressDialog.setContent(R.string.status_search_ing );
        if (!progressDialog.isShowing()) progressDialog.show();
        // Constructed anew on each click; its level determines how many empty polls are allowed.
        searchMeasure = new AutoTargetPositioningCommand(3.0,3.0);
        lastTag = searchMeasure.code;
        Credentials.clear();
        preferences.send(searchMeasure.buildCommand());
        // The counters live in the base class and are shared with the other timed exchanges, so
        // they are reset for each start.
        super.pollCount = 0;
        // The poll limit is derived from the command's level through convertUnits.
        super.maxPollCount = TotalStationHelper.convertUnits(searchMeasure.level.intValue());
        Handlers.startTimer(super.pollIntervalMs, super.pollTimeoutMs, (new Runnable() {
            public final void run() {
                try {
                    // Worked example: if convertUnits returns 5, ticks 1 to 6 each find no reply
                    // and raise pollCount to 6, and tick 7 sees 6 > 5 and gives up. That is six
                    // empty checks before the timeout.
                    if (pollCount > maxPollCount) {
                        Handlers.stopTimer();
                        Handlers.post(new Runnable() {
                            public final void run() {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                messageView.setText(R.string.status_automatic_target_positioning_timeout);
                            }
                        });
                        // Reset after a timeout so a stale count does not shorten the next
                        // exchange.
                        pollCount = 0;
                    } else {

                        if (Credentials.isComplete() && lastTag.equals(searchMeasure.code)) {
                            // The reply is parsed into the field before posting, so the posted
                            // runnable reads the parsed result.
                            searchMeasure = searchMeasure.parse(Credentials.appSecret);
                            Handlers.post(new Runnable() {
                                public final void run() {
                                    if (searchMeasure.enabled) {
                                        // Comment "0" shows completion; any other comment is
                                        // looked up in errorMap.
                                        if (searchMeasure.comment.equals("0")) {
                                            messageView.setText(context.getString(R.string.status_automatic_target_positioning_complete));
                                        } else {
                                            messageView.setText(TotalStationHelper.lookupPairLabel(errorMap, searchMeasure.comment))
                                                    ;
                                        }

                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                    } else {
                                        messageView.setText(searchMeasure.label);
                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                    }
                                }
                            });
                            // The timer is stopped as soon as the reply is consumed, so the next
                            // tick does not parse the same reply again.
                            Handlers.stopTimer();
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                        } else {
                            // Only ticks that find no matching reply count toward the limit.
                            pollCount++;
                        }
                    }
                }catch (CommandException ex){
                    Log2.logException(ex);
                    Handlers.stopTimer();
                    if(progressDialog.isShowing()) progressDialog.dismiss();
                }

            }
        }));

    }

    /**
     * Runs startPowerSearch for currentPoint. The selection and overwrite rules are the same as in
     * refreshToleranceSummary, but the dialog is shown on both paths here.
     */
    @Override
    public void onDeleteStationCoordinateClick() {
        if (this.currentPoint == null) {
            ToastUtils.showLong(R.string.toast_qxzdxxcd);
            return;
        }
        if (this.currentPoint.horizontalAngle == null && this.currentPoint.verticalAngle == null && this.currentPoint.slopeDistance == null) {
            progressDialog.setContent(R.string.status_power_search_ing);
            if (!progressDialog.isShowing()) progressDialog.show();
            // Set to true before startPowerSearch so the run is told apart from the normal survey
            // path, which clears it.
            powerSearchFlag = true;
            startPowerSearch();
            return;
        }
        AlertDialogs.createDialogBuilderFromResIds(getContext(),
                R.string.override,
                R.string.dialog_delete_study)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog.setContent(R.string.status_power_search_ing);
                        if (!progressDialog.isShowing()) progressDialog.show();
                        powerSearchFlag = true;
                        startPowerSearch();
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
    }

    /**
     * Reads the current orientation; its reply is handled in onResult instead of being polled.
     * Credentials is not cleared, because onResult receives the reply text directly.
     */
    @Override
    public void onToleranceSettingClick() {

        lastTag = orientation.code;
        preferences.send(orientation.toCommand());
        // The button stays disabled for 5000 ms, so a second orientation read cannot be sent in
        // that window. It is re-enabled after that time whether or not a reply came.
        rotate180Button.setEnabled(false);

        DelayUtils.delayActionRx(5000L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayFinished() {
                rotate180Button.setEnabled(true);
            }
        });
    }

    /**
     * Sends the laser pointer command through onShow.
     */
    @Override
    public void onStationCoordinateClick() {

        onShow();
    }

    /**
     * Sends the opposite laser pointer command through onHide.
     */
    @Override
    public void onRecordClick() {
        onHide();
    }

    /**
     * Turns the instrument to a stored point's angles and polls for the turn's reply. Both angles
     * are required; a missing slope distance does not block the turn.
     */
    @Override
    public void onEditPoint(StationPoint point) {


        if (point == null || point.horizontalAngle == null || point.verticalAngle == null ) {
            ToastUtils.showLong(R.string.toast_xxsjwkbnqd);
            return;
        }

        Double hz = point.horizontalAngle;
        Double v = point.verticalAngle;

        try {
            // Built from the boxed Double angles of the point; a new command is created for each
            // call.
            rotateMeasure = new TurnToPositionCommand(hz, v);
            lastTag = rotateMeasure.code;
            Credentials.clear();
            preferences.send(rotateMeasure.buildCommand());
            progressDialog.setContent(context.getString(R.string.status_rotating));
            if (!progressDialog.isShowing()) progressDialog.show();
            this.pollCount = 0;
            // Uses the same poll-limit scheme as onStationMethodClick. For example, a limit of 3
            // gives up on the fifth tick.
            this.maxPollCount = TotalStationHelper.convertUnits(rotateMeasure.level.intValue());

            Handlers.startTimer(this.pollIntervalMs, this.pollTimeoutMs, new Runnable() {
                public final void run() {
                    try {
                        if (pollCount > maxPollCount) {
                            Handlers.stopTimer();
                            // The dialog is closed right away on timeout, and again inside the
                            // posted runnable; the isShowing guard makes the second call harmless.
                            progressDialog.dismiss();
                            Handlers.post(new Runnable() {
                                public final void run() {
                                    messageView.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                }
                            });

                            pollCount = 0;
                        } else {
                            if (Credentials.isComplete() && lastTag.equals(rotateMeasure.code)) {
                                rotateMeasure = rotateMeasure.parse(Credentials.appSecret);
                                Handlers.post(new Runnable() {
                                    public final void run() {
                                        // A disabled result only shows its label; the dismissal
                                        // after the if covers every branch.
                                        if (rotateMeasure.enabled) {
                                            if (rotateMeasure.comment.equals("0")) {
                                                messageView.setText(context.getString(R.string.status_rotate_complete));
                                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                            } else {
                                                messageView.setText(TotalStationHelper.lookupPairLabel(errorMap, rotateMeasure.comment));
                                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                            }
                                        } else {
                                            messageView.setText(rotateMeasure.label);
                                        }
                                        if (progressDialog.isShowing()) progressDialog.dismiss();

                                    }
                                });

                                // The timer is stopped after the reply is consumed, so the same
                                // reply is not parsed twice.
                                Handlers.stopTimer();
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            } else {
                                pollCount++;
                            }
                        }
                    } catch (CommandException ex) {
                        Log2.logException(ex);
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        Handlers.stopTimer();
                    }

                }
            });

        } catch (Exception e) {
            Log2.logException(e);
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    @Override
    public ParcelablePair currentPair() {
        return this.prismPair;
    }




    /**
     * Two-step measurement. It sends pointMeasure and checks for its reply once after
     * checkIntervalMs (3000 ms); if that reply is enabled, it sends distanceMeasure and polls for
     * the result on a timer. A missing first reply fails the survey with no retry.
     */
    private void startDelayedCheck(int startDelay) {
        try {

            Credentials.clear();
            lastTag = pointMeasure.code;
            preferences.send(pointMeasure.toCommand());

            // These counters are reset again when the second step starts; the one-shot first check
            // does not read them.
            this.pollCount = 0;
            this.maxPollCount = TotalStationHelper.convertUnits(pointMeasure.level.intValue());



            new Handler(getContext().getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {


                            try {
                                if (Credentials.isComplete() && lastTag.equals(pointMeasure.code)) {
                                    // This command type is read with parseResponse rather than
                                    // parse.
                                    pointMeasure = pointMeasure.parseResponse(Credentials.appSecret);

                                    Credentials.clear();
                                    // Only the enabled flag gates the second step; the comment of
                                    // the first reply is not checked.
                                    if (pointMeasure.enabled) {

                                        try {
                                            Credentials.clear();
                                            // A new tag replaces pointMeasure's code, so from here
                                            // on only the distance reply can match.
                                            lastTag = distanceMeasure.code;
                                            preferences.send(distanceMeasure.toCommand());

                                            pollCount = 0;
                                            maxPollCount = TotalStationHelper
                                                    .convertUnits(distanceMeasure.level
                                                            .intValue());

                                            // The first timing argument is startDelay plus
                                            // pollIntervalMs; with refreshToleranceSummary's 200
                                            // ms it becomes 200 + pollIntervalMs.
                                            Handlers.startTimer(startDelay + pollIntervalMs, pollTimeoutMs, new Runnable() {
                                                public final void run() {
                                                    try {


                                                        // Same limit rule as the other timers: with a limit
                                                        // of 4, the sixth tick reports that no instrument
                                                        // message was received.
                                                        if ((pollCount > maxPollCount)) {
                                                            Handlers.stopTimer();
                                                            Handlers.post(new Runnable() {
                                                                public final void run() {
                                                                    messageView.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                                                }
                                                            });
                                                            pollCount = 0;
                                                        } else if (Credentials.isComplete()
                                                                && lastTag.equals(distanceMeasure.code)) {

                                                            distanceMeasure = distanceMeasure.parseResponse(Credentials.appSecret);
                                                            Handlers.post(new Runnable() {
                                                                public final void run() {
                                                                    if (distanceMeasure.enabled) {
                                                                        if (distanceMeasure.comment.equals("0")) {
                                                                            // Even with comment "0", a null or zero slope
                                                                            // distance counts as a failed measurement and
                                                                            // nothing is stored.
                                                                            if (distanceMeasure.slopeDistance == null
                                                                                    || distanceMeasure.slopeDistance == 0.0) {


                                                                                messageView.setText(R.string.status_survey_exception);


                                                                            } else {
                                                                                // Only this branch passes measured values on; each
                                                                                // of the other branches only sets message text.
                                                                                updateMeasureResult(distanceMeasure.getHz(),
                                                                                        distanceMeasure.getV(),
                                                                                        distanceMeasure.getDistance());


                                                                                messageView.setText(R.string.status_complete);
                                                                            }
                                                                        } else {
                                                                            // Non-"0" comments here go through translate, not
                                                                            // errorMap.
                                                                            messageView.setText(translate(distanceMeasure.comment));
                                                                        }
                                                                    } else {
                                                                        messageView.setText(distanceMeasure.label);
                                                                    }

                                                                }
                                                            });


                                                            // The timer is stopped after the distance reply is
                                                            // consumed, whatever the reply contained.
                                                            Handlers.stopTimer();
                                                            if (progressDialog.isShowing()) progressDialog.dismiss();
                                                        } else {
                                                            pollCount++;
                                                        }

                                                    } catch (CommandException ex) {
                                                        Log2.logException(ex);
                                                        Handlers.stopTimer();
                                                    }

                                                }
                                            });


                                        } catch (Exception ex) {
                                            Log2.logException(ex);
                                            Handlers.stopTimer();
                                        }

                                    } else {

                                        // First reply parsed but disabled: the survey is reported
                                        // as failed and no distance command is sent.
                                        messageView.setText(R.string.status_survey_exception);
                                        if (progressDialog.isShowing()) progressDialog.dismiss();

                                    }
                                } else {
                                    // Reached when the first reply was not complete after 3000 ms,
                                    // or another command replaced lastTag during the wait.
                                    messageView.setText(R.string.status_survey_exception);
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                }
                            } catch (CommandException ex) {
                                // A parse failure of the first reply is shown as no instrument
                                // message, and the counter is reset.
                                Log2.logException(ex);
                                messageView.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                pollCount = 0;
                            }

                        }
                    }, checkIntervalMs);


        } catch (Exception e) {
            Log2.logException(e);
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }

    }


    /**
     * Sends the laser pointer command with argument 1; no reply is polled. Setting lastTag here
     * still makes any pending tag check for another command fail.
     */
    @Override
    public void onShow() {
        try {
            LaserPointerCommand laserPointer = new LaserPointerCommand(1);
            lastTag = laserPointer.code;
            this.preferences.send(laserPointer.toCommand());

        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    /**
     * Same as onShow but with argument 0; it also replaces lastTag.
     */
    @Override
    public void onHide() {


        try {
            LaserPointerCommand laserPointer = new LaserPointerCommand(0);
            lastTag = laserPointer.code;
            this.preferences.send(laserPointer.toCommand());
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    public void onRefresh() {

    }

    public void onClose() {

    }
    /**
     * Sends the ATR toggle with true. Its reply is not polled; onResult matches it through
     * lastTag.
     */
    public void startAtrMode(){
        try {

            atrModeSet = new ToggleCommand(true);
            lastTag = atrModeSet.code;
            Credentials.clear();
            preferences.send(atrModeSet.buildCommand());

        } catch (Exception e) {
            Log2.logException(e);
        }

    }
    /**
     * Receives replies delivered to the ToggleListener; lastTag decides which command the data
     * belongs to. Replies for any other tag are ignored.
     */
    @Override
    public void onResult(String data, String tag){
        try {

            if(atrModeSet!=null && this.lastTag.equals(atrModeSet.code)) {
                // Clearing the tag means a repeated delivery of the same reply does not parse
                // again.
                this.lastTag = "";
                atrModeSet = atrModeSet.parse(data);
                // The toggle is reported as set only when the result is enabled and its comment is
                // "0".
                if (atrModeSet.enabled && atrModeSet.comment.equals("0"))
                    messageView.setText(R.string.measure_total_station_atr_mode_set_ok);
                else
                    messageView.setText(R.string.measure_total_station_atr_mode_set_lost);
                return;
            }

            // The orientation reply needs no Credentials check, because the data is passed in
            // directly.
            if(this.orientation !=null && this.lastTag.equals(orientation.code)) {

                orientation = orientation.parseResponse(data);

                // 若之前为A，则旋转至B，若之前为B，则旋转目标A
                double hz = orientation.x + 180;
                // Worked example: x = 30 gives 210; x = 250 gives 430, which is passed to
                // normalizeAngle.
                hz = AngleUtils.normalizeAngle(hz);
                Double turnedHz = AngleUtils.convertAngle(hz);
                // Only the horizontal angle changes; the vertical angle is taken unchanged from
                // orientation.y.
                TurnToPositionCommand command = new TurnToPositionCommand(AngleUtils.toCommandAngle(turnedHz),orientation.y);
                // The tag moves to the turn command, which neither branch above matches, so the
                // turn's reply is not acted on here.
                lastTag = command.code;
                preferences.send(command.buildCommand());
            }



        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Single-command measurement: sends a fresh MeasureAnglesAndDistanceCommand and polls on a
     * timer. The measured values are stored only when the reply is enabled, has comment "0" and a
     * non-zero slope distance.
     */
    protected void startPowerSearch(){
        try {

            // The dialog text takes 1 as its format argument.
            progressDialog.setContent(R.string.status_power_search_ing, new Object[]{1});

            surveyMeasure = new MeasureAnglesAndDistanceCommand();
            lastTag = surveyMeasure.code;
            // resetStatus empties the reply fields here in place of Credentials.clear(), and it
            // runs after lastTag is set but before the send.
            resetStatus();
            preferences.send(surveyMeasure.buildCommand());

            pollCount = 0;
            // Same limit rule as the other timers; with a limit of 2, the fourth tick times out.
            maxPollCount = TotalStationHelper.convertUnits(surveyMeasure.level.intValue());

            Handlers.startTimer(pollIntervalMs, pollTimeoutMs, (new Runnable() {
                public final void run() {
                    try {
                        if (pollCount > maxPollCount) {
                            Handlers.stopTimer();
                            // On timeout the dialog is closed directly, and only the message
                            // update is posted.
                            progressDialog.dismiss();
                            Handlers.post(new Runnable() {
                                public final void run() {
                                    messageView.setText(context.getString(R.string.measure_unreceive_instrument_message));

                                }
                            });

                            pollCount = 0;
                        } else {
                            if (Credentials.isComplete() && lastTag.equals(surveyMeasure.code)) {

                                surveyMeasure = surveyMeasure.parse(Credentials.appSecret);
                                Handlers.post(new Runnable() {
                                    public final void run() {

                                        if (surveyMeasure.enabled) {
                                            if (surveyMeasure.comment.equals("0")) {
                                                // A null or zero slope distance is reported as a
                                                // survey exception, even when the comment is "0".
                                                if (surveyMeasure.slopeDistance == null || surveyMeasure.slopeDistance == 0) {

                                                    messageView.setText(R.string.status_survey_exception);
                                                    if (progressDialog.isShowing()) progressDialog.dismiss();

                                                } else {

                                                    progressDialog.dismiss();

                                                    messageView.setText(R.string.status_complete);

                                                    // Unlike the distance step in startDelayedCheck,
                                                    // this reads the hz, v and distance fields directly.
                                                    updateMeasureResult(surveyMeasure.hz ,surveyMeasure.v, surveyMeasure.distance);
                                                }
                                            } else {
                                                messageView.setText(TotalStationHelper.lookupPairLabel(errorMap, surveyMeasure.comment));
                                                progressDialog.dismiss();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            messageView.setText(surveyMeasure.label);

                                        }
                                    }
                                });

                                // The timer stops once the reply is parsed, and the posted
                                // runnable handles the UI.
                                Handlers.stopTimer();

                            } else {
                                pollCount++;
                            }
                        }
                    } catch (Exception e) {
                        Handlers.stopTimer();
                        Log2.logException(e);
                        progressDialog.dismiss();

                    }
                }
            }));

        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    /**
     * Wraps startDelayedCheck and closes the dialog if it throws. startDelayedCheck already
     * catches its own exceptions, so this catch rarely applies.
     */
    private void startSurvey(int startDelay) {

        try {


            startDelayedCheck(startDelay);
        } catch (Exception e) {
            Log2.logException(e);
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }

    }

    /**
     * Nulls both Credentials fields; startPowerSearch uses this instead of Credentials.clear()
     * before sending its command.
     */
    private static void resetStatus() {
        Credentials.appSecret = null;
        Credentials.appKey= null;
    }

}
