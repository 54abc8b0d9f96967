/*
 * Drives a total station over a Bluetooth serial link, sending commands, waiting for replies and
 * showing progress and results on the views and dialog it is given. Each exchange stores the
 * command's code in lastCommand, usually clears the stored reply, and sends. A later check, either
 * one delayed post or a Handlers.schedule poll bounded by pollCount and pollLimit, parses
 * Credentials.appKey only if both reply fields are set and lastCommand still matches. A
 * measurement runs from target-code set-up through EDM mode and prism set-up to startMeasure, the
 * horizontal read and the angle or distance poll, ending at recordCallback. Since this state is
 * shared, a newer exchange makes older checks miss.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Strings;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.model.survey.measure.Face;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.station.command.motor.AutoTargetPositioningCommand;
import com.soldelio.instrument.station.command.motor.TurnToPositionCommand;
import com.soldelio.instrument.station.command.measure.MeasureAnglesAndDistanceCommand;
import com.soldelio.instrument.station.command.measure.MeasureDistanceCommand;
import com.soldelio.instrument.station.command.measure.ReadInfoCommand;
import com.soldelio.instrument.station.command.measure.ReadModeCommand;
import com.soldelio.instrument.station.command.measure.SelectFileCommand;
import com.soldelio.instrument.station.command.measure.SetJobNameCommand;
import com.soldelio.instrument.command.laser.LaserPointerCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.AngleDistanceResult;
import com.soldelio.instrument.command.measure.CoordinatesCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.instrument.command.measure.OrientHzCommand;
import com.soldelio.instrument.command.measure.SetEdmModeCommand;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.callback.CoordinateCallback;
import com.soldelio.pocket.core.measure.callback.ResetListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.MeasureData;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.util.Handlers;

import java.util.List;

/**
 * 全站仪测量数据----设置仪器的一些基本设置，然后根据各种模式设置需要的参数，
 * 执行测量动作，返回测量结果。
 */
public final class TotalStationMeasureController{
    protected TextView statusView;
    protected Route route;
    protected TextView messageView;
    protected TextView measureModeLabel;
    /**
     * Read with equals and no null check by the set-up, measuring and reflector methods, so it
     * must be set before any of them runs.
     */
    protected TsDeviceModel instrumentModel;
    protected String instrumentName;
    protected PrismType currentType;
    /**
     * Counts notifyFailure calls that reached a reset listener; calls made with no listener are
     * not counted.
     */
    protected Integer failCount = 0;
    protected Integer retryCount = 1;
    protected Integer typeCode = 1;
    protected Integer subCode = 0;
    /**
     * Shared miss counter for whichever reply poll is running. Each poll start resets it to 0, so
     * two polls running at once would disturb each other's count.
     */
    protected int pollCount = 0;
    /**
     * Shared limit, replaced at each poll start by TotalStationHelper.convertUnits of the
     * command's level. A poll gives up once pollCount exceeds it.
     */
    protected int pollLimit = 1;
    /**
     * Milliseconds before a reply is first checked. It is used by the one-shot Handler posts and
     * as the first timing argument of Handlers.schedule.
     */
    protected long delayMs = 200;
    /**
     * Passed as the second timing argument of Handlers.schedule in every repeated poll.
     */
    protected long timeoutMs = 200;
    protected long elapsedMs = 0;
    protected ReadModeCommand statusRead;
    protected ReadInfoCommand statusQuery;
    protected ToggleCommand hzSetup;
    protected ToggleCommand altSetup;
    protected ToggleCommand distanceFetch;
    /**
     * Rebuilt by each target-code set-up with the new mode, then replaced by its parsed reply,
     * which the set-up runnables read for the reported mode.
     */
    protected SetEdmModeCommand edmRead;
    protected EdmModeQueryCommand reflectorRead;
    protected Double horizontalDistance = null;
    protected Double verticalDistance = null;
    protected DistanceMeasureCommand horizontalRead;
    protected DistanceMeasureCommand verticalRead;
    protected OrientHzCommand zeroAngleRead;
    protected AngleDistanceCommand distanceRead;
    protected CoordinatesCommand pointSurvey;
    /**
     * Code of the command whose reply is expected next. Every check compares it with its own
     * command's code before parsing, so overwriting it abandons any check still pending.
     */
    protected String lastCommand;
    /**
     * AngleReadRunnable parses it, and pollHorizontalRead sends its code by hand, so it must be
     * non-null before measuring with repeatAngle set.
     */
    protected AngleDistanceResult angleRead;
    protected SelectFileCommand angleMeasure;
    protected TextView titleView;
    protected TextView resultView;
    protected TextView valueView;
    protected TextView extraView;
    protected String pointName;
    /**
     * Null until set or reported by the instrument. applyTargetCode treats null as a changed mode
     * and sends the EDM command.
     */
    protected MeasureMode measureMode;
    protected PrismType prismType;
    protected TurnToPositionCommand rotateCommand;
    protected MeasureAnglesAndDistanceCommand stakeoutMeasure;
    protected TargetType lastResult;
    protected AutoTargetPositioningCommand autoTargetMeasure;
    protected MeasureDistanceCommand tca2003Measure;
    protected SetJobNameCommand userMeasure;
    /**
     * Reflector choices keyed by a record's reflectorKey. Each pair's key is used as the mode code
     * and its value as the target code.
     */
    protected ImmutableMap<String, ParcelablePair> reflectorPairs;
    protected MaterialDialog progressDialog;
    protected BluetoothManager serialSender;
    protected Boolean autoTarget = false;
    /**
     * Set true by startAngleRead before its delayed step, which sends the orientation command only
     * while the flag is still true.
     */
    protected Boolean busy = false;
    protected Boolean ready = true;
    /**
     * Chooses the read after a successful horizontal read: true sends the angle read, false the
     * distance read.
     */
    protected Boolean repeatAngle = false;
    /**
     * Chooses which face a result belongs to: true gives onPointA and the record's left fields,
     * false gives onPointB and the right ones.
     */
    protected Boolean leftFace = true;
    protected Face stationPoint = null;
    protected Context appContext;
    protected TotalStationRecordEntityDao recordDao;
    /**
     * Supplies the stored slope and horizontal distances that startPointSurvey passes on with the
     * coordinates, and receives defaults for missing ones.
     */
    protected TotalStationRecordEntity record;
    protected ResetListener resetListener;
    protected StartCallback completionCallback;
    /**
     * Receives every accepted face result, from DistanceReadRunnable, startStakeoutMeasure and
     * startPointSurvey.
     */
    CoordinateCallback recordCallback;
    /**
     * Maps an instrument comment code to the label shown when a reply's comment is not "0".
     */
    protected ImmutableMap<String, ParcelablePair> errorMessages;
    /**
     * Milliseconds pollHorizontalRead waits before its single check of the horizontal read reply.
     */
    protected int timeoutDelay = 3000;
    /**
     * Appended to lastCommand by applyAltSetup, so the alternate toggle is tagged differently from
     * the plain one.
     */
    protected String atrSuffix = "_atr";
    protected String checkSuffix = "_check";
    /**
     * Written into the record's null left or right distances before startPointSurvey passes them
     * on.
     */
    protected Double defaultValue = 0.0;
    /**
     * Prism code list, filled on first use; an empty list counts as not loaded and is fetched
     * again.
     */
    protected List<String> knownIds = null;

