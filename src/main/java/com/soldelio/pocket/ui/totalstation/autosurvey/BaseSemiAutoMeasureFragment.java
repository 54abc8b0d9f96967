/*
 * Drives a total-station measuring screen for one station and its points, working on fields it
 * inherits from BaseMeasureFragment such as device, station, stationPoints, currentPoint,
 * pointIndex, roundIndex and recordDao. initViews loads the station's records and wires the title
 * bar, menu, toggle bar, distance bar and point buttons. It then either loads the current record
 * or, when the Bluetooth device is missing or not connected, shows the lost-link dialog and opens
 * the instrument list. onResume attaches connection and data listeners to the device, and each
 * received reply runs through callback, showResult and onResult to onBluetoothResult. Dialog and
 * activity results arrive by numeric id and either move the point, close the screen or go to the
 * base class.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothDataListener;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.callback.ConnectionListener;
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
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.measure.BaseMeasureFragment;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.google.common.base.Strings;
import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动观测
 */

public abstract class BaseSemiAutoMeasureFragment extends BaseMeasureFragment implements StartCallback, ResultListener, ToggleListener, OnUiListener, ConnectionListener {

    /** Set by the hub for the stations of a connection survey. */
    protected boolean connectSurvey;

    /**
     * Only assigns the inherited route field; nothing in this class reads it.
     */
    public final void setRoute(com.soldelio.pocket.database.greendao.entity.Route route) {
        this.route = route;
    }

    /**
     * One-way switch: nothing in this class sets connectSurvey back to false.
     */
    public final void enableConnectSurvey() {
        this.connectSurvey = true;
    }

    /**
     * Final, so every subclass uses this same layout resource.
     */
    @Override
    public final int loadData() {
        return R.layout.fragment_totalstation_dmanual;
    }

