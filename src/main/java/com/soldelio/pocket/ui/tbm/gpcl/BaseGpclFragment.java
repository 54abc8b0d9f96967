/*
 * Drives a measurement screen that keeps one point record per station and survey name, plus that
 * survey's settings, in a key-value store and lists the record's points in a recycler below a
 * header view. setStation and setSurveyName must be called before initArguments, because it reads
 * station.remark and station.code and builds the storage keys from them. initArguments must run
 * before initViews, which reads settings and points. Subclasses supply startSurvey, searchAtr and
 * reloadPoints, and feed readings back through addPoint, which appends, persists and redraws the
 * list through finishLoading.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import com.google.common.base.Strings;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.f;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.RecordDeleteListener;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.config.Settings;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.core.station.DgStationRecord;
import com.soldelio.pocket.domain.metrics.Metrics;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyPoint;
import com.soldelio.pocket.ui.business.station.view.DGGPCLHeaderView;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.shezhan.activity.CreateSheZhanActivity;
import com.soldelio.pocket.ui.tbm.activity.GPCLSettingActivity;
import com.soldelio.pocket.ui.totalstation.adapter.SurveyPointAdapter;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.google.common.collect.Lists;
import com.google.common.collect.o;

import java.io.IOException;
import java.util.List;

public abstract class BaseGpclFragment extends BaseTipsRecyclerFragment
    implements RecordDeleteListener, OnUiListener, ResultListener, StartCallback {

  /**
   * Set through setStation; its remark selects routeRound and its code prefixes recordKey.
   */
  protected SurveyStation station;
  public RouteDataRound routeRound;
  /**
   * Set through setRecords and used only by validatePointName; null or empty lets any point name
   * pass.
   */
  protected List<DgStationRecord> records;
  protected Settings settings;
  /**
   * After initArguments or clearRecord, pointList is the same list object as points, so every
   * change to points is what saveRecord writes.
   */
  protected DgStationRecord currentRecord;
  protected PrefStore keyValueStore;
  protected o<String, ParcelablePair> dialogItems;
  protected o<String, ParcelablePair> pairMap;

  protected BluetoothManager bluetoothDevice;
  protected Vibrator vibrator = null;
  protected List<SurveyPoint> points;
  protected long clickDelayMs = 500L;
  protected long longClickDelayMs = 200L;
  protected long lastClickTime = 0L;
  protected int retryCount = 0;
  protected int maxRetry = 3;
  protected String pointPrefix = "P";
  protected com.afollestad.materialdialogs.f loadingDialog;
  protected MenuTotalStationView menuView;
  protected int measureMode = 1;
  protected int measureStep = 1;
  protected Boolean flagTrue = true;
  protected Boolean autoFlag = true;
  /**
   * Set through setForceFlag; passed to the adapter and, when true, lets updateSwitchVisibility
   * apply autoFlag to the ATR switch.
   */
  protected Boolean forceFlag = false;
  protected List<String> errorList = null;
  protected Boolean flagFalse = false;
  protected Boolean enabledFlag = true;
  protected String atrSuffix = "_atr";
  protected String checkSuffix = "_check";
  protected PairPickerDialog pointDialog;
  protected ParcelablePair edmPair;
  protected ParcelablePair prismPair;
  protected ParcelablePair reflectorPair;
  protected String surveyName;
  protected SurveyPoint selectedPoint;
  protected String pointKeyName;
  protected DGGPCLHeaderView headerView;
  protected Switch switchCloseAtr;
  protected EditText pointNameInput;
  /**
   * Built as station code, underscore, survey name: code A1 and survey S give "A1_S". It stores
   * the serialized currentRecord, while configKey ("config_S") stores settings.
   */
  protected String recordKey;
  protected String configKey;
  protected LinearLayout llReflector;
  protected TextView tvReflector;
  protected List<Metrics> itemList;
  protected LinearLayout llEdmPrism;
  protected TextView tvEdmSet;
  protected TextView tvPrismSet;
  protected TextView tvEdmTip;
  RoutePointDao routePointDao;
  SurveyStationPointDao stationPointDao;
  SurveyStationDao stationDao;
  RouteDataRoundDao routeRoundDao;
  protected CommonJsonDataDao commonJsonDao;
  protected TextView tvMessage;
  protected TextView btnSurvey;
  protected TextView btnAtrSearch;

  @Override
  public void initArguments(Bundle bundle) {
    try {
      points = Lists.newArrayList();
      routeRoundDao = PocketHub.getEntityDao(context).totalStationRecordDao;
      routePointDao = PocketHub.getEntityDao(context).routePointDao;
      commonJsonDao = PocketHub.getEntityDao(context).commonJsonDao;
      stationPointDao = PocketHub.getEntityDao(context).stationPointDao;
      stationDao = PocketHub.getEntityDao(context).stationDao;
      // Looks up the round whose id is the station's remark, so station must already be set.
      routeRound = RouteRoundUtils.findRoundById(routeRoundDao, station.remark);

      recordKey = station.code + "_" + surveyName;
      configKey = "config_" + surveyName;
      keyValueStore = new PrefStore(context);
      String recordJson = keyValueStore.get(this.recordKey);
      // With no stored record, an empty one is created and written at once, so recordKey holds
      // data from the start.
      if (Strings.isNullOrEmpty(recordJson)) {
        currentRecord = new DgStationRecord();
        points = Lists.newArrayList();
        currentRecord.pointList = points;
        keyValueStore.put(
            this.recordKey, currentRecord.toString());
      } else {
        currentRecord = JsonUtil.fromJsonAs(recordJson,
            DgStationRecord.class);
        // Reuses the parsed record's list as points so later edits and saves share one list.
        points = currentRecord.pointList;
      }
      String settingsJson = keyValueStore.get(this.configKey);
      if (Strings.isNullOrEmpty(settingsJson)) {
        settings = new Settings();
        keyValueStore.put(this.configKey, JsonUtil
            .toJson(this.settings));
      } else {
        settings = JsonUtil.fromJsonAs(settingsJson, Settings.class);
        // A parse that yields null still leaves a default Settings object for initViews to read.
        if (settings == null) {
          settings = new Settings();
        }
      }
      // Resets the shared Credentials values before this screen's Bluetooth data listener fills
      // them again.
      Credentials.clear();
    } catch (IOException e) {
      Log2.logException(e);
    }
  }

  @Override
  public void initViews(View view) {
    try {
      super.initViews(view);
      headerView = new DGGPCLHeaderView(context);
      try {
        // The header mode switch shows the inverse of settings.disabled.
        if (settings.disabled) {
          headerView.switchMode.setChecked(false);
        } else {
          headerView.switchMode.setChecked(true);
        }
      } catch (Exception e) {
        Log2.logException(e);
      }
      if (forceFlag) {
      }
      showTopLayout(headerView);
      this.tvReflector = this.headerView.getTvReflector();
      this.llReflector = this.headerView.getLlReflector();
      this.btnAtrSearch = this.headerView.getBtnAtrSearch();
      this.btnSurvey = this.headerView.getBtnSurvey();
      this.tvMessage = this.headerView.getTvMessage();

      this.llEdmPrism = this.headerView.getLlEdmPrism();
      this.tvEdmSet = this.headerView.getTvEdmSet();
      this.tvPrismSet = this.headerView.getTvPrismSet();
      this.tvEdmTip = this.headerView.getTvEdmTip();
      this.switchCloseAtr = this.headerView.getSwitchCloseAtr();
      this.pointNameInput = this.headerView.getEt点名();
      this.tipsView.setVisibility(View.GONE);
      this.bluetoothDevice = PocketHub.getDeviceManager(getContext());

      // Needs bluetoothDevice from the line above, since initBluetooth dereferences it
      // immediately.
      initBluetooth();
      this.menuView = new MenuTotalStationView(context);
      this.menuView.getConnectedItem().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The disconnect dialog opens only when the device is available and its state equals 3;
          // otherwise the click does nothing.
          if (bluetoothDevice.isAvailable() && bluetoothDevice.getState() == 3) {
            TotalStationHelper.showBluetoothDisconnectDialog(getActivity(),
                bluetoothDevice.connectedDevice);
          }
        }
      });
      btnSurvey.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          startSurvey();
        }
      });
      btnAtrSearch.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          searchAtr();
        }
      });
      // Created once and reused across initViews calls, with dialogItems passed as it stands.
      if (pointDialog == null) {
        pointDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
            80, dialogItems);
      }
      loadingDialog = MaterialDialogs.createInputDialog(context);

      this.llReflector.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Opens the picker preselected with a new pair built from reflectorPair's key and value,
          // so reflectorPair must be assigned before the click.
          pointDialog
              .show(ParcelablePair.of(reflectorPair.key,
                  reflectorPair.value));
        }
      });

      headerView.getBtnClc().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Persists the current settings under configKey.
          keyValueStore.put(configKey,
              JsonUtil.toJson(settings));

          if (points != null && points.size() > 0) {

            for (SurveyPoint item : points) {
              item.lx = 2323.0;
              item.ly = 2323.0;
              item.lz = 2323.0;
              item.rx = 2323.0;
              item.ry = 2323.0;
              item.rz = 2323.0;
            }
            currentRecord.horizontalAngle = 3.0;
            currentRecord.verticalAngle = 2.0;
            currentRecord.lineCode = "2.3KM+100";
            headerView.setTv垂直偏差(currentRecord.verticalAngle);
            headerView.setTv水平偏差(currentRecord.horizontalAngle);
            headerView.setTv设计里程(currentRecord.lineCode);
            saveRecord();
            adapter.notifyDataSetChanged();

          }
        }
      });
      headerView.getBtnSave().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          MaterialDialogs
              .createConfirmDialog(context)
              .b(getString(R.string.save)).a(new f.i() {
            @Override
            public void onClick(@NonNull f dialog,
                @NonNull com.afollestad.materialdialogs.b_2 which) {
              // Only after the user confirms is currentRecord posted with event code 179.
              EventPoster
                  .postCodeWithData(179,
                      currentRecord);

            }
          }).j();

        }
      });

      headerView.getBtnSetting().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Passing configKey lets the settings screen edit the same stored settings entry that
          // onActivityResult reloads.
          GPCLSettingActivity.start(getActivity(), configKey);
        }
      });

      headerView.getBtnControl().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          CreateSheZhanActivity.start(getActivity(), routeRound, station, autoFlag);
        }
      });
      if (points != null && points.size() > 0) {
        // Prefills the point name input with the first stored point's name.
        headerView.getEt点名().setText(points.get(0).pointName);
      }
      // The settings screen opens automatically when level is 0 or ratio or threshold is missing.
      if ((settings.level == 0 || settings.ratio == null
          || settings.threshold == null)) {
        GPCLSettingActivity.start(getActivity(), configKey);
      }

      EditTextUtil.makeUppercaseInput(pointNameInput);

      // Menu items and switch visibility are set last, after the Bluetooth binding and header
      // views exist.
      updateConnectionViews();
      updateSwitchVisibility();
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  @Override
  public final void finishLoading() {
    super.finishLoading();
    isRefresh = true;
    // Guards against a record whose pointList was null so showData always receives a list.
    if (points == null) {
      points = Lists.newArrayList();
    }
    showData(ListHelper.wrap(points));
  }

  @Override
  public final void onItemSelected(Object data) {
    SurveyPoint point = (SurveyPoint) data;
    selectedPoint = point;
    // A point with lha, lva and lsd all null is reloaded directly; otherwise a confirm dialog with
    // request code 61 asks first, and its OK reaches reloadPoints through onDialogResult.
    if (point.lha == null && point.lva == null && point.lsd == null) {
      reloadPoints();
      return;
    }
    ConfirmDialog.show(getActivity(), 61,
        getResources().getString(R.string.confirm_prompt_title),
        getActivity().getString(R.string.measure_left_dial_exist_data_cover));
  }

  @Override
  public final void onItemClick(Object data, int position) {
    // nothing
  }

  /**
   * Acts only when forceFlag is true: autoFlag true shows the ATR switch unchecked, false checks
   * it and hides both the switch and the ATR search button. With forceFlag false the header's own
   * visibility stays.
   */
  protected final void updateSwitchVisibility() {
    if (forceFlag) {
      if (autoFlag) {
        switchCloseAtr.setVisibility(View.VISIBLE);
        switchCloseAtr.setChecked(false);
      } else {
        switchCloseAtr.setChecked(true);
        switchCloseAtr.setVisibility(View.GONE);
        btnAtrSearch.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public final void onItemDetail(Object data) {
    // nothing
  }

  @Override
  public final void onItemEdit(Object data) {
    // nothing
  }

  @Override
  public final void onItemLongClick(Object data) {
    // nothing
  }

  @Override
  public final void onItemCheck(Object data) {
    // nothing
  }

  @Override
  public final void onItemMore(Object data) {
    // nothing
  }

  @Override
  public final void onItemDelete(Object data) {
    final SurveyPoint point = (SurveyPoint) data;
    MaterialDialogs.createDeleteDialog(getContext())
        .b(R.string.dialog_delete_content).a(new f.i() {
      @Override
      public void onClick(@NonNull f dialog,
          @NonNull com.afollestad.materialdialogs.b_2 which) {
        // Removing from points also removes from currentRecord.pointList, since they are one list,
        // so the save below stores the record without the point.
        points.remove(point);
        adapter.removeItem(point);
        keyValueStore.put(recordKey,
            currentRecord.toString());
        adapter.notifyDataSetChanged();
      }
    }).j();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored for every request code.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    try {
      String jsonStr;
      switch (requestCode) {
        case 114:
          // Request code 114 re-reads settings from configKey; an empty or missing entry keeps the
          // settings already held.
          jsonStr = keyValueStore.get(
              configKey);
          if (!Strings.isNullOrEmpty(jsonStr)) {
            settings = JsonUtil.fromJsonAs(jsonStr, Settings.class);
          }
          break;
      }
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  @Override
  public void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
    // Only OK results are handled; codes 55 and 94 finish the activity with RESULT_OK, 61 reloads
    // points, 77 disconnects a connected device, and any other code goes to the superclass.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    try {
      switch (requestCode) {
        case 55:
          try {
            Intent intent = new Intent();
            getActivity()
                .setResult(
                    Activity.RESULT_OK,
                    intent);
            getActivity().finish();
          } catch (Exception e) {
            Log2.logException(e);
          }
          break;
        case 61:
          reloadPoints();
          break;
        case 77:
          try {
            // Disconnects only when the device exists, is available and is in state 3, then
            // refreshes the menu items.
            if (bluetoothDevice != null
                && bluetoothDevice.isAvailable()
                && bluetoothDevice.getState() == 3) {
              bluetoothDevice.disconnect();
              updateConnectionViews();
            }
          } catch (Exception e) {
            Log2.logException(e);
          }
          break;
        case 94:
          Intent intent = new Intent();
          getActivity().setResult(Activity.RESULT_OK, intent);
          getActivity().finish();
          break;
        default:
          super.onDialogResult(requestCode, resultCode, arguments);
          break;
      }

    } catch (NumberFormatException e) {
      Log2.logException(e);
    }
  }

  @Override
  public final BaseRecyclerAdapter<SurveyPoint> createAdapter() {
    // The adapter receives forceFlag as it is at creation, so setForceFlag must come first to
    // affect it.
    return new SurveyPointAdapter(context, this, forceFlag);
  }

  public final void setStation(SurveyStation station) {
    this.station = station;
  }

  public final void setForceFlag(Boolean forceFlag) {
    this.forceFlag = forceFlag;
  }

  public final void setSurveyName(String surveyName) {
    this.surveyName = surveyName;
  }

  public final void setRecords(List<DgStationRecord> records) {
    this.records = records;
  }

  public final void setItemList(List<Metrics> itemList) {
    this.itemList = itemList;
  }

  public final String lookupPair(String key) {
    return TotalStationHelper.lookupPairLabel(pairMap, key);
  }

  /**
   * Runs from initViews and from every onResume, and each call assigns the listener fields again,
   * replacing earlier ones. When the device is unavailable a toast is shown and no listeners are
   * set.
   */
  private void initBluetooth() {
    try {
      if (!bluetoothDevice.isAvailable()) {
        ToastUtils.showLong(R.string.bluetooth_not_available);
        return;
      }
      BluetoothBinder.bind(bluetoothDevice, getContext());
      // Incoming bytes become text in Credentials.appSecret and the key goes to
      // Credentials.appKey, and both are then handed to onResult.
      bluetoothDevice.dataListener = (d, key) -> {
        Credentials.appSecret = ByteUtils.toText(d);
        Credentials.appKey = key;
        BaseGpclFragment.this
            .onResult(
                Credentials.appKey,
                Credentials.appSecret);
      };
      bluetoothDevice.connectionListener = new BluetoothManager.ConnectionListener() {

        @Override
        public void onConnectFailed() {
          // A failed connection and a lost connection are handled the same way, showing the lost
          // dialog and clearing PocketHub's current entity.
          ToastUtils.showLong(getString(R.string.bluetooth_cannot_connect));
          TotalStationHelper.showBluetoothLostDialog(getActivity());
          PocketHub.setCurrentEntity(null);
        }

        @Override
        public void onConnected(String name, String mac) {
          ToastUtils.showLong(getString(R.string.bluetooth_has_connected_to)
              + name + "\n" + mac);
          BaseGpclFragment.this.onDeviceConnected();
        }

        @Override
        public void onConnectionLost() {
          ToastUtils.showLong(getString(R.string.bluetooth_connect_lost));
          TotalStationHelper.showBluetoothLostDialog(getActivity());
          PocketHub.setCurrentEntity(null);
        }
      };

    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /**
   * Resets both Credentials fields that the data listener fills.
   */
  protected static void clearDeviceInfo() {
    Credentials.appKey = null;
    Credentials.appSecret = null;
  }

  protected abstract void startSurvey();

  protected abstract void searchAtr();

  public abstract void reloadPoints();

  /**
   * Writes the record's toString form under recordKey, the same key initArguments reads back as
   * JSON.
   */
  private void saveRecord() {
    keyValueStore.put(recordKey,
        currentRecord.toString());
  }

  /**
   * Exactly one of the two menu items is visible: the connected item for an available device in
   * state 3, the connect item otherwise.
   */
  private void updateConnectionViews() {
    try {
      if (bluetoothDevice != null
          && bluetoothDevice.isAvailable()
          && bluetoothDevice.getState() == 3) {
        menuView.getConnectedItem().setVisibility(View.VISIBLE);
        menuView.getConnectItem().setVisibility(View.GONE);
      } else {
        menuView.getConnectedItem().setVisibility(View.GONE);
        menuView.getConnectItem().setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  public final boolean validatePointName() {
    boolean isUnique = true;
    // With no records to compare against, any name is accepted without a toast.
    if (records == null || records.isEmpty()) {
      return true;
    }
    // The lambda compares each record's horizontalHeight with the trimmed input ignoring case;
    // addPoint stores point names in that field, so "p12" and "P12" count as equal. A false result
    // shows a toast.
    isUnique = !com.google.common.collect.q.c(records,
        item -> item.horizontalHeight
            .equalsIgnoreCase(pointNameInput.getText().toString().trim()));
    if (!isUnique) {
      ToastUtils.showLong(R.string.toast_chhgpyc);
    }
    return isUnique;
  }

  /**
   * Removes the stored record, advances the header ring number and clears its three deviation
   * fields. A fresh record is then started whose pointList aliases a new points list, and
   * finishLoading redraws the empty list. The key stays absent until the next saveRecord.
   */
  public final void clearRecord() {
    keyValueStore
        .remove(this.recordKey);
    headerView.incrementRingNumber();
    headerView.tvVerticalDeviation.setText("");
    headerView.tvHorizontalDeviation.setText("");
    headerView.tvDesignMileage.setText("");
    currentRecord = new DgStationRecord();
    points = Lists.newArrayList();
    currentRecord.pointList = points;
    finishLoading();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebinding on resume reattaches this fragment's listeners to the shared device manager.
    initBluetooth();
  }

  /**
   * Builds a point with typeCode "3" and the trimmed input name, so input "P12 " gives "P12". It
   * then appends the point, records its name in horizontalHeight for validatePointName, persists
   * the record and refreshes the list.
   */
  protected final void addPoint(Double lha, Double lva, Double lsd) {
    SurveyPoint point = new SurveyPoint();
    point.typeCode = "3";
    point.pointName = pointNameInput.getText().toString().trim();
    point.lha = lha;
    point.lva = lva;
    point.lsd = lsd;
    points.add(point);
    currentRecord.horizontalHeight = point.pointName;
    saveRecord();
    finishLoading();
  }
}