    /**
     * The record DAO is looked up once here through PocketHub. Views, commands, sender and dialog
     * come through the setters and must be in place first, since most methods use them without
     * null checks.
     */
    public TotalStationMeasureController(Context ctx, CoordinateCallback callback){
        recordCallback = callback;
        appContext = ctx;
        recordDao = PocketHub.getEntityDao(ctx).totalStationRecordDao;
    }

    /**
     * A value set here lasts only until the next poll starts, because each poll start resets the
     * counter to 0.
     */
    public final void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }
    /**
     * Each poll start replaces this with convertUnits of its command's level, so the value only
     * affects a poll already running.
     */
    public final void setPollLimit(int pollLimit) {
        this.pollLimit = pollLimit;
    }
    public final void setSerialSender(BluetoothManager serialSender) {
        this.serialSender = serialSender;
    }
    /**
     * Changes every later delayed check, one-shot or scheduled. Too short a delay can make
     * one-shot checks find no reply, which ends their flow.
     */
    public final void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }
    /**
     * Must be set before a measurement that uses the horizontal read, since pollHorizontalRead
     * sends it after that read succeeds with repeatAngle false.
     */
    public final void setDistanceRead(AngleDistanceCommand distanceRead) {
        this.distanceRead = distanceRead;
    }
    public final void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
    public final void setProgressDialog(MaterialDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
    /** The route the station being measured belongs to. */
    public final void setRoute(Route route) {
        this.route = route;
    }
    public final void setLeftFace(Boolean leftFace) {
        this.leftFace = leftFace;
    }
    public final void setPointName(String pointName) {
        this.pointName = pointName;
    }
    public final void setMeasureModeLabel(TextView mMeasureMode) {
        this.measureModeLabel = mMeasureMode;
    }
    /**
     * Sent first by pollHorizontalRead, so it must be set before startMeasure on models other than
     * TCA2003 when autoTarget is off.
     */
    public final void setHorizontalRead(DistanceMeasureCommand horizontalRead) {
        this.horizontalRead = horizontalRead;
    }
    /**
     * startAngleRead replaces this with a new DistanceMeasureCommand, so a value set here is lost
     * after that call.
     */
    public final void setVerticalRead(DistanceMeasureCommand verticalRead) {
        this.verticalRead = verticalRead;
    }
    /**
     * Must be set before pollReflectorTarget, which sends it as given.
     */
    public final void setReflectorRead(EdmModeQueryCommand reflectorRead) {
        this.reflectorRead = reflectorRead;
    }
    public final void setReflectorPairs(ImmutableMap<String, ParcelablePair> reflectorPairs) {
        this.reflectorPairs = reflectorPairs;
    }
    public final void setExtraView(TextView extraView) {
        this.extraView = extraView;
    }
    public final void setResultView(TextView resultView) {
        this.resultView = resultView;
    }
    public final void setValueView(TextView valueView) {
        this.valueView = valueView;
    }
    /**
     * Also set from instrument replies in the EDM checks, so it holds the last reported mode
     * rather than only what the caller chose.
     */
    public final void setMeasureMode(MeasureMode measureMode) {
        this.measureMode = measureMode;
    }
    /**
     * Also updated after a successful prism set-up or prism read. The target-code methods compare
     * against it to skip sending an unchanged prism.
     */
    public final void setCurrentType(PrismType currentType) {
        this.currentType = currentType;
    }
    public final void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }
    public final void setErrorMessages(ImmutableMap<String, ParcelablePair> errorMessages) {
        this.errorMessages = errorMessages;
    }
    public final void setRecord(TotalStationRecordEntity record) {
        this.record = record;
    }
    /**
     * When true, startMeasure goes straight to the combined angle and distance command instead of
     * the horizontal read.
     */
    public final void setAutoTarget(Boolean autoTarget) {
        this.autoTarget = autoTarget;
    }
    /**
     * Selects the command family. TCA2003 uses MeasureDistanceCommand and ReadModeCommand for the
     * prism, other models SetJobNameCommand and ReadInfoCommand, and TS06 or TS06Plus get a tape
     * prism in reflectorless mode.
     */
    public final void setInstrumentModel(TsDeviceModel instrumentModel) {
        this.instrumentModel = instrumentModel;
    }
    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public final void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }
    public final void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }
    public final void setCompletionCallback(StartCallback completionCallback) {
        this.completionCallback = completionCallback;
    }


    /**
     * 开始角度读取流程。
     *
     */
    protected final void startAngleRead() {
        try {
            verticalRead = new DistanceMeasureCommand();
            // Unlike most sends, the stored reply is not cleared first, and nothing checks this
            // command's reply. lastCommand is simply replaced when the orientation command
            // follows.
            lastCommand = verticalRead.code;
            serialSender.send(verticalRead.toCommand());
            pollCount = 0;
            busy = true;
            // The follow-up runs level seconds later; a level of 2 gives a 2000 ms delay. With
            // busy still true, it sends an OrientHzCommand of 0.0 with lastCommand switched to
            // that command's code.
            Handlers.postDelayed((verticalRead.level) * 1000, new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (busy) {
                            zeroAngleRead = new OrientHzCommand(0.0);
                            lastCommand = zeroAngleRead.code;
                            serialSender.send(zeroAngleRead.toCommand());
                            Handlers.stop();
                        } else if (pollCount > 2) {
                            Handlers.stop();
                            pollCount = 0;
                            busy = true;
                        } else {
                            pollCount++;
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                        busy = true;
                    }
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
    /**
     * 应用给定的目标代码配置激光模式和反射棱镜，设置成功后开始自动目标定位。
     *
     * @param modeCode      模式代码
     * @param posCode       目标代码，显示在标题上。
     */
    protected final void applyTargetCode(@NonNull final String modeCode, @NonNull final String posCode) {
        try {
            // parseTypeCode turns the two codes into a mode and prism. A null result, or one with
            // no point, leaves the controller and the instrument unchanged.
            final MeasureData measureData = TotalStationHelper.parseTypeCode(modeCode, posCode);
            if (measureData != null&& measureData.point!=null) {
                final MeasureMode newMode = TotalStationHelper.toMeasureStandard(measureData);
                // lastResult and the title are updated before any instrument step, so they change
                // even if a later send fails.
                lastResult = measureData.point;
                if (titleView != null) {
                    titleView.setText(posCode);
                }
                // Same EDM mode: only the prism may need changing. Reflectorless mode needs none,
                // and an unchanged prism goes straight to auto target positioning. A changed prism
                // is set first and then positioning follows from the set-up check.
                if (measureMode != null && newMode.equals(measureMode)) {
                    if (newMode.equals(measureMode)) {
                        //模式不变，切换目标配置
                        messageView.setText(R.string.no_change);
                        measureModeLabel.setText(measureMode.description);
                        if (measureMode.equals(MeasureMode.SingleReflectorless)) {
                            //无反射模式，保持当前模式
                        } else {
                            //激光模式不变，切换反射棱镜
                            if (currentType != null && currentType.equals(measureData.angles)) {
                                //反射棱镜不变
                                startAutoTargetPositioning();
                            } else {
                                //反射棱镜发生变化
                                scheduleSetupCheckNoRetry(measureData.angles, measureData.pointName);
                            }
                        }
                    } else {
                        startAutoTargetPositioning();
                    }
                } else {
                    //更新 激光模式、反射棱镜
                    final PrismType tempPrism = measureData.angles;
                    final String pointName = measureData.pointName;
                    try {
                        // For a new or unknown mode the EDM command is sent, and
                        // PrismSetupRunnable checks the reply delayMs later before setting the
                        // prism. The reply is cleared after lastCommand is set and before the
                        // send, so an earlier reply cannot be taken for this one.
                        edmRead = new SetEdmModeCommand(newMode);
                        lastCommand = edmRead.code;
                        clearTargetCache();
                        serialSender.send(edmRead.toCommand());
                        new Handler(appContext.getMainLooper()).postDelayed(new PrismSetupRunnable(this,pointName, tempPrism), delayMs);
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                }

            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
    /**
     * 应用给定的目标代码配置激光模式和反射棱镜，设置成功后按需开始测量。
     *
     * @param modeCode     模式代码
     * @param posCode      目标代码，显示在标题上。
     * @param measureAfter 设置后是否开始测量
     * @param retryLimit   进度提示参数
     */
    protected final void applyTargetCodeRetry(@NonNull final String modeCode, @NonNull final String posCode, @NonNull final Boolean measureAfter, final int retryLimit) {
        try {
            // Follows the same decisions as applyTargetCode, but each path ends in
            // startMeasure(retryLimit) when measureAfter is true instead of in auto target
            // positioning.
            final MeasureData md = TotalStationHelper.parseTypeCode(modeCode, posCode);
            if (md != null&& md.point!=null) {
                final MeasureMode newMode = TotalStationHelper.toMeasureStandard(md);
                lastResult = md.point;
                if (titleView != null) {
                    titleView.setText(posCode);
                }
                if (measureMode != null && newMode.equals(measureMode)) {
                    if (newMode.equals(measureMode)) {
                        //模式不变，切换目标配置
                        messageView.setText(R.string.no_change);
                        measureModeLabel.setText(measureMode.description);
                        // Reflectorless mode and an unchanged prism both skip the prism command.
                        // Measuring starts only when measureAfter is true, so false just reports
                        // no change.
                        if (measureMode.equals(MeasureMode.SingleReflectorless)) {
                            //无反射模式，保持当前模式
                            statusView.setText(R.string.no_change);
                            if (measureAfter) {
                                startMeasure(retryLimit);
                            }
                        } else {
                            //激光模式不变，切换反射棱镜
                            if (currentType != null && currentType.equals(md.angles)) {
                                //反射棱镜不变
                                statusView.setText(R.string.no_change);
                                if (measureAfter) {
                                    startMeasure(retryLimit);
                                }
                            } else {
                                scheduleSetupCheck(md.angles, md.pointName, measureAfter, retryLimit);
                            }
                        }
                    } else {
                        if (measureAfter) {
                            startMeasure(retryLimit);
                        }
                    }
                } else {
                    //更新 激光模式、反射棱镜
                    final PrismType tempPrism = md.angles;
                    final String tempName = md.pointName;
                    try {
                        edmRead = new SetEdmModeCommand(newMode);
                        lastCommand = edmRead.code;
                        clearTargetCache();
                        serialSender.send(edmRead.toCommand());
                        // ReflectorSetupRunnable carries measureAfter and retryLimit forward, so
                        // measuring can still start once the mode and prism are set.
                        new Handler(appContext.getMainLooper()).postDelayed(new ReflectorSetupRunnable(this,tempName, measureAfter, retryLimit, tempPrism), delayMs);
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                }

            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }



    /**
     * 设置反射棱镜，成功后按需开始测量。
     *
     * @param prism 反射棱镜参数。
     */
    void scheduleSetupCheck(final PrismType prism, final String tempPointName, final Boolean measureAfter, final int limit) {
        try {
            // TCA2003 sets the prism with MeasureDistanceCommand. Other models use
            // SetJobNameCommand, which gets the point name only for a User prism.
            if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                tca2003Measure = new MeasureDistanceCommand(prism);
                lastCommand = tca2003Measure.code;
                Credentials.clear();
                serialSender.send(tca2003Measure.buildCommand());
            } else {
                if (prism.equals(PrismType.User)) {
                    userMeasure = new SetJobNameCommand(prism, tempPointName);
                } else {
                    userMeasure = new SetJobNameCommand(prism);
                }
                lastCommand = userMeasure.code;
                Credentials.clear();
                serialSender.send(userMeasure.buildCommand());
            }
            // A single check after delayMs. With no matching reply by then, nothing is shown and
            // the flow ends. The instrumentModel branch inside matches the one above, so each
            // branch parses the command it sent.
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(tca2003Measure.code)) {
                                tca2003Measure = tca2003Measure.parse(Credentials.appKey);
                                if (tca2003Measure != null && tca2003Measure.enabled) {
                                    if (tca2003Measure.comment.equals("0")) {
                                        // Recording the prism lets a later target code with the
                                        // same mode and prism skip this set-up.
                                        setCurrentType(prism);
                                        statusView.setText(appContext.getString(R.string.measure_tip_updated));
                                        if (measureAfter) {
                                            startMeasure(limit);
                                        }
                                    } else {
                                        valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, tca2003Measure.comment));
                                        statusView.setText(appContext.getString(R.string.measure_tip_set_exception));
                                    }
                                } else {
                                    // A null parse result shows the generic set-up exception text;
                                    // a disabled reply shows its own label.
                                    statusView.setText(tca2003Measure != null ? tca2003Measure.label : appContext.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        } else {//非 TCA2003
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(userMeasure.code)) {
                                userMeasure = userMeasure.parse(Credentials.appKey);
                                if (userMeasure != null && userMeasure.enabled) {
                                    if (userMeasure.comment.equals("0")) {
                                        setCurrentType(prism);
                                        statusView.setText(appContext.getString(R.string.measure_tip_updated));
                                        if (measureAfter) {
                                            startMeasure(limit);
                                        }
                                    } else {
                                        valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, userMeasure.comment));
                                        statusView.setText(appContext.getString(R.string.measure_tip_set_exception));
                                    }
                                } else {
                                    statusView.setText(userMeasure != null ? userMeasure.label : appContext.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delayMs);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
    /**
     * 设置反射棱镜，成功后开始自动目标定位。
     */
    void scheduleSetupCheckNoRetry(final PrismType prism, final String tempPointName) {
        // Makes the same prism exchange as scheduleSetupCheck, but continues to
        // startAutoTargetPositioning on success instead of an optional startMeasure.
        try {
            if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                tca2003Measure = new MeasureDistanceCommand(prism);
                lastCommand = tca2003Measure.code;
                Credentials.clear();
                serialSender.send(tca2003Measure.buildCommand());
            } else {
                if (prism.equals(PrismType.User)) {
                    userMeasure = new SetJobNameCommand(prism, tempPointName);
                } else {
                    userMeasure = new SetJobNameCommand(prism);
                }
                lastCommand = userMeasure.code;
                Credentials.clear();
                serialSender.send(userMeasure.buildCommand());
            }
            // Without a matching reply after delayMs this check ends without a message, and auto
            // target positioning never starts.
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(tca2003Measure.code)) {
                                tca2003Measure = tca2003Measure.parse(Credentials.appKey);
                                if (tca2003Measure != null && tca2003Measure.enabled) {
                                    if (tca2003Measure.comment.equals("0")) {
                                        setCurrentType(prism);
                                        statusView.setText(appContext.getString(R.string.measure_tip_updated));
                                        startAutoTargetPositioning();
                                    } else {
                                        valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, tca2003Measure.comment));
                                        statusView.setText(appContext.getString(R.string.measure_tip_set_exception));
                                    }
                                } else {
                                    statusView.setText(tca2003Measure != null ? tca2003Measure.label : appContext.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        } else {//非 TCA2003
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(userMeasure.code)) {
                                userMeasure = userMeasure.parse(Credentials.appKey);
                                if (userMeasure != null && userMeasure.enabled) {
                                    if (userMeasure.comment.equals("0")) {
                                        setCurrentType(prism);
                                        statusView.setText(appContext.getString(R.string.measure_tip_updated));
                                        startAutoTargetPositioning();
                                    } else {
                                        valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, userMeasure.comment));
                                        statusView.setText(appContext.getString(R.string.measure_tip_set_exception));
                                    }
                                } else {
                                    statusView.setText(userMeasure != null ? userMeasure.label : appContext.getString(R.string.measure_tip_set_exception));
                                }
                            }
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delayMs);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }



    /**
     * 显示进度并开始坐标测量。
     *
     * @param limit 进度提示参数。
     */
    protected final void startAngleMeasure(final int limit) {
       // startPointSurvey is called without waiting for this posted step, and it sets the same
       // dialog content itself. Exceptions in the UI step are ignored.
       Handlers.post(new Runnable() {
           @Override
           public void run() {
               try {
                   valueView.setText("");
                   if (!progressDialog.isShowing()) {
                       progressDialog.show();
                   }
                   // limit is a format argument for the surveying text. It does not bound the
                   // poll, which uses pollLimit.
                   progressDialog.setContent(R.string.status_surveying, limit);
               } catch (Exception ex) {
               }
           }
       });
        startPointSurvey(limit);
    }

    /**
     * 显示进度并开始水平读取流程。
     *
     * @param limit 进度提示参数。
     */
    protected final void startHorizontalMeasure(final int limit) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                try {
                    valueView.setText("");
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    progressDialog.setContent(R.string.status_surveying, limit);
                } catch (Exception ex) {
                }
            }
        });
        // Unlike startMeasure, this ignores autoTarget and the TCA2003 case and always starts with
        // the horizontal read.
        pollHorizontalRead(limit);
    }
    /**
     * 开始测量流程入口。
     *
     * @param limit 进度提示参数。
     */
    protected final void startMeasure(final int limit) {
        try {
            horizontalDistance = null;
            // Picks the path. autoTarget true or a TCA2003 instrument sends the combined angle and
            // distance command; every other case starts with the horizontal read. For example,
            // autoTarget false on a TS06 goes to pollHorizontalRead.
            if (autoTarget) {
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            valueView.setText("");
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            progressDialog.setContent(appContext.getString(R.string.status_automatic_target_positioning));
                        } catch (Exception ex) {
                        }
                    }
                });
                startStakeoutMeasure(limit);
            } else {
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            valueView.setText("");
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            progressDialog.setContent(R.string.status_surveying, limit);
                        } catch (Exception ex) {
                        }
                    }
                });
                if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                    startStakeoutMeasure(limit);
                } else {
                    pollHorizontalRead(limit);
                }
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 发送激光器开启指令。
     */
    protected final void sendCommandOne() {
        try {
            LaserPointerCommand command = new LaserPointerCommand(1);
            // The reply is never checked. Only lastCommand changes, which makes any check still
            // pending miss its reply.
            lastCommand = command.code;
            serialSender.send(command.toCommand());
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
    /**
     * 发送激光器关闭指令。
     */
    protected final void sendCommandZero() {
        try {
            LaserPointerCommand command = new LaserPointerCommand(0);
            lastCommand = command.code;
            serialSender.send(command.toCommand());
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    /**
     * 发送水平读取指令，成功后继续读取角度或距离。
     *
     * @param limit 进度提示参数。
     */
    private void pollHorizontalRead(final int limit) {
        try {

            // horizontalRead must be set before this call. It is sent as given and later replaced
            // by its parsed reply, so the next measurement sends the parsed object.
            lastCommand = horizontalRead.code;
            clearTargetCache();
            serialSender.send(horizontalRead.toCommand());
            pollCount = 0;
            // pollLimit is set here, but the check below runs once and never counts misses.
            pollLimit = TotalStationHelper.convertUnits(horizontalRead.level);
            // One check after timeoutDelay ms, 3000 by default. No matching reply by then only
            // closes the dialog, with no message and no notifyFailure.
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(horizontalRead.code)) {
                            horizontalRead = horizontalRead.parseResponse(Credentials.appKey);
                            // The posted UI step and the code after it read the same parsed reply.
                            // The UI step shows errors and reports failure; the code below sends
                            // the next command.
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (horizontalRead.enabled) {
                                        if (horizontalRead.comment.equals("0")) {
                                            progressDialog.setContent(R.string.status_surveying, limit);
                                        } else {
                                            valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, horizontalRead.comment));
                                            progressDialog.dismiss();
                                            notifyFailure();
                                        }
                                    } else {
                                        valueView.setText(R.string.status_survey_exception);
                                        progressDialog.dismiss();
                                        notifyFailure();
                                    }
                                }
                            });
                            // Cleared so the horizontal reply is not read as the angle or distance
                            // reply that follows.
                            clearTargetCache();
                            if (horizontalRead.enabled) {
                                if (horizontalRead.comment.equals("0")) {
                                    // On success, repeatAngle picks the next read. True sends
                                    // angleRead's code and polls with AngleReadRunnable; false
                                    // sends distanceRead and polls with DistanceReadRunnable. Both
                                    // reset pollCount and take pollLimit from their command's
                                    // level.
                                    if (repeatAngle) {
                                        try {
                                            lastCommand = angleRead.code;
                                            clearTargetCache();
                                            // The angle request text is built here from
                                            // angleRead.code with a CR LF ending, where the other
                                            // commands use their own toCommand.
                                            serialSender.send("%R1Q," + angleRead.code + "\r\n");
                                            pollCount = 0;
                                            pollLimit = TotalStationHelper.convertUnits(angleRead.level);
                                            Handlers.schedule(delayMs + 0, timeoutMs, new AngleReadRunnable(TotalStationMeasureController.this));
                                        } catch (Exception ex) {
                                            Log2.logException(ex);
                                            Handlers.stop();
                                        }
                                    } else {
                                        try {
                                            lastCommand = distanceRead.code;
                                            clearTargetCache();
                                            serialSender.send(distanceRead.toCommand());
                                            pollCount = 0;
                                            pollLimit = TotalStationHelper.convertUnits(distanceRead.level);
                                            Handlers.schedule(delayMs + 0, timeoutMs, new DistanceReadRunnable(TotalStationMeasureController.this));
                                        } catch (Exception ex) {
                                            Log2.logException(ex);
                                            Handlers.stop();
                                        }
                                    }
                                } else {
                                    // An error comment ends the flow: the label and dialog are
                                    // handled here, and the posted UI step has already called
                                    // notifyFailure. A disabled reply leaves all handling to the
                                    // UI step.
                                    valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, horizontalRead.comment));
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (CommandException e) {
                        // A parse error counts as no reply: the not-received message is shown,
                        // pollCount reset and notifyFailure called.
                        Log2.logException(e);
                        progressDialog.dismiss();
                        valueView.setText(appContext.getString(R.string.measure_unreceive_instrument_message));
                        pollCount = 0;
                        notifyFailure();
                    }
                }
            }, timeoutDelay);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 开始自动目标定位。
     */
    protected final void startAutoTargetPositioning() {
        try {
            // The dialog is changed directly here, not in a posted step as in the poll results, so
            // this call needs the thread that owns the dialog.
            progressDialog.setContent(appContext.getString(R.string.status_automatic_target_positioning));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            autoTargetMeasure = new AutoTargetPositioningCommand(3.0, 3.0);
            lastCommand = autoTargetMeasure.code;
            clearTargetCache();
            serialSender.send(autoTargetMeasure.buildCommand());
            pollCount = 0;
            pollLimit = TotalStationHelper.convertUnits(autoTargetMeasure.level);
            Handlers.schedule(delayMs, timeoutMs, new Runnable() {
                @Override
                public void run() {
                    try {
                        // On timeout the positioning-timeout text is shown. No path of this poll
                        // calls notifyFailure.
                        if (pollCount > pollLimit) {
                            Handlers.stop();
                            progressDialog.dismiss();
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    valueView.setText(R.string.status_automatic_target_positioning_timeout);
                                }
                            });
                            pollCount = 0;
                        } else {
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(autoTargetMeasure.code)) {
                                autoTargetMeasure = autoTargetMeasure.parse(Credentials.appKey);
                                Handlers.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success and an error comment both close the dialog. Only
                                        // "0" shows the complete text, in both the dialog and the
                                        // value view.
                                        if (autoTargetMeasure.enabled) {
                                            if (autoTargetMeasure.comment.equals("0")) {
                                                progressDialog.setContent(appContext.getString(R.string.status_automatic_target_positioning_complete));
                                                valueView.setText(appContext.getString(R.string.status_automatic_target_positioning_complete));
                                            } else {
                                                valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, autoTargetMeasure.comment));
                                            }
                                            progressDialog.dismiss();
                                        } else {
                                            valueView.setText(autoTargetMeasure.label);
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                Handlers.stop();
                            } else {
                                pollCount++;
                            }
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                        Handlers.stop();
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 旋转仪器到给定角度。
     */
    protected final void startRotation(Double horizontal, Double vertical) {
        try {
            rotateCommand = new TurnToPositionCommand(horizontal, vertical);
            lastCommand = rotateCommand.code;
            clearTargetCache();
            serialSender.send(rotateCommand.buildCommand());
            progressDialog.setContent(appContext.getString(R.string.status_rotating));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            pollCount = 0;
            pollLimit = TotalStationHelper.convertUnits(rotateCommand.level);
            Handlers.schedule(delayMs, timeoutMs, new Runnable() {
                @Override
                public void run() {
                    try {
                        // On timeout only the dialog is closed; no text is shown and no failure is
                        // reported.
                        if (pollCount > pollLimit) {
                            Handlers.stop();
                            progressDialog.dismiss();
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            pollCount = 0;
                        } else {
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(rotateCommand.code)) {
                                rotateCommand = rotateCommand.parse(Credentials.appKey);
                                Handlers.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A parsed reply closes the dialog in every case. "0"
                                        // shows the rotate-complete text, other comments the
                                        // mapped error label, and a disabled reply its own label.
                                        if (rotateCommand.enabled) {
                                            if (rotateCommand.comment.equals("0")) {
                                                valueView.setText(appContext.getString(R.string.status_rotate_complete));
                                            } else {
                                                valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, rotateCommand.comment));
                                                progressDialog.dismiss();
                                            }
                                        } else {
                                            valueView.setText(rotateCommand.label);
                                        }
                                        progressDialog.dismiss();
                                    }
                                });
                                Handlers.stop();
                            } else {
                                pollCount++;
                            }
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                        progressDialog.dismiss();
                        Handlers.stop();
                    }
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
            progressDialog.dismiss();
        }
    }
    /**
     * 发送角度和距离测量指令并轮询结果。
     *
     * @param limit 进度提示参数。
     */
    private void startStakeoutMeasure(final int limit) {
        try {
            // Content is set but the dialog is not shown here; startMeasure shows it in its posted
            // step.
            progressDialog.setContent(R.string.status_surveying, limit);
            stakeoutMeasure = new MeasureAnglesAndDistanceCommand();
            lastCommand = stakeoutMeasure.code;
            clearTargetCache();
            serialSender.send(stakeoutMeasure.buildCommand());
            pollCount = 0;
            // For example, if convertUnits gives 5, the poll gives up on the seventh run, after
            // six misses.
            pollLimit = TotalStationHelper.convertUnits(stakeoutMeasure.level);
            Handlers.schedule(delayMs, timeoutMs, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pollCount > pollLimit) {
                            Handlers.stop();
                            progressDialog.dismiss();
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    valueView.setText(appContext.getString(R.string.measure_unreceive_instrument_message));
                                    notifyFailure();
                                }
                            });
                            pollCount = 0;
                        } else {
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(stakeoutMeasure.code)) {
                                stakeoutMeasure = stakeoutMeasure.parse(Credentials.appKey);
                                Handlers.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stakeoutMeasure.enabled) {
                                            if (stakeoutMeasure.comment.equals("0")) {
                                                // A zero or missing slope distance is reported as a
                                                // survey exception with notifyFailure, so a failed
                                                // distance shot never reaches recordCallback.
                                                if ((stakeoutMeasure.slopeDistance != null) && (stakeoutMeasure.slopeDistance)!=0) {
                                                    progressDialog.dismiss();
                                                    valueView.setText(R.string.status_complete);
                                                    // leftFace picks the callback that receives hz, v,
                                                    // distance and slope distance: onPointA when true,
                                                    // onPointB when false.
                                                    if (leftFace) {
                                                        recordCallback.onPointA(stakeoutMeasure.hz, stakeoutMeasure.v, stakeoutMeasure.distance, stakeoutMeasure.slopeDistance);
                                                    } else {
                                                        recordCallback.onPointB(stakeoutMeasure.hz, stakeoutMeasure.v, stakeoutMeasure.distance, stakeoutMeasure.slopeDistance);
                                                    }
                                                } else {
                                                    progressDialog.dismiss();
                                                    valueView.setText(R.string.status_survey_exception);
                                                    notifyFailure();
                                                }
                                            } else {
                                                valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, stakeoutMeasure.comment));
                                                progressDialog.dismiss();
                                                notifyFailure();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            valueView.setText(stakeoutMeasure.label);
                                            notifyFailure();
                                        }
                                    }
                                });
                                Handlers.stop();
                            } else {
                                pollCount++;
                            }
                        }
                    } catch (Exception ex) {
                        Handlers.stop();
                        Log2.logException(ex);
                        progressDialog.dismiss();
                        notifyFailure();
                    }

                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 刷新测量模式标签。
     */
    protected final void refreshMeasureMode() {
        // With no mode known yet, the label keeps its current text.
        if (measureMode != null) {
            measureModeLabel.setText(measureMode.description);
        }
    }

    /**
     * 读取测距模式设置，刷新标签。
     */
    protected final void pollReflectorTarget() {
        try {
            lastCommand = reflectorRead.code;
            clearTargetCache();
            serialSender.send(reflectorRead.toCommand());
          // One check after delayMs. A missing reply and a disabled one both show the lost
          // message.
          new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(reflectorRead.code)) {
                            reflectorRead = reflectorRead.parseResponse(Credentials.appKey);
                            if (reflectorRead != null && reflectorRead.enabled) {
                                if (reflectorRead.comment.equals("0")) {
                                    // The reported mode replaces measureMode, so later target
                                    // codes compare against the mode the instrument uses.
                                    setMeasureMode(reflectorRead.edmMode);
                                    measureModeLabel.setText(measureMode.description);
                                    messageView.setText(R.string.measure_tip_get_it);
                                    // Both reflectorless modes send ToggleCommand(false) and stop
                                    // here, with no reply check. Prism modes go on to read the
                                    // prism: ReadModeCommand on TCA2003, ReadInfoCommand
                                    // otherwise.
                                    if (measureMode.equals(MeasureMode.SingleReflectorless) || measureMode.equals(MeasureMode.ContinueReflectorless)) {
                                        hzSetup = new ToggleCommand(false);
                                        lastCommand = hzSetup.code;
                                        Credentials.clear();
                                        serialSender.send(hzSetup.buildCommand());
                                    } else {
                                        if (instrumentModel.equals(TsDeviceModel.TCA2003)) {
                                            pollTypeRead();
                                        } else {
                                            pollStatusCheck();
                                        }
                                    }
                                } else {
                                    // An error comment is shown on the mode label itself, not on
                                    // the message view.
                                    measureModeLabel.setText(TotalStationHelper.lookupPairLabel(errorMessages, reflectorRead.comment));
                                }
                            } else {
                                messageView.setText(R.string.measure_tip_get_it_lost);
                            }
                        } else {
                            messageView.setText(R.string.measure_tip_get_it_lost);
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delayMs);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
    /**
     * 读取当前棱镜类型和名称。
     */
    protected final void pollStatusCheck() {
        try {
            statusQuery = new ReadInfoCommand();
            lastCommand = statusQuery.code;
            clearTargetCache();
            serialSender.send(statusQuery.buildCommand());
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(statusQuery.code)) {
                            statusQuery = statusQuery.parse(Credentials.appKey);
                            if (statusQuery != null && statusQuery.enabled) {
                                if (statusQuery.comment.equals("0")) {
                                    // code2 must hold a decimal integer, which is the prism code
                                    // given to PrismType.fromCode. label2 becomes the instrument
                                    // name.
                                    PrismType pType = PrismType.fromCode(Integer.valueOf(statusQuery.code2));
                                    setCurrentType(pType);
                                    setInstrumentName(statusQuery.label2);
                                    statusView.setText(R.string.measure_tip_get_it);
                                } else if (statusQuery.comment.equals("3")) {
                                    statusView.setText(R.string.measure_tip_edm_reflectorless);
                                } else {
                                    statusView.setText(R.string.exception);
                                }
                                // The completion callback fires for every enabled reply, whatever
                                // its comment, but not when the reply is missing or disabled.
                                if (completionCallback != null) {
                                    completionCallback.onStart();
                                }
                            } else {
                                statusView.setText(R.string.measure_tip_get_it_lost);
                            }
                        } else {
                            statusView.setText(R.string.measure_tip_get_it_lost);
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delayMs);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 读取当前棱镜类型。
     */
    protected final void pollTypeRead() {
        try {
            statusRead = new ReadModeCommand();
            lastCommand = statusRead.code;
            clearTargetCache();
            serialSender.send(statusRead.buildCommand());
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(statusRead.code)) {
                            statusRead = statusRead.parse(Credentials.appKey);
                            if (statusRead != null && statusRead.enabled) {
                                if (statusRead.comment.equals("0")) {
                                    PrismType ptype = PrismType.fromCode(statusRead.mode);
                                    setCurrentType(ptype);
                                    // Unlike pollStatusCheck, the instrument name comes from the
                                    // prism description, and completionCallback is not called.
                                    setInstrumentName(ptype.description);
                                    statusView.setText(R.string.measure_tip_get_it);
                                } else if (statusRead.comment.equals("3")) {
                                    statusView.setText(R.string.measure_tip_edm_reflectorless);
                                } else {
                                    statusView.setText(R.string.exception);
                                }

                            } else {
                                statusView.setText(R.string.measure_tip_get_it_lost);
                            }
                        } else {
                            statusView.setText(R.string.measure_tip_get_it_lost);
                        }
                    } catch (CommandException e) {
                        Log2.logException(e);
                    }
                }
            }, delayMs);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
    /**
     * Polls a CoordinatesCommand and passes the measured x and y, with the record's stored
     * distances for the current face, to recordCallback. record must be set first, since the
     * success step reads and writes it without a null check.
     */
    protected final void startPointSurvey(final int limit) {
        try {
            progressDialog.setContent(R.string.status_surveying, limit);
            pointSurvey = new CoordinatesCommand();
            lastCommand = pointSurvey.code;
            clearTargetCache();
            serialSender.send(pointSurvey.toCommand());
            pollCount = 0;
            pollLimit = TotalStationHelper.convertUnits(pointSurvey.level);
            Handlers.schedule(delayMs, timeoutMs, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pollCount > pollLimit) {
                            Handlers.stop();
                            progressDialog.dismiss();
                            Handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    valueView.setText(appContext.getString(R.string.measure_unreceive_instrument_message));
                                    notifyFailure();
                                }
                            });
                            pollCount = 0;
                        } else {
                            if (Credentials.appKey != null && Credentials.appSecret != null && lastCommand.equals(pointSurvey.code)) {
                                pointSurvey = pointSurvey.parseResponse(Credentials.appKey);
                                Handlers.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pointSurvey.enabled) {
                                            if (pointSurvey.comment.equals("0")) {
                                                // Both coordinates must be present; if either is
                                                // missing, a survey exception is reported with
                                                // notifyFailure.
                                                if (pointSurvey.x != null && pointSurvey.y != null) {
                                                    progressDialog.dismiss();
                                                    valueView.setText(R.string.status_complete);
                                                    // leftFace uses the face one values and onPointA.
                                                    // Otherwise the face two values and onPointB are
                                                    // used.
                                                    if (leftFace) {
                                                        // Missing stored distances are written back into the
                                                        // record as defaultValue, so afterwards that face
                                                        // holds 0.0 rather than null.
                                                        if (record.leftSlopeDistance == null) {
                                                            record.leftSlopeDistance = defaultValue;
                                                        }
                                                        if (record.leftHorizontalDistance == null) {
                                                            record.leftHorizontalDistance = defaultValue;
                                                        }
                                                        recordCallback.onPointA(pointSurvey.x, pointSurvey.y, record.leftSlopeDistance, record.leftHorizontalDistance);
                                                    } else {
                                                        if (record.rightSlopeDistance == null) {
                                                            record.rightSlopeDistance = defaultValue;
                                                        }
                                                        if (record.rightHorizontalDistance == null) {
                                                            record.rightHorizontalDistance = defaultValue;
                                                        }
                                                        recordCallback.onPointB(pointSurvey.x, pointSurvey.y, record.rightSlopeDistance, record.rightHorizontalDistance);
                                                    }

                                                } else {
                                                    progressDialog.dismiss();
                                                    valueView.setText(R.string.status_survey_exception);
                                                    notifyFailure();
                                                }
                                            } else {
                                                valueView.setText(TotalStationHelper.lookupPairLabel(errorMessages, pointSurvey.comment));
                                                progressDialog.dismiss();
                                                notifyFailure();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            valueView.setText(pointSurvey.label);
                                            notifyFailure();
                                        }
                                    }
                                });
                                Handlers.stop();
                            } else {
                                pollCount++;
                            }
                        }
                    } catch (Exception ex) {
                        Handlers.stop();
                        Log2.logException(ex);
                        progressDialog.dismiss();
                        notifyFailure();
                    }

                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 检查记录的反射棱镜配置，未设置时显示棱镜选择对话框。
     * 找到配置时先设置棱镜再开始测量，否则直接开始测量。
     *
     * @param ctx       DialogFragmentActivity
     * @param entity    记录信息。
     * @param dialog    棱镜选择对话框，为空时新建。
     * @param limit     进度提示参数。
     */
    protected final void startMeasureWithCheck(DialogFragmentActivity ctx, TotalStationRecordEntity entity, PairPickerDialog dialog, int limit) {
        // With no reflector chosen yet, only the picker dialog is shown and the method returns
        // without measuring.
        if (entity.reflectorKey == null) {
            try {
                if (dialog == null) {
                    // The new dialog exists only inside this call. The caller's reference stays
                    // null, so each such call builds another.
                    dialog = new PairPickerDialog(ctx, 64, reflectorPairs);
                }
                dialog.show(null);
            } catch (Exception e) {
                Log2.logException(e);
            }
        } else {
            ParcelablePair pPair = reflectorPairs.get(entity.reflectorKey);
            // A key with no usable pair falls back to measuring with the current settings. A full
            // pair sets mode and prism first, then measures, because measureAfter is passed as
            // true.
            if (pPair != null && pPair.key != null && pPair.value != null) {
                progressDialog.setContent(R.string.status_check_reflector);
                applyTargetCodeRetry( pPair.key, pPair.value, true, limit);
            } else {
                startMeasure(limit);
            }
        }
    }


    /**
     * 仅仅清除提示文字，指令不变。
     */
    protected final void clearLabels() {
        messageView.setText("");
        statusView.setText("");
    }

    /**
     * 判断给定的代码是否在已知列表中。
     *
     * @param id    代码。
     * @return 是否在列表中。
     */
    protected final boolean isKnownId(String id) {
        if (Strings.isNullOrEmpty(id)) {
            return false;
        }
        // The list loads on first use. If the helper returns an empty list, it is fetched again on
        // every call. A null or empty id returns false before any load.
        if (knownIds == null || knownIds.size() == 0) {
            knownIds = TotalStationHelper.listPrismCodes();
        }
        return knownIds.contains(id);
    }

    /**
     * 判断给定的棱镜类型是否在列表中。
     *
     * @param tag   棱镜类型。
     * @return 是否在列表中。
     */
    protected static boolean isPrismType(PrismType tag) {
        // Null gives false, and so does any type not listed below, such as PrismType.Tape;
        // applyTypeSetup then sends the toggle off.
        if (tag == null) {
            return false;
        }
        return tag.equals(PrismType.MA_MPR122) || tag.equals(PrismType.Round) ||
                tag.equals(PrismType.Mini) || tag.equals(PrismType.MiniZero) ||
                tag.equals(PrismType.Prism360) || tag.equals(PrismType.Prism360Mini) ||
                tag.equals(PrismType.MiniZero) || tag.equals(PrismType.User) || tag.equals(PrismType.GRZ121_ROUND);
    }

    /**
     * 按当前棱镜类型发送开关指令。
     */
    protected final void applyTypeSetup() {
        // A listed prism type sends ToggleCommand(true); any other type, or none, sends false. No
        // reply check follows here.
        hzSetup = new ToggleCommand(isPrismType(currentType));
        lastCommand = hzSetup.code;
        Credentials.clear();
        serialSender.send(hzSetup.buildCommand());
    }

    /**
     * 按给定代码是否已知发送开关指令。
     *
     * @param id    代码。
     */
    protected final void applyCodeSetup(String id) {
        // Works like applyTypeSetup, but keyed on whether the code is in the prism code list, so
        // null or empty codes send false.
        hzSetup = new ToggleCommand(isKnownId(id));
        lastCommand = hzSetup.code;
        Credentials.clear();
        serialSender.send(hzSetup.buildCommand());
    }

    /**
     * 按给定代码是否已知发送开关指令，指令代码带有"_atr"后缀。
     *
     * @param id    代码。
     */
    protected final void applyAltSetup(String id) {
        altSetup = new ToggleCommand(isKnownId(id));
        // Only lastCommand carries the suffix; the command sent is the plain toggle. A reply check
        // for it must compare against altSetup.code plus atrSuffix.
        lastCommand = altSetup.code + atrSuffix;
        Credentials.clear();
        serialSender.send(altSetup.buildCommand());
    }

    /**
     * 记录一次失败并通知重置监听器。
     */
    protected final void notifyFailure() {
        try {
            // Without a listener the call returns before counting. Any exception thrown by the
            // listener is swallowed.
            if(resetListener==null){
                return;
            }
            failCount++;
            resetListener.onReset();
        }
        catch (Exception ex){

        }
    }

    /**
     * 清除已接收的仪器响应。
     */
    protected static void clearTargetCache() {
        // Static because the reply lives in static Credentials fields, so clearing affects every
        // controller instance at once.
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    /** The completion callback under the name the semi-automatic screen sets it. */
    public final void setCallback(StartCallback completionCallback) {
        setCompletionCallback(completionCallback);
    }

    /** Measuring start under the name the angle-and-distance screen calls it. */
    protected final void beginMeasure(final int limit) {
        startMeasure(limit);
    }

    /** The next step of a face: horizontal read, then distance or angles. */
    protected final void continueMeasure(final int limit) {
        startHorizontalMeasure(limit);
    }

    /** TCA2003 prism set-up: reads the EDM mode and reflector target. */
    protected final void applyPrism() {
        pollReflectorTarget();
    }

    /**
     * Clears only messageView and statusView; valueView and the dialog keep their content.
     */
    protected final void clearPending() {
        clearLabels();
    }

    /** The laser pointer follows the screen: on when shown, off when hidden. */
    protected final void onShow() {
        sendCommandOne();
    }

    /**
     * Sends the laser-off command, which also replaces lastCommand.
     */
    protected final void onHide() {
        sendCommandZero();
    }

    /** Hz to zero on the station: a distance measurement, then the orientation set to 0. */
    protected final void handleConfirmation() {
        startAngleRead();
    }

    /** ATR on or off for the current prism type; the reply goes to the screen's hzSetup branch. */
    protected final void startMeasure() {
        // This overload does not measure: it only sends the toggle. currentType should be set
        // first, since with none the off state is sent.
        applyTypeSetup();
    }

    /** Shows the EDM mode once the station has answered. */
    protected final void requestStart() {
        refreshMeasureMode();
    }

    // The names the single-point distance screen (DistanceSurveyFragment) calls.

    public final void attachView(StartCallback completionCallback) {
        // Same as setCompletionCallback; pollStatusCheck fires the callback.
        setCompletionCallback(completionCallback);
    }

    public final void setStatusLabel(TextView label) {
        setMeasureModeLabel(label);
    }

    public final void setStatusText(TextView statusView) {
        setStatusView(statusView);
    }

    public final void setDetailText(TextView valueView) {
        setValueView(valueView);
    }

    public final void setTargetText(TextView titleView) {
        setTitleView(titleView);
    }

    public final void setTargetView(TextView messageView) {
        setMessageView(messageView);
    }

    /**
     * The record is read and written by startPointSurvey's success step.
     */
    public final void setCurrentRecord(TotalStationRecordEntity record) {
        setRecord(record);
    }

    /**
     * Unlike startMeasure(int), this overload configures mode and prism from the codes before
     * measuring.
     */
    protected final void startMeasure(String modeCode, String posCode, Boolean measureAfter, int limit) {
        applyTargetCodeRetry(modeCode, posCode, measureAfter, limit);
    }

    /**
     * Measures with the current mode and prism, sending no set-up commands first.
     */
    protected final void measureWithoutPrism(int limit) {
        startMeasure(limit);
    }

    protected final void measureWithType(String modeCode, String posCode) {
        applyTargetCode(modeCode, posCode);
    }

    protected final void measureNextRound(DialogFragmentActivity ctx, TotalStationRecordEntity entity, PairPickerDialog dialog, int limit) {
        // Shows the reflector picker when the record has no reflector, otherwise sets up from the
        // record's pair and measures.
        startMeasureWithCheck(ctx, entity, dialog, limit);
    }

    protected final void nextStep(int limit) {
        startHorizontalMeasure(limit);
    }

    /**
     * This overload runs the Hz-to-zero sequence of startAngleRead, not the horizontal read that
     * continueMeasure(int) starts.
     */
    protected final void continueMeasure() {
        startAngleRead();
    }

    protected final void cancelPending() {
        clearLabels();
    }

    /**
     * Sends nothing to the instrument; only the mode label is refreshed.
     */
    protected final void cancelMeasure() {
        refreshMeasureMode();
    }

    protected final void applyPrismSettings() {
        pollReflectorTarget();
    }

    /**
     * Reads prism type and name with ReadInfoCommand whatever the instrument model, and fires
     * completionCallback on an enabled reply.
     */
    protected final void startDevice() {
        pollStatusCheck();
    }

    protected final void searchTarget(String id) {
        applyCodeSetup(id);
    }

    /**
     * True only for a non-empty code that appears in the prism code list.
     */
    protected final boolean isAtrAvailable(String id) {
        return isKnownId(id);
    }

    /**
     * Sends the toggle with lastCommand tagged by atrSuffix.
     */
    protected final void onRecordSaved(String id) {
        applyAltSetup(id);
    }

    /**
     * Turns the instrument to the given angles and polls for the rotation reply.
     */
    protected final void updateAngles(Double hAngle, Double vAngle) {
        startRotation(hAngle, vAngle);
    }

    protected final void resume() {
        // Sends the same laser-on command as onShow.
        sendCommandOne();
    }

    protected final void pause() {
        // Sends the same laser-off command as onHide.
        sendCommandZero();
    }

}
