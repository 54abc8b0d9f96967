/*
 * Wires a total-station angle-survey screen on top of MeasureSurveyFragment. initViews binds the
 * header round picker, the title-bar menu, the distance button, the toolbar, the face buttons and
 * the angle panel to the parent's navigation and measuring methods. It then starts measuring if
 * the Bluetooth link is connected, or shows a lost-link dialog and opens the instrument list if it
 * is not. Activity results and dialog results arrive as integer request codes, are routed to those
 * same methods, and any unknown code is passed to the parent. The methods share the parent's
 * pointIndex, roundIndex, currentPoint and currentRecord, and every successful move is followed by
 * selectNextPoint to redraw. onResume rebinds the device and installs data and connection
 * callbacks that call back into this fragment's listener overrides.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.callback.ToggleListener;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerWithoutNegativeDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasurePreferenceActivity;
import com.soldelio.pocket.ui.totalstation.measure.ConnectionCallback;
import com.soldelio.pocket.ui.totalstation.measure.DataCallback;
import com.soldelio.pocket.ui.totalstation.measure.MeasureSurveyFragment;
import com.soldelio.pocket.ui.totalstation.widget.SurveyDirectionHolder;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.google.common.collect.Lists;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Declared abstract, and most overrides below are final, so subclasses inherit this wiring and the
 * delegation from the four listener interfaces to the parent without being able to change either.
 */
public abstract class AbstractSurveyFragment extends MeasureSurveyFragment implements StartCallback, ResultListener, ToggleListener, OnUiListener {

