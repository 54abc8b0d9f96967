/*
 * Base screen for total-station measurement settings. It wires layout buttons to confirmation
 * dialogs, pickers and abstract instrument commands that subclasses implement. initArguments gets
 * the record and station-point DAOs and the Bluetooth manager, and installs listeners that call
 * back into refreshBluetoothState and onDataReceived. initViews then binds the views and loads the
 * saved prism definition. Picker and confirmation results return through onDialogResult by request
 * code, either to change the current record's status reason or to give a reflector to each station
 * point whose record has none.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.google.common.collect.ImmutableMap;
import com.google.common.base.Strings;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.PrismInfo;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.DangerConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.activity.PrismDefinitionActivity;
import com.soldelio.pocket.util.JsonUtil;

import java.util.List;

public abstract class StationMeasurePrefFragment extends TitleBackFragment {

  @Override public final int getLayoutResId() {
    return R.layout.fragment_station_measure_pref;
  }

  @Override public final void initArguments(Bundle args) {
    try {
      // Both DAOs come from the same entity-DAO holder and are needed later by the
      // reason-confirmation and reflector-assignment branches of onDialogResult.
      recordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
      stationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
      // 获取蓝牙管理器
      bluetooth = PocketHub.getDeviceManager(getContext());
      if (!bluetooth.isAvailable()) {
        ToastUtils.showLong(R.string.bluetooth_not_available);
      } else {
        if (!bluetooth.isAvailable()) {
          ToastUtils.showLong(R.string.bluetooth_not_available);
        }
        // The listeners are installed only when Bluetooth is available. They replace whatever was
        // previously assigned to these manager fields and keep a reference to this fragment.
        bluetooth.connectionListener = new PrefConnectionListener(this);
        bluetooth.dataListener = new PrefDataListener(this);
      }
      // The reflector map feeds the batch reflector picker. The reflector-button handler rebuilds
      // it if it is still null.
      reflectorList = TotalStationHelper.buildReflectorMap(getContext());
      reflectorDefaults = TotalStationHelper.buildSokkiaErrorMap(getContext());
      refreshBluetoothState();
    } catch (Exception ex) {
      Log2.logException(ex);
    }
    // Every exception above is caught first, so the base initArguments always runs.
    super.initArguments(args);
  }

  protected LinearLayout reasonLayout;
  protected TextView reasonText;
  protected LinearLayout topLayout;
  protected Button reflectorWithoutSetButton;
  protected TextView instrumentHeaderText;
  protected LinearLayout instrumentLayout;
  protected LinearLayout controlLayout;
  protected Button zeroButton;
  protected Button shutdownButton;
  protected LinearLayout setupLayout;
  protected Button communicateTestButton;
  protected Button changeFaceButton;
  protected Button rotate180Button;

  /**
   * Bound to the rotate-180 button. Subclasses send the instrument-specific command.
   */
  protected abstract void rotateBy180();

  protected TextView prismDefText;
  protected Button prismEditButton;
  protected Button prismApplyButton;
  protected MenuItem toolbarMenuItem;

  /**
   * Bound to the communication-test button, which refreshBluetoothState enables only while
   * connected.
   */
  protected abstract void testCommunication();

  protected abstract void changeFace();

  @Override public void initViews(View rootView) {
    try {
      super.initViews(rootView);
      reasonLayout = (LinearLayout) rootView.findViewById(R.id.ll_reason);
      reasonText = (TextView) rootView.findViewById(R.id.tv_reason);
      topLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
      reflectorWithoutSetButton = (Button) rootView.findViewById(R.id.btn_set_reflector_without_set);
      instrumentHeaderText = (TextView) rootView.findViewById(R.id.tv_instrument_header);
      instrumentLayout = (LinearLayout) rootView.findViewById(R.id.ll_instrument);
      controlLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
      zeroButton = (Button) rootView.findViewById(R.id.btn_set_zero);
      shutdownButton = (Button) rootView.findViewById(R.id.btn_shutdown);
      setupLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
      communicateTestButton = (Button) rootView.findViewById(R.id.btn_communicate_test);
      changeFaceButton = (Button) rootView.findViewById(R.id.btn_change_face);
      rotate180Button = (Button) rootView.findViewById(R.id.btn_rotate_180);
      // DebouncingOnClickListener ignores a click that arrives before the previous one has been
      // handled, so double taps do not send a command twice.
      rotate180Button.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          rotateBy180();
        }
      });
      reasonLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          try {
            // The picker is created once and reused on later taps. Request code 79 routes its
            // result to the reason case of onDialogResult.
            if (reasonDialog == null) {
              // 79: 选择记录状态原因
              reasonDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                  79, R.array.total_station_record_reason);
            }
            // The reason already stored on the record becomes the preselected choice. Otherwise
            // the pair set by initData or picked earlier is offered. Any exception, including from
            // an unset record, is logged.
            if (record.reasonKey != null) {
              reasonDialog.show(ParcelablePair.of(record.reasonKey, record.reasonValue));
            } else {
              reasonDialog.show(reasonPair);
            }
          } catch (Exception ex) {
            Log2.logException(ex);
          }
        }
      });
      zeroButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // This only opens a confirmation with request code 63. The switch in this class's
          // onDialogResult has no case for 63, so acting on it is left to any override.
          ConfirmDialog.show(getActivity(), 63,
              getResources().getString(R.string.confirm_prompt_title),
              getResources().getString(R.string.measure_set_horizontal_angle_zero));
        }
      });
      shutdownButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // Same pattern with code 88 and a danger-styled dialog. No case here handles 88 either.
          DangerConfirmDialog.show(getActivity(), 88,
              getResources().getString(R.string.confirm_confirm_title),
              getResources().getString(R.string.measure_shutdown));
        }
      });

      reflectorWithoutSetButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          try {
            // The map is rebuilt here if it is still null, for example when building it in
            // initArguments threw.
            if (reflectorList == null) {
              reflectorList = TotalStationHelper.buildReflectorMap(getContext());
            }
            if (reflectorDialog == null) {
              // 80: 为未设置的测点批量设置反射体
              reflectorDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                  80, reflectorList);
            }
            // Opens with no preselected pair. The choice comes back as request code 80.
            reflectorDialog.show(null);
          } catch (Exception ex) {
            Log2.logException(ex);
          }
        }
      });
      communicateTestButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          testCommunication();
        }
      });

      changeFaceButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          changeFace();
        }
      });

      prismDefText = (TextView) rootView.findViewById(R.id.tv_prism_def);
      prismEditButton = (Button) rootView.findViewById(R.id.btn_prism_edit);
      prismEditButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // The activity is started with this fragment's requestCode (7), which onDialogResult
          // checks to reload the prism definition.
          getActivity().startActivityForResult(PrismDefinitionActivity.createIntent(context),
              requestCode);
        }
      });
      prismApplyButton = (Button) rootView.findViewById(R.id.btn_prism_apply);
      prismApplyButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          applyPrismDefinition();
        }
      });
      // prefs must be assigned before loadPrismDefinition below, which reads from it.
      prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
      // deviceModel is not assigned in this class. When it is null the equals check is false and
      // change-face stays enabled.
      changeFaceButton.setEnabled(!PrefKeys.manualPrefFragment.equals(deviceModel));

      // 从设置中读取当前棱镜的类型
      loadPrismDefinition();
      // The title bar's left view finishes the whole host activity instead of only leaving this
      // fragment.
      titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          getActivity().finish();
        }
      });
    } catch (Exception ex) {
      Log2.logException(ex);
    }
  }

  /**
   * Depends on prefs, prismDefText and prismApplyButton already being bound, so it runs only after
   * initViews has set them.
   */
  private void loadPrismDefinition() {
    String prismDefRaw = prefs.getString("pref_total_station_prism_definition", "");
    // A missing or empty preference leaves the label and the apply button as they were. Only
    // stored JSON updates them.
    if (!Strings.isNullOrEmpty(prismDefRaw)) {
      prismDefinition = JsonUtil.fromJsonAs(prismDefRaw, PrismInfo.class);
      // When JSON is present but parses to null, the label shows "not set" and applying is
      // disabled, so applyPrismDefinition is not reached from the button.
      if (prismDefinition != null) {
        prismDefText.setText(getString(R.string.measure_field_prism_name_label) + prismDefinition.name);
        prismApplyButton.setEnabled(true);
      } else {
        prismDefText.setText(getString(R.string.measure_field_prism_name_label) + getString(R.string.not_set));
        prismApplyButton.setEnabled(false);
      }
    }
  }

  public int reasonIndex = 0;
  /**
   * Holds the reason picked in the dialog until the confirmation (code 83) writes it to the
   * record.
   */
  protected ParcelablePair reasonPair;
  protected TotalStationRecordEntity record;
  protected PairPickerDialog reasonDialog;
  protected PairPickerDialog reflectorDialog;
  protected TotalStationRecordEntityDao recordDao;
  protected SurveyStationPointDao stationPointDao;
  protected List<SurveyStationPoint> stationPoints;
  /**
   * Maps keys to reflector pairs for the batch reflector picker.
   */
  protected ImmutableMap<String, ParcelablePair> reflectorList;
  protected SharedPreferences prefs;
  public Boolean ready = true;

  /**
   * record is not assigned in this class. When it is null, neither the reason text nor reasonPair
   * is set here.
   */
  @Override public final void initData() {
    try {
      super.initData();
      if (record != null) {
        // With no stored reason key, a default pair is taken from the reason resource array.
        // Otherwise the pair is rebuilt from the record's key and value.
        if (Strings.isNullOrEmpty(record.reasonKey)) {
          reasonPair = ResourcePairs.getPairFromArray(getContext(), R.array.total_station_record_reason);
          reasonText.setText(reasonPair.value);
        } else {
          reasonPair = ParcelablePair.of(record.reasonKey, record.reasonValue);
          reasonText.setText(reasonPair.value);
        }
      }
    } catch (Exception ex) {
      Log2.logException(ex);
    }
  }

  @Override public void onDialogResult(int requestCode, int resultCode, Bundle data) {
    // A result other than RESULT_OK, such as a cancel, is dropped for every request code.
    if (Activity.RESULT_OK != resultCode) {
      return;
    }
    // The prism-definition return is checked before the switch, so code 7 never reaches it.
    if (requestCode == this.requestCode) {
      loadPrismDefinition();
      return;
    }
    switch (requestCode) {
      // 选择了记录状态原因
      case 79: {
        ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
        if (pair == null) {
          ToastUtils.showLong(getString(R.string.list_function_record_update_reason) + getString(R.string.exception));
          return;
        }
        // Key "0" means normal status. Any other key is held in reasonPair, and the record changes
        // only after the user confirms through request 83.
        if (!pair.key.equals("0")) {
          reasonPair = pair;
          ConfirmDialog.show(getActivity(), 83,
              getResources().getString(R.string.confirm_prompt_title),
              getString(R.string.measure_set_status_exception));
        } else {
          // The reason is cleared only on the in-memory record. This branch makes no DAO call.
          record.reasonKey = null;
          record.reasonValue = null;
          reasonText.setText(getString(R.string.survey_point) + getString(R.string.status_normal));
        }
        break;
      }
      // 确认将记录设为异常状态
      case 83:
        try {
          // Marking a record as exceptional discards every front and back reading, the
          // differences, the corrections and the extra data. The saved row then keeps only its
          // reason.
          record.reasonValue = reasonPair.value;
          record.reasonKey = reasonPair.key;
          record.hzFront = null;
          record.vtFront = null;
          record.sdFront = null;
          record.hzBack = null;
          record.vtBack = null;
          record.sdBack = null;
          record.hzDiff = null;
          record.vtDiff = null;
          record.sdDiff = null;
          record.hzDiffAngle = null;
          record.bearingDiff = null;
          record.sdCorrection = null;
          record.hzCorrection = null;
          record.vtCorrection = null;

          record.extraData = null;

          // insertOrReplace writes the row whether or not it existed. The label and event 27
          // follow only if the write did not throw.
          recordDao.insertOrReplace(record);
          reasonText.setText(reasonPair.value);
          EventPoster.postCodeWithData(27, null);
        } catch (Exception ex) {
          Log2.logException(ex);
          ToastUtils.showLong(getString(R.string.list_function_record_update_reason) + getString(R.string.exception));
        }
        break;
      // 选择了反射体
      case 80:
        try {
          ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
          // station must be set before this result arrives, because its code selects the points
          // and keys each record.
          stationPoints = SurveyStationPointHelper.findPoints(stationPointDao, station.code);
          for (SurveyStationPoint stationPoint : stationPoints) {
            // Closure points are skipped, so they get no record and no reflector.
            if (stationPoint.stationCode.contains("_closure")) {
              continue;
            }
            // Looks up the record with index 1 for this station and point. If none exists, one is
            // created with index 1 and inserted.
            TotalStationRecordEntity r = TotalStationRecordHelper.queryUniqueRecord(recordDao, station.code, stationPoint.stationCode, 1);
            if (r == null) {
              // 创建记录
              r = TotalStationRecordHelper.createEntity(getContext());
              r.index = 1;
              r.stationCode = station.code;
              r.pointStationCode = stationPoint.stationCode;
              r.code = stationPoint.code;
              long id = recordDao.insertOrReplace(r);
              // The row id from the insert is stored on the entity so the update below targets the
              // same row.
              r.id = id;
            }
            // Only records without a reflector key change, so earlier choices are kept. For
            // example, with three points of which one already has a reflector, two rows are
            // updated. If the picker returned no pair, reading pair.key throws here.
            if (r.reflectorKey == null) {
              r.reflectorKey = pair.key;
              r.reflectorValue = pair.value;
              recordDao.update(r);
            }
          }
          ToastUtils.showLong(getString(R.string.measure_set) + getString(R.string.measure_field_reflector) + getString(R.string.success));
          EventPoster.postCode(27);
        } catch (Exception ex) {
          // Points updated before a failure keep their new reflector. Nothing is rolled back.
          Log2.logException(ex);
          ToastUtils.showLong(getString(R.string.measure_set) + getString(R.string.measure_field_reflector) + getString(R.string.lost));
        }

        break;
    }
  }

  protected SurveyStation station;
  public String reasonCode;
  public BluetoothManager bluetooth;
  public String deviceModel;
  /**
   * Request code for the prism definition screen, matched first in onDialogResult.
   */
  public final int requestCode = 7;
  protected ImmutableMap<String, ParcelablePair> reflectorDefaults;
  protected PrismInfo prismDefinition;

  /**
   * Groups the three buttons that need a live instrument connection.
   */
  private void setButtonsEnabled(Boolean enabled) {
    communicateTestButton.setEnabled(enabled);
    zeroButton.setEnabled(enabled);
    shutdownButton.setEnabled(enabled);
  }

  /**
   * The buttons and the toolbar item are enabled or shown only when Bluetooth is available and the
   * state is connected. Every other case disables them. The toolbar item may be null and is
   * skipped then. Each connection callback calls this again.
   */
  protected final void refreshBluetoothState() {
    if (bluetooth.isAvailable()) {
      // 3: 已连接
      if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
        if (toolbarMenuItem != null) toolbarMenuItem.setVisible(true);

        setButtonsEnabled(true);
      } else {
        if (toolbarMenuItem != null) toolbarMenuItem.setVisible(false);

        setButtonsEnabled(false);
      }
    } else {
      if (toolbarMenuItem != null) toolbarMenuItem.setVisible(false);
      setButtonsEnabled(false);
    }
  }

  /**
   * Called by PrefDataListener for every received chunk, with both the raw bytes and the message.
   */
  protected abstract void onDataReceived(byte[] buffer, String message);

  /**
   * Run by the prism apply button, which loadPrismDefinition enables only after a definition has
   * parsed.
   */
  protected abstract void applyPrismDefinition();
}
