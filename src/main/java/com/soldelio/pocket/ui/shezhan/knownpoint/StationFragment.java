/*
 * Drives a total station through setting up and measuring a known-point station. It reads the
 * instrument's EDM mode and prism type, switches mode, prism and ATR to match the target chosen in
 * a picker dialog, then takes an angle-and-distance measurement. Before each instrument.send,
 * currentCode is set to that command's code. Replies are read from Credentials after a fixed delay
 * or by a repeating poll, or arrive in onResult, and each is accepted only while currentCode still
 * matches. Shared fields such as measureMode, prismType, lastStation and the poll counters carry
 * results between these asynchronous steps, so each step relies on the one before having stored
 * its result.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import android.app.Activity;
import android.content.DialogInterface;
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
 * Known-point variant of DxOneHeaderFragment. The pending flag selects between two paths: on the
 * geocom path, ATR and prism locking depend on the known prism list; on the plain path, a dialog
 * choice only updates the target.
 */
public final class StationFragment extends DxOneHeaderFragment
{

    /**
     * Setup distance-measure command, built with argument 1 in initArguments. startSurvey sends it
     * and then replaces it with the object returned by parseResponse, and later surveys send that
     * object.
     */
    private DistanceMeasureCommand setupTask;
    private DistanceMeasureCommand setupTaskAlt;
    /**
     * Angle-and-distance command that startCompleteSurvey sends and polls for; it is likewise
     * replaced by its parsed reply on each successful parse.
     */
    AngleDistanceCommand recordTask;

    /**
     * Prism-set command used only for the TCA2003 model, built anew on each call to
     * requestPrismSet.
     */
    private MeasureDistanceCommand tcaTask;
    /**
     * EDM mode query sent by startStationMeasure; it is overwritten with the parsed reply, so
     * afterwards its edmMode, comment and enabled fields describe the instrument's answer.
     */
    private EdmModeQueryCommand stationTask;
    ReadInfoCommand prismTask;
    ReadModeCommand tcaAtrTask;

    /**
     * Last EDM mode the instrument confirmed, stored from the mode query or after a successful
     * mode set. While it is null, updateTarget treats the mode as different and sends a mode set.
     */
    protected MeasureMode measureMode;
    protected SetEdmModeCommand measureTask;

    /**
     * Last prism type the instrument confirmed; updateTarget compares it with the target's type to
     * decide whether a prism set command is needed.
     */
    protected PrismType prismType;
    protected String prismCode;
    /**
     * Point of the target last processed by updateTarget. measureStep compares it with the point
     * of the current selection to confirm that the configured target matches before measuring.
     */
    protected TargetType lastStation;
    /**
     * Angle-and-distance command built fresh in each startDistanceMeasure call and then replaced
     * by its parsed reply.
     */
    protected MeasureAnglesAndDistanceCommand distanceTask;


    /**
     * 测量设备
     */
    public TsDeviceModel instrumentModel = null;

    /**
     * Wait in milliseconds before startSurvey reads its single reply, whereas the other one-shot
     * checks wait responseDelay.
     */
    private int delayMillis = 3000;

    /**
     * Optional listener that queryPrism calls through onStart once a prism query reply parses as
     * enabled, whatever its comment.
     */
    protected StartCallback resultCallback;

    private SetJobNameCommand userPrismTask;
    /**
     * ATR toggle command. While it is non-null, onResult treats a reply as an ATR reply whenever
     * currentCode equals its code, and this branch is tested before the geocom branch.
     */
    private ToggleCommand atrOnTask;
    /**
     * Geocom toggle. Its tag in currentCode has codeSuffix appended, and onResult matches its
     * reply against that combined value.
     */
    private ToggleCommand geocomTask;


    /**
     * Key of the selected dialog choice, passed with pointLabel to parseTypeCode. onResult and
     * checkAndMeasure call updateTarget only when both values are non-empty.
     */
    String pointCode;

    String pointLabel;


    /**
     * Set to false when the user only picks a target, so configuring stops once mode and prism are
     * set. measureStep sets it to true so that re-triggered configuring runs on into measureStep.
     */
    Boolean forceSet = false;

    /**
     * Counts consecutive times measureStep found the configured target stale and re-triggered
     * configuring; after three such re-triggers, the next call resets it and stops.
     */
    int retryCount = 0;