    @Override
    public void initViews(View savedInstanceState) {
        try {
            super.initViews(savedInstanceState);

            super.resetMeasureState();

            // currentPoint must already be set by the base, or this line throws and the rest of
            // initViews is skipped.
            recordMap = TotalStationRecordHelper.queryMapByStation(recordDao, station.code, currentPoint.stationCode);

            super.bindViews(savedInstanceState);

            // The menu has three items: connect opens the instrument list, connected asks before
            // disconnecting, and settings opens a popup.
            menuView = new MenuTotalStationView(context);
            menuView.getConnectItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    InstrumentsActivity.launch(getActivity());
                }
            });
            menuView.getConnectedItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The confirm dialog's id 77 is handled in onDialogResult, which does the
                    // actual disconnect; when the link is already down, the tap does nothing.
                    if (device.isConnected() && device.getState() == BluetoothManager.STATE_CONNECTED) {
                        ConfirmDialog.show(getActivity(), 77, getString(R.string.confirm_prompt_title), getString(R.string.measure_bluetooth_disconnect_current, device.deviceName));
                    }
                }
            });
            menuView.getSettingsItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The popup offers station height, station report and a cancel item, built in
                    // that order.
                    PopWindow.Builder gridPopWindow =
                            new PopWindow.Builder(getActivity());
                    gridPopWindow.setStyle(PopWindow.PopWindowStyle.PopUp);
                    gridPopWindow.addItemAction(
                            new PopItemAction(R.string.survey_station_height, new PopItemAction.OnClickListener() {
                                @Override
                                public final void onClick() {
                                    openStationHeight();
                                }
                            })
                    )
                            .addItemAction(
                                    new PopItemAction(R.string.survey_station_report, new PopItemAction.OnClickListener() {
                                        @Override
                                        public final void onClick() {
                                            openCalcView();
                                        }
                                    })
                            )
                            .addItemAction(
                                    new PopItemAction(PopItemAction.PopItemStyle.Cancel)
                            )
                            .create().show();
                }
            });

            // The left title-bar view closes the screen: supportsSecondFace sets RESULT_OK and
            // finishes the activity.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    supportsSecondFace();
                }
            });
            titleBar.setRightView(menuView);
            titleBar.getCenterTextView().setText(title);

            // All three conditions must hold before the record is loaded; otherwise the lost-link
            // dialog and the instrument list are shown, and the wiring below still runs.
            if (device != null && device.isConnected() && device.getState() == BluetoothManager.STATE_CONNECTED) {
                prepareRecordInfo();
            } else {
                TotalStationHelper.showBluetoothLostDialog(getActivity());
                InstrumentsActivity.launch(getActivity());
            }

            // Laser off and on go through onHide and onShow to sendCommandZero and sendCommandOne;
            // the two notification buttons pick which face is shown.
            toggleBar.setTurnOffLaserClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onHide();
                }
            })
                    .setTurnOnLaserClickListener(new DebouncingOnClickListener() {
                        @Override
                        public final void doClick(View v) {
                            onShow();
                        }
                    })
                    .setNotificationsActiveClickListener(new DebouncingOnClickListener() {
                        @Override
                        public final void doClick(View v) {
                            showLeftFace();
                        }
                    })
                    .setNotificationsOffClickListener(new DebouncingOnClickListener() {
                        @Override
                        public final void doClick(View v) {
                            showRightFace();
                        }
                    });

            // The survey buttons enter the chains surveyLeft, measureFine, measureLeft and
            // surveyRight, measureRapid, measureRight.
            distanceBar.btnSurveyLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    surveyLeft();
                }
            });
            distanceBar.btnSurveyRight.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    surveyRight();
                }
            });
            // The continue buttons reuse the ConnectionListener methods: left continue calls
            // onConnected, which runs measureLeftAuto, and right continue calls onDisconnected,
            // which runs measureRightAuto.
            distanceBar.btnSurveyLeftContinue.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    BaseSemiAutoMeasureFragment.this.onConnected();
                }
            });
            distanceBar.btnSurveyRightContinue.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    BaseSemiAutoMeasureFragment.this.onDisconnected();
                }
            });

            // Next and previous buttons move the point only when the base's diff check allows it,
            // then refresh.
            coordinateView.setNextClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    resetInputFields();
                }
            }).setPreClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    clearMeasureBuffer();
                }
            });
            atrSearchButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    startAtrSearch();
                }
            });

            // A final sync so the menu and connection buttons match the device state at start.
            updateMenuVisibility();
            updateConnectionButtons();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final boolean supportsSecondFace() {
        try {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case 78: {
                    prepareRecordInfo();
                    return;
                }
                //观测点选择
                case 99: {
                    // An OK result without FIELD_SURVEY_TIME gives -1, which returns early and
                    // keeps roundIndex. The point is then left unchanged.
                    int surveyTime = data.getIntExtra("FIELD_SURVEY_TIME", -1);
                    if (surveyTime == -1)
                        return;
                    roundIndex = surveyTime;
                    // A null or empty name leaves the point alone and skips the refresh, though
                    // roundIndex has already changed.
                    String pointName = data.getStringExtra("FIELD_POINT_NAME");
                    if (!Strings.isNullOrEmpty(pointName)) {
                        int index = 0;
                        // A linear search by code. index counts positions, so pointIndex stays
                        // aligned with stationPoints. Without a match, currentPoint and pointIndex
                        // keep their values, but the refresh still runs with the new roundIndex.
                        for (SurveyStationPoint point : stationPoints) {
                            if (point.code.equals(pointName)) {
                                currentPoint = point;
                                pointIndex = index;
                                break;
                            }
                            ++index;
                        }
                        super.refreshCurrentPoint();
                    }
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onDialogResult(int id, int result, Bundle arguments) {
        if (result != Activity.RESULT_OK)
            return;
        try {
            switch (id) {
                //确认对话框
                case 77: {
                    // The link is checked again because it may have dropped while the dialog was
                    // open.
                    if (device != null && device.isConnected() && device.getState() == BluetoothManager.STATE_CONNECTED) {
                        device.disconnect();
                    }
                    return;
                }
                case 65: {
                    return;
                }
                case 66: {
                    return;
                }
                case 86: {
                    //横差超限
                    statusText.setText(R.string.measure_tip_diff_horizontal_exceed);
                    return;
                }
                case 87: {
                    //距离超限
                    statusText.setText(R.string.measure_tip_diff_distance_exceed);
                    return;
                }
                case 55: {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return;
                }
                case 94: {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return;
                }
                case 91: {
                    // Simulates a tap on the distance button, so that button's own click listener
                    // runs the measurement.
                    measureDistanceButton.performClick();
                    return;
                }
                //上一个点
                case 56: {
                    //清除误差
                    super.clearDiffViews();
                    // When moveToPreviousPoint returns false, nothing is refreshed, but the diff
                    // views have already been cleared.
                    if (moveToPreviousPoint()) {
                        super.refreshCurrentPoint();
                    }
                    return;
                }
                //下一个点
                case 57: {
                    //清除误差
                    super.clearDiffViews();
                    // Same as the previous-point case, moving forward instead.
                    if (moveToNextPoint()) {
                        super.refreshCurrentPoint();
                    }
                    return;
                }
                //删除观测点
                case 53: {
                    // Steps run in this order: delete from the database, reload the list, adjust
                    // the index, renumber the reloaded points, refresh. The clamp compares against
                    // the list size without the removed point.
                    TotalStationRecordHelper.removePoint(PocketHub.getEntityDao(getContext()).stationDao, stationPointDao, recordDao, station, currentPoint);
                    ToastUtils.showLong(R.string.operate_remove_ok);
                    reloadStationPoints();
                    // Example: with 5 points and the last one (index 4) removed, the reloaded list
                    // has 4 points and pointIndex becomes 3. Removing index 2 keeps 2, which now
                    // names the point that followed. If the list is now empty, pointIndex becomes
                    // -1.
                    if (pointIndex >= stationPoints.size() - 1)
                        pointIndex = stationPoints.size() - 1;
                    // Renumbers the reloaded list, so the remaining points are numbered without
                    // the removed one.
                    SurveyStationPointHelper.renumberPoints(stationPointDao, stationPoints);
                    refreshCurrentPoint();
                    return;
                }
                case 128: {
                    // Left-right stations get the hint dialog, which takes roundIndex and endY.
                    // Other stations get the difference dialog, which takes station, startX, endY
                    // and surveyMode.
                    if (TotalStationHelper.isLeftRightStation(station)) {
                        TotalStationHelper.showMeasureHintDialog(getActivity(), stationPoints, roundIndex, pointIndex, currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                endY);
                    } else {
                        TotalStationHelper.showMeasureDifferenceDialog(getActivity(), station, stationPoints, pointIndex, currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                startX,
                                endY,
                                surveyMode);
                    }
                    return;
                }
                case 129: {
                    // The same split for the right face; its non-left-right dialog takes rawX and
                    // rawDeltaY in place of startX and endY.
                    if (TotalStationHelper.isLeftRightStation(station)) {
                        TotalStationHelper.showRightMeasureHint(getActivity(), stationPoints, roundIndex, pointIndex, currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                endY);
                    } else {
                        TotalStationHelper.showRightMeasureDialog(getActivity(), station, stationPoints, pointIndex, currentRecord,
                                horizontalDiff,
                                distanceDiff,
                                settings.angleLimit,
                                settings.tolerance,
                                rawX,
                                rawDeltaY,
                                surveyMode);
                    }
                    return;
                }
            }
            super.onDialogResult(id, result, arguments);

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /** A face's repeat-time set still lacks readings: the screen takes the next one. */
    @Override
    public final void showBusy() {
        // The progress dialog is shown first, then the next-step hook runs.
        showBusyIndicator();
        nextMeasureStep();
    }

    @Override
    public final void showError() {
        // Any measuring error is reported to the user as a lost Bluetooth link.
        TotalStationHelper.showBluetoothLostDialog(getActivity());
    }

    @Override
    public final void hideProgress() {
        // Hides through the base's clearBusyState rather than through progressDialog directly.
        hideBusyIndicator();
    }

    @Override
    public final void showResult(String method, String data) {
        // The argument order is kept: the first value becomes onResult's content and
        // onBluetoothResult's key.
        onResult(method, data);
    }

    @Override
    public final void showMeasuring() {
        // Reloads the record with the face buttons enabled, the same path as start and request 78.
        prepareRecordInfo();
    }

    @Override
    public final void showCancelled() {

    }

    @Override
    public final void refreshCurrentPoint() {
        // Final here, so subclasses cannot change how the point refresh runs.
        super.refreshCurrentPoint();
    }

    @Override
    public final void onLeftClear(String pointCode) {
        try {
            TotalStationRecordEntity entity = TotalStationRecordHelper.queryFirstByPoint(recordDao, pointCode);
            entity.leftHorizontal = null;
            entity.leftVertical = null;
            this.recordDao.update(entity);
        } catch (Exception ex) {
            Log2.logMessage(ex.getMessage());
        }
    }

    @Override
    public final void onRightClear(String pointCode) {
        try {
            TotalStationRecordEntity entity = TotalStationRecordHelper.queryFirstByPoint(recordDao, pointCode);
            entity.rightHorizontal = null;
            entity.rightVertical = null;
            this.recordDao.update(entity);
        } catch (Exception ex) {
            Log2.logMessage(ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus after the base tears down, so events stop reaching
        // a destroyed screen.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        //更新显示
        if (event.code == 27) {
            currentRecord = recordDao.load(currentRecord.id);
            loadCurrentRecord();
        }
    }

    private void prepareRecordInfo() {
        // Enables the face buttons, then loads the current record; called at start, on request 78
        // and from showMeasuring.
        updateFaceButtons(Boolean.TRUE);
        loadCurrentRecord();
    }

    @Override
    public final void clearDiffViews() {
        super.clearDiffViews();
    }

    public final void resetInputFields() {
        //下一个点按钮
        if (advanceWithDiffCheck()) {
            super.refreshCurrentPoint();
        }
    }

    public final void clearMeasureBuffer() {
        //上一个点按钮
        if (retreatWithDiffCheck()) {
            super.refreshCurrentPoint();
        }
    }

    @Override
    public void onResume() {
                 super.onResume();
        try {
            if (!device.isConnected()) {
                ToastUtils.showLong(R.string.bluetooth_not_available);
                return;
            }
            //绑定转换器
            BluetoothBinder.bind(device, getContext());

            // Connection changes only resync the buttons and the menu; the two other methods do
            // nothing.
            device.connectionListener = new BluetoothManager.ConnectionListener() {//监听设备连接开启情况
                public void showCancelled() {
                }

                public void showError() {
                }

                @Override
                public void onConnected(String name, String address) {
                    updateConnectionButtons();
                    updateMenuVisibility();
                }

                @Override
                public void onConnectionLost() {
                    updateConnectionButtons();
                    updateMenuVisibility();
                }
            };

            device.dataListener = new BluetoothDataListener() {//监听数据传输情况
                @Override
                public void showSentData(final String data) {
                }

                @Override
                public void showReceivedData(final String data) {
                    // Replies are dropped while callback is null; each reply first shows the
                    // progress dialog, then goes to callback.
                    if (callback != null) {
                        showProgress();
                        callback.onMessageReceived(data);
                    }
                }
            };
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    // The semi-auto screens override their steps under one of two names (the Leica screens
    // under either set, the older one under the first). Each name hands on to the other, so the
    // one a screen overrides is the one that runs.

    /** Left face, the reading saved as new. */
    public void surveyLeft() {
        measureFine();
    }

    public void measureFine() {
        measureLeft();
    }

    public void measureLeft() {
    }

    /** Right face. */
    public void surveyRight() {
        measureRapid();
    }

    public void measureRapid() {
        measureRight();
    }

    public void measureRight() {
    }

    /** The left auto button: the left face with automatic target search. */
    @Override
    public void onConnected() {
        // Reached from the left continue button and also from any connection event routed to this
        // method.
        measureLeftAuto();
    }

    public void measureLeftAuto() {
    }

    /** The right auto button. */
    @Override
    public void onDisconnected() {
        measureRightAuto();
    }

    public void measureRightAuto() {
    }

    /** The laser button on. */
    @Override
    public void onShow() {
        sendCommandOne();
    }

    public void sendCommandOne() {
    }

    /** The laser button off. */
    @Override
    public void onHide() {
        sendCommandZero();
    }

    public void sendCommandZero() {
    }

    /** A reply of the instrument: its text and its command. */
    @Override
    public void onResult(String content, String command) {
        onBluetoothResult(content, command);
    }

    public void onBluetoothResult(String key, String value) {
    }

    @Override
    public void onDismiss() {
    }

    /** The ATR button: automatic target recognition on. */
    public void startAtrSearch() {
        startAtrSetup();
    }

    public void startAtrSetup() {
        initEdm();
    }

    public void initEdm() {
    }

    /** The prism constant for the chosen reflector. */
    public void startPrismSetup() {
        initPrism();
    }

    public void initPrism() {
    }

    /** The next step of a measuring sequence. */
    public void nextMeasureStep() {
        // Called from showBusy after the progress dialog is shown.
        advanceStep();
    }

    public void advanceStep() {
    }

    public void onMeasureStart() {
        applyTypeSetup();
    }

    public void applyTypeSetup() {
    }

    /** A record was saved: the screen may go on with the next round. */
    @Override
    protected void onMeasurementUpdated() {
        // The base's hook after a save is forwarded to onRecordIdle for subclasses.
        onRecordIdle();
    }

    public void onRecordIdle() {
    }

    public void cancelMeasure() {
    }

    public void initTracker() {
    }

    public void onStatusIdle() {
    }

    public void onSecondaryAction() {
    }

    public void onTertiaryAction() {
    }

    public void onAuxiliaryAction() {
    }

    @Override
    public void showReady() {
    }

    /** Takes each reply the data listener hands on. */
    public interface MessageCallback {
        void onMessageReceived(String message);
    }

    /**
     * Like the other measuring screens' data listeners: the reply goes into the last-reply slot
     * (text and its hex) the controllers poll, then to this screen's reply handler.
     */
    protected MessageCallback callback = new MessageCallback() {
        @Override
        public void onMessageReceived(String message) {
            // message must be non-null. getBytes uses the platform default charset, so the hex
            // form depends on it. showResult then receives the text as its first argument and the
            // hex as its second.
            Credentials.appKey = message;
            Credentials.appSecret = ByteUtils.toHexString(message.getBytes());
            showResult(Credentials.appKey, Credentials.appSecret);
        }
    };

    private void showProgress() {
        // The data listener's entry to the progress dialog, used before each reply is handled.
        showBusyIndicator();
    }

    /** The base's progress dialog, shown while the instrument works. */
    private void showBusyIndicator() {
        // progressDialog comes from the base class; this is called from both showProgress and
        // showBusy.
        progressDialog.show();
    }

    private void hideBusyIndicator() {
        clearBusyState();
    }
}
