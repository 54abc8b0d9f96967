/*
 * Abstract base for a total-station measuring screen: it inflates the hvsdmanual layout and routes
 * user taps, instrument callbacks, dialog results and activity results to the measuring,
 * navigation and saving logic inherited from MeasureBaseFragment. initViews wires the title bar,
 * the settings popup, the face and rotation panels and the coordinate bar, then either starts
 * measuring or sends the user off to connect an instrument. onResume rebinds the Bluetooth device
 * and points its connection and data callbacks at this fragment. Listeners, dialog codes and
 * activity results all read and change the same inherited state (currentRecord, station,
 * stationPoints, roundIndex, pointIndex), and most of those changes end with a refreshPoint call.
 * Subclasses supply advanceTarget and may override the right-face buttons and showReady.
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
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.ToggleListener;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.measure.MeasureBaseFragment;
import com.soldelio.pocket.ui.totalstation.measure.MeasureBaseDataCallback;
import com.soldelio.pocket.ui.totalstation.measure.StatusCallback;
import com.soldelio.pocket.ui.totalstation.activity.MeasurePreferenceActivity;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.google.common.base.Strings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用 fragment_totalstation_hvsdmanual 布局的全站仪测量页面.
 */
public abstract class HvsdManualMeasureFragment
      extends MeasureBaseFragment
      implements ResultListener, ToggleListener, OnUiListener
{

   // region 初始化

   @Override
   public final int loadData()
   {
      // Final, so every subclass uses the same layout. The inherited binding code works on the
      // views of this layout.
      return R.layout.fragment_totalstation_hvsdmanual;
   }

   // endregion

   // region 事件通知

   @Override
   public void initViews(View contentView)
   {
      // Everything in setup runs inside one try block. If any step throws, for example a null
      // currentRecord at the title text, the exception is only logged and every listener after
      // that point stays unattached.
      try{

         // The three base calls run before any listener is attached, because the code below uses
         // inherited view fields.
         super.initViews(contentView);
         super.refreshLayout();
         super.bindViews(contentView);

         if (stepListener != null)
         {

            // The switch reports a zero-based position, but the step handed on is one-based. For
            // example, position 0 sets step 1, and the toast shows the survey-time tip for 1.
            stepListener.onClick(new SwitchMultiButton.OnPositionChangedListener(){
               @Override
               public void onPositionChanged(int position)
               {
                  setSwitchPosition(position + 1);
                  String tip = TotalStationHelper.getSurveyTimeTip(context, position + 1);
                  ToastUtils.showLong("已切换到" + tip);
               }
            });
         }

         //region 菜单

         menuView = new MenuTotalStationView(context);
         // The menu items use debounced listeners, so a quick double tap triggers one action, not
         // two.
         menuView.getConnectItem().setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v)
            {
               // 前往仪器连接
               InstrumentsActivity.launch(getActivity());
            }
         });
         // Disconnecting goes through a confirmation first. Dialog code 77 comes back to
         // onDialogResult, and case 77 there performs the disconnect only when the user confirms
         // with OK.
         menuView.getConnectedItem().setOnClickListener(new DebouncingOnClickListener()
         {
            @Override
            public void doClick(View v)
            {
               // The confirmation is offered only when the device is available and reports
               // STATE_CONNECTED. In any other state the tap does nothing.
               if(device.isAvailable() && device.getState() == BluetoothManager.STATE_CONNECTED){
                  String deviceName = device.deviceName;
                  ConfirmDialog.show(getActivity(), 77,
                        getString(R.string.confirm_prompt_title),
                        getString(R.string.measure_bluetooth_disconnect_current,deviceName));
               }
            }
         });
         menuView.getSettingsItem().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               // A pop-up with four actions and a cancel entry: station height, station report,
               // measurement settings, and point deletion, which has the warning style.
               PopWindow.Builder builder = new PopWindow.Builder(getActivity());
               builder.setStyle(PopWindow.PopWindowStyle.PopUp);
               builder
                     .addItemAction(new PopItemAction(R.string.survey_station_height, new PopItemAction.OnClickListener(){
                        @Override
                        public void onClick() {
                           openStationHeight();
                        }
                     }))
                     .addItemAction(new PopItemAction(R.string.survey_station_report, new PopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                           openCalcView();
                        }
                     }))
                     .addItemAction(new PopItemAction(R.string.settings, new PopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                           // The settings screen is started through the host activity with request
                           // code 103, so its result goes to the activity's onActivityResult. It
                           // receives the current record id, or null when there is no record.
                           getActivity().startActivityForResult(
                                 MeasurePreferenceActivity.createIntent(
                                       context,
                                       station,
                                       currentRecord == null ? null : currentRecord.id,
                                       surveyType,
                                       PrefKeys.semiAutoPrefFragment, instrumentBrand, instrumentSerial),
                                 103);
                        }
                     }))
                     .addItemAction(new PopItemAction(R.string.measure_delete_point,
                           PopItemAction.PopItemStyle.Warning, new PopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                           deletePoint();
                        }
                     }))
                     .addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel))
                     .create()
                     .show();
            }
         });
         // The title bar's back area runs the checked save-and-finish in isAutoRecording. Its
         // boolean result is ignored here.
         titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               isAutoRecording();
            }
         });

         // The menu view becomes the right-hand title view, so its connect, connected and settings
         // items appear in the title bar.
         titleBar.setRightView(menuView);
         titleBar.getCenterTextView().setText(currentRecord.code);

         //endregion

         // 检查是否已经连接仪器
         if (device == null || !device.isAvailable() || device.getState() != BluetoothManager.STATE_CONNECTED) {
            // 提示仪器未连接
            TotalStationHelper.showBluetoothLostDialog(getActivity());
            // 前往仪器绑定与连接
            InstrumentsActivity.launch(getActivity());
         } else {
            // startMeasuring runs only when the device is present, available and connected.
            // showMeasuring and activity result 78 also lead into it later.
            startMeasuring();
         }

         // The mode switch maps its four buttons to onShow, onHide, switchToFaceOne and
         // switchToFaceTwo, in that order of second, first, third and fourth.
         modeSwitch.setSecondListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               onShow();
            }
         }).setFirstListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               onHide();
            }
         }).setThirdListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               switchToFaceOne();
            }

         }).setFourthListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               switchToFaceTwo();
            }
         });

         // 左右角测站: 记录中缺少所需数据时不允许继续测量
         rotationPanel.setThirdListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               // The guard applies to left-right stations only. With an odd roundIndex it checks
               // points for which isOddStrict is true; with any other round it checks points for
               // which isEven is true. In both cases the left measurement is refused if the record
               // lacks any of hdFront, hdBack, sdFront or sdBack.
               if (TotalStationHelper.isLeftRightStation(station)) {
                  if(TotalStationHelper.isOdd(roundIndex)){
                     if(TotalStationHelper.isOddStrict(pointIndex)) {
                        if (currentRecord == null || currentRecord.hdFront == null
                              || currentRecord.hdBack == null
                              || currentRecord.sdFront == null
                              || currentRecord.sdBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_left));
                           return;
                        }
                     }
                  } else {
                     if (TotalStationHelper.isEven(pointIndex)) {
                        if (currentRecord == null || currentRecord.hdFront == null
                              || currentRecord.hdBack == null
                              || currentRecord.sdFront == null
                              || currentRecord.sdBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_left));
                           return;
                        }
                     }
                  }
               }
               // This point is reached for any station that is not left-right, and for any point
               // the parity test skips.
               startLeftMeasure();
            }
         }).setFirstListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               // Same checks as the third button. Only the action differs: this button repeats the
               // left measurement.
               if (TotalStationHelper.isLeftRightStation(station) ) {
                  if(TotalStationHelper.isOdd(roundIndex)){
                     if(TotalStationHelper.isOddStrict(pointIndex)) {
                        if (currentRecord == null || currentRecord.hdFront == null
                              || currentRecord.hdBack == null
                              || currentRecord.sdFront == null
                              || currentRecord.sdBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_left));
                           return;
                        }
                     }
                  } else {
                     if (TotalStationHelper.isEven(pointIndex)) {
                        if (currentRecord == null || currentRecord.hdFront == null
                              || currentRecord.hdBack == null
                              || currentRecord.sdFront == null
                              || currentRecord.sdBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_left));
                           return;
                        }
                     }
                  }
               }
               repeatLeftMeasure();
            }
         }).setFourthListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               // The parity is mirrored here: an odd round checks isEven points, and other rounds
               // check isOddStrict points. These buttons require the vertical and horizontal front
               // and back values, not the distance values.
               if (TotalStationHelper.isLeftRightStation(station)) {
                  if (TotalStationHelper.isOdd(roundIndex)) {
                     if(TotalStationHelper.isEven(pointIndex)){
                        if (currentRecord == null || currentRecord.verticalFront == null
                              || currentRecord.verticalBack == null
                              || currentRecord.horizontalFront == null
                              || currentRecord.horizontalBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_right));
                           return;
                        }
                     }
                  } else {
                     if (TotalStationHelper.isOddStrict(pointIndex)) {
                        if (currentRecord == null || currentRecord.verticalFront == null
                              || currentRecord.verticalBack == null
                              || currentRecord.horizontalFront == null
                              || currentRecord.horizontalBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_right));
                           return;
                        }
                     }
                  }
               }
               // Has no effect in this class, because measureRightFace is empty. Only a subclass
               // override makes it do something.
               measureRightFace();
            }
         }).setSecondListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               // Same guard as the fourth button, followed by the repeat variant.
               if (TotalStationHelper.isLeftRightStation(station) ) {
                  if(TotalStationHelper.isOdd(roundIndex)){
                     if(TotalStationHelper.isEven(pointIndex)){
                        if (currentRecord == null || currentRecord.verticalFront == null
                              || currentRecord.verticalBack == null
                              || currentRecord.horizontalFront == null
                              || currentRecord.horizontalBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_right));
                           return;
                        }
                     }
                  } else {
                     if (TotalStationHelper.isOddStrict(pointIndex)) {
                        if (currentRecord == null || currentRecord.verticalFront == null
                              || currentRecord.verticalBack == null
                              || currentRecord.horizontalFront == null
                              || currentRecord.horizontalBack == null) {
                           statusText.setText(getString(R.string.measure_left_is_null_cannot_survey_right));
                           return;
                        }
                     }
                  }
               }
               measureRightFaceRepeat();
            }
         });

         // First and second step through points via the diff-checked advance and retreat. Fourth
         // and third step rounds forward and back.
         coordBar.setFirstListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               resetPanels();
            }
         }).setSecondListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               updatePanels();
            }
         }).setFourthListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               measureDistanceOnly();
            }
         }).setThirdListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
               measureAngleOnly();
            }
         });

         // Menu visibility and connection buttons are updated only after every listener is in
         // place.
         updateMenuVisibility();
         updateConnectionButtons();

      } catch (Exception ex){
         Log2.logException(ex);
      }
   }
   // endregion

   // region 返回

   @Override
   public final boolean isAutoRecording()
   {
      // The save check gets the record, the reverse mode, the current horizontal and distance
      // differences, and the angle limit and tolerance from settings.
      try{
         TotalStationHelper.finishSaveWithCheck(getActivity(),
               currentRecord, reverseMode, horizontalDiff, distanceDiff,
               settings.angleLimit, settings.tolerance
               );
      } catch (Exception ex){
         Log2.logException(ex);
      }
      // Returns true whether the save check succeeded, failed or threw.
      return true;
   }

   // endregion

   // region 建立连接与创建时机

   @Override
   public void onResume() {
      // Each resume binds the device again and replaces both listeners, so callbacks arriving
      // after a pause reach this instance.
      super.onResume();
      try {
         // 注册事件触发
         if (device.isAvailable()) {
            BluetoothBinder.bind(device, getContext());
            // Connection changes go to a StatusCallback, and readings go to a
            // MeasureBaseDataCallback. Both wrap this fragment.
            device.connectionListener = new StatusCallback(this);
            device.dataListener = new MeasureBaseDataCallback(this);
         } else {
            // When the device is not available only a toast is shown, and the previous listeners
            // are left in place.
            ToastUtils.showLong(R.string.bluetooth_not_available);
         }

      } catch (Exception ex) {
         Log2.logException(ex);
      }
   }

   // endregion

   // region 选择完成后

   private void startMeasuring()
   {
      // The panels are enabled before data is loaded, so the loaded values land in controls the
      // user can already use.
      setPanelEnabled(true);
      loadMeasureData();
   }

   // endregion

   // region 前进和后退
   public final void resetPanels() {
      // Moves to the next point, but only when the diff check passes. The display is refreshed
      // only when the move returns true.
      if(advanceWithDiffCheck()){
         super.refreshPoint();
      }
   }

   public final void updatePanels() {

      // The retreat counterpart of resetPanels. A false result leaves both the index and the
      // display unchanged.
      if(retreatWithDiffCheck()){
         super.refreshPoint();
      }

   }
   // endregion

   // region 功能菜单

   public final void measureAngleOnly()
   {
      // Steps the round back. The coordinate bar's third button and dialog code 111 both lead
      // here.
      if(retreatRound()){
         super.refreshPoint();
      }
   }

   public final void measureDistanceOnly()
   {
      // Steps the round forward. The fourth button and dialog code 112 both lead here.
      if(advanceRound()){
         super.refreshPoint();
      }
   }

   public final void setSwitchPosition(int step)
   {
      // Called with a one-based step from the step switch. A rejected step leaves the display as
      // it was.
      if(setStep(step)){
         super.refreshPoint();
      }
   }

   // endregion

   // region 与界面交互


   @Override
   public final void showBusy()
   {
      // The busy state is set first, then the subclass's advanceTarget runs.
      setBusyState();
      advanceTarget();
   }

   /** The set still lacks readings (repeat time): the instrument's screen takes the next one. */
   public abstract void advanceTarget();

   @Override
   public final void hideProgress()
   {
      // Undoes the busy state set in showBusy.
      clearBusyState();
   }

   @Override
   public final void showResult(String pattern, String result)
   {
      // Results from the instrument callbacks are handed to the inherited onResult along with
      // their pattern.
      onResult(pattern, result);
   }

   /**
    * Left non-final and empty, so subclasses can react to the ready state.
    */
   @Override
   public void showReady()
   {
   }

   @Override
   public final void showMeasuring()
   {
      // An instrument-driven restart uses the same path as the initial start: the panels are
      // enabled and the measure data is reloaded.
      startMeasuring();
   }

   @Override
   public final void refreshPoint()
   {
      // Final and delegating, so the refreshes triggered by dialog and activity results always use
      // the base refresh.
      super.refreshPoint();

   }

   /**
    * Horizontal and slope updates are ignored in this screen.
    */
   @Override
   public final void onHorizontalUpdated(Double hd, Double sd)
   {

   }

   @Override
   public final void onVerticalUpdated(Double vd, Double zd)
   {
      // not used
   }

   @Override
   public final void showError()
   {
      // Any instrument error is shown as the Bluetooth-lost dialog.
      TotalStationHelper.showBluetoothLostDialog(getActivity());
   }

   @Override
   public final void showSaved()
   {
      // not used
   }

   @Override
   public final void showCancelled()
   {
      // not used
   }

   @Override
   public final void clearDiffViews()
   {
      // Kept final, so the differences are always cleared the base way.
      super.clearDiffViews();
   }

   @Override
   public final void prepareSurveyData()
   {
      // Final delegation: subclasses cannot change how survey data is prepared.
      super.prepareSurveyData();
   }

   /** The face-right survey buttons, without and with ATR: the instrument screens measure there. */
   public void measureRightFace()
   {
   }

   /**
    * Empty by default and called by the rotation panel's second button after its guard passes.
    */
   public void measureRightFaceRepeat()
   {
   }

   @Override
   public final void measureRight()
   {
      // Final pass-through. Dialog codes 65 and 66 call the super versions directly.
      super.measureRight();
   }

   @Override
   public final void measureLeft()
   {
      super.measureLeft();
   }

   // endregion

   // region 监听操作事件

   @Override
   public void onDialogResult(int code, int resultCode, Bundle data) {
      // Dialogs closed without OK are ignored before any code is looked at, including the codes
      // passed on to the base class.
      if (resultCode != Activity.RESULT_OK) {
         return;
      }
      try {
         switch (code){
            case 55:
               // Codes 55 and 94 end the same way: the host activity finishes with RESULT_OK and
               // an empty intent.
               Intent i = new Intent();
               getActivity().setResult(Activity.RESULT_OK, i);
               getActivity().finish();
               break;
            case 94:
               Intent ii = new Intent();
               getActivity().setResult( Activity.RESULT_OK, ii);
               getActivity().finish();
               break;
            case 112:
               measureDistanceOnly();
               break;
            case 111:
               measureAngleOnly();
               break;
            case 56:
               try {
                  // The differences are cleared before the point changes, so old values are not
                  // shown against the new point. The refresh runs only if the move succeeded.
                  super.clearDiffViews();
                  if(moveToNextPoint()){
                     super.refreshPoint();
                  }
               } catch (Exception ex){
                  Log2.logException(ex);
               }
               break;
            case 57:
               try {
                  super.clearDiffViews();
                  if(moveToPreviousPoint()){
                     super.refreshPoint();
                  }
               } catch (Exception ex){
                  Log2.logException(ex);
               }
               break;
            case 65:
               super.measureLeft();
               break;
            case 66:
               super.measureRight();
               break;
            case 91:
               // Simulates a tap on the distance button, so whatever listener that button has runs
               // exactly as it would for a user tap.
               measureDistanceButton.performClick();
               break;
            case 87:
               // Codes 87 and 86 show only a status message. No measurement or navigation happens.
               statusText.setText(R.string.measure_tip_diff_distance_exceed);
               break;
            case 86:
               statusText.setText(R.string.measure_tip_diff_horizontal_exceed);
               break;
            case 128:
               // Left-right stations get the hint dialog with roundIndex and endY. Other stations
               // get the difference dialog with station, startX, endY and surveyMode.
               if (TotalStationHelper.isLeftRightStation(station)) {
                  TotalStationHelper.showMeasureHintDialog(getActivity(),
                        stationPoints,
                        roundIndex,
                        pointIndex, currentRecord,
                        horizontalDiff, distanceDiff,
                        settings.angleLimit, settings.tolerance, endY);
               } else {
                  TotalStationHelper.showMeasureDifferenceDialog(getActivity(),
                        station, stationPoints, pointIndex,
                        currentRecord, horizontalDiff, distanceDiff,
                        settings.angleLimit, settings.tolerance, startX, endY, surveyMode);
               }
               break;
            case 129:
               if (TotalStationHelper.isLeftRightStation(station)) {
                  // The right-face variant of case 128. The non-left-right dialog takes rawX and
                  // rawDeltaY in place of startX and endY.
                  TotalStationHelper.showRightMeasureHint(getActivity(),
                        stationPoints,roundIndex,
                        pointIndex, currentRecord, horizontalDiff, distanceDiff,
                        settings.angleLimit, settings.tolerance, endY);
               } else {
                  TotalStationHelper.showRightMeasureDialog(getActivity(),
                        station, stationPoints,pointIndex,
                        currentRecord,
                        horizontalDiff, distanceDiff,
                        settings.angleLimit, settings.tolerance, rawX,rawDeltaY, surveyMode);
               }
               break;
            case 77: {
               try {
                  // The connection state is checked again at confirm time, because it may have
                  // changed while the dialog was open.
                  if (device != null && device.isAvailable() &&
                        device.getState() == BluetoothManager.STATE_CONNECTED) {
                     device.disconnect();
                  }

               } catch (Exception ex){
                  Log2.logException(ex);
               }
               break;
            }
            case 53:
               try{
                  // 执行删除
                  TotalStationRecordHelper.removePoint(stationDao, stationPointDao, recordDao, station, currentPoint);
                  // Removal is done through the DAOs for the station, its points and its records,
                  // and it comes before the list is reloaded.
                  ToastUtils.showLong(R.string.operate_remove_ok);
                  // The clamp runs after reloadStationPoints, so it uses the list size without
                  // the removed point.
                  reloadStationPoints();
                  // For example, with six points and pointIndex 5, deleting one leaves five, so
                  // the bound is 4 and pointIndex becomes 4. If pointIndex was 2 it stays 2 and
                  // now shows the point that followed the deleted one.
                  if(pointIndex >= stationPoints.size()-1) pointIndex = stationPoints.size()-1;
                  // Renumbering runs on the reloaded list, after the index clamp, so the stored
                  // numbers follow the remaining order.
                  SurveyStationPointHelper.renumberPoints(stationPointDao, stationPoints);
                  refreshPoint();
               } catch (Exception ex){
                  Log2.logException(ex);
               }
               break;
            default:
               super.onDialogResult(code, resultCode, data);
               break;
         }
      } catch (Exception ex){
         Log2.logException(ex);
      }
   }

   // endregion

   // region 监听返回事件

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Canceled or failed activities are dropped for every request code.
      if (resultCode != Activity.RESULT_OK) {
         return;
      }
      try {
         switch (requestCode) {
            case 99:
               try {
                  // A missing FIELD_SURVEY_TIME extra gives -1, which returns early and keeps the
                  // current roundIndex. In that case the point name is not read.
                  int surveyTime = data.getIntExtra("FIELD_SURVEY_TIME", -1);
                  if(surveyTime == -1){
                     return;
                  }
                  // roundIndex is set before the point name is read, so the round changes even
                  // when no name comes back.
                  roundIndex = surveyTime;

                  String selectedPointName = data.getStringExtra("FIELD_POINT_NAME");
                  // With no name, the round changes but nothing is refreshed. With a name that
                  // matches no point, the indices stay as they were but refreshPoint still runs.
                  if (!Strings.isNullOrEmpty(selectedPointName)) {
                     // 定位到所选点
                     int selectedIndex = 0;
                     // The first point whose name matches wins. selectedIndex counts positions, so
                     // it ends up as the list index of that point.
                     for (SurveyStationPoint p :
                           stationPoints) {
                        if (p.name.equals(selectedPointName)) {
                           currentPoint = p;
                           pointIndex = selectedIndex;
                           break; // found, exit loop
                        }
                        selectedIndex++;
                     }
                     refreshPoint();
                  }
               } catch (Exception ex) {
                  Log2.logException(ex);
               }
               break;

            case 122:
               // After an append the list is reloaded and pointIndex moves forward by one. For
               // example, index 3 becomes 4 before the refresh.
               ToastUtils.showLong(getString(R.string.measure_append_point) + getString(R.string.success));
               // 重新读取点位
               reloadStationPoints();
               pointIndex++;
               refreshPoint();
               break;
            case 121:
               // An insert reloads the list but keeps pointIndex, so the refreshed view shows
               // whatever point now sits at that index.
               ToastUtils.showLong(getString(R.string.measure_insert_point) + getString(R.string.success));
               reloadStationPoints();
               refreshPoint();
               break;
            case 78:
               // Result 78 restarts measuring the same way a successful connection at setup does.
               startMeasuring();
               break;
            default:
               super.onActivityResult(requestCode, resultCode, data);
               break;
         }
      } catch (Exception ex) {
         Log2.logException(ex);
      }
   }


   // endregion

   // region 事件, 更新页面数据

   @Override
   @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
   public void onShowMessageEvent(EventMessages.StickyEvent eventMessages)
   {
      // Only sticky events with code 27 are handled, and all others are ignored.
      if (eventMessages.code == 27) {
         // 当前的记录更新了, 需要同步最新状态
         currentRecord = (TotalStationRecordEntity) recordDao.load(currentRecord.id);
         loadMeasureData();
      }
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      // Unregistering from the default EventBus stops sticky events from reaching this fragment
      // after it is destroyed.
      EventBus.getDefault().unregister(this);
   }

   /**
    * Final and empty, so finishing a survey triggers nothing in this screen or in its subclasses.
    */
   @Override
   public final void onSurveyFinished() {
   }

   // endregion
}
