/*
 * Records one levelling station at a time: a front or back sight is requested from a Bluetooth
 * level, and the reply is shown in the reading and distance inputs, which can then be stored in
 * the database. startSurvey sends a command and remembers its code in pendingKey. The data
 * listener handles only the reply for that code, parses it into surveyData and passes it to
 * showReading or showError on the UI thread. saveStation writes a LevelStationData row through
 * greenDAO and posts sticky event 26, carrying a new record whose back point is the saved front
 * point. onShowMessageEvent takes that record as currentRecord and clears the inputs. surveyData,
 * pendingKey, frontSight and progressDialog are all created in onCreate, so a survey can only
 * start after onCreate has completed.
 */
package com.soldelio.pocket.ui.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.model.instrument.protocol.Constants;
import com.soldelio.model.instrument.protocol.FmlRecord;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.ByteUtils;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.primitives.Doubles;
import com.afollestad.materialdialogs.Theme;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.util.NumberFormatter;
import org.greenrobot.eventbus.EventBus;
import java.util.Date;
import java.util.UUID;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PitLevelFragment extends TitleBackFragment {
  BluetoothManager bluetooth; // 蓝牙管理器
  @BindView(R.id.btn_front_survey)
  Button btnFrontSurvey; // 前测按钮
  @BindView(R.id.btn_behind_survey)
  Button btnBehindSurvey; // 后测按钮
  @BindView(R.id.btn_clear_level_station)
  Button btnClearLevelStation; // 清空当前站
  @BindView(R.id.btn_next_level_station)
  Button btnNextLevelStation; // 当前站完成
  @BindView(R.id.checkBoxBranchPoint)
  CheckBox checkBoxBranchPoint; // 是否是转点
  @BindView(R.id.iv_front_switch)
  ImageView ivFrontSwitch; // 前后点切换
  @BindView(R.id.iv_add_point)
  ImageView ivAddPoint; // 添加点
  @BindView(R.id.ll_front_point)
  LinearLayout llFrontPoint; // 前视点选择器
  @BindView(R.id.ll_behind_point)
  LinearLayout llBehindPoint; // 后视点选择器
  @BindView(R.id.tv_front_point)
  TextView tvFrontPoint; // 前视点
  @BindView(R.id.tv_behind_point)
  TextView tvBehindPoint; // 后视点
  @BindView(R.id.et_front_distance_1)
  EditText etFrontDistance1; // 第一次前视水平距离级差
  @BindView(R.id.et_front_distance_2)
  EditText etFrontDistance2; // 第二次前视水平距离级差
  @BindView(R.id.et_behind_distance_1)
  EditText etBehindDistance1; // 第一次后视水平距离级差
  @BindView(R.id.et_behind_distance_2)
  EditText etBehindDistance2; // 第二次后视水平距离级差

  @BindView(R.id.et_front_center_1)
  EditText etFrontCenter1; // 第一次前视中丝读数
  @BindView(R.id.et_front_center_2)
  EditText etFrontCenter2; // 第二次前视中丝读数
  @BindView(R.id.et_behind_center_1)
  EditText etBehindCenter1; // 第一次后视中丝读数
  @BindView(R.id.et_behind_center_2)
  EditText etBehindCenter2; // 第二次后视中丝读数

  @BindView(R.id.tv_front_distance_diff)
  TextView tvFrontDistanceDiff; // 前视往返测差
  @BindView(R.id.tv_behind_distance_diff)
  TextView tvBehindDistanceDiff; // 后视往返测差
  @BindView(R.id.tv_front_center_diff)
  TextView tvFrontCenterDiff; // 前视中丝读数较差
  @BindView(R.id.tv_behind_center_diff)
  TextView tvBehindCenterDiff; // 后视中丝读数较差
  @BindView(R.id.tv_behind_front_distance_diff)
  TextView tvBehindFrontDistanceDiff; // 前后视距差
  @BindView(R.id.tv_behind_front_diff_diff)
  TextView tvBehindFrontDiffDiff; // 前后视距差累积差

  @BindView(R.id.tv_level_distance)
  TextView tvLevelDistance; // 水准路线视距长
  @BindView(R.id.tv_height_diff_mean)
  TextView tvHeightDiffMean; // 测段高差平均值
  @BindView(R.id.tv_accumulate_height_diff_mean)
  TextView tvAccumulateHeightDiffMean; // 累积高差中数
  @BindView(R.id.ll_for_focus) LinearLayout llForFocus;

  private ActionBar actionBar; // ActionBar
  Route route;
  private MenuItem menuItem;
  private ImmutableMap<String, ParcelablePair> pointPairMap; // 测点映射列
  private List<RoutePoint> routePoints;
  private MaterialDialog progressDialog; // 进度条
  /**
   * Request and dialog codes handled by onActivityResult and onDialogResult.
   */
  private final int requestPairSelect = 1;
  private final int requestAddPoint = 2;
  private final int requestClear = 3;
  private final int codeFour = 4;
  private final int requestFrontSurvey = 5;
  private final int requestBehindSurvey = 6;
  private Integer selectedStatus = -1;
  /**
   * A single record reused for every measurement: its code is the command key, and after a reply
   * lowerBound holds the reading, upperBound the distance, and enabled and label the error state.
   */
  private FmlRecord surveyData; // 测量实体类

  /**
   * Set to the command code just sent, so the listener can ignore replies while no matching
   * request is open.
   */
  private String pendingKey;
  SurveyStation surveyStation;
  RouteDataRound routeDataRound = null;
  private LevelStationData currentRecord = null;
  private SurveyStationDao surveyStationDao = null;
  private LevelStationDataDao levelStationDataDao = null;
  private RoutePointDao routePointDao; // 点位数据访问
  private RouteDataRoundDao routeDataRoundDao;
  private Boolean sendingFlag = false;
  private String lastMessage = "";
  private String lastResult = "";
  /**
   * Tells the listener which sight the current reply belongs to: true for the front sight, false
   * for the back sight.
   */
  private Boolean frontSight = true;
  private Boolean readyFlag = true; // 是否准备好开始发送
  /**
   * A single-thread scheduler that runs only the readiness reset queued by scheduleReady, and is
   * shut down in onDestroy.
   */
  private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Every step is guarded, so a failure is logged instead of crashing fragment creation.
    try {
      super.onCreate(savedInstanceState);
      routePointDao = PocketHub.getEntityDao(context).routePointDao;
      routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
      levelStationDataDao = PocketHub.getEntityDao(context).levelStationDataDao;
      surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
      actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
      bluetooth = PocketHub.getDeviceManager(getContext());
      // Point names are loaded only if route is already set, because buildPointPairMap does
      // nothing while route is null.
      buildPointPairMap();
      setHasOptionsMenu(true);
      // Without Bluetooth the method returns before the listener, surveyData and progressDialog
      // are created.
      if (!bluetooth.isAvailable()) {
        ToastUtils.showLong(R.string.bluetooth_not_available);
        return;
      }
      BluetoothBinder.bind(bluetooth, getContext());
      // regist messager listener
      bluetooth.dataListener = new BluetoothManager.BluetoothDataListener() {
        @Override
        public void onDataReceived(byte[] message, String messageString) {
          ByteUtils.dump(message);
          try {
            if (null == surveyData) return;
            // Only the reply to the command last sent by startSurvey is processed.
            if (pendingKey.equals(surveyData.code)) {
              surveyData.remark = messageString;
              // A null reply string marks the measurement as failed, using a fixed error label.
              if (null == messageString) {
                surveyData.label = Constants.LOCALIZED_TEXT_E;
                surveyData.enabled = false;
              } else {
                surveyData.code = surveyData.code;
                // A reply starting with the error prefix is kept as the label shown by showError.
                if (messageString.startsWith(Constants.PREFIX_E)) {
                  surveyData.label = messageString;
                  surveyData.enabled = false;
                } else {
                  messageString = messageString.trim();
                  // The text after the first "R" must split on "HD" into exactly three parts, and
                  // the first and third become the bounds. For example, "R 1.2345 HD x HD 2.5"
                  // gives lowerBound 1.2345 and upperBound 2.5. A reply with no "R" throws at
                  // parts[1], and the catch below logs it and shows an error.
                  String[] parts = messageString.split("R");
                  parts = parts[1].trim().split("HD");
                  if (parts.length == 3) {
                    String lowerText = parts[0].trim();
                    String upperText = parts[2].trim();
                    surveyData.lowerBound = Double.parseDouble(lowerText);
                    surveyData.upperBound = Double.parseDouble(upperText);
                  } else {
                    surveyData.label = Constants.LOCALIZED_TEXT_C;
                    surveyData.enabled = false;
                  }
                }
              }
              // A reading is shown only if the reply was accepted and both values were parsed. A
              // failed reply goes to showError instead. If neither case applies, the progress
              // dialog stays open.
              if (
                      surveyData.enabled
                              && null != surveyData.lowerBound
                              && null != surveyData.upperBound
                      ) {
                progressDialog.setContent("开始测距...");
                showReading(frontSight.booleanValue());
              } else if (!surveyData.enabled) {
                showError(surveyData.label);
              }
            }
          } catch (Exception e) {
            Log2.logException(e);
            // showError needs an activity to post to the UI thread, so the error is only logged if
            // the fragment is detached.
            if (null != getActivity()) showError(Constants.LOCALIZED_TEXT_C);
          }
        }
      };
      updateMenuVisibility();
      surveyData = new FmlRecord();
      // The dialog cannot be cancelled by the user, so it stays up until showReading or showError
      // dismisses it.
      progressDialog = new MaterialDialog.Builder(getActivity())
              .theme(Theme.LIGHT)
              .content(R.string.status_check_reflector)
              .progress(true, 0)
              .cancelable(false)
              .canceledOnTouchOutside(false)
              .build();
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /*
   *****************************************************************************************
   ***                             inherited from {@link Fragment}                       ***
   *****************************************************************************************
   */

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_level_survey_pit, container, false);
    try {
      // Fills every @BindView field, including the inputs that showReading and saveStation read.
      ButterKnife.bind(this, view);
      // the base class registers only the views it inflates itself; the station events come here too
      EventBus.getDefault().register(this);
    } catch (Exception e) {
      Log2.logException(e);
    }
    return view;
  }

  @Override
  public void onDestroy() {
    // shutdownNow cancels a readiness reset that is still pending, so no task runs after the
    // fragment is gone.
    scheduler.shutdownNow();
    super.onDestroy();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_level_survey, menu);
    // The connection item starts hidden, and updateMenuVisibility shows it only while a device is
    // connected.
    menuItem = menu.findItem(R.id.m_connected).setVisible(false);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // The call from onCreate found menuItem still null, so the visibility is applied here once the
    // item exists.
    updateMenuVisibility();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case R.id.m_delete:
        // The delete item is consumed here without any further action.
        return true;
      case android.R.id.home:
        getActivity().onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the add-point screen returns a code that needs work: the point map is rebuilt so it
    // includes the new point.
    if (Activity.RESULT_OK != resultCode) return;
    switch (requestCode) {
      case requestAddPoint:
        buildPointPairMap();
        break;
    }
  }

  @Override
  public final void onDialogResult(int code, int button, final Bundle bundle) {
    // Any button other than OK leaves the dialog's result unused.
    if (Activity.RESULT_OK != button) return;
    try {
      switch (code) {
        case requestClear:
          // Only a record that already has a database id is deleted. A carried-over record without
          // an id is kept in memory.
          if (null != currentRecord && null != currentRecord.id) {
            levelStationDataDao.delete(currentRecord);
            currentRecord = null;
          }
          EventPoster.postCodeWithData(22, null);
          break;
        case requestPairSelect:
          if (null != SingleChoiceDialog.getSelectedChoice(bundle)) return;
          break;
        case requestFrontSurvey:
          startSurvey(true);
          break;
        case requestBehindSurvey:
          startSurvey(false);
          break;
      }
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  @Override
  public void onShowMessageEvent(EventMessages.StickyEvent event) {
    if (26 == event.code) {
      // The record received here becomes the station now being edited. After saveStation it is the
      // new record, with only hPointName set.
      currentRecord = (LevelStationData) event.data;
      // All eight inputs are locked, so they are filled only by the level's replies through
      // showReading.
      etBehindCenter1.setEnabled(false);
      etBehindCenter2.setEnabled(false);
      etBehindDistance1.setEnabled(false);
      etBehindDistance2.setEnabled(false);

      etFrontCenter1.setEnabled(false);
      etFrontCenter2.setEnabled(false);
      etFrontDistance1.setEnabled(false);
      etFrontDistance2.setEnabled(false);
      try {
        // The texts are cleared on the UI thread, because a sticky event may be delivered off the
        // main thread.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            etBehindCenter1.setText("");
            etBehindCenter2.setText("");
            etBehindDistance1.setText("");
            etBehindDistance2.setText("");

            etFrontCenter1.setText("");
            etFrontCenter2.setText("");
            etFrontDistance1.setText("");
            etFrontDistance2.setText("");
          }
        });
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      } catch (Exception e) {
        Log2.logException(e);
      }
      // The back point can be changed only on the first station, when count is missing or at most
      // 1. On later stations it is fixed by the previous station's front point.
      if (null == currentRecord || null == currentRecord.count || currentRecord.count <= 1) {
        llBehindPoint.setEnabled(true);
      }else {
        llBehindPoint.setEnabled(false);
      }
      llForFocus.requestFocus();
    }
  }

  @OnCheckedChanged(R.id.checkBoxBranchPoint) public void checkBoxBranchPoint(boolean checked) {
    // Changes made before a record exists are ignored here. saveStation reads the checkbox again
    // anyway.
    if (null == currentRecord) return;
    if (checked) {
      currentRecord.isBranchPoint = true;
    } else {
      currentRecord.isBranchPoint = false;
    }
  }

  /*
   *****************************************************************************************
   ***                             inherited from {@link TitleBackFragment}              ***
   *****************************************************************************************
   */

  @Override public final int loadData() {
    // Both return 0, and this class gets its layout from onCreateView instead.
    return 0;
  }

  @Override public final int getLayoutResId() {
    return 0;
  }

  /*
    *****************************************************************************************
    ***                             inject click event                                    ***
    *****************************************************************************************
    */
  @OnClick({
          R.id.iv_add_point,
          R.id.ll_front_point,
          R.id.ll_behind_point,
          R.id.iv_front_switch,
          R.id.btn_next_level_station,
          R.id.btn_clear_level_station,
          R.id.btn_behind_survey,
          R.id.btn_front_survey,
          R.id.btn_level_rod
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_front_survey:
        startSurvey(true);
        break;
      case R.id.btn_behind_survey:
        startSurvey(false);
        break;
      case R.id.btn_next_level_station:
        saveStation();
        break;
      case R.id.btn_clear_level_station:
        // Clearing calls onDialogResult directly with OK, so no confirmation dialog is shown.
        onDialogResult(requestClear, Activity.RESULT_OK, null);
        break;
      case R.id.iv_front_switch:
        // Swaps the two point names. For example, front "A2" and back "A1" become front "A1" and
        // back "A2".
        CharSequence front = tvFrontPoint.getText();
        tvFrontPoint.setText(tvBehindPoint.getText());
        tvBehindPoint.setText(front);
        break;
      default:
        break;
    }
  }

  /**
   * The level's reply fills the first empty reading and distance of the sight just measured:
   * front (true) or back (false).
   */
  private void showReading(final boolean front) {
    // The reply's lower bound is shown as the center reading, and its upper bound as the distance.
    final Double reading = surveyData.lowerBound;
    final Double distance = surveyData.upperBound;
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        EditText center1 = front ? etFrontCenter1 : etBehindCenter1;
        EditText center2 = front ? etFrontCenter2 : etBehindCenter2;
        EditText distance1 = front ? etFrontDistance1 : etBehindDistance1;
        EditText distance2 = front ? etFrontDistance2 : etBehindDistance2;
        // The first reply for a sight fills the first pair of boxes, and any later reply fills the
        // second pair. For example, a first reply of 1.2345 goes to center1, a second reply of
        // 1.2350 goes to center2, and the difference shown is 1.2345 - 1.2350 = -0.0005.
        boolean first = center1.getText().toString().trim().isEmpty();
        (first ? center1 : center2).setText(NumberFormatter.formatPlain(reading));
        (first ? distance1 : distance2).setText(NumberFormatter.formatPlain(distance));
        Double c1 = Doubles.tryParse(center1.getText().toString().trim());
        Double c2 = Doubles.tryParse(center2.getText().toString().trim());
        // The difference appears only after both readings parse as numbers.
        if (c1 != null && c2 != null) {
          (front ? tvFrontCenterDiff : tvBehindCenterDiff).setText(NumberFormatter.format(c1 - c2));
        }
        // The back-survey button, disabled by startSurvey, is enabled again after every reply.
        btnBehindSurvey.setEnabled(true);
        if (progressDialog.isShowing()) progressDialog.dismiss();
      }
    });
  }

  /** The level's error reply (E…) is shown, and the sight can be measured again. */
  private void showError(final String error) {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Re-enabling the button and closing the dialog lets the user repeat the failed sight.
        btnBehindSurvey.setEnabled(true);
        if (progressDialog.isShowing()) progressDialog.dismiss();
        ToastUtils.showLong(error);
      }
    });
  }

  /** Stores the station's readings and starts the next station, whose back sight is this fore sight. */
  private void saveStation() {
    try {
      // A new record is created when no station is loaded. clientId and createDate are set only on
      // a record's first save.
      LevelStationData data = currentRecord != null ? currentRecord : new LevelStationData();
      if (data.clientId == null) {
        data.clientId = UUID.randomUUID().toString();
        data.createDate = new Date();
      }
      // The station row is created once for each fragment, and only when a round is known. Its
      // name is the first back point.
      if (surveyStation == null && routeDataRound != null) {
        // a new station is stored in the round, its rows under its code as the station list reads them
        surveyStation = com.soldelio.pocket.core.route.station.SurveyStationHelper.createStation();
        surveyStation.name = tvBehindPoint.getText().toString().trim();
        surveyStation.remark = routeDataRound.name;
        surveyStation.id = surveyStationDao.insert(surveyStation);
      }
      // The station's code links each level row to its station.
      if (surveyStation != null) {
        data.levelSurveyLineClientId = surveyStation.code;
      }
      // The count is numbered after the rows already stored for the station. For example, two
      // stored rows give count 3, and a count that is already set is kept on a re-save.
      if (data.count == null) {
        data.count = LevelStationConverter.countByStation(levelStationDataDao, data.levelSurveyLineClientId) + 1;
      }
      data.hPointName = tvBehindPoint.getText().toString().trim();
      data.qPointName = tvFrontPoint.getText().toString().trim();
      // Each input that is empty or not numeric is stored as null, because Doubles.tryParse
      // returns null for it.
      data.dzHCenter1 = Doubles.tryParse(etBehindCenter1.getText().toString().trim());
      data.dzHCenter2 = Doubles.tryParse(etBehindCenter2.getText().toString().trim());
      data.dzHDistance1 = Doubles.tryParse(etBehindDistance1.getText().toString().trim());
      data.dzHDistance2 = Doubles.tryParse(etBehindDistance2.getText().toString().trim());
      data.dzQCenter1 = Doubles.tryParse(etFrontCenter1.getText().toString().trim());
      data.dzQCenter2 = Doubles.tryParse(etFrontCenter2.getText().toString().trim());
      data.dzQDistance1 = Doubles.tryParse(etFrontDistance1.getText().toString().trim());
      data.dzQDistance2 = Doubles.tryParse(etFrontDistance2.getText().toString().trim());
      data.isBranchPoint = checkBoxBranchPoint.isChecked();
      data.updateDate = new Date();
      // insertOrReplace returns the row id, so saving the same record again replaces its row.
      data.id = levelStationDataDao.insertOrReplace(data);
      // The next station starts from this station's front point as its back point, and the sticky
      // event hands it to onShowMessageEvent.
      LevelStationData next = new LevelStationData();
      next.hPointName = data.qPointName;
      tvBehindPoint.setText(Strings.nullToEmpty(data.qPointName));
      tvFrontPoint.setText("");
      EventBus.getDefault().postSticky(new EventMessages.StickyEvent(26, next));
      ToastUtils.showLong(R.string.operate_save_ok);
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  private void startSurvey(Boolean front) {
    try {
      // The flag is set before sending, so the listener assigns the reply to the right sight.
      frontSight = front;
      // a new measurement takes the level's next reply, whatever the last one was
      surveyData.enabled = true;
      if (!progressDialog.isShowing()) progressDialog.show();
      progressDialog.setContent(getString(R.string.status_surveying_start));
      btnBehindSurvey.setEnabled(false);
      // The key is set before sending, so a fast reply still matches in the listener.
      pendingKey = surveyData.code;
      // surveyData.level is used as the wait in seconds before readyFlag becomes true again.
      scheduleReady(surveyData.level);
      bluetooth.send(surveyData.getFullCode());
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  private void updateMenuVisibility() {
    // The item is shown only when Bluetooth is available and connected. Before onCreateOptionsMenu
    // runs, menuItem is null and nothing changes.
    if (bluetooth.isAvailable()) {
      if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
        if (null != menuItem) {
          menuItem.setVisible(true);
        }
      } else {
        if (null != menuItem) {
          menuItem.setVisible(false);
        }
      }
    } else {
      if (null != menuItem) {
        menuItem.setVisible(false);
      }
    }
  }

  private void scheduleReady(int delay) {
    // Each call sets the flag to false and queues its own reset, so calls made close together lead
    // to several resets.
    readyFlag = false;

    scheduler.schedule(new Runnable() {
      @Override
      public void run() {
        readyFlag = true;
      }
    }, delay, TimeUnit.SECONDS);
  }

  private void buildPointPairMap() {
    if (null != route) {
      // With no route the previous map and point list are kept unchanged.
      routePoints = RoutePointHelper.loadRoutePointsByName(routePointDao, route.clientId);
      // Lists.transform gives a lazy view, which uniqueIndex reads once into an immutable map.
      // Guava's uniqueIndex throws on two pairs with the same key, and that exception is not
      // caught here.
      pointPairMap = Maps.uniqueIndex(Lists.transform(routePoints, new Function<RoutePoint, ParcelablePair>() {
                @Override
                public ParcelablePair apply(RoutePoint input) {
                  return ParcelablePair.of(input.name, input.type);
                }
              }), new Function<ParcelablePair, String>() {
                @Override
                public String apply(ParcelablePair input) {
                  return input.key;
                }
              });
    }
  }
}
