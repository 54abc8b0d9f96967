package com.soldelio.pocket.ui.totalstation.measure2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.measure.MeasureDistanceCommand;
import com.soldelio.instrument.station.command.measure.ReadInfoCommand;
import com.soldelio.instrument.station.command.measure.ReadModeCommand;
import com.soldelio.instrument.station.command.measure.SetJobNameCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.command.laser.LaserPointerCommand;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.model.MeasureData;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.ui.totalstation.autosurvey.LineDistBaseFragment;
import com.soldelio.pocket.ui.totalstation.autosurvey.ResultUpdater;
import com.soldelio.pocket.util.Handlers;

import org.greenrobot.eventbus.EventBus;

/**
 * Total station measuring page: sets ATR mode and the prism, then measures distance and angles.
 */
public final class VerticalLineDistanceFragment extends LineDistBaseFragment implements CoordinateCallback {

    /**
     * Chooses the command classes and reply handling at each branch: TCA2003 uses
     * MeasureDistanceCommand and ReadModeCommand, and every other model uses SetJobNameCommand and
     * ReadInfoCommand.
     */
    public TsDeviceModel instrumentType = null;
    /**
     * Created in initArguments with this fragment as its callback; it receives the reflector title
     * view in initViews and is refreshed through releasePresenter.
     */
    TotalStationMeasureController presenter;
    /**
     * Delay in milliseconds before the distance reply is checked; the other delayed checks wait
     * maxSpreadMm instead.
     */
    int retryDelayMillis = 3000;

    /**
     * Set by the line selection handlers; targetMode (1 or 2) is passed on as the line to
     * ResultUpdater, and targetCode (200) is added to maxSpreadMm when angle polling starts.
     */
    private int targetCode, targetMode;

    /**
     * Each command field below is replaced by its own parsed reply, so after a check it holds the
     * instrument's answer (enabled, comment, label) instead of the request.
     */
    MeasureDistanceCommand tca2003CompactCommand;
    AngleDistanceCommand angleCommand;
    SetJobNameCommand edmCompactCommand;
    EdmModeQueryCommand statusCommand;
    ReadModeCommand tca2003ReadCommand;
    ReadInfoCommand readCommand;
    private DistanceMeasureCommand quickCommand;
    DistanceMeasureCommand distanceCommand;
    private ToggleCommand atrCommand;