    @Override
    public void initViews(View view) {
        // All setup runs in one try block, so an exception at any step is logged and every
        // listener after that step stays unset.
        try {
            // The parent's view setup, data load and view binding run first and in this order,
            // before any of the widget fields below are used.
            super.initViews(view);
            super.initData();
            super.bindViews(view);
            //订阅头部时间切换按钮事件
            if (null != stepListener) {
                stepListener.onClick((p) -> {
                    // The picker reports a zero-based position, so p = 0 selects round 1, and the
                    // toast names the same 1-based round.
                    onTimeSelected(p + 1);
                    ToastUtils.showLong(getString(R.string.toast_yqhd) + TotalStationHelper.getSurveyTimeTip(context, Integer.valueOf(p + 1)));
                });
            }

            // A new menu view is built on every initViews call and only becomes visible once it is
            // set as the title bar's right view further down.
            this.menuView = new MenuTotalStationView(context);
            menuView.getConnectItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    InstrumentsActivity.launch(getActivity());
                }
            });

            menuView.getConnectedItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The disconnect prompt is offered only while the link is available and
                    // connected. Its confirmation comes back to onDialogResult under code 77,
                    // which performs the disconnect.
                    if (bluetooth.isAvailable() && bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                        ConfirmDialog.show(
                                getActivity(),
                                77,
                                getString(R.string.confirm_prompt_title),
                                getString(R.string.measure_bluetooth_disconnect_current, bluetooth.deviceName));
                    }
                }
            });

            menuView.getSettingsItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    // The settings item launches the preference screen with request code 103. That
                    // code has no case in onActivityResult, so an OK result for it goes to the
                    // parent. A null currentRecord passes a null record id.
                    final PopWindow.Builder popWindow = new PopWindow.Builder(getActivity());
                    popWindow.setStyle(PopWindow.PopWindowStyle.PopUp);
                    popWindow.addItemAction(new PopItemAction(R.string.survey_station_height, AbstractSurveyFragment.this::openStationHeight))
                            .addItemAction(new PopItemAction(R.string.survey_station_report, AbstractSurveyFragment.this::openCalcView))
                            .addItemAction(new PopItemAction(R.string.settings, () -> getActivity().startActivityForResult(MeasurePreferenceActivity.createIntent(context, station, currentRecord == null ? null : currentRecord.id, surveyType, PrefKeys.semiAutoPrefFragment, instrumentBrand, instrumentSerial), 103)))
                            .addItemAction(new PopItemAction(R.string.measure_delete_point, PopItemAction.PopItemStyle.Warning, AbstractSurveyFragment.this::deletePoint))
                            .addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel))
                            .create()
                            .show();

                }
            });

            // The button is made visible here and validates the station's records before posting
            // event 57 with currentPoint. The first failed check shows a dialog and stops.
            this.distanceButton.setVisibility(View.VISIBLE);
            this.distanceButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The station level must equal the point count or the count minus one. For
                    // example, with 5 station points, a level of 4 or 5 passes and any other level
                    // shows the point-mismatch dialog.
                    if (station.level.intValue() == stationPoints.size() - 1 || station.level.intValue() == stationPoints.size()) {
                        List<TotalStationRecordEntity> totalStationRecordEntities = TotalStationRecordHelper.queryByStation(recordDao, station.code);
                        // distinct survey rounds present in the records
                        List<?> round = com.google.common.collect.ImmutableSet.copyOf(Lists.transform(totalStationRecordEntities, (s) -> s.surveyRound)).asList();
                        // Only the number of distinct rounds is compared with grade. The loop
                        // below catches gaps: with grade 2 and rounds {1, 3}, the sizes match, but
                        // round 2 filters to zero records and fails the count check.
                        if (station.grade.intValue() == round.size()) {
                            for (int i = 1; i <= station.grade.intValue(); i++) {
                                int finalI = i;
                                List<TotalStationRecordEntity> roundRecords = com.google.common.collect.ImmutableList.copyOf(com.google.common.collect.FluentIterable.from(totalStationRecordEntities)
                                        .filter(s1 -> s1.surveyRound.intValue() == finalI).toList());

                                // Each round from 1 to grade must hold exactly as many records as
                                // there are station points. Only the count is compared, not which
                                // points the records belong to.
                                if (roundRecords.size() != stationPoints.size()) {
                                    ConfirmDangerWithoutNegativeDialog.show(
                                            getActivity(),
                                            -1,
                                            getString(R.string.confirm_prompt_title),
                                            appContext.getString(R.string.measure_survey_time_data_not_completion_hv,
                                                    station.grade)
                                    );
                                    return;
                                }

                                for (TotalStationRecordEntity recordEntity : roundRecords) {
                                    // Only surveyType "2" requires both face pairs, and every
                                    // other type skips this check. A missing right pair is tested
                                    // first, so a record missing both pairs shows only the first
                                    // message.
                                    if (station.surveyType.equals("2")) {
                                        if (recordEntity.rightY == null || recordEntity.rightX == null) {
                                            ConfirmDangerDialog.show(
                                                    getActivity(),
                                                    -1,
                                                    getString(R.string.confirm_prompt_title),
                                                    appContext.getString(R.string.measure_left_dial_data_not_completion_hv,
                                                            station.grade,
                                                            recordEntity.code)
                                            );
                                            return;
                                        } else if (recordEntity.leftY == null || recordEntity.leftX == null) {
                                            ConfirmDangerDialog.show(
                                                    getActivity(),
                                                    -1,
                                                    getString(R.string.confirm_prompt_title),
                                                    appContext.getString(R.string.measure_right_dial_data_not_completion_hv,
                                                            station.grade,
                                                            recordEntity.code)
                                            );
                                            return;
                                        }
                                    }
                                }
                            }
                            // This is reached only after every round and every record has passed.
                            EventPoster.postCodeWithData(57, currentPoint);
                        } else {
                            // The number of distinct rounds in the records differs from the
                            // station grade.
                            ConfirmDangerDialog.show(
                                    getActivity(),
                                    -1,
                                    getString(R.string.confirm_prompt_title),
                                    appContext.getString(R.string.measure_survey_time_data_not_accordance_hv,
                                            station.grade)
                            );
                        }
                    } else {
                        ConfirmDangerDialog.show(
                                getActivity(),
                                -1,
                                getString(R.string.confirm_prompt_title),
                                appContext.getString(R.string.measure_survey_point_not_accordance_hv,
                                        station.level)
                        );
                    }
                }
            });

            // At startup, this check includes null, unlike the menu item above. Without a
            // connected link, the instrument list is opened and measuring is not started.
            if (bluetooth == null
                    || !bluetooth.isAvailable()
                    || bluetooth.getState() != BluetoothManager.STATE_CONNECTED) {
                TotalStationHelper.showBluetoothLostDialog(getActivity());
                InstrumentsActivity.launch(getActivity());
            } else {
                startMeasure();
            }

            // The first button maps to onHide and the second to onShow, while the third and fourth
            // switch to the ready and measuring states.
            toolbar.setSecondListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onShow();
                }
            }).setFirstListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onHide();
                }
            }).setThirdListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showReadyState();
                }
            }).setFourthListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showMeasuringState();
                }
            });

            final SurveyDirectionHolder directionHolder = this.headerWidget;
            directionHolder.btnSurveyLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The gate applies only to left-right stations. In odd rounds it applies where
                    // isOddStrict(pointIndex) holds, and in even rounds where isEven(pointIndex)
                    // holds. In those cases, a null currentRecord or a missing leftX or leftY
                    // blocks measuring and shows a status message instead.
                    if (TotalStationHelper.isLeftRightStation(station)) {
                        if (TotalStationHelper.isOdd(Integer.valueOf(roundIndex))) {
                            if (TotalStationHelper.isOddStrict(Integer.valueOf(pointIndex)) && (currentRecord == null || currentRecord.leftX == null || currentRecord.leftY == null)) {
                                statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_left));
                                return;
                            }
                        } else if (TotalStationHelper.isEven(Integer.valueOf(pointIndex)) && (currentRecord == null || currentRecord.leftX == null || currentRecord.leftY == null)) {
                            statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_left));
                            return;
                        }
                    }
                    measureLeft();
                }
            });

            directionHolder.btnSurveyRight.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // This mirrors the left gate with the parities swapped: isEven(pointIndex)
                    // applies in odd rounds and isOddStrict in even rounds. Here the right X and Y
                    // must already be present.
                    if (TotalStationHelper.isLeftRightStation(station)) {
                        if (TotalStationHelper.isOdd(Integer.valueOf(roundIndex))) {
                            if (TotalStationHelper.isEven(Integer.valueOf(pointIndex)) && (currentRecord == null || currentRecord.rightX == null || currentRecord.rightY == null)) {
                                statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_right));
                                return;
                            }
                        } else if (TotalStationHelper.isOddStrict(Integer.valueOf(pointIndex)) && (currentRecord == null || currentRecord.rightX == null || currentRecord.rightY == null)) {
                            statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_right));
                            return;
                        }
                    }
                    measureRight();
                }
            });

            // The first button calls refreshData (advanceWithDiffCheck), the second calls
            // loadSurveyPoint (retreatWithDiffCheck), the third calls refreshViews (advanceRound)
            // and the fourth calls resetPanel (retreatRound).
            anglePanel.setFirstListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    refreshData();
                }
            }).setSecondListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    loadSurveyPoint();
                }
            }).setFourthListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    resetPanel();
                }
            }).setThirdListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    refreshViews();
                }
            });

            this.titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The left title-bar view runs the checked save in supportsDualFace and
                    // ignores its always-true return value.
                    supportsDualFace();
                }
            });

            this.titleBar.setRightView(this.menuView);
            this.titleBar.getCenterTextView().setText(title);
            // Menu visibility and connection buttons are refreshed only after the menu view is
            // attached to the title bar.
            updateMenuVisibility();
            updateConnectionButtons();

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result but RESULT_OK is dropped before the switch, including
        // results for codes the parent would handle.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case 99: {
                    // A result without this extra gives -1, which returns early and keeps the
                    // current roundIndex.
                    int surveyTime = data.getIntExtra("FIELD_SURVEY_TIME", -1);
                    if (surveyTime == -1) {
                        return;
                    }
                    roundIndex = surveyTime;
                    // A non-empty name is matched against each point's code in list order, and the
                    // first match sets both currentPoint and pointIndex. With points A, B, C and
                    // the name "B", pointIndex becomes 1. If nothing matches, both keep their old
                    // values, but selectNextPoint still runs. A null data intent or a null point
                    // code throws inside the try and is only logged.
                    String pointName = data.getStringExtra("FIELD_POINT_NAME");
                    if (!com.google.common.base.Strings.isNullOrEmpty(pointName)) {
                        //将点名转换为索引
                        int find = 0;
                        for (SurveyStationPoint stationPoint : stationPoints) {
                            if (stationPoint.code.equals(pointName)) {
                                currentPoint = stationPoint;
                                //刷新pointIndex
                                pointIndex = find;
                                break;
                            }
                            ++find;
                        }
                        selectNextPoint();
                        return;
                    }
                    // With an empty point name, roundIndex has already changed, but
                    // selectNextPoint is not called.
                    break;
                }
                case 78: {
                    // Restarts measuring in the same way as the connected branch in initViews.
                    startMeasure();
                    break;
                }
                // 插点
                case 121: {
                    ToastUtils.showLong(getString(R.string.measure_insert_point) + getString(R.string.success));
                    // After an insertion, the list is reloaded and pointIndex is kept, so the
                    // point now at the same index is selected.
                    reloadStationPoints();
                    selectNextPoint();
                    break;
                }
                // 追加点
                case 122: {
                    ToastUtils.showLong(getString(R.string.measure_append_point) + getString(R.string.success));
                    reloadStationPoints();
                    // After an append, pointIndex moves one past the current point before
                    // selecting, for example from 2 to 3.
                    pointIndex++;
                    selectNextPoint();
                    break;
                }
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        // Only confirmations are acted on. Dismissals do nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Each case has its own try block, so a failure is logged and other dialog codes are
        // unaffected.
        switch (requestCode) {
            case 77: {
                try {
                    // The connection is checked again because it may have dropped while the prompt
                    // was open.
                    if (bluetooth != null
                            && bluetooth.isAvailable()
                            && bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                        bluetooth.disconnect();
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }

            // 退出测量
            case 55: {
                try {
                    // Codes 55 and 94 both return RESULT_OK with an empty intent and close the
                    // host activity. A detached fragment gives a null activity, which throws and
                    // is only logged.
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    getActivity().finish();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 94: {
                try {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 65: {
                try {
                    super.clearLeftRecord();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 66: {
                try {
                    super.clearRightRecord();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 86: {
                try {
                    statusText.setText(R.string.measure_tip_diff_horizontal_exceed);
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 87: {
                try {
                    statusText.setText(R.string.measure_tip_diff_distance_exceed);
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 91: {
                try {
                    // A click is simulated on the primary button, so the button's own listener
                    // does the work.
                    primaryButton.performClick();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            // 下一个点
            case 139: {
                try {
                    measureNext();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            // 上一个点
            case 138: {
                try {
                    measurePrevious();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 56: {
                try {
                    // Diff views are cleared before moving. Only when moveToNextPoint succeeds is
                    // the point redrawn and, if autoAdvance and ready are both set, the next
                    // measurement started. Left-right stations dispatch a measure action. In
                    // surveyMode 1, measureNext runs where isEven(pointIndex) holds and
                    // measurePrevious runs otherwise. In surveyMode 0, measureNext runs. Any other
                    // mode starts nothing.
                    super.clearDiffViews();
                    if (moveToNextPoint()) {
                        super.selectNextPoint();
                        if (autoAdvance && ready) {
                            if (TotalStationHelper.isLeftRightStation(station)) {
                                dispatchMeasureAction();
                            } else if (surveyMode == 1) {
                                if (TotalStationHelper.isEven(Integer.valueOf(pointIndex))) {
                                    measureNext();
                                } else {
                                    measurePrevious();
                                }
                            } else if (surveyMode == 0) {
                                measureNext();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }

            case 57: {
                try {
                    // This is the backward counterpart of code 56. Here surveyMode 1 starts
                    // nothing, and only mode 0 calls measurePrevious.
                    super.clearDiffViews();
                    if (moveToPreviousPoint()) {
                        super.selectNextPoint();
                        if (autoAdvance && ready) {
                            if (TotalStationHelper.isLeftRightStation(station)) {
                                dispatchMeasureAction();
                            } else if (surveyMode == 0) {
                                measurePrevious();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            // 测回差
            case 128: {
                try {
                    // Left-right stations get a hint dialog built from roundIndex. Other stations
                    // get a difference dialog built from the station, startX, endY and surveyMode.
                    if (TotalStationHelper.isLeftRightStation(station)) {
                        TotalStationHelper.showMeasureHintDialog(
                                getActivity(),
                                stationPoints,
                                roundIndex,
                                pointIndex,
                                currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                endY);
                    } else {
                        TotalStationHelper.showMeasureDifferenceDialog(
                                getActivity(),
                                station,
                                stationPoints,
                                pointIndex,
                                currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                startX,
                                endY,
                                surveyMode);
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 129: {
                try {
                    // As in code 128, the dialog is chosen by station type, but the non-left-right
                    // dialog uses rawX and rawDeltaY in place of startX and endY.
                    if (TotalStationHelper.isLeftRightStation(station)) {
                        TotalStationHelper.showRightMeasureHint(
                                getActivity(),
                                stationPoints,
                                roundIndex,
                                pointIndex,
                                currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                endY);
                    } else {
                        TotalStationHelper.showRightMeasureDialog(
                                getActivity(),
                                station,
                                stationPoints,
                                pointIndex,
                                currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                rawX,
                                rawDeltaY,
                                surveyMode);
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 111: {
                try {
                    refreshViews();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 112: {
                try {
                    // After resetPanel, a non-left-right station always calls measureNext,
                    // whatever surveyMode is.
                    resetPanel();
                    if (autoAdvance && ready) {
                        if (TotalStationHelper.isLeftRightStation(station)) {
                            dispatchMeasureAction();
                        } else {
                            measureNext();
                        }
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            case 53: {
                try {
                    // The current point is removed from the stores and the list is reloaded.
                    // pointIndex is then clamped to the new last index. For example, with 5 points
                    // and pointIndex 4, removing one leaves 4 points, so pointIndex becomes 3.
                    // With pointIndex 2 it stays 2. Removing the only point sets it to -1.
                    TotalStationRecordHelper.removePoint(PocketHub.getEntityDao(this.getContext()).stationDao, stationPointDao, recordDao, station, currentPoint);
                    ToastUtils.showLong(R.string.operate_remove_ok);
                    reloadStationPoints();
                    //判断应该向前跳一格
                    if (pointIndex >= (stationPoints.size() - 1)) {
                        pointIndex = stationPoints.size() - 1;
                    }
                    // Renumbering runs on the reloaded list, after the clamp and before the point
                    // is reselected.
                    SurveyStationPointHelper.renumberPoints(stationPointDao, stationPoints);
                    selectNextPoint();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            }
            default:
                try {
                    // Any code not handled here, including a failure inside the parent, is logged
                    // rather than thrown.
                    super.onDialogResult(requestCode, resultCode, arguments);
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is unregistered from the default EventBus only after the parent's teardown
        // has run.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final boolean supportsDualFace() {
        try {
            TotalStationHelper.finishSaveWithCheck(
                    getActivity(),
                    this.currentRecord,
                    this.reverseMode,
                    this.horizontalDiff,
                    this.distanceDiff,
                    this.settings.angleLimit,
                    this.settings.tolerance);
        } catch (final Exception ex) {
            Log2.logException(ex);
        }
        return (true);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // An unavailable adapter only shows a toast, so no binding happens and listeners set
            // on an earlier resume stay in place. A null bluetooth field throws and is only
            // logged.
            if (!bluetooth.isAvailable()) {
                ToastUtils.showLong(R.string.bluetooth_not_available);
                return;
            }
            BluetoothBinder.bind(bluetooth, getContext());
            // Fresh callbacks pointing at this fragment are installed on every resume and replace
            // whatever listeners were set before.
            bluetooth.dataListener = new DataCallback(this);
            bluetooth.connectionListener = new ConnectionCallback(this);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    private void startMeasure() {
        // The face flag is reset before the display is redrawn. This path is shared by the initial
        // connect, activity result 78 and the showMeasuring callback.
        resetFaceFlag(Boolean.TRUE);
        this.updateDisplay();
    }


    @Override
    public final void clearDiffViews() {
        super.clearDiffViews();
    }

    @Override
    public final void updateResults() {
        super.updateResults();
    }

    @Override
    public final void clearRightRecord() {
        super.clearRightRecord();
    }

    @Override
    public final void clearLeftRecord() {
        super.clearLeftRecord();
    }

    public final void refreshData() {
        //下一个点
        if (this.advanceWithDiffCheck()) {
            super.selectNextPoint();
        }
    }

    public final void loadSurveyPoint() {
        //上一个点
        if (this.retreatWithDiffCheck()) {
            super.selectNextPoint();
        }
    }

    public final void refreshViews() {
        //下一测回
        if (this.advanceRound()) {
            super.selectNextPoint();
        }
    }

    public final void resetPanel() {
        //上一测回
        if (this.retreatRound()) {
            super.selectNextPoint();
        }
    }

    /**
     * timeSelected is 1-based, as passed from the header picker.
     */
    public final void onTimeSelected(final int timeSelected) {
        if (this.setStep(timeSelected)) {
            super.selectNextPoint();
        }
    }

    @Override
    public final void showBusy() {
        setBusyState();
    }

    @Override
    public final void hideProgress() {
        clearBusyState();
    }

    @Override
    public final void showResult(String hr, String vr) {
        onResult(hr, vr);
    }

    @Override
    public final void showMeasuring() {
        startMeasure();
    }

    @Override
    public final void selectNextPoint() {
        super.selectNextPoint();
    }

    @Override
    public final void showCancelled() {
        // The measure buttons are reset only while the fragment is ready. Otherwise the
        // cancellation changes nothing.
        if (this.ready) {
            this.measureButtons.reset();
        }
    }

    @Override
    public final void showError() {
        // A reported error is handled the same way as a lost link, with the Bluetooth-lost dialog.
        TotalStationHelper.showBluetoothLostDialog(this.getActivity());
    }

    @Override
    public final int loadData() {
        // Every subclass inflates the same angle layout, because this method is final.
        return R.layout.fragment_totalstation_angle;
    }


}
