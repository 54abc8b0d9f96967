/*
 * Runs an automatic total-station survey across a station's points and rounds, reacting to
 * instrument callbacks, activity results and dialog results. initViews builds the title-bar menu
 * and starts the survey only when the Bluetooth device is connected, and onResume rebinds the
 * device and attaches its data and connection listeners. Each time a face reading is saved,
 * onLeftSaved or onRightSaved reloads the tolerance diffs and calls autoSurveyForward or
 * autoSurveyBackward. Those two methods move the inherited pointIndex, roundIndex and
 * surveyDirection fields, then call prepareRecord or loadCurrentPoint. Protected step methods hand
 * off to hooks that are empty here, so a subclass supplies the instrument-specific work.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.bluetooth.ConnectCallback;
import com.soldelio.bluetooth.DisconnectCallback;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.measure.callback.LockListener;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.event.DeviceEvent;
import com.soldelio.pocket.model.EventMessages.StickyEvent;
import com.soldelio.pocket.model.totalstation.SurveyInfo;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.measure.AbstractTotalStationFragment;
import com.soldelio.pocket.ui.totalstation.closure.TraverseReportBuilder;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.soldelio.measure.face.FaceState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract screen that implements four measurement callback interfaces; many of their methods are
 * left empty here, so a concrete subclass overrides the ones its instrument uses.
 */