    /**
     * Builds lookup tables and reusable command objects after the base class has read its
     * arguments. An exception is logged and the fragment carries on with whatever was assigned
     * before it.
     */
    @Override
    public void initArguments(Bundle arguments)
    {
        try
        {
            super.initArguments(arguments);
            typeMap = TotalStationHelper.getTypeMapForMode(typeMode, getContext());
            // The round-prism pair becomes the default selection in initViews; the tape pair is
            // loaded alongside it.
            roundPrismPair = TotalStationHelper.getRoundPrismPair();
            tapePair = TotalStationHelper.getTapePair();


            // setupTask, recordTask and stationTask are created once here and reused by every
            // survey or mode query. Per-request commands such as atrOnTask, tcaTask or measureTask
            // are instead built at the moment they are sent.
            setupTask = new DistanceMeasureCommand(1);
            setupTaskAlt = new DistanceMeasureCommand();
            recordTask = new AngleDistanceCommand();

            stationTask = new EdmModeQueryCommand();
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * Shows the round prism as the default target and seeds selectedPair with it, so measureStep
     * has a pair to read even before the dialog has been used.
     */
    @Override
    public void initViews(View view)
    {
        try
        {
            super.initViews(view);
            prismNameText.setText(roundPrismPair.value);
            selectedPair = ParcelablePair.of(roundPrismPair.key, roundPrismPair.value);
            // Outside the geocom path the target button starts disabled, and this class never
            // enables it again.
            if(!pending)
            {
                selectButton.setEnabled(false);
            }
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * Starts talking to the instrument only when it is connected and reports state 3; otherwise
     * nothing is sent and the views keep their defaults.
     */
    @Override
    public void initData()
    {
        super.initData();
        if(instrument != null && instrument.isConnected() && instrument.getState() == 3)
        {
            // With pending set, the geocom toggle is sent first and its reply in onResult calls
            // startMeasure; otherwise the mode query starts directly.
            if (pending)
            {
                startGeocomMode();
            }
            else
            {
                startMeasure();
            }
        }
    }

    /**
     * Handles the prism choice dialog. Any button other than positive is ignored, and other
     * request codes go to the base class.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle arguments)
    {
        if(resultCode != DialogInterface.BUTTON_POSITIVE){
            return;
        }
        switch (requestCode)
        {
            // 棱镜选择
            case 80:
                // A null choice shows an error in statusText and leaves the previous selection
                // unchanged.
                ParcelablePair selected = SingleChoiceDialog.getSelectedChoice(arguments);
                try
                {
                    if(selected == null)
                    {
                        statusText.setText(getString(R.string.list_function_update_reflector) + getString(R.string.exception));
                        return;
                    }
                    selectedPair = selected;
                    pointCode = selectedPair.key;
                    pointLabel = selectedPair.value;
                    // Clearing forceSet makes this a configure-only pass: mode and prism are set,
                    // but the reply handlers do not go on into measureStep.
                    forceSet = false;
                    if(pending)
                    {
                        // On the geocom path the checkbox defaults to unchecked for codes in the
                        // known prism list and checked for others. measureStep later locks the
                        // prism only for a known code with the box unchecked.
                        if(isInKnownList(pointCode))
                        {
                            prismCheckBox.setChecked(false);
                        }
                        else
                        {
                            prismCheckBox.setChecked(true);
                        }
                        // Goes through checkAndMeasure so that, on models other than the TCA2003,
                        // ATR is toggled before the target is applied.
                        checkAndMeasure(pointCode);
                    }
                    else
                    {
                        // Outside the geocom path the target is applied straight away, with no ATR
                        // change.
                        updateTarget(selectedPair.key, selectedPair.value,forceSet, measureStandard);
                    }


                    this.prismNameText.setText(pointLabel);
                }
                catch (Exception e)
                {
                    Log2.logException(e);
                }
                break;
            default:
                super.onDialogResult(requestCode, resultCode, arguments);
                break;
        }
    }

    /**
     * Handles only RESULT_OK results. Request 78 is consumed here with no action, so the base
     * class never sees it, and failures in the base class are logged rather than thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            // 此请求无需处理
            case 78:

                break;
            default:
                try
                {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                catch (Exception e)
                {
                    Log2.logException(e);
                }
                break;
        }
    }

    /**
     * On the TCA2003 the target is applied at once when a choice exists. On other models an ATR
     * toggle is sent, and updateTarget runs later from onResult when that toggle succeeds. The
     * code argument is used only on the toggle path; the TCA2003 path reads pointCode and
     * pointLabel.
     */
    private void checkAndMeasure(String code)
    {
        if(instrumentModel.equals(TsDeviceModel.TCA2003)) {
            if(!Strings.isNullOrEmpty(pointCode) && !Strings.isNullOrEmpty(pointLabel))
            {
                updateTarget(pointCode, pointLabel,forceSet, measureStandard);
            }
        }else{
            setAtrMode(code);
        }
    }

    /**
     * Sends an ATR-on toggle. Its reply is handled by the ATR branch of onResult, which applies
     * the selected target when pointCode and pointLabel are both set.
     */
    public final void enableAtr()
    {
        try
        {
            atrOnTask = new ToggleCommand(true);
            currentCode = atrOnTask.code;
            // Clears Credentials so that a later isComplete check reflects only the reply to this
            // send.
            Credentials.clear();
            instrument.send(atrOnTask.buildCommand());
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    // 测站业务
    private void startStationMeasure()
    {
        // Reads the instrument's EDM mode, then checks once on the main looper after
        // responseDelay. On success it records measureMode and either turns ATR off for
        // reflectorless modes or goes on to read the prism type: ReadModeCommand on the TCA2003,
        // queryPrism on other models. Each failure branch writes a tip and dismisses
        // progressDialog if it is showing.
        try
        {
            // 查询当前测距模式
            currentCode = stationTask.code;
            Credentials.clear();
            instrument.send(stationTask.toCommand());

            // The reply is not awaited. A single check runs after responseDelay, and if the reply
            // is incomplete or currentCode has moved on to another command, the query counts as
            // lost.
            new Handler(getContext().getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Both conditions must hold: the reply is complete, and currentCode still
                        // names the mode query rather than a command sent later.
                        if(Credentials.isComplete() && currentCode.equals(stationTask.code))
                        {
                            // stationTask is replaced by the parsed result, so its enabled,
                            // comment and edmMode fields now describe the reply, and the next mode
                            // query in this fragment reuses this object.
                            stationTask = stationTask.parseResponse(Credentials.appKey);
                            if (stationTask == null || !stationTask.enabled)
                            {
                                // 没有查询结果
                                modeTipText.setText(R.string.measure_tip_get_it_lost);
                                if (progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }
                            }
                            else if (stationTask.comment.equals("0"))
                            {
                                // 记录一下
                                measureMode = stationTask.edmMode;
                                // 输入有效
                                modeText.setText(stationTask.edmMode.description);
                                modeTipText.setText(R.string.measure_tip_get_it);
                                // Both reflectorless modes send ATR off and skip the prism query,
                                // so prismType keeps its earlier value.
                                if (stationTask.edmMode.equals(MeasureMode.SingleReflectorless)
                                        || stationTask.edmMode.equals(MeasureMode.ContinueReflectorless)
                                        )
                                {
                                    // 无棱镜模式，关闭ATR
                                    atrOnTask = new ToggleCommand(false);
                                    currentCode = atrOnTask.code;
                                    Credentials.clear();
                                    // This reply is handled in onResult rather than by a delayed
                                    // check, because atrOnTask is now non-null and its code is in
                                    // currentCode.
                                    instrument.send(atrOnTask.buildCommand());

                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                }
                                else
                                {
                                    // The TCA2003 reads its prism through ReadModeCommand and a
                                    // second delayed check. Other models use queryPrism, which
                                    // also stores the prism's label in prismCode.
                                    if (instrumentModel.equals(TsDeviceModel.TCA2003))
                                    {
                                        try
                                        {
                                            if (instrumentModel.equals(TsDeviceModel.TCA2003))
                                            {
                                                //  获取模式
                                                tcaAtrTask = new ReadModeCommand();
                                                // currentCode is set before sending so that the
                                                // delayed check below can match the reply to this
                                                // command.
                                                currentCode = tcaAtrTask.code;
                                                Credentials.clear();
                                                instrument.send(tcaAtrTask.buildCommand());
                                            }
                                            else
                                            {
                                                // 获取棱镜类型
                                                prismTask = new ReadInfoCommand();
                                                currentCode = prismTask.code;
                                                Credentials.clear();
                                                instrument.send(prismTask.buildCommand());
                                            }

                                            new Handler(getContext().getMainLooper()).postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    try
                                                    {
                                                        if (instrumentModel.equals(TsDeviceModel.TCA2003))
                                                        {
                                                            // tcaAtrTask was created above in this same call, so
                                                            // the comparison fails only if another command has
                                                            // since replaced currentCode.
                                                            if (Credentials.isComplete() && currentCode.equals(tcaAtrTask.code))
                                                            {
                                                                tcaAtrTask = tcaAtrTask.parse(Credentials.appKey);
                                                                if (tcaAtrTask != null && tcaAtrTask.enabled)
                                                                {
                                                                    if (tcaAtrTask.comment.equals("0"))
                                                                    {
                                                                        // The reply's mode value is mapped through
                                                                        // PrismType.fromCode, and prismCode takes the type's
                                                                        // description rather than a label reported by the
                                                                        // instrument.
                                                                        prismType = PrismType.fromCode(tcaAtrTask.mode);
                                                                        prismCode = prismType.description;
                                                                        prismTipText.setText(R.string.measure_tip_get_it);
                                                                    }
                                                                    else if (tcaAtrTask.comment.equals("3"))
                                                                    {
                                                                        prismTipText.setText(R.string.measure_tip_edm_reflectorless);
                                                                    }
                                                                    else
                                                                    {
                                                                        prismTipText.setText(R.string.exception);
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    prismTipText.setText(R.string.measure_tip_get_it_lost);

                                                                    if (progressDialog.isShowing())
                                                                    {
                                                                        progressDialog.dismiss();
                                                                    }
                                                                }
                                                            }
                                                            else
                                                            {
                                                                prismTipText.setText(R.string.measure_tip_get_it_lost);

                                                                if (progressDialog.isShowing())
                                                                {
                                                                    progressDialog.dismiss();
                                                                }
                                                            }
                                                        }
                                                        else if (Credentials.isComplete() && currentCode.equals(prismTask.code))
                                                        {
                                                            prismTask = prismTask.parse(Credentials.appKey);
                                                            if (prismTask != null && prismTask.enabled)
                                                            {
                                                                if (prismTask.comment.equals("0"))
                                                                {
                                                                    prismTipText.setText(R.string.measure_tip_get_it);
                                                                    enableAtr();
                                                                }
                                                                else if (prismTask.comment.equals("3"))
                                                                {
                                                                    prismTipText.setText(R.string.measure_tip_edm_reflectorless);
                                                                }
                                                                else
                                                                {
                                                                    prismTipText.setText(R.string.exception);
                                                                }
                                                                if (progressDialog.isShowing())
                                                                {
                                                                    progressDialog.dismiss();
                                                                }
                                                            }
                                                            else
                                                            {
                                                                prismTipText.setText(R.string.measure_tip_get_it_lost);

                                                                if (progressDialog.isShowing())
                                                                {
                                                                    progressDialog.dismiss();
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            prismTipText.setText(R.string.measure_tip_get_it_lost);

                                                            if (progressDialog.isShowing())
                                                            {
                                                                progressDialog.dismiss();
                                                            }
                                                        }
                                                    }
                                                    catch (CommandException e)
                                                    {
                                                        Log2.logException(e);
                                                        if (progressDialog.isShowing())
                                                        {
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                }
                                            }, responseDelay);
                                        }
                                        catch (Exception e)
                                        {
                                            Log2.logException(e);
                                            if (progressDialog.isShowing())
                                            {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // queryPrism does its own delayed check and notifies
                                        // resultCallback; progressDialog is not dismissed on this
                                        // path.
                                        queryPrism();
                                    }
                                }

                            }
                            else
                            {
                                // 获取不成功
                                statusText.setText(getErrorMessage(stationTask.comment));
                                // A non-zero comment is turned into text by getErrorMessage and
                                // shown in statusText rather than in the mode tip.
                                if (progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        else
                        {
                            // 获取不成功
                            modeTipText.setText(R.string.measure_tip_get_it_lost);
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    catch (CommandException e)
                    {
                        Log2.logException(e);
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, responseDelay);
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * Entry point for the mode and prism query. initData calls it directly, or onResult calls it
     * once the geocom toggle succeeds.
     */
    @Override
    public void startMeasure()
    {
        instrumentModel.equals(TsDeviceModel.TCA2003);
        startStationMeasure();
    }

    /**
     * Receives replies pushed by the instrument layer, as opposed to those read from Credentials
     * after a delay. Only the ATR and geocom toggles are matched here, and clearing currentCode
     * after a match marks the reply as consumed.
     */
    @Override
    public void onResult(String response, String command)
    {
        try
        {
            // The null check is needed because atrOnTask stays null until the first ATR toggle is
            // built.
            if(atrOnTask != null && currentCode.equals(atrOnTask.code))
            {
                currentCode ="";
                atrOnTask = atrOnTask.parse(response);
                // Success requires both enabled and a "0" comment. The selected target, if any, is
                // then applied with the current forceSet, so a choice routed through
                // checkAndMeasure continues here.
                if(atrOnTask.enabled && atrOnTask.comment.equals("0"))
                {
                    statusText.setText(R.string.measure_total_station_atr_mode_set_ok);
                    if (!Strings.isNullOrEmpty(pointCode) && !Strings.isNullOrEmpty(pointLabel)){
                        updateTarget(pointCode, pointLabel,forceSet,measureStandard);
                    }
                }
                else
                {
                    // 获取不成功
                    statusText.setText(R.string.measure_total_station_atr_mode_set_lost);
                }
            }
            else if(geocomTask != null && currentCode.equals(geocomTask.code + codeSuffix))
            {
                currentCode ="";
                geocomTask = geocomTask.parse(response);
                // On success, the geocom path is marked active and the mode query starts. Comment
                // "27" switches the path off, calls disableGeocom and shows a toast. Any other
                // comment leaves pending and the views unchanged.
                if(geocomTask.enabled && geocomTask.comment.equals("0"))
                {
                    pending = true;
                    startMeasure();
                }
                else if(geocomTask.comment.equals("27"))
                {
                    pending = false;
                    disableGeocom();
                    ToastUtils.showLong(R.string.measure_no_geocom);
                }
            }
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * Sends a geocom-on toggle without clearing Credentials; the reply is matched in onResult
     * through currentCode.
     */
    @Override
    public void startGeocomMode()
    {
        geocomTask = new ToggleCommand(true);
        // The expected tag is the toggle's code plus codeSuffix, and onResult compares against the
        // same combined value.
        currentCode = geocomTask.code + codeSuffix;
        instrument.send(geocomTask.buildCommand());
    }

    /**
     * Brings the instrument in line with a target given by code and label. parseTypeCode yields
     * the point, the prism type (its angles field) and the name; toMeasureStandard gives the EDM
     * mode the target needs. If measureMode already matches, only the prism is set, and only when
     * it differs; otherwise a mode set starts a chain that ends in a prism set. With forced true,
     * the chain ends in measureStep(standard).
     */
    private void updateTarget(@NonNull final String code, @NonNull final String label, @NonNull final Boolean forced, final int standard){
        try
        {
            MeasureData measureData = TotalStationHelper.parseTypeCode(code, label);
            // An unparsable code or a missing point stops here without any message and before
            // lastStation changes, so a later measureStep still sees the previous target.
            if(measureData == null || measureData.point ==null)
                return;
            // expectMode is the mode the target requires; it is compared with measureMode, the
            // mode last confirmed by the instrument.
            MeasureMode expectMode = TotalStationHelper.toMeasureStandard(measureData);
            // Recorded before any command is sent, so measureStep's staleness check compares
            // against the target being configured even if a set below fails.
            lastStation = measureData.point;

            if(prismNameText != null)
            {
                prismNameText.setText(label);
            }
            // 判断是否需要调整
            if(measureMode != null && expectMode.equals(measureMode))
            {
                if(expectMode.equals(measureMode))
                {
                    // The mode is already correct: the tips show no change, and only the prism may
                    // still need work.
                    modeTipText.setText(R.string.no_change);
                    modeText.setText(measureMode.description);
                    // Single reflectorless needs no prism, so a forced call measures at once.
                    if(measureMode.equals(MeasureMode.SingleReflectorless))
                    {
                        prismTipText.setText(R.string.no_change);
                        if(forced)
                        {
                            measureStep(standard);
                        }
                    }
                    else
                    {
                        // A null prismType, meaning no prism has been read or set yet, also
                        // triggers a prism set.
                        if(prismType == null || !prismType.equals(measureData.angles))
                        {
                            requestPrismSet(measureData.angles, measureData.pointName, forced, standard);
                        }
                        else
                        {
                            prismTipText.setText(R.string.no_change);
                            if(forced)
                            {
                                measureStep(standard);
                            }
                        }
                    }
                    return;
                }
                else
                {
                    // 直接测量
                    if(forced)
                    {
                        measureStep(standard);
                    }
                    return;
                }
            }
            else
            {
                // The mode is unknown or different, so it is set first; the prism set follows in
                // the mode set's reply handler.
                startTaskWithTarget(expectMode, measureData.angles, measureData.pointName,forced,standard);
            }

        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * Reads the current prism with ReadInfoCommand and checks the reply once after responseDelay.
     * A "0" comment stores prismType from code2 and prismCode from label2. Any enabled reply,
     * whatever its comment, then notifies resultCallback. Failures change only prismTipText and
     * leave progressDialog as it is.
     */
    protected final void queryPrism()
    {
        try
        {
            // 获取棱镜类型
            prismTask = new ReadInfoCommand();
            currentCode = prismTask.code;
            resetResponse();
            instrument.send(prismTask.buildCommand());
            new Handler(context.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The reply is read only if currentCode still names this query; a command
                        // sent in the meantime makes this check report the prism as lost.
                        if(Credentials.isComplete() && currentCode.equals(prismTask.code))
                        {
                            prismTask = prismTask.parse(Credentials.appKey);
                            if (prismTask == null || !prismTask.enabled)
                            {
                                // 没有查询结果
                                prismTipText.setText(R.string.measure_tip_get_it_lost);
                            }
                            else
                            {
                                // 记录一下
                                if(prismTask.comment.equals("0"))
                                {
                                    // Unlike the TCA2003 path, the type comes from code2 and
                                    // prismCode takes the instrument's label2.
                                    prismType = PrismType.fromCode(prismTask.code2);
                                    prismCode = prismTask.label2;
                                    prismTipText.setText(R.string.measure_tip_get_it);
                                }
                                else if(prismTask.comment.equals("3"))
                                {
                                    // 依然是无棱镜
                                    prismTipText.setText(R.string.measure_tip_edm_reflectorless);
                                }
                                else
                                {
                                    // 获取不成功
                                    prismTipText.setText(R.string.exception);
                                }

                                if (resultCallback != null)
                                {
                                    resultCallback.onStart();
                                }
                            }
                        }
                        else
                        {
                            // 获取不成功
                            prismTipText.setText(R.string.measure_tip_get_it_lost);
                        }
                    }
                    catch (CommandException e)
                    {
                        Log2.logException(e);
                    }
                }
            }, responseDelay);
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * Sets the EDM mode and reads the reply after responseDelay. On success measureMode takes the
     * mode the instrument reports, and a prism set follows according to the mode and model. If no
     * matching complete reply has arrived by then, nothing is shown and the chain stops.
     */
    private void startTaskWithTarget(MeasureMode mode, PrismType type, String pointName, Boolean forced, int standard) throws Exception
    {
        try
        {
            // A new SetEdmModeCommand is built on each call; the delayed check later replaces
            // measureTask with the parsed reply.
            measureTask = new SetEdmModeCommand(mode);
            currentCode = measureTask.code;
            resetResponse();
            instrument.send(measureTask.toCommand());
            new Handler(context.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(Credentials.isComplete() && currentCode.equals(measureTask.code))
                    {
                        try
                        {
                            // For a disabled reply, the command's own label is shown; a null parse
                            // shows the generic set-failure text instead.
                            measureTask = measureTask.parseResponse(Credentials.appKey);
                            if (measureTask == null || !measureTask.enabled)
                            {
                                // 没有查询结果
                                if(measureTask != null)
                                    modeTipText.setText(measureTask.label);
                                else
                                    modeTipText.setText(context.getString(R.string.measure_tip_set_exception));
                            }
                            else if (measureTask.comment.equals("0"))
                            {
                                // 记录一下
                                measureMode = measureTask.mode;
                                // 输入有效
                                modeText.setText(measureMode.description);
                                modeTipText.setText(context.getString(R.string.measure_tip_updated));
                                // Every mode except single reflectorless, continuous reflectorless
                                // included, gets the target's prism type set.
                                if(!measureMode.equals(MeasureMode.SingleReflectorless))
                                {
                                    requestPrismSet(type,pointName,forced, standard);
                                }
                                else
                                {
                                    // In single reflectorless mode, only these two models get a
                                    // tape prism set.
                                    if(instrumentModel.equals(TsDeviceModel.TS06)
                                            || instrumentModel.equals(TsDeviceModel.TS06Plus))
                                    {
                                        requestPrismSet(PrismType.Tape,pointName,forced, standard);
                                    }
                                    else
                                    {
                                        // Other models need no prism in single reflectorless mode;
                                        // the tip says so, and a forced call measures at once.
                                        prismTipText.setText(R.string.measure_tip_not_need_set_prism);
                                        if(forced)
                                        {
                                            measureStep(standard);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // 获取不成功
                                statusText.setText(TotalStationHelper.lookupPairLabel(errorCodeMap, measureTask.comment));
                            }
                        }
                        catch (CommandException e)
                        {
                            Log2.logException(e);
                        }
                    }
                }
            }, responseDelay);
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }

    }

    /**
     * Sends a prism set and checks the reply once after responseDelay. On success, type is stored
     * in prismType and, when forced, measureStep is called. A disabled reply shows its label in
     * prismTipText, and a non-zero comment shows the mapped error in statusText. With no matching
     * reply, nothing is shown.
     */
    private void requestPrismSet(final PrismType type, final String pointName, final Boolean forced, final int standard)
    {
        try
        {
            // The TCA2003 sets the prism with MeasureDistanceCommand(type); other models use
            // SetJobNameCommand.
            if(instrumentModel.equals(TsDeviceModel.TCA2003))
            {
                tcaTask = new MeasureDistanceCommand(type);
                // 发指令
                currentCode = tcaTask.code;
                Credentials.clear();
                instrument.send(tcaTask.buildCommand());
            }
            else
            {
                // Only a User prism sends pointName along with the type.
                if(type.equals(PrismType.User))
                {
                    userPrismTask = new SetJobNameCommand(type, pointName);
                }
                else
                {
                    userPrismTask = new SetJobNameCommand(type);
                }

                currentCode = userPrismTask.code;
                Credentials.clear();
                instrument.send(userPrismTask.buildCommand());
            }
            // The callback checks instrumentModel again so the reply is parsed with the same
            // command kind that was sent in this call.
            new Handler(context.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    try{
                        if(instrumentModel.equals(TsDeviceModel.TCA2003))
                        {
                            // If the reply is missing or currentCode has changed, this branch
                            // leaves everything as it is, and no measurement follows.
                            if(Credentials.isComplete() && currentCode.equals(tcaTask.code))
                            {
                                tcaTask = tcaTask.parse(Credentials.appKey);
                                if (tcaTask == null || !tcaTask.enabled)
                                {
                                    // 没有查询结果
                                    prismTipText.setText(tcaTask != null? tcaTask.label : context.getString(R.string.measure_tip_set_exception));
                                }
                                else if(!tcaTask.comment.equals("0"))
                                {
                                    // 错误消息
                                    statusText.setText(TotalStationHelper.lookupPairLabel(errorCodeMap, tcaTask.comment));
                                    prismTipText.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                                else
                                {
                                    // 记录一下
                                    prismType = type;
                                    // 输入有效
                                    prismTipText.setText(context.getString(R.string.measure_tip_updated));
                                    // This is where a forced configuring chain reaches measureStep
                                    // once a prism set succeeds.
                                    if(forced)
                                    {
                                        measureStep(standard);
                                    }
                                }
                            }
                        }
                        else
                        {
                            if(Credentials.isComplete() && currentCode.equals(userPrismTask.code))
                            {
                                userPrismTask = userPrismTask.parse(Credentials.appKey);
                                if (userPrismTask == null || !userPrismTask.enabled)
                                {
                                    // 没有查询结果
                                    prismTipText.setText(userPrismTask != null? userPrismTask.label : context.getString(R.string.measure_tip_set_exception));
                                }
                                else if(!userPrismTask.comment.equals("0"))
                                {
                                    // 错误消息
                                    statusText.setText(TotalStationHelper.lookupPairLabel(errorCodeMap, userPrismTask.comment));
                                    prismTipText.setText(context.getString(R.string.measure_tip_set_exception));
                                }
                                else
                                {
                                    // 记录一下
                                    prismType = type;
                                    // 输入有效
                                    prismTipText.setText(context.getString(R.string.measure_tip_updated));
                                    if(forced)
                                    {
                                        measureStep(standard);
                                    }
                                }
                            }
                        }
                    }
                    catch (CommandException e)
                    {
                        Log2.logException(e);
                    }
                }
            }, responseDelay);
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }


    }

    /**
     * Switches ATR on for codes in the known prism list and off for any other code, null or empty
     * ones included; the reply is handled in onResult.
     */
    private void setAtrMode(String pointCode)
    {
        atrOnTask = new ToggleCommand(isInKnownList(pointCode));
        currentCode = atrOnTask.code;
        Credentials.clear();
        instrument.send(atrOnTask.buildCommand());
    }

    private boolean isInKnownList(String pointCode)
    {
        if (Strings.isNullOrEmpty(pointCode))
        {
            return false;
        }
        // The known list is loaded the first time it is found null or empty, and loaded again on
        // each call while it stays empty.
        if(knownPrismCodes == null || knownPrismCodes.size() == 0)
        {
            knownPrismCodes = TotalStationHelper.listPrismCodes();
        }

        return knownPrismCodes.contains(pointCode);
    }

    /**
     * Starts a measurement for the current selection after confirming that updateTarget last
     * configured the same point. If it did not, configuring is re-run with forceSet true, and its
     * success handlers call measureStep again, with retryCount bounding this loop. It then chooses
     * between a locked-prism distance measurement and the normal survey, based on pending, the
     * known prism list and the checkbox.
     */
    protected final void measureStep(final int standard)
    {
        try
        {
            // 首先确认一下点的正确性
            if(retryCount > 2)
            {
                // Worked trace: successive mismatches raise retryCount to 1, 2 and 3, each
                // re-triggering configuring; the next call sees 3 > 2, resets the count and
                // returns without measuring or showing a message.
                retryCount = 0;
                return;
            }
            // The pair is re-read from selectedPair on every call, so a choice made while a retry
            // is running is the one checked next.
            pointCode = selectedPair.key;
            pointLabel = selectedPair.value;
            forceSet = true;
            MeasureData measureData = TotalStationHelper.parseTypeCode(pointCode, pointLabel);
            // Compares the point updateTarget last recorded with the point parsed from the current
            // selection.
            if(lastStation == null || !lastStation.equals(measureData.point))
            {
                retryCount++;
                // 重新触发一次
                if(pending)
                {
                    // The geocom path re-triggers through checkAndMeasure, so on models other than
                    // the TCA2003 the ATR toggle is sent again before the target is applied.
                    checkAndMeasure(pointCode);
                }
                else
                {
                    updateTarget(selectedPair.key, selectedPair.value,forceSet, measureStandard);
                }

                return;
            }
            else
            {
                // A match clears the counter, so later measurements get their own three retries.
                retryCount = 0;
            }

            // 已知点且未勾选时锁定棱镜
            if(pending)
            {
                // lockPrism ends up true only on the geocom path, for a known prism code with the
                // checkbox unchecked; every other combination sets it false.
                if (isInKnownList(selectedPair.key))
                {
                    if (!prismCheckBox.isChecked())
                    {
                        lockPrism = true;
                    }
                    else
                    {
                        lockPrism = false;
                    }
                }
                else
                {
                    lockPrism = false;
                }
            }
            else
            {
                lockPrism = false;
            }
            if(lockPrism)
            {
                // The dialog update goes through Handlers.runOnUiThread, and any exception inside
                // it is swallowed, so the measurement below still starts.
                Handlers.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            statusText.setText("");
                            if (!progressDialog.isShowing())
                            {
                                progressDialog.show();
                            }
                            progressDialog.showMessage(context.getString(R.string.status_automatic_target_positioning));
                        }
                        catch (Exception ignored)
                        {
                            return;
                        }
                    }
                });

                // With the prism locked, the angle-and-distance measurement is used on every
                // model, and the setup survey is skipped.
                startDistanceMeasure(standard);
            }
            else
            {
                // 准备
                Handlers.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            statusText.setText("");
                            if (!progressDialog.isShowing())
                            {
                                progressDialog.show();
                            }
                            // The standard is passed to showStep as its only argument.
                            progressDialog.showStep(new Object[]{standard});
                        }
                        catch (Exception ignored)
                        {
                            return;
                        }
                    }
                });

                // 在进行测量时，需要考虑到设备类型
                if (instrumentModel.equals(TsDeviceModel.TCA2003))
                {
                    // The TCA2003 also measures with startDistanceMeasure; other models go through
                    // the two-step setup and record survey.
                    startDistanceMeasure(standard);
                }
                else
                {
                    startSurvey(standard);
                }
            }
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }
    /**
     * First survey step on models other than the TCA2003: sends setupTask and checks its reply
     * once after delayMillis, 3000 ms. A "0" comment advances the dialog step and starts the
     * record poll. An error comment shows its mapped label and dismisses the dialog.
     */
    private void startSurvey(final int standard)
    {
        try
        {
            // currentCode names the setup command so that the single delayed check can tell its
            // reply apart from others.
            currentCode = setupTask.code;
            resetResponse();
            instrument.send(setupTask.toCommand());
            // pollCount and pollLimit are set here even though this step checks only once;
            // startCompleteSurvey sets them again for its own poll.
            pollCount = 0;
            pollLimit = TotalStationHelper.isOdd(setupTask.level);
            new Handler(context.getMainLooper()).postDelayed(new  Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The check runs once; if no matching reply is complete after 3000 ms, the
                        // dialog is dismissed without a status message.
                        if (Credentials.isComplete() && currentCode.equals(setupTask.code))
                        {
                            DistanceMeasureCommand parsedSetup = setupTask.parseResponse(Credentials.appKey);
                            // A null parse keeps the previous setupTask and ends the survey with
                            // an error status.
                            if (parsedSetup == null)
                            {
                                statusText.setText(R.string.status_survey_exception);
                                progressDialog.dismiss();
                                return;
                            }
                            setupTask = parsedSetup;
                            // The dialog and status follow the reply inside this block, while the
                            // decision to continue is taken again below, outside it, from the same
                            // setupTask fields.
                            Handlers.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    if(setupTask.enabled)
                                    {
                                        if (setupTask.comment.equals("0"))
                                        {
                                            // 进度框进行开始
                                            progressDialog.showStep(new Object[]{standard});
                                        }
                                        else
                                        {
                                            statusText.setText(TotalStationHelper.lookupPairLabel(errorCodeMap, setupTask.comment));
                                            progressDialog.dismiss();
                                        }
                                    }
                                    else
                                    {
                                        statusText.setText(R.string.status_survey_exception);
                                        progressDialog.dismiss();
                                    }
                                }
                            });

                            StationFragment.resetResponse();
                            // startCompleteSurvey is reached only for an enabled reply with
                            // comment "0".
                            if(setupTask.enabled)
                            {
                                if (setupTask.comment.equals("0"))
                                {
                                    // 开始后启动延迟线程做测量
                                    startCompleteSurvey();
                                }
                                else
                                {
                                    statusText.setText(TotalStationHelper.lookupPairLabel(errorCodeMap, setupTask.comment));
                                    progressDialog.dismiss();
                                }
                            }

                        }
                        else
                        {
                            // 说明出现错误
                            progressDialog.dismiss();
                        }
                    }
                    catch (CommandException e)
                    {
                        Log2.logException(e);
                        // 说明出现错误
                        progressDialog.dismiss();
                        statusText.setText(context.getString(R.string.measure_unreceive_instrument_message));
                        // A parse exception is also reported as no message received from the
                        // instrument.
                        pollCount = 0;
                    }
                }
            }, delayMillis);
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    // 轮询测量结果
    private void startCompleteSurvey()
    {
        // Second survey step: sends recordTask and polls for its reply through Handlers.schedule
        // with responseDelay and pollInterval. Polling stops when a reply is handled, a parse
        // returns null, a CommandException occurs or the poll limit is passed. Each of these exits
        // calls Handlers.cancel to stop the repeating task.
        try
        {
            // Credentials is cleared and currentCode moved to the record command before sending,
            // so leftover data from the setup reply cannot satisfy the first poll.
            Credentials.clear();
            currentCode = recordTask.code;
            instrument.send(recordTask.toCommand());
            pollCount = 0;
            // Worked trace, taking pollLimit as 2: unanswered ticks raise pollCount to 1, 2 and 3,
            // and the fourth tick sees 3 > 2 and gives up; a reply on any earlier tick is handled
            // instead.
            pollLimit = TotalStationHelper.isOdd(recordTask.level);
            Handlers.schedule(responseDelay, pollInterval, new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Past the limit, polling stops with a status message, and pollCount is
                        // reset for the next sequence.
                        if (pollCount > pollLimit)
                        {
                            Handlers.cancel();
                            Handlers.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    statusText.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            pollCount = 0;
                        }
                        else if (Credentials.isComplete() && currentCode.equals(recordTask.code))
                        {
                            // The reply is parsed into a local first, so a null result leaves
                            // recordTask as it was.
                            AngleDistanceCommand parsedRecord = recordTask.parse(Credentials.appKey);
                            if (parsedRecord == null)
                            {
                                Handlers.cancel();
                                Handlers.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        statusText.setText(R.string.status_survey_exception);
                                        if (progressDialog.isShowing())
                                        {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                pollCount = 0;
                                return;
                            }
                            // recordTask now holds the parsed reply, whose enabled, comment,
                            // slopeDistance and label fields decide the status below.
                            recordTask = parsedRecord;
                            Handlers.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (recordTask.enabled)
                                    {
                                        if (recordTask.comment.equals("0"))
                                        {
                                            // A "0" comment is not enough on its own: a null or
                                            // zero slope distance is reported as a survey
                                            // exception.
                                            if (recordTask.slopeDistance != null && recordTask.slopeDistance != 0.0)
                                            {
                                                statusText.setText(R.string.status_complete);
                                            }
                                            else
                                            {
                                                statusText.setText(R.string.status_survey_exception);
                                            }
                                        }
                                        else
                                        {
                                            statusText.setText(getErrorMessage(recordTask.comment));
                                        }
                                    }
                                    else
                                    {
                                        statusText.setText(recordTask.label);
                                    }
                                }
                            });
                            // Polling stops once a matching reply has been parsed, whatever its
                            // outcome.
                            Handlers.cancel();
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        else
                        {
                            // No matching reply yet; this tick counts toward pollLimit.
                            pollCount++;
                        }
                    }
                    catch (CommandException e)
                    {
                        Log2.logException(e);
                        Handlers.cancel();
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log2.logException(e);
            Handlers.cancel();
        }
    }


    /**
     * Measures angles and distance with a fresh MeasureAnglesAndDistanceCommand, used on the
     * TCA2003 and whenever the prism is locked. It polls the same way as startCompleteSurvey and
     * ends by cancelling the schedule and dismissing progressDialog.
     */
    private void startDistanceMeasure(final int standard)
    {

        try{
            // showStep is called directly here, without the runOnUiThread wrapper that measureStep
            // uses.
            progressDialog.showStep(new Object[]{standard});
            distanceTask = new MeasureAnglesAndDistanceCommand();
            currentCode = distanceTask.code;
            resetResponse();
            instrument.send(distanceTask.buildCommand());
            pollCount = 0;
            // The limit comes from this command's level, so it can differ from the survey's limit.
            pollLimit = TotalStationHelper.isOdd(distanceTask.level);
            Handlers.schedule(responseDelay, pollInterval, new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Here the dialog is dismissed outside the runOnUiThread block, and only
                        // the status text goes through it.
                        if (pollCount > pollLimit)
                        {
                            Handlers.cancel();
                            // 说明出现错误
                            progressDialog.dismiss();
                            Handlers.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    statusText.setText(context.getString(R.string.measure_unreceive_instrument_message));
                                }
                            });

                            pollCount = 0;
                        } else if (Credentials.isComplete() && currentCode.equals(distanceTask.code))
                        {
                            // A null parse keeps the previous distanceTask, reports a survey
                            // exception and stops polling.
                            MeasureAnglesAndDistanceCommand parsedDistance = distanceTask.parse(Credentials.appKey);
                            if (parsedDistance == null)
                            {
                                Handlers.cancel();
                                Handlers.runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        statusText.setText(R.string.status_survey_exception);
                                        if (progressDialog.isShowing())
                                        {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                pollCount = 0;
                                return;
                            }
                            distanceTask = parsedDistance;
                            Handlers.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    if(distanceTask.enabled)
                                    {
                                        if (distanceTask.comment.equals("0"))
                                        {
                                            // A zero or missing slope distance counts as a failed
                                            // measurement. In that case the progress dialog is
                                            // dismissed and the method returns.
                                            if (distanceTask.slopeDistance == null || distanceTask.slopeDistance == 0.0)
                                            {
                                                progressDialog.dismiss();
                                                statusText.setText(R.string.status_survey_exception);
                                                return;
                                            }
                                            else
                                            {
                                                progressDialog.dismiss();
                                                statusText.setText(R.string.status_complete);
                                            }
                                        }
                                        else
                                        {
                                            // Non-zero comments are mapped through errorCodeMap,
                                            // whereas startCompleteSurvey uses getErrorMessage for
                                            // the same case.
                                            statusText.setText(TotalStationHelper.lookupPairLabel(errorCodeMap, distanceTask.comment));
                                            progressDialog.dismiss();
                                        }
                                    }
                                    else
                                    {
                                        progressDialog.dismiss();
                                        statusText.setText(distanceTask.label);
                                    }

                                }
                            });

                            // A matched and parsed reply ends the poll, whatever the status shown.
                            Handlers.cancel();
                        }
                        else
                        {
                            // No matching reply yet; the next tick checks again.
                            pollCount++;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception, not only CommandException as in the survey poll, stops
                        // polling and dismisses the dialog.
                        Handlers.cancel();
                        Log2.logException(e);
                        // 说明出现错误
                        progressDialog.dismiss();
                    }
                }
            });

        }
        catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    /**
     * The base class's instrument and dialog event hooks are given empty bodies here, and none of
     * the measurement steps in this class depend on them.
     */
    @Override
    public void onPrismReset()
    {

    }

    @Override
    public void onPrismLost()
    {

    }

    @Override
    public void onTargetChanged()
    {

    }

    @Override
    public void onDismiss()
    {

    }

    @Override
    public void onMeasureStop()
    {

    }

    @Override
    public void onSessionClosed()
    {

    }

    @Override
    public void onMeasureStart()
    {

    }

    @Override
    public void onTaskEnd()
    {

    }

    @Override
    public void onSetupFailed()
    {

    }

}