    /**
     * Setup failures are only logged, so a failed step leaves the later fields null for the rest
     * of the page.
     */
    @Override
    public void initArguments(Bundle arguments) {
        try {
            super.initArguments(arguments);

            // pointsA is the prism type map from the helper; pointsB maps instrument return codes
            // to readable labels for lookupPairLabel.
            pointsA = TotalStationHelper.buildPrismTypeMap();
            presenter = new TotalStationMeasureController(this.getContext(), this);

            pointsB = TotalStationHelper.buildLeicaErrorMap(getContext());
            distanceCommand = new DistanceMeasureCommand(1);
            quickCommand = new DistanceMeasureCommand();
            angleCommand = new AngleDistanceCommand();
            statusCommand = new EdmModeQueryCommand();
            // selectedPair is the tape pair: its second value is shown as the reflector name, and
            // both values are passed to parseTypeCode in onResult.
            selectedPair = TotalStationHelper.getTapePair();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void initViews(View view) {
        try {
            super.initViews(view);

            presenter.setTitleView(lineWidget.tvReflector);
            lineWidget.tvReflector.setText(selectedPair.second);
            // The reflector row is disabled, so the prism stays the tape pair chosen in
            // initArguments.
            lineWidget.llReflector.setEnabled(false);

            try {
                // Recording the expected code before sending lets the delayed check reject a reply
                // that belongs to a different command sent meanwhile.
                lastFormula = statusCommand.code;
                // Clearing first means isComplete() can only become true from the reply to this
                // query.
                Credentials.clear();
                bluetooth.send(statusCommand.toCommand());

                // One check after maxSpreadMm milliseconds with no retry; if the reply is not
                // complete by then, the EDM status shows as lost.
                new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Credentials.isComplete() && lastFormula.equals(statusCommand.code)) {
                                statusCommand = statusCommand.parseResponse(Credentials.appKey);

                                // A null or disabled parse result is treated the same as no reply.
                                if (statusCommand == null || !statusCommand.enabled) {

                                    edmSetText.setText(R.string.measure_tip_get_it_lost);
                                } else {

                                    // A comment of "0" is handled as success; any other code is
                                    // shown as its label from pointsB, and the prism is not read.
                                    if (!statusCommand.comment.equals("0")) {

                                        edmTipText.setText(TotalStationHelper.lookupPairLabel(pointsB, statusCommand.comment));

                                    } else {
                                        edmTipText.setText(statusCommand.edmMode.description);
                                        edmSetText.setText(R.string.measure_tip_get_it);

                                        // The prism setting is read only when the EDM mode is
                                        // neither single nor continuous reflectorless.
                                        if (!statusCommand.edmMode.equals(MeasureMode.SingleReflectorless) && !statusCommand.edmMode.equals(MeasureMode.ContinueReflectorless)) {
                                            try {
                                                // Both branches send a read command and set
                                                // lastFormula the same way; they differ only in the
                                                // command class used.
                                                if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                                                    tca2003ReadCommand = new ReadModeCommand();
                                                    lastFormula = tca2003ReadCommand.code;
                                                    Credentials.clear();
                                                    bluetooth.send(tca2003ReadCommand.buildCommand());

                                                } else {
                                                    readCommand = new ReadInfoCommand();
                                                    lastFormula = readCommand.code;
                                                    Credentials.clear();
                                                    bluetooth.send(readCommand.buildCommand());
                                                }

                                                // Second delayed check, after another maxSpreadMm
                                                // milliseconds, for the prism read reply.
                                                new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (instrumentType.equals(TsDeviceModel.TCA2003)) {

                                                                if (Credentials.isComplete() && lastFormula.equals(tca2003ReadCommand.code)) {
                                                                    tca2003ReadCommand = tca2003ReadCommand.parse(Credentials.appKey);
                                                                    if (tca2003ReadCommand != null && tca2003ReadCommand.enabled) {

                                                                        // Reply comment "0" shows the success tip, "3" shows
                                                                        // the reflectorless tip, and any other code shows
                                                                        // the generic exception text.
                                                                        if (tca2003ReadCommand.comment.equals("0")) {
                                                                            prismSetText.setText(R.string.measure_tip_get_it);
                                                                        } else {

                                                                            if (tca2003ReadCommand.comment.equals("3"))
                                                                                prismSetText.setText(R.string.measure_tip_edm_reflectorless);
                                                                            else
                                                                                prismSetText.setText(R.string.exception);

                                                                        }
                                                                    } else {
                                                                        prismSetText.setText(R.string.measure_tip_get_it_lost);
                                                                    }
                                                                } else {
                                                                    prismSetText.setText(R.string.measure_tip_get_it_lost);
                                                                }
                                                            } else {

                                                                // Same three-way handling as the TCA2003 branch,
                                                                // applied to the ReadInfoCommand reply.
                                                                if (Credentials.isComplete() && lastFormula.equals(readCommand.code)) {
                                                                    readCommand = readCommand.parse(Credentials.appKey);
                                                                    if (readCommand != null && readCommand.enabled) {

                                                                        if (readCommand.comment.equals("0")) {
                                                                            prismSetText.setText(R.string.measure_tip_get_it);
                                                                        } else {

                                                                            if (readCommand.comment.equals("3"))
                                                                                prismSetText.setText(R.string.measure_tip_edm_reflectorless);
                                                                            else
                                                                                prismSetText.setText(R.string.exception);

                                                                        }
                                                                    } else {
                                                                        prismSetText.setText(R.string.measure_tip_get_it_lost);
                                                                    }
                                                                } else {
                                                                    prismSetText.setText(R.string.measure_tip_get_it_lost);
                                                                }
                                                            }
                                                        } catch (CommandException e) {
                                                            Log2.logException(e);
                                                        }
                                                    }
                                                }, maxSpreadMm);

                                            } catch (Exception e) {
                                                Log2.logException(e);
                                            }

                                        }
                                    }
                                }
                            } else {
                                edmSetText.setText(R.string.measure_tip_get_it_lost);
                            }
                        } catch (CommandException e) {
                            Log2.logException(e);

                        }
                    }
                }, maxSpreadMm);

            } catch (Exception e) {
                Log2.logException(e);
            }

            // Debounced so a quick double tap on the left title button triggers only one back
            // press.
            this.titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Results other than RESULT_OK are dropped before the base class sees them.
     */
    @Override
    public void onActivityResult(int req, int res, Intent data) {
        if (res != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(req, res, data);
    }

    @Override
    public void onDialogResult(int reqCode, int res, Bundle data) {
        // As with activity results, only RESULT_OK is forwarded and every other code is ignored.
        if (res != Activity.RESULT_OK) {
            return;
        }
        super.onDialogResult(reqCode, res, data);
    }

    /**
     * Both line handlers use code 200 and differ only in the line number that the measured point
     * is stored under.
     */
    @Override
    public void onLine2Selected() {
        this.targetCode = 200;
        this.targetMode = 2;
        calcDeltaFromRecords();
    }

    @Override
    public void onLine1Selected() {
        this.targetCode = 200;
        this.targetMode = 1;
        calcDeltaFromRecords();
    }

    public void onMeasureResume() {

    }

    public void onMeasurePause() {

    }

    public void onStart3() {

    }

    public void onMeasureStop() {

    }

    public void onMeasureStart() {

    }

    public void onEnd() {

    }

    public void onRefresh() {
    }

    public void onSaveState() {
    }

    public void onClearData() {

    }

    /**
     * Coordinate callbacks are ignored here; this page gets its values from the angle/distance
     * reply instead.
     */
    @Override
    public void onPointA(Double n, Double e, Double z, Double accu) {

    }

    @Override
    public void onPointB(Double mapX, Double mapY, Double screenX, Double screenY) {

    }

    /**
     * Unregisters from the default EventBus after the base class has run its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    public void releasePresenter() {
        presenter.refreshMeasureMode();
    }

    /**
     * Handles only the reply to the toggle command sent by calcDeltaFromRecords; the string
     * checked is the instruction argument, not Credentials.
     */
    @Override
    public void onResult(String instruction, String response) {
        try {
            if (atrCommand != null && lastFormula.equals(atrCommand.code)) {

                // Clearing lastFormula first means a second delivery of the same reply no longer
                // matches atrCommand.code and does not restart the chain.
                lastFormula = "";
                atrCommand = atrCommand.parse(instruction);

                if (atrCommand.enabled && atrCommand.comment.equals("0")) {
                    message.setText(R.string.measure_total_station_atr_mode_set_ok);

                    // Snapshots the target values so the delayed steps keep the line chosen for
                    // this run even if another selection changes the fields meanwhile.
                    final int targetCode = this.targetCode;
                    final int targetMode = this.targetMode;

                    try {
                        // Status texts from the initial EDM and prism check are cleared before the
                        // new prism setting is reported.
                        edmSetText.setText("");
                        prismSetText.setText("");


                        // If the tape pair does not parse to data with a point, nothing more is
                        // sent and the chain ends after the success message.
                        MeasureData meta = TotalStationHelper.parseTypeCode(selectedPair.first, selectedPair.second);

                        if (meta != null && meta.point != null) {
                            if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                                tca2003CompactCommand = new MeasureDistanceCommand(meta.angles);
                                lastFormula = tca2003CompactCommand.code;
                                Credentials.clear();
                                bluetooth.send(tca2003CompactCommand.buildCommand());

                            } else {

                                edmCompactCommand = new SetJobNameCommand(meta.angles);
                                lastFormula = edmCompactCommand.code;
                                Credentials.clear();
                                bluetooth.send(edmCompactCommand.buildCommand());
                            }

                            // After maxSpreadMm milliseconds the prism-setting reply is checked;
                            // if it has not arrived, neither branch shows anything and the chain
                            // stops.
                            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (instrumentType.equals(TsDeviceModel.TCA2003)) {
                                            if (Credentials.isComplete() && lastFormula.equals(tca2003CompactCommand.code)) {
                                                tca2003CompactCommand = tca2003CompactCommand.parse(Credentials.appKey);

                                                if (tca2003CompactCommand != null && tca2003CompactCommand.enabled) {
                                                    // On success the page shows the single-tape EDM
                                                    // description and moves on to the distance command
                                                    // with the snapshotted targets.
                                                    if (tca2003CompactCommand.comment.equals("0")) {

                                                        prismSetText.setText(getString(R.string.measure_tip_updated));
                                                        edmSetText.setText(MeasureMode.SingleTape.description);
                                                        distanceCommandSetup(targetCode, targetMode);

                                                    } else {
                                                        message.setText(TotalStationHelper.lookupPairLabel(pointsB, tca2003CompactCommand.comment));
                                                        prismSetText.setText(getString(R.string.measure_tip_set_exception));
                                                    }
                                                } else {
                                                    // A disabled reply shows the command's own label; a
                                                    // null parse falls back to the generic
                                                    // setting-exception text.
                                                    if (tca2003CompactCommand != null) {
                                                        prismSetText.setText(tca2003CompactCommand.label);
                                                    } else {
                                                        prismSetText.setText(getString(R.string.measure_tip_set_exception)
                                                        );
                                                    }
                                                }

                                            }
                                        } else {
                                            if (Credentials.isComplete() && lastFormula.equals(edmCompactCommand.code)) {
                                                edmCompactCommand = edmCompactCommand.parse(Credentials.appKey);

                                                if (edmCompactCommand != null && edmCompactCommand.enabled) {
                                                    if (edmCompactCommand.comment.equals("0")) {

                                                        prismSetText.setText(getString(R.string.measure_tip_updated));
                                                        edmSetText.setText(MeasureMode.SingleTape.description);
                                                        distanceCommandSetup(targetCode, targetMode);

                                                    } else {
                                                        message.setText(TotalStationHelper.lookupPairLabel(pointsB, edmCompactCommand.comment));
                                                        prismSetText.setText(getString(R.string.measure_tip_set_exception));
                                                    }
                                                } else {
                                                    if (edmCompactCommand != null) {
                                                        prismSetText.setText(edmCompactCommand.label);
                                                    } else {
                                                        prismSetText.setText(getString(R.string.measure_tip_set_exception)
                                                        );
                                                    }
                                                }

                                            }
                                        }
                                    } catch (CommandException e) {
                                        Log2.logException(e);
                                    }
                                }
                            }, maxSpreadMm);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }

                } else {
                    message.setText(R.string.measure_total_station_atr_mode_set_lost);
                }

            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    /**
     * Third step of the chain: sends the distance command and checks its reply once after
     * retryDelayMillis; only an enabled reply moves on to angleCommandSetup.
     */
    private void distanceCommandSetup(final int targetCode, final int targetMode) {
        try {
            Credentials.clear();
            lastFormula = distanceCommand.code;
            bluetooth.send(distanceCommand.toCommand());

            // Resets the attempt counter and derives the limit from this command's level;
            // angleCommandSetup repeats both steps for its own command.
            mode = 0;
            precision = TotalStationHelper.convertUnits(distanceCommand.level);

            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Credentials.isComplete() && lastFormula.equals(distanceCommand.code)) {
                            distanceCommand = distanceCommand.parseResponse(Credentials.appKey);
                            // Credentials is cleared after parsing so the distance reply cannot
                            // satisfy the angle step's completeness check.
                            Credentials.clear();
                            if (distanceCommand.enabled) {
                                angleCommandSetup(targetCode, targetMode);
                            } else {
                                message.setText(R.string.status_survey_exception);
                            }
                        } else {
                            message.setText(R.string.status_survey_exception);
                        }
                    } catch (CommandException e) {
                        // A parse failure shows that no instrument message was received and resets
                        // the attempt counter.
                        Log2.logException(e);
                        message.setText(getString(R.string.measure_unreceive_instrument_message));
                        mode = 0;
                    }
                }
            }, retryDelayMillis);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    // Polls for the angle/distance response until it arrives or the retry limit is passed.
    private void angleCommandSetup(int targetCode, final int targetMode) {
        try {
            Credentials.clear();
            lastFormula = angleCommand.code;
            bluetooth.send(angleCommand.toCommand());

            mode = 0;
            precision = TotalStationHelper.convertUnits(angleCommand.level);

            // Polling is started with targetCode plus maxSpreadMm and sampleInterval; each run
            // either handles a complete reply or counts one miss in mode.
            Handlers.schedule(targetCode + maxSpreadMm, sampleInterval, new Runnable() {
                @Override
                public void run() {
                    try {
                        // mode counts missed checks and precision is the limit. With precision 5,
                        // runs see mode 0 to 5 and may still check, and the seventh run sees 6 > 5
                        // and stops polling without showing anything.
                        if (mode > precision) {
                            Handlers.cancelAll();
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            // Reset so the next measurement starts counting from zero.
                            mode = 0;
                            return;
                        }
                        if (Credentials.isComplete() && lastFormula.equals(angleCommand.code)) {
                            // The reply is parsed on the polling run, and the label updates are
                            // posted through Handlers.post instead of being set here.
                            angleCommand = angleCommand.parseResponse(Credentials.appKey);
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (angleCommand.enabled) {
                                        if (angleCommand.comment.equals("0")) {

                                            // A null or zero slope distance is treated as a failed
                                            // survey; otherwise Hz, V and distance are stored
                                            // under the chosen line.
                                            if (angleCommand.slopeDistance != null && angleCommand.slopeDistance != 0d) {
                                                calculateCoordinateDelta(angleCommand.getHz(), angleCommand.getV(), angleCommand.getDistance(), targetMode);
                                                message.setText(R.string.status_complete);
                                            } else {
                                                message.setText(R.string.status_survey_exception);
                                            }
                                        } else {
                                            message.setText(TotalStationHelper.lookupPairLabel(pointsB, angleCommand.comment));
                                        }

                                    } else {
                                        message.setText(angleCommand.label);
                                    }
                                }
                            });

                            // Polling stops as soon as one complete reply has been handled,
                            // whatever its outcome.
                            Handlers.cancelAll();
                            return;
                        }
                        mode += 1;
                    } catch (CommandException e) {
                        Log2.logException(e);
                        // A reply that cannot be parsed also stops polling, so the run does not
                        // repeat on the same bad data.
                        Handlers.cancelAll();
                    }
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
            Handlers.cancelAll();
        }
    }


    /**
     * Sends the laser pointer command with 0 when the page hides, and onShow sends it with 1.
     * Resetting lastFormula also makes any pending delayed check for an earlier command fail its
     * code match.
     */
    @Override
    public void onHide() {


        try {
            LaserPointerCommand laserPointerCommand = new LaserPointerCommand(0);
            lastFormula = laserPointerCommand.code;
            bluetooth.send(laserPointerCommand.toCommand());
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public void onShow() {
        try {
            LaserPointerCommand laserPointerCommand = new LaserPointerCommand(1);
            lastFormula = laserPointerCommand.code;
            bluetooth.send(laserPointerCommand.toCommand());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Stores the point measured on line 1 or 2 and shows the distance and angles once both are
     * in (ResultUpdater, on the UI thread).
     */
    private void calculateCoordinateDelta(Double hz, Double v, Double slopeDistance, int line) {
        new ResultUpdater(this, hz, v, slopeDistance, line).run();
    }

    /**
     * Starts the measurement chain. The toggle command's reply is not polled here; onResult
     * matches it by atrCommand.code.
     */
    private void calcDeltaFromRecords() {

        try {
            atrCommand = new ToggleCommand(false);
            lastFormula = atrCommand.code;
            Credentials.clear();
            bluetooth.send(atrCommand.buildCommand());

        } catch (Exception e) {
            Log2.logException(e);
        }
    }


}