public abstract class BaseAutoSurveyFragment extends AbstractTotalStationFragment implements StartCallback, LockListener, ResultListener, OnUiListener {
    @Override
    public void initViews(View view) {
        // Any exception thrown during setup is logged instead of escaping to the fragment
        // lifecycle, so a failure midway leaves the later steps undone.
        try {
            // The three inherited setup steps run in this order, before any line below touches
            // inherited fields such as context, titleBar and device.
            super.initViews(view);
            super.initPreferences();
            super.bindViews(view);
            this.menuView = new MenuTotalStationView(this.context);
            // ButterKnife's debouncing listener drops taps that come too quickly after an accepted
            // one, so only one InstrumentsActivity launch follows a burst of taps.
            this.menuView.getConnectItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    InstrumentsActivity.launch(BaseAutoSurveyFragment.this.getActivity());
                }
            });
            // The vertical dialog opens only while Bluetooth is available and the device reports
            // the connected state; otherwise the tap does nothing.
            this.menuView.getConnectedItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    // state 3 is the connected state of the instrument
                    if (BaseAutoSurveyFragment.this.device.isBluetoothAvailable() && BaseAutoSurveyFragment.this.device.getState() == BluetoothManager.STATE_CONNECTED) {
                        TotalStationHelper.showVerticalAboveDialog(BaseAutoSurveyFragment.this.getActivity(), BaseAutoSurveyFragment.this.device.deviceInfo);
                    }
                }
            });
            this.titleBar.setRightView(this.menuView);
            // The left title-bar view reuses isAutoSurveyEnabled as a guarded back action, and its
            // boolean result is ignored here.
            this.titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    BaseAutoSurveyFragment.this.isAutoSurveyEnabled();
                }
            });
            // Short-circuit order checks for a null device before calling anything on it. Without
            // a live connection, the user sees the lost-connection dialog and the instrument list;
            // otherwise the survey starts at once.
            if (this.device == null || !this.device.isBluetoothAvailable() || this.device.getState() != BluetoothManager.STATE_CONNECTED) {
                TotalStationHelper.showBluetoothLostDialog(getActivity());
                InstrumentsActivity.launch(getActivity());
            } else {
                startSurvey();
            }
            // These two calls run on both branches, so the menu state is refreshed whether or not
            // the survey started.
            hideMenuItems();
            updateConnectionButtons();
        } catch (Exception e) {
            com.soldelio.pocket.common.log.Log2.logException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            try {
                // When Bluetooth is unavailable, the user only gets a toast and no listeners are
                // attached, so replies and connection changes are not seen until a later resume
                // succeeds.
                if (!this.device.isBluetoothAvailable()) {
                    ToastUtils.showLong(R.string.bluetooth_not_available);
                } else {
                    // The listeners are replaced on every resume, so each resume points the device
                    // at this fragment instance.
                    BluetoothBinder.bind(this.device, getContext());
                    // The instrument's replies reach the screen's reply handler through showResult.
                    this.device.dataListener = new InstrumentDataListener(this);
                    // The connect and disconnect callbacks differ only in the DeviceEvent mark
                    // method and in the second event argument, 1 versus 2.
                    this.device.connectCallback = new ConnectCallback() {
                        @Override
                        public final void onConnected() {
                            DeviceEvent.markConnected(BaseAutoSurveyFragment.this.device);
                            EventBus.getDefault().post(new DeviceEvent(0, 1));
                        }
                    };
                    this.device.disconnectCallback = new DisconnectCallback() {
                        @Override
                        public final void onDisconnected() {
                            DeviceEvent.markDisconnected(BaseAutoSurveyFragment.this.device);
                            EventBus.getDefault().post(new DeviceEvent(0, 2));
                        }
                    };
                }
            } catch (Exception e) {
                com.soldelio.pocket.common.log.Log2.logException(e);
            }
        } catch (Exception e2) {
            com.soldelio.pocket.common.log.Log2.logException(e2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely and do not reach the superclass.
        if (resultCode == Activity.RESULT_OK) {
            Exception e;
            // The exception variable is filled in by whichever branch fails and is logged once at
            // the end; successful paths return before reaching that point.
            if (requestCode == 78) {
                try {
                    resetMessage(Boolean.valueOf(true));
                    return;
                } catch (Exception ex) {
                    e = ex;
                }
            } else {
                try {
                    if (requestCode == 99) {
                        // With the default of -1, a missing extra leaves roundIndex and both
                        // labels unchanged.
                        int surveyTime = data.getIntExtra("FIELD_SURVEY_TIME", -1);
                        if (surveyTime != -1) {
                            // For example, an extra of 2 sets roundIndex to 2, and both the tip
                            // and the text show getSurveyTimeText for round 2.
                            this.roundIndex = surveyTime;
                            this.surveyTimeTip.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                            this.surveyTimeText.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                            return;
                        }
                        return;
                    }
                    // Request codes other than 78 and 99 are passed up to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                } catch (Exception ex) {
                    e = ex;
                }
            }
            com.soldelio.pocket.common.log.Log2.logException(e);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK is handled, so a cancelled dialog changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Exception e;
                // Cases 55, 77 and 137 catch their own exceptions and break to the shared log line
                // below. The outer handler catches only NumberFormatException, which comes from
                // the key parse in case 115.
                switch (requestCode) {
                    case 55:
                        try {
                            Intent intent = new Intent();
                            // Cases 55 and 94 both close the host activity with RESULT_OK and an
                            // empty intent.
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                            return;
                        } catch (Exception ex) {
                            e = ex;
                            break;
                        }
                    case 77:
                        try {
                            // The measure command is sent only while the device is non-null,
                            // available and connected; otherwise confirming the dialog does
                            // nothing.
                            if (this.device != null && this.device.isBluetoothAvailable() && this.device.getState() == BluetoothManager.STATE_CONNECTED) {
                                this.device.measure();
                            }
                            return;
                        } catch (Exception ex) {
                            e = ex;
                            break;
                        }
                    case 79:
                        // Cases 79 and 83 only change the message text and take no further survey
                        // step.
                        this.messageText.setText(R.string.measure_tip_diff_horizontal_exceed);
                        return;
                    case 83:
                        this.messageText.setText(R.string.measure_tip_diff_distance_exceed);
                        return;
                    case 94:
                        Intent intent2 = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent2);
                        getActivity().finish();
                        return;
                    case 115:
                        ParcelablePair chosenChoice = SingleChoiceDialog.getSelectedChoice(data);
                        // A null selection leaves roundIndex unchanged and shows a toast instead.
                        if (chosenChoice == null) {
                            ToastUtils.showLong(R.string.measure_survey_time_switch_exception);
                            return;
                        }
                        // The choice key is parsed as the new round. For example, a key of "3"
                        // sets roundIndex to 3 and refreshes both labels; a non-numeric key throws
                        // and is logged by the outer catch.
                        this.roundIndex = Integer.valueOf(chosenChoice.key).intValue();
                        this.surveyTimeTip.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                        this.surveyTimeText.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                        return;
                    case 137:
                        try {
                            // This request code is the one checkSurveyDataComplete gives its
                            // confirm dialog, so confirming lets the survey advance despite
                            // missing left-face data.
                            advanceSurvey();
                            return;
                        } catch (Exception ex) {
                            e = ex;
                            break;
                        }
                    case 165:
                        // Unlike cases 55 and 94, this case finishes the activity without setting
                        // a result, after posting code 156.
                        EventPoster.postCode(156);
                        getActivity().finish();
                        return;
                    default:
                        super.onDialogResult(requestCode, resultCode, data);
                        return;
                }
                // Reached only through the break statements of cases 55, 77 and 137, each of which
                // sets e first.
                com.soldelio.pocket.common.log.Log2.logException(e);
            } catch (NumberFormatException e) {
                com.soldelio.pocket.common.log.Log2.logException(e);
            }
        }
    }

    @Override
    public final void loadCurrentPoint() {
        // Every point or round change goes through here, so a record is prepared right after the
        // superclass loads the point, and prepareRecord may start the next measurement.
        super.loadCurrentPoint();
        prepareRecord();
    }

    @Override
    public final boolean isAutoSurveyEnabled() {
        // While stopped is set, leaving is refused with a toast and false is returned; otherwise
        // the activity finishes with RESULT_OK and true is returned.
        if (this.stopped) {
            ToastUtils.showLong(getString(R.string.status_surveying_can_not_back));
            return false;
        }
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return true;
    }

    @Override
    public final void clearDiffViews() {
        // Nulls both diffs; reloadRecords recomputes them from currentRecord.
        this.horizontalDiff = null;
        this.distanceDiff = null;
    }

    /**
     * Recomputes both tolerance diffs from currentRecord, so it must run after currentRecord
     * changes and before the next navigation step reads them.
     */
    private void reloadRecords() {
        this.horizontalDiff = TotalStationHelper.getHorizontalDiff(this.currentRecord);
        this.distanceDiff = TotalStationHelper.getDistanceDiff(this.currentRecord);
    }

    /**
     * Called after a left-face reading is saved. It either turns to the right face on the same
     * point, moves to the next point, or closes the round, depending on whether this is a round
     * survey, surveyMode 0 or surveyMode 1. Any other surveyMode leaves everything as it is.
     */
    protected final void autoSurveyForward() {
        try {
            // When automatic tolerance stop is on and showValidationResult returns true, the
            // survey halts here. A pause also halts it, with the indexes left where they are.
            if (this.autoExceedToleranceStop && showValidationResult()) {
                return;
            }
            if (this.paused) {
                return;
            }
            if (TotalStationHelper.isRoundSurvey(this.station)) {
                // In a forward round, the turn point switches to the right face; any other point
                // closes the round. In the other rounds, the turn point closes the round and any
                // other point switches to the right face.
                if (TotalStationHelper.isForwardRound(Integer.valueOf(this.roundIndex))) {
                    if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                        this.surveyDirection = FaceState.Right;
                        this.dialTip.setText(this.surveyDirection.label);
                        prepareRecord();
                        return;
                    } else if (this.currentRoundOnly) {
                        this.messageText.setText(getString(R.string.measure_tip_current_survey_time_complete));
                        refreshRecordList(this.roundIndex);
                        return;
                    } else if (this.roundIndex < this.roundCount) {
                        refreshRecordList(this.roundIndex);
                        this.roundIndex++;
                        this.surveyTimeTip.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                        this.surveyTimeText.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                        loadCurrentPoint();
                        return;
                    } else {
                        refreshRecordList(this.roundIndex);
                        enableSurveyButtons();
                        return;
                    }
                } else if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                    if (this.currentRoundOnly) {
                        this.messageText.setText(getString(R.string.measure_tip_current_survey_time_complete));
                        refreshRecordList(this.roundIndex);
                        return;
                    } else if (this.roundIndex < this.roundCount) {
                        refreshRecordList(this.roundIndex);
                        this.roundIndex++;
                        this.surveyTimeTip.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                        this.surveyTimeText.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                        loadCurrentPoint();
                        return;
                    } else {
                        refreshRecordList(this.roundIndex);
                        enableSurveyButtons();
                        return;
                    }
                } else {
                    this.surveyDirection = FaceState.Right;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                    return;
                }
            } else if (this.surveyMode == 0) {
                // In surveyMode 0, the left face walks up the points one by one. At the point
                // isLastPoint reports, the face switches to right on that same point, and
                // autoSurveyBackward then walks the points down.
                if (TotalStationHelper.isLastPoint(Integer.valueOf(this.pointIndex), Integer.valueOf(this.stationPoints.size()))) {
                    this.surveyDirection = FaceState.Right;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                    return;
                }
                this.pointIndex++;
                loadCurrentPoint();
            } else if (this.surveyMode != 1) {
            } else {
                // In surveyMode 1, the last point either turns to the right face, when it is a
                // turn point, or resets pointIndex to 0 and advances the round. Before the last
                // point, a turn point turns to the right face and any other point moves forward.
                if (TotalStationHelper.isLastPoint(Integer.valueOf(this.pointIndex), Integer.valueOf(this.stationPoints.size()))) {
                    if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                        this.surveyDirection = FaceState.Right;
                        this.dialTip.setText(this.surveyDirection.label);
                        prepareRecord();
                        return;
                    }
                    this.pointIndex = 0;
                    advanceSurvey();
                    return;
                } else if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                    this.surveyDirection = FaceState.Right;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                    return;
                } else {
                    this.pointIndex++;
                    loadCurrentPoint();
                }
            }
        } catch (Exception e) {
            com.soldelio.pocket.common.log.Log2.logException(e);
        }
    }

    /**
     * Called after a right-face reading is saved. It is the mirror of autoSurveyForward and
     * applies the same tolerance and pause guards first.
     */
    protected final void autoSurveyBackward() {
        try {
            if (this.autoExceedToleranceStop && showValidationResult()) {
                return;
            }
            if (this.paused) {
                return;
            }
            if (TotalStationHelper.isRoundSurvey(this.station)) {
                // In a forward round, the turn point moves forward to the next point and any other
                // point turns to the left face. In the other rounds, the turn point turns to the
                // left face and any other point steps back one point.
                if (TotalStationHelper.isForwardRound(Integer.valueOf(this.roundIndex))) {
                    if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                        this.pointIndex++;
                        loadCurrentPoint();
                        return;
                    }
                    this.surveyDirection = FaceState.Left;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                    return;
                } else if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                    this.surveyDirection = FaceState.Left;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                    return;
                } else {
                    this.pointIndex--;
                    loadCurrentPoint();
                    return;
                }
            } else if (this.surveyMode == 0) {
                // In surveyMode 0, the right face walks down to the first point. The round then
                // advances only if the round 1 data check passes; if not, a dialog asks first.
                if (TotalStationHelper.isFirstPoint(Integer.valueOf(this.pointIndex))) {
                    if (checkSurveyDataComplete()) {
                        advanceSurvey();
                    }
                } else {
                    this.pointIndex--;
                    loadCurrentPoint();
                }
            } else if (this.surveyMode != 1) {
            } else {
                // In surveyMode 1, before the last point, a turn point moves forward and any other
                // point turns to the left face. At the last point, a turn point resets pointIndex
                // to 0 and advances after the data check, and any other point turns to the left
                // face.
                if (!TotalStationHelper.isLastPoint(Integer.valueOf(this.pointIndex), Integer.valueOf(this.stationPoints.size()))) {
                    if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                        this.pointIndex++;
                        loadCurrentPoint();
                        return;
                    }
                    this.surveyDirection = FaceState.Left;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                } else if (TotalStationHelper.isTurnPoint(Integer.valueOf(this.pointIndex))) {
                    if (checkSurveyDataComplete()) {
                        this.pointIndex = 0;
                        advanceSurvey();
                    }
                } else {
                    this.surveyDirection = FaceState.Left;
                    this.dialTip.setText(this.surveyDirection.label);
                    prepareRecord();
                }
            }
        } catch (Exception e) {
            com.soldelio.pocket.common.log.Log2.logException(e);
        }
    }

    /**
     * Checks only round 1 and returns true for every other round. An empty record list also
     * returns true.
     */
    private boolean checkSurveyDataComplete() {
        if (this.roundIndex == 1) {
            for (TotalStationRecordEntity totalStationRecordEntity : TotalStationRecordHelper.queryRecords(this.recordDao, this.station.id, Integer.valueOf(1))) {
                // A null record shows a danger dialog with request code -1, which onDialogResult
                // does not handle in this class, so the round is not advanced.
                if (totalStationRecordEntity == null) {
                    ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), getString(R.string.measure_data_is_null));
                    return false;
                }
                // A record missing any of the left slope distance, horizontal distance, horizontal
                // angle or vertical angle stops the check. It raises a confirm dialog that names
                // the record's code, and confirming that dialog calls advanceSurvey.
                if (!(totalStationRecordEntity.leftSlopeDistance == null || totalStationRecordEntity.leftHorizontalDistance == null || totalStationRecordEntity.leftHorizontalAngle == null)) {
                    if (totalStationRecordEntity.leftVerticalAngle != null) {
                        continue;
                    }
                }
                ConfirmDialog.show(getActivity(), 137, getString(R.string.confirm_prompt_title), new StringBuilder(String.valueOf(totalStationRecordEntity.code)).append(getString(R.string.measure_left_data_is_null)).append(getString(R.string.comma)).append(getString(R.string.measure_continue_start_auto_measure_content)).toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Moves to the next round on the left face. For example, roundIndex 1 with roundCount 2
     * refreshes round 1, becomes 2 and reloads the point. If roundIndex already equals roundCount,
     * say both are 2, it refreshes round 2, resets and enables the buttons. Above roundCount, it
     * only resets and enables the buttons.
     */
    private void advanceSurvey() {
        if (this.roundIndex < this.roundCount) {
            this.surveyDirection = FaceState.Left;
            this.dialTip.setText(this.surveyDirection.label);
            // With currentRoundOnly, the survey stops after the current round even though more
            // rounds remain.
            if (this.currentRoundOnly) {
                this.messageText.setText(R.string.measure_tip_current_survey_time_complete);
                refreshRecordList(this.roundIndex);
                return;
            }
            if (this.roundIndex < this.roundCount) {
                refreshRecordList(this.roundIndex);
                this.roundIndex++;
                this.surveyTimeTip.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
                this.surveyTimeText.setText(TotalStationHelper.getSurveyTimeText(getContext(), Integer.valueOf(this.roundIndex)));
            } else {
                refreshRecordList(this.roundIndex);
                enableSurveyButtons();
            }
            loadCurrentPoint();
        } else if (this.roundIndex == this.roundCount) {
            refreshRecordList(this.roundIndex);
            resetSurvey();
            enableSurveyButtons();
        } else {
            resetSurvey();
            enableSurveyButtons();
        }
    }

    private void startSurvey() {
        // Clears the message, then runs beginMeasure. Without an override of initAtrMode, nothing
        // is sent to the instrument.
        resetMessage(Boolean.valueOf(true));
        beginMeasure();
    }

    @Override
    public final void onBackToSemi() {
        // Packs the current position into a SurveyInfo and posts it with code 50. pointIndex goes
        // into pointCount, roundIndex into stationCount, surveyMode into roundCount, and the left
        // face into settings.
        SurveyInfo.SurveyInfoBuilder builder = SurveyInfo.newBuilder();
        builder.pointCount = this.pointIndex;
        builder.stationCount = this.roundIndex;
        builder.settings = FaceState.Left;
        builder.roundCount = this.surveyMode;
        EventPoster.postCodeWithData(50, builder.build());
    }

    @Override
    public final void prepareRecord() {
        try {
            // The diffs are reloaded right after the superclass prepares the record, so they match
            // the point now shown.
            super.prepareRecord();
            reloadRecords();
            if (this.stopped) {
                // Posting through the view queues the text update on the UI thread, even when
                // prepareRecord is reached from a callback.
                this.messageText.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAutoSurveyFragment.this.messageText.setText(R.string.measure_auto_survey_rest_3s);
                    }
                });
                // While stopped is set, the next measurement starts automatically unless the
                // survey is paused.
                if (!this.paused) {
                    startNextMeasure();
                }
            }
        } catch (Exception e) {
            com.soldelio.pocket.common.log.Log2.logException(e);
        }
    }

    @Override
    public final void onLeftSaved() {
        // The diffs are refreshed from the record just saved before the navigation step, whose
        // tolerance guard may read them.
        reloadRecords();
        autoSurveyForward();
    }

    @Override
    public final void onRightSaved() {
        reloadRecords();
        autoSurveyBackward();
    }

    @Override
    public final int loadData() {
        // Supplies the layout resource this screen inflates.
        return R.layout.fragment_totalstation_hvsdauto_base2;
    }

    @Override
    public final void showBusy() {
        // Goes through showBusyState, which refreshes the mode text and then takes the next
        // reading through the startSurvey2 hook.
        showBusyState();
    }

    @Override
    public final void showReady() {
    }

    @Override
    public final void onAutoOptionsChanged() {
        // Goes through applyAutoOptions, which by default resets the survey.
        applyAutoOptions();
    }

    @Override
    public final void showResult(String hResult, String vResult) {
        // Instrument replies pass through displayResult to onResult, which is empty here, so they
        // are dropped unless a subclass overrides one of them.
        displayResult(hResult, vResult);
    }

    @Override
    public final void showSaved() {
    }

    @Override
    public final void showMeasuring() {
        // A measuring notice restarts the survey sequence: the message is cleared and beginMeasure
        // runs again.
        startSurvey();
    }

    @Override
    public final void showCancelled() {
    }

    @Override
    public final void hideProgress() {
    }

    @Override
    public final void showError() {
        // Any error reported through this callback is shown as a lost Bluetooth connection.
        TotalStationHelper.showBluetoothLostDialog(getActivity());
    }

    /**
     * These station callbacks do nothing here; they have behaviour only where a subclass overrides
     * them.
     */
    @Override
    public void onStationReady() {
    }

    @Override
    public void onSurveyCancel() {
    }

    @Override
    public void onSurveyFinish() {
    }

    @Override
    public void onSurveyError() {
    }

    @Override
    public void onHorizontalUpdated(Double optimal, Double faceAvg) {
    }

    @Override
    public void onVerticalUpdated(Double optimal, Double faceAvg) {
    }

    /**
     * The parameter shadows the roundIndex field, so the list shows the round passed in, which
     * callers take before incrementing the field.
     */
    private void refreshRecordList(int roundIndex) {
        List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryRecords(this.recordDao, this.station.id, Integer.valueOf(roundIndex));
        List<String> traverseReports = TraverseReportBuilder.build(this.station, this.surveyType, this.stationPoints, records, roundIndex);
        // A null or empty report list leaves the previous contents. Otherwise the adapter data is
        // replaced and the list scrolls to the last item; with three reports, that is position 2.
        if (traverseReports != null && traverseReports.size() > 0) {
            this.recordAdapter.setData(traverseReports);
            this.recordAdapter.notifyDataSetChanged();
            this.recordList.smoothScrollToPosition(this.recordAdapter.getItemCount() - 1);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShowMessageEvent(StickyEvent event) {
        // Only code 27 is handled. It reloads currentRecord from the DAO by its id, then prepares
        // the record again so the diffs follow the stored values.
        if (event.code == 27) {
            this.currentRecord = (TotalStationRecordEntity) this.recordDao.load(this.currentRecord.id);
            prepareRecord();
        }
    }

    // The auto screens override their steps under names of their own; each name here hands on
    // to the one a screen overrides.

    /** Starts the survey: the screen first sets the ATR mode for the reflector. */
    protected void beginMeasure() {
        initAtrMode();
    }

    /**
     * Empty here, so a subclass that sets an ATR mode must override it.
     */
    public void initAtrMode() {
    }

    /** Measures the current point on the current face: the screen turns the instrument to it first. */
    protected void startNextMeasure() {
        // By default, this only resets the survey; a subclass overrides it to drive the
        // instrument.
        resetSurvey();
    }

    /**
     * Empty hook that showBusyState calls after refreshing the mode text.
     */
    public void startSurvey2() {
    }

    /** A face's repeat-time set still lacks readings: the screen shows its mode and takes the next, on the same target. */
    protected void showBusyState() {
        refreshMeasureText();
        startSurvey2();
    }

    /**
     * Empty hook that showBusyState calls before startSurvey2.
     */
    public void refreshMeasureText() {
    }

    /** The auto options were confirmed: the survey starts again on the current point. */
    protected void applyAutoOptions() {
        resetSurvey();
    }

    /** A reply of the instrument goes to the screen's reply handler. */
    protected void displayResult(String hResult, String vResult) {
        onResult(hResult, vResult);
    }

    /**
     * Empty here; every reply forwarded by displayResult ends at this method unless it is
     * overridden.
     */
    @Override
    public void onResult(String label, String result) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLock() {
    }

    /**
     * The tracking and ATR setup hooks are empty in this class, so an override supplies any
     * behaviour.
     */
    public void startTracking() {
    }

    public void stopTracking() {
    }

    public void startAtrSetup() {
    }
}
