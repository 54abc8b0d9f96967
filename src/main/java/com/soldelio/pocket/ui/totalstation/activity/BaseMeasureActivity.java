/*
 * Drives the measurement screen for one survey station. It reads the route, round and station from
 * the launching intent, shows the station's points as records grouped by survey time, and routes
 * the user into measuring, hand-book entry, station settings and record deletion. onReloadData is
 * the central refresh: it redraws the station header, rebuilds recordGroups from the stored points
 * and records, picks the group for the current surveyTime, merges in point heights and resets the
 * selection. detectInstrument fills at most one of three device-model fields from the current
 * entity, and the method menu and startMeasure branch on whichever is set. Results come back by
 * request code through onActivityResult and onDialogResult, and through posted events; most of
 * these end in reloadStation, which reloads the station entity before refreshing.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.collect.Iterables;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.device.NetDeviceModel;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.core.sync.StationRecordConverter;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.business.station.view.BaseTotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.DangerConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.adapter.TotalStationRecordAdapter3;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.Handlers;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.BranchActionListener;
import com.soldelio.pocket.widget.MenuBluetoothView;
import com.soldelio.web.sdk.model.upload.PointHeight;
import com.soldelio.web.sdk.model.upload.PointHeightList;
import com.google.common.collect.Lists;
import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseMeasureActivity extends BaseRecyclerViewDBActivity
        implements BranchActionListener.OnBranchActionListener {

    protected CommonJsonDataDao commonJsonDataDao;
    protected Route route;
    protected RouteDataRound routeDataRound;
    protected SurveyStation surveyStation;
    /**
     * Item type read from the intent; it is passed unchanged to every screen this activity opens.
     */
    protected String monitorItemType;
    /**
     * Point found for the selected record by measureSelectedPoint and later handed to
     * startMeasure; measureManually looks it up only when it is null and otherwise reuses the
     * value already held.
     */
    protected SurveyStationPoint surveyPoint;
    /**
     * Filled by loadStationRecords; onReloadData reads its size right after loading, so it must
     * not be read before the first load.
     */
    protected List<SurveyStationPoint> surveyStationPoints;

    protected MenuBluetoothView menuBluetoothView; // 蓝牙控件
    /**
     * Items for the measure-method menu. measureSelectedPoint rebuilds it on every call, clearing
     * a non-empty list in place and replacing an empty or missing one.
     */
    protected List<ParcelablePair> commands;
    /**
     * Items for the hand-book menu, rebuilt on each showHandBookMenu call in the same way as
     * commands.
     */
    protected List<ParcelablePair> handBookMenuPairs;

    protected BluetoothManager bluetoothManager;
    protected TsDeviceModel tsModel;//电子全站仪
    protected NetDeviceModel netModel;//NET全站仪
    protected SensorDeviceModel sensorModel;//传感器型全站仪

    protected ParcelablePair recordUpdateReasonPair;// 更新改正原因存储对象
    /**
     * Each pair below holds a MeasureMode code as its key and that mode's label as its text; they
     * are built in initViews, so they stay null until the views are set up.
     */
    protected ParcelablePair handBookPair;
    protected ParcelablePair manualPair;//全站仪-经典模式
    protected ParcelablePair manualAbbaPair;//全站仪-abba
    protected ParcelablePair manualAabbPair;//全站仪-aabb
    protected ParcelablePair semiAutoPair;
    protected ParcelablePair semiAutoAbbaPair;
    protected ParcelablePair semiAutoAabbPair;
    protected ParcelablePair semiAutoWithoutGeoComPair;
    protected ParcelablePair autoPair;
    protected ParcelablePair autoAabbPair;
    protected ParcelablePair autoAbbaPair;
    protected ParcelablePair polarPair;
    protected ParcelablePair angleAndDistancePair;
    protected ParcelablePair angleAndDistanceAabbPair;
    protected ParcelablePair angleAndDistanceAbbaPair;

    /**
     * Key "78" is parsed to an int and compared with the tapped menu item's id to detect the
     * connect-instrument choice.
     */
    protected ParcelablePair connectInstrumentPair;//连接选单-测量站-连接仪器
    /**
     * Set from the chosen menu item, from the hand-book path or from the auto pair; startMeasure
     * calls equals on it when tsModel is set, so it must be assigned before that call.
     */
    protected MeasureMode measureMode;//测量模式

    protected BranchActionListener branchAction;
    protected BaseTotalStationMeasureHeaderView headerView;
    protected String activityFlow;

    protected PairPickerDialog measureTimeDialog;
    protected PointHeightList pointHeights;
    /**
     * Records of the group whose key is the current surveyTime; it is handed to the list in
     * onReloadData and may be null when that group does not exist.
     */
    protected List<TotalStationRecord> records;

    protected Integer pointCount;
    /**
     * Row the next measurement targets; clearSelection nulls it, and selectRecord falls back to
     * selectedIndex when it is null.
     */
    protected TotalStationRecord selectedRecord;
    /**
     * Keys are survey times written as decimal strings ("1", "2", …) in insertion order: first 1
     * up to the station grade, then any extra times found in stored records. The "last" key used
     * during loading depends on this order.
     */
    protected LinkedHashMap<String, List<TotalStationRecord>> recordGroups;
    protected TotalStationRecordEntityDao totalStationRecordDao;
    protected SurveyStationPointDao surveyStationPointDao;
    protected SurveyStationDao surveyStationDao;

    /**
     * Id of the menu item picked in the method menu; it is reset to -1 whenever the
     * instrument-connect result returns.
     */
    protected int selectedMethodId = -1;//记录本次测量方式
    /**
     * List position of the last tapped row. It starts at 0, so with nothing tapped selectRecord
     * picks the first row.
     */
    protected int selectedIndex = 0;
    /**
     * Current survey time, 1-based. loadStationRecords lowers it to the station grade, and
     * initViews hides the branch control when it is 0 or less.
     */
    protected Integer surveyTime = 1;

    protected Boolean pending = false;
    protected Boolean busy = false;
    /**
     * Flips to true on the first window focus and stays true.
     */
    protected Boolean focused = false;
    /**
     * Set to true when the connected model is in an extended group and passed to every measurement
     * intent; nothing in this class sets it back to false.
     */
    protected boolean extendedMethods = false;//是否支持扩展方式

    /**
     * 重写checkIntent方法，获取基本参数
     */
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Method is final, so subclasses cannot change how these are read. The device manager and
        // the four daos are cached here for every later handler.
        bluetoothManager = PocketHub.getDeviceManager(this);
        totalStationRecordDao = PocketHub.getEntityDao(activity).totalStationRecordDao;
        surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        surveyStationPointDao = PocketHub.getEntityDao(activity).surveyStationPointDao;
        commonJsonDataDao = PocketHub.getEntityDao(activity).commonJsonDataDao;

        // Most later code dereferences surveyStation without a null check, so this activity
        // expects to be launched with a station extra.
        route = (Route) getExtra("com.soldelio.pocket.standard.extra.ROUTE");
        routeDataRound = (RouteDataRound) getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        surveyStation = (SurveyStation) getExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
        activityFlow = getIntent().getStringExtra("com.soldelio.pocket.standard.extra.ACTIVITY_FLOW");
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

        return super.checkIntent(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // All view setup sits in one try, so an exception partway through (for example a null
        // station owner) leaves the later views unset and is only logged.
        try {
            super.initViews();

            // Header comes from the subclass and must exist before the listeners below, which
            // reach into its buttons.
            headerView = createHeaderView();

            // Wraps the rl_branch view and reports its actions back to this activity as the
            // listener.
            branchAction = new BranchActionListener(findViewById(R.id.rl_branch), this);

            addTopLayoutView(headerView);

            // Study button calls openConnectInstrument, which opens the instrument list when no
            // instrument shows as connected, and the study screen when one does.
            headerView.studySurveyButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    openConnectInstrument();
                }
            });

            // Survey button behaviour comes from the subclass.
            headerView.surveyButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onSurveyReset();
                }
            });

            headerView.moreFunctionButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Popup is rebuilt on every tap, so its items always match the station's
                    // current active state and owner.
                    PopWindow.Builder builder = new PopWindow.Builder(
                            activity);
                    builder.setStyle(PopWindow.PopWindowStyle.PopUp);
                    final PopWindow popWindow = builder.create();
                    // For an inactive station the popup offers only the report entry, plus the
                    // cancel item added at the end.
                    if (!SurveyStationHelper.isActive(surveyStation)) {//不是已激活,则只允许报告
                        popWindow.addItemAction(new PopItemAction(R.string.survey_station_report,
                                new PopItemAction.OnClickListener() {

                                    @Override
                                    public void onClick() {
                                        openStationCalc();
                                    }
                                }));
                    } else {
                        // Owner is compared with equals, so a null owner throws here; the
                        // left/right station owner gets no point-management entry.
                        if (!surveyStation.owner.equals("left_right_station")) {
                            popWindow.addItemAction(new PopItemAction(R.string.point_manage,
                                    new PopItemAction.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            openCreateStation();
                                        }
                                    }));
                        }
                        if (SurveyStationHelper.isActive(surveyStation)) {
                            popWindow.addItemAction(new PopItemAction(R.string.measure_station_setting,
                                    new PopItemAction.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            openStationPreference();
                                        }
                                    }));
                            popWindow.addItemAction(new PopItemAction(
                                    R.string.survey_station_report,
                                    new PopItemAction.OnClickListener() {

                                        @Override
                                        public void onClick() {
                                            openStationCalc();
                                        }
                                    }));

                            popWindow.addItemAction(new PopItemAction(R.string.survey_station_height,
                                    new PopItemAction.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            openStationHeight();
                                        }
                                    }));

                            // Confirming this dialog returns request 89, which onDialogResult
                            // handles by cleaning up the station's points.
                            popWindow.addItemAction(new PopItemAction(
                                    R.string.measure_batch_delete_no_record_survey_point_button,
                                    PopItemAction.PopItemStyle.Warning,
                                    new PopItemAction.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            DangerConfirmDialog.show((FragmentActivity) BaseMeasureActivity.this.activity,
                                                    89,
                                                    getString(R.string.confirm_prompt_title_important),
                                                    getString(R.string.measure_batch_delete_no_record_survey_point_content));
                                        }
                                    }));
                            // Deletes the records of the current survey time only, through the 71
                            // confirmation.
                            popWindow.addItemAction(new PopItemAction(
                                    R.string.measure_delete_point_survey_record,
                                    PopItemAction.PopItemStyle.Warning,
                                    new PopItemAction.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            confirmDeleteSurveyTime();
                                        }
                                    }));
                            // Deletes the records of every survey time of this station, through
                            // the 166 confirmation.
                            popWindow.addItemAction(new PopItemAction(
                                    R.string.measure_delete_point_survey_record_station,
                                    PopItemAction.PopItemStyle.Warning,
                                    new PopItemAction.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            confirmDeleteAllSurveyTime();
                                        }
                                    }));
                        }
                    }

                    // Cancel item is appended in every case, after the other entries.
                    popWindow.addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel));
                    popWindow.show();
                }
            });

            setTitleText(getString(R.string.tab_station_records));
            setSubtitleText(surveyStation.name);//设置副标题

            // surveyTime starts at 1, so on a first build the branch text is set rather than the
            // view hidden.
            if (surveyTime <= 0) {
                branchAction.getView().setVisibility(View.GONE);
            } else {
                branchAction.setText(TotalStationHelper.getSurveyTimeTip(this, surveyTime));
            }

            // Survey button starts disabled when no record groups are loaded yet; onReloadData
            // enables it again once the active station has points.
            if (recordGroups == null || recordGroups.isEmpty()) {//无数据
                headerView.surveyButton.setEnabled(false);
            }

            // An inactive station can neither survey nor study, whatever the record state.
            if (!SurveyStationHelper.isActive(surveyStation)) {//不是已激活，则取消测站功能
                headerView.surveyButton.setEnabled(false);
                headerView.studySurveyButton.setEnabled(false);
            }

            // Four connection-survey owners keep survey enabled but have no study step.
            if (surveyStation.owner.equals("connect_survey_ground")
                    || surveyStation.owner.equals("connect_survey_ground2")
                    || surveyStation.owner.equals("connect_survey_underground")
                    || surveyStation.owner.equals("connect_survey_underground2")) {
                headerView.studySurveyButton.setEnabled(false);
            }

            // Pair keys are strings; the menus later parse them to ints and compare them with item
            // ids, so every key here must be numeric text.
            recordUpdateReasonPair = ParcelablePair.of("79", getString(R.string.list_function_record_update_reason));

            handBookPair = ParcelablePair.of(MeasureMode.HandBook.code, getString(MeasureMode.HandBook.labelRes));
            manualPair = ParcelablePair.of(MeasureMode.Manual.code, getString(MeasureMode.Manual.labelRes));
            manualAbbaPair = ParcelablePair.of(MeasureMode.ManualABBA.code, getString(MeasureMode.ManualABBA.labelRes));
            manualAabbPair = ParcelablePair.of(MeasureMode.ManualAABB.code, getString(MeasureMode.ManualAABB.labelRes));

            semiAutoPair = ParcelablePair.of(MeasureMode.SemiAuto.code, getString(MeasureMode.SemiAuto.labelRes));
            semiAutoAbbaPair = ParcelablePair.of(MeasureMode.SemiAutoABBA.code, getString(MeasureMode.SemiAutoABBA.labelRes));
            semiAutoAabbPair = ParcelablePair.of(MeasureMode.SemiAutoAABB.code, getString(MeasureMode.SemiAutoAABB.labelRes));

            semiAutoWithoutGeoComPair = ParcelablePair.of(MeasureMode.SemiAutoWithoutGeoCOM.code, getString(MeasureMode.SemiAutoWithoutGeoCOM.labelRes));

            autoPair = ParcelablePair.of(MeasureMode.Auto.code, getString(MeasureMode.Auto.labelRes));
            autoAabbPair = ParcelablePair.of(MeasureMode.AutoAABB.code, getString(MeasureMode.AutoAABB.labelRes));
            autoAbbaPair = ParcelablePair.of(MeasureMode.AutoABBA.code, getString(MeasureMode.AutoABBA.labelRes));

            polarPair = ParcelablePair.of(MeasureMode.Polar.code, getString(MeasureMode.Polar.labelRes));

            angleAndDistancePair = ParcelablePair.of(MeasureMode.AngleAndDistance.code, getString(MeasureMode.AngleAndDistance.labelRes));
            angleAndDistanceAabbPair = ParcelablePair.of(MeasureMode.AngleAndDistanceAABB.code, getString(MeasureMode.AngleAndDistanceAABB.labelRes));
            angleAndDistanceAbbaPair = ParcelablePair.of(MeasureMode.AngleAndDistanceABBA.code, getString(MeasureMode.AngleAndDistanceABBA.labelRes));

            // Its key "78" matches the request code handled in onActivityResult that re-detects
            // the instrument.
            connectInstrumentPair = ParcelablePair.of("78", getString(R.string.list_function_measure_connect_instrument));

            // Refresh reloads the station; the connect icon opens the instrument list; the
            // connected icon offers a disconnect dialog only while the manager reports a live
            // connection.
            menuBluetoothView = new MenuBluetoothView(activity);
            menuBluetoothView.getIvRefresh().setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    reloadStation();
                }
            });
            menuBluetoothView.getIvConnect().setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {

                    InstrumentsActivity.launch(BaseMeasureActivity.this.activity);
                }
            });

            menuBluetoothView.getIvConnected().setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    //点击后断开连接
                    if (bluetoothManager.isAvailable() && bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
                        TotalStationHelper.showBluetoothDisconnectDialog(BaseMeasureActivity.this, bluetoothManager.connectedDeviceName);
                    }
                }
            });

            // Inactive stations hide both icons. Active ones show exactly one, according to the
            // live connection state, the same rule setConnectedViews keeps later.
            if (!SurveyStationHelper.isActive(surveyStation)) {
                menuBluetoothView.getIvConnect().setVisibility(View.GONE);
                menuBluetoothView.getIvConnected().setVisibility(View.GONE);
            } else {
                if (bluetoothManager != null && bluetoothManager.isAvailable() && bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
                    menuBluetoothView.getIvConnected().setVisibility(View.VISIBLE);
                    menuBluetoothView.getIvConnect().setVisibility(View.GONE);
                } else {
                    menuBluetoothView.getIvConnected().setVisibility(View.GONE);
                    menuBluetoothView.getIvConnect().setVisibility(View.VISIBLE);
                }
            }
            titleBar.setRightView(menuBluetoothView);

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });

            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setText(subtitle);

            showTopLayout();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final int getLayoutId() {
        // Fixed and final, so every subclass shares this layout and the view ids used above.
        return R.layout.activity_total_station_measure;
    }

    @Override
    public final BaseRecyclerAdapter<TotalStationRecord> createAdapter() {
        // Adapter gets the station unit as its display mode; reloadStation updates that mode after
        // reloading the station, and relies on this exact adapter type in its cast.
        return new TotalStationRecordAdapter3(activity, surveyStation.unit);
    }

    /**
     * 创建上部的内容布局
     */
    protected abstract BaseTotalStationMeasureHeaderView createHeaderView();

    protected abstract void openStationHeight();

    /**
     * 开始测量事件
     */
    protected abstract void onSurveyRestart();

    /**
     * 测量按钮事件
     */
    protected abstract void onSurveyReset();

    /**
     * 刷新测站信息
     */
    protected final void refreshStationInfo() {
        // With a null station only the coordinate and property rows are hidden; the height row and
        // pointHeights are left as they were.
        if (surveyStation != null) {
            // Row is hidden only when all three coordinates are null. Otherwise each non-null one
            // is appended with a trailing space; for example x and y set with z null gives the
            // prefix, then the X part and the Y part.
            if (surveyStation.x == null && surveyStation.y == null && surveyStation.z == null) {
                headerView.stationXyzRow.setVisibility(View.GONE);
                headerView.stationXyzText.setText("");
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.field_station_coordinate)).append(getString(R.string.colon));
                if (surveyStation.x != null) {
                    builder.append(getString(R.string.survey_point_field_x))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.x)).append(" ");

                }
                if (surveyStation.y != null) {
                    builder.append(getString(R.string.survey_point_field_y))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.y)).append(" ");
                }
                if (surveyStation.z != null) {
                    builder.append(getString(R.string.survey_point_field_z))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.z)).append(" ");
                }
                headerView.stationXyzRow.setVisibility(View.VISIBLE);
                headerView.stationXyzText.setText(builder.toString());
            }

            // sourceY, sourceZ and sourceHeight are shown under the temperature, humidity and
            // air-pressure labels, each appended only when non-null.
            if (surveyStation.sourceHeight == null
                    && surveyStation.sourceY == null
                    && surveyStation.sourceZ == null
                    && surveyStation.verticalLineDistance == null) {
                headerView.stationPropertyRow.setVisibility(View.GONE);
                headerView.stationPropertyText.setText("");
            } else {
                StringBuilder builder = new StringBuilder();
                if (surveyStation.sourceY != null) {
                    builder.append(getString(R.string.station_field_temperature))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.sourceY)).append(" ");
                }
                if (surveyStation.sourceZ != null) {
                    builder.append(getString(R.string.station_field_humidity))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.sourceZ)).append(" ");
                }

                if (surveyStation.sourceHeight != null) {
                    builder.append(getString(R.string.station_field_air_pressure))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.sourceHeight)).append(" ");
                }

                // Vertical line distance is appended only for the four connection-survey owners,
                // even when it has a value.
                if (surveyStation.verticalLineDistance != null
                        && (surveyStation.owner.equals("connect_survey_ground")
                        || surveyStation.owner.equals("connect_survey_ground2")
                        || surveyStation.owner.equals("connect_survey_underground")
                        || surveyStation.owner.equals("connect_survey_underground2"))) {
                    builder.append(getString(R.string.field_connection_vertical_line_distance))
                            .append(getString(R.string.colon))
                            .append(NumberFormatter.format(surveyStation.verticalLineDistance)).append(" ");
                }

                headerView.stationPropertyRow.setVisibility(View.VISIBLE);
                headerView.stationPropertyText.setText(builder.toString());
            }

            // sourceX is shown as the instrument height, followed by the metre unit.
            if (surveyStation.sourceX == null) {
                headerView.stationHeightRow.setVisibility(View.GONE);
                headerView.stationHeightText.setText("");
            } else {
                String tag = getString(R.string.instrument_height);
                String colon = getString(R.string.colon);
                String value = NumberFormatter.format(surveyStation.sourceX);
                String unit = getString(R.string.unit_meter);

                headerView.stationHeightRow.setVisibility(View.VISIBLE);
                headerView.stationHeightText.setText(tag + colon + value + unit);
            }

            // Rebuilt on every refresh; onReloadData uses it right afterwards to fill each
            // record's height and prism number.
            pointHeights = SurveyStationHelper.toExtraModel(surveyStation);
        } else {
            headerView.stationXyzRow.setVisibility(View.GONE);
            headerView.stationPropertyRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Bluetooth is unavailable only a toast is shown. Otherwise the manager is bound to
        // this activity and its connection listener is replaced, so callbacks reach the most
        // recently resumed screen.
        if (!bluetoothManager.isAvailable()) {
            ToastUtils.showLong(R.string.bluetooth_not_available);
        } else {
            BluetoothBinder.bind(bluetoothManager, BaseMeasureActivity.this);

            // All three callbacks run on manager events; the lost and failed cases both reset the
            // icons, clear the current entity and drop tsModel.
            bluetoothManager.connectionListener = new BluetoothManager.ConnectionListener() {

                @Override
                public void onConnected(String name, String address) {
                    ToastUtils.showLong(getResources().getString(
                            R.string.bluetooth_has_connected_to)
                            + name + "\n" + address);
                }

                @Override
                public void onConnectionLost() {
                    ToastUtils.showLong(getResources().getString(
                            R.string.bluetooth_connect_lost));
                    setConnectedViews(false);
                    PocketHub.setCurrentEntity(null);
                    tsModel = null;
                }

                @Override
                public void onConnectFailed() {
                    ToastUtils.showLong(getResources().getString(
                            R.string.bluetooth_cannot_connect));
                    setConnectedViews(false);
                    PocketHub.setCurrentEntity(null);
                    tsModel = null;
                }
            };
        }

        // On each resume the device models are worked out again: a live connection re-reads them
        // from the current entity, and anything else clears them so stale models are not used for
        // measuring.
        if (bluetoothManager != null && bluetoothManager.isAvailable()) {
            if (bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
                detectInstrument();
            } else {
                setConnectedViews(false);
                PocketHub.setCurrentEntity(null);
                tsModel = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // try here guards only the one-time flag flip; the focus handling in the base class
            // has already run.
            if (!focused) {
                focused = true;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    //----------------------------- 事件处理 ----------------------------
    @Override
    public final void onDialogResult(int requestCode, int resultCode,
                                     Bundle data) {
        // Cancelled or failed dialogs are ignored for every request code.
        if (RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // Disconnects only when the manager is available and connected; errors are logged and
            // the screen stays as it is.
            case 77:
                try {
                    if (bluetoothManager != null && bluetoothManager.isAvailable() && bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
                        bluetoothManager.disconnect();
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;

            case 85://选择测量次数
                // Result of the survey-time picker built in showMeasureTimeDialog, whose pair key
                // is the survey time as text.
                ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);

                if (pair == null) {
                    ToastUtils.showLong(R.string.measure_survey_time_switch_exception);
                    return;
                }
                try {
                    // A non-numeric key ends in the catch with a toast; on success the header,
                    // selection and branch text follow the new time before the data reload.
                    surveyTime = Integer.valueOf(pair.key);
                    updateSurveyTimeText();
                    clearSelection();
                    branchAction.setText(TotalStationHelper.getSurveyTimeTip(this, surveyTime));
                    onReloadData();
                } catch (NumberFormatException e) {
                    Log2.logException(e);
                    ToastUtils.showLong(R.string.measure_survey_time_switch_exception);
                }
                break;

            // Removes every stored record of this station by station code, then reloads; selection
            // is cleared after the reload so it matches the new list.
            case 166:
                try {
                    TotalStationRecordHelper.deleteByStation(totalStationRecordDao, surveyStation.code);
                    updateSurveyTimeText();
                    onReloadData();
                    clearSelection();
                } catch (Exception e) {
                    Log2.logException(e);
                    ToastUtils.showLong(getString(R.string.delete) + getString(R.string.survey_data) + getString(R.string.exception));
                }
                break;

            // Request 71 comes from confirmDeleteSurveyTime. The local surveyTime shadows the
            // field only to capture the current value for the query.
            case 71:
                try {
                    TotalStationRecordEntityDao dao = totalStationRecordDao;
                    String stationCode = surveyStation.code;
                    Integer surveyTime = this.surveyTime;
                    // Matches records by station client id and survey time; with surveyTime 2 only
                    // the second time's records are deleted, and other times stay.
                    dao.deleteInTx(QueryBuilder.internalCreate(dao).where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(stationCode), TotalStationRecordEntityDao.Properties.surveyTime.eq(surveyTime)).build().list());
                    updateSurveyTimeText();
                    onReloadData();
                    clearSelection();
                } catch (Exception e) {
                    Log2.logException(e);
                    ToastUtils.showLong(getString(R.string.delete) + getString(R.string.survey_data) + getString(R.string.exception));
                }
                break;

            // Request 89 comes from the batch-delete popup item; the station is reloaded
            // afterwards so the point list and groups match what remains.
            case 89:
                TotalStationRecordHelper.cleanupStationPoints(surveyStationDao, surveyStationPointDao, totalStationRecordDao, surveyStation);
                ToastUtils.showLong(R.string.operate_remove_ok);
                reloadStation();
                break;

            default:
                break;
        }
    }

    /**
     * Adapter items are cast unchecked to records; every flag is reset before the list redraws,
     * and the header then shows the "not selected" text.
     */
    protected final void clearSelection() {
        for (TotalStationRecord r : (List<TotalStationRecord>) adapter.getItems()) {
            r.selected = false;
        }
        adapter.notifyDataSetChanged();
        selectedRecord = null;
        headerView.pointNameText.setText(getString(R.string.not) + getString(R.string.select));
    }

    @Override
    public final void onItemClick(Object item, int position) {
        // Stores the record and its position first, so selectRecord can later fall back to this
        // position when selectedRecord has been cleared.
        TotalStationRecord record = (TotalStationRecord) item;
        try {
            selectedRecord = record;
            headerView.pointNameText.setText(selectedRecord.pointName);

            selectedIndex = position;
            for (TotalStationRecord r : (List<TotalStationRecord>) adapter.getItems()) {
                r.selected = false;
                // Selection is by pointId, so every row sharing the tapped row's pointId is
                // highlighted together; a null pointId throws and is logged.
                if (r.pointId.equals(record.pointId)) {
                    r.selected = true;
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before the switch, so they never reach the base class's
        // onActivityResult either.
        if (RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // Request 50 returns from point management opened by openCreateStation.
            case 50:// 由测点管理界面返回
                try {
                    SurveyStationPointDao dao = surveyStationPointDao;
                    SurveyStation station = surveyStation;
                    List<SurveyStationPoint> list = SurveyStationPointHelper.findPoints(dao, station.code);
                    if (list != null && list.size() != 0) {
                        SurveyStationPoint closure = SurveyStationPointHelper.findClosurePoint(dao, station.code);
                        if (closure != null) {//找到闭合点
                            // Closure point is reset only when its station code is the first
                            // point's station code plus "_closure".
                            if (closure.stationCode.equals(list.get(0).stationCode + "_closure")) {//找到闭合点为第一次测量的闭合点
                                // Moves the closure point after all listed points; with 5 points
                                // found, its sequence becomes 6.
                                closure.sequence = list.size() + 1;//把闭合点重置
                                dao.updateInTx(new SurveyStationPoint[]{closure});
                            }
                        }
                    }
                    reloadStation();

                    // Event code 3 is posted only after the station reload has run.
                    EventPoster.postBoundCode(3);//全部完成后，刷新数据
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;

            // Station is reloaded by id, and the survey time is capped at the new grade; for
            // example time 3 with grade 2 becomes 2.
            case 103:
                try {
                    surveyStation = (SurveyStation) surveyStationDao.load(surveyStation.id);
                    if (surveyTime > surveyStation.grade) {
                        surveyTime = surveyStation.grade;
                    }
                    branchAction.setText(TotalStationHelper.getSurveyTimeTip(this, surveyTime));
                    reloadStation();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;

            // Request 99 returns from openStationCalc with an optional survey time; a missing
            // extra reads as -1 and leaves everything unchanged.
            case 99:
                try {
                    int time = data.getIntExtra("FIELD_SURVEY_TIME", -1);
                    if (time == -1) {
                        return;
                    }
                    surveyTime = time;

                    updateSurveyTimeText();
                    clearSelection();
                    branchAction.setText(TotalStationHelper.getSurveyTimeTip(this, surveyTime));
                    onReloadData();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;

            // Request 114 returns from the measurement screens; the reload is posted 1000 ms later
            // instead of running at once.
            case 114:
                try {
                    Handlers.postDelayed(1000L, new Runnable() {
                        @Override
                        public void run() {
                            reloadStation();
                        }
                    });

                } catch (Exception e) {
                    Log2.logException(e);
                    ToastUtils.showLong(getString(R.string.survey_data) + getString(R.string.exception));
                }
                break;

            case 164:
                try {
                    CreateStudyActivity.startStudy(activity, surveyStation.id);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;

            // Models are re-derived first, because measureSelectedPoint chooses its menu items
            // from them and from the connected icon.
            case 78:
                try {
                    detectInstrument();
                    selectedMethodId = -1;
                    // Still not connected after the result, so the instrument list opens again
                    // instead of the method menu.
                    if (bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
                        measureSelectedPoint();
                    } else {
                        InstrumentsActivity.launch(BaseMeasureActivity.this.activity);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;

            // Unhandled request codes go to the base class, with its errors logged.
            default:
                try {
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
        }
    }

    protected final void reloadStation() {
        try {
            // Station is reloaded by id so that edits made on other screens show, and the
            // adapter's mode follows the possibly changed unit before the data reload.
            surveyStation = (SurveyStation) surveyStationDao.load(surveyStation.id);
            ((TotalStationRecordAdapter3) adapter).mode = surveyStation.unit;
            onReloadData();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected final void openCreateStation() {
        try {
            Intent intent = CreateStationActivity.newEditIntent(activity, route, routeDataRound, surveyStation, monitorItemType);
            // Result comes back as request 50, which repositions the closure point.
            startActivityForResult(intent, 50);
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    protected final void openStationPreference() {
        try {
            // Opened without a request code; changes made there reach this screen through events
            // that trigger reloadStation.
            StationPreferenceActivity.open(activity, route, routeDataRound, surveyStation, monitorItemType);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected final void confirmDeleteSurveyTime() {
        // With no groups loaded there is nothing to delete, so only a toast is shown.
        if (recordGroups == null || recordGroups.isEmpty()) {
            ToastUtils.showLong(R.string.station_no_data);
            return;
        }

        // Message names the current survey time; confirming returns request 71 to onDialogResult.
        ConfirmDialog.show(BaseMeasureActivity.this, 71,
                getString(R.string.confirm_prompt_title),
                getString(R.string.delete) + getString(R.string.measure_tip_survey_time, surveyTime) + getString(R.string.survey_data) + getString(R.string.question_mark));
    }

    protected final void confirmDeleteAllSurveyTime() {
        if (recordGroups == null || recordGroups.isEmpty()) {
            ToastUtils.showLong(R.string.station_no_data);
            return;
        }

        // Confirming returns request 166, which deletes every survey time's records for this
        // station.
        ConfirmDialog.show(BaseMeasureActivity.this, 166,
                getString(R.string.confirm_prompt_title),
                getString(R.string.delete) + getString(R.string.measure_tip_survey_time_all) + getString(R.string.survey_data) + getString(R.string.question_mark));
    }

    protected void measureSelectedPoint() {
        try {
            // No tapped row yet, so the row at selectedIndex is tried, which is the first row by
            // default.
            if (selectedRecord == null) {
                selectRecord(selectedIndex);
            }

            // Both the record and its stored point must be found; the point is looked up by the
            // record's pointId.
            surveyPoint = selectedRecord == null ? null : SurveyStationPointHelper.findFirstPoint(surveyStationPointDao, selectedRecord.pointId);

            if (selectedRecord == null || surveyPoint == null) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                return;
            }

            // List is reused between calls: a non-empty one is cleared in place, and an empty or
            // missing one is replaced.
            if (commands != null && commands.size() != 0) {
                commands.clear();
            } else {
                commands = Lists.newArrayList();
            }

            // Exactly one branch runs, checked in order: tsModel, then netModel, then sensorModel,
            // each only while the connected icon is visible. With no matching model the list stays
            // empty.
            if (menuBluetoothView.getIvConnected().getVisibility() == View.VISIBLE && tsModel != null) {
                // 电子全站仪
                if (tsModel.equals(TsDeviceModel.TS06)
                        || tsModel.equals(TsDeviceModel.TS06Plus)
                        || tsModel.equals(TsDeviceModel.TS09)
                        || tsModel.equals(TsDeviceModel.TS09Plus)
                        || tsModel.equals(TsDeviceModel.TCR1201Plus)
                        || tsModel.equals(TsDeviceModel.TS11)) {//老6字头
                    commands.add(manualAbbaPair);
                    commands.add(manualAabbPair);

                    commands.add(angleAndDistanceAbbaPair);
                    commands.add(angleAndDistanceAabbPair);
                } else if (tsModel.equals(TsDeviceModel.TS15)
                        || tsModel.equals(TsDeviceModel.TS16)
                        || tsModel.equals(TsDeviceModel.TS30)
                        || tsModel.equals(TsDeviceModel.TS50)
                        || tsModel.equals(TsDeviceModel.TS60)
                        || tsModel.equals(TsDeviceModel.TCA1201Plus)
                        || tsModel.equals(TsDeviceModel.TCP1201Plus)
                        || tsModel.equals(TsDeviceModel.TCRA1201Plus)
                        || tsModel.equals(TsDeviceModel.TCRP1201Plus)
                        || tsModel.equals(TsDeviceModel.TCA2003)) {
                    // Second model group gets all eight connected methods and marks the session as
                    // extended; the first group above gets only the four manual and angle/distance
                    // items.
                    extendedMethods = true;
                    addConnectedMethods();
                }
            } else if (menuBluetoothView.getIvConnected().getVisibility() == View.VISIBLE && netModel != null) {
                // NET全站仪
                if (netModel.equals(NetDeviceModel.NET05)) {
                    extendedMethods = true;
                    addConnectedMethods();
                }
            } else if (menuBluetoothView.getIvConnected().getVisibility() == View.VISIBLE && sensorModel != null) {
                // 传感器器型全站仪
                if (sensorModel.equals(SensorDeviceModel.GT1001)) {
                    extendedMethods = true;
                    addConnectedMethods();
                }
            }

            // Menu shows whatever commands now holds; the chosen item sets measureMode and then
            // calls startMeasure.
            showMeasureMethodMenu();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void addConnectedMethods() {
        // Order is auto, semi-auto, manual, then angle-and-distance, each as ABBA followed by
        // AABB, for eight items in all.
        commands.add(autoAbbaPair);
        commands.add(autoAabbPair);

        commands.add(semiAutoAbbaPair);
        commands.add(semiAutoAabbPair);

        commands.add(manualAbbaPair);
        commands.add(manualAabbPair);

        commands.add(angleAndDistanceAbbaPair);
        commands.add(angleAndDistanceAabbPair);
    }

    protected final void startMeasure(SurveyStationPoint point) {

        // Model fields are checked in the same order as in detectInstrument; only the first
        // non-null one picks the intent factory.
        if (tsModel != null) {
            if (measureMode.equals(MeasureMode.Auto)
                    || measureMode.equals(MeasureMode.AutoAABB)
                    || measureMode.equals(MeasureMode.AutoABBA)) {
                // Auto modes need the station's stored configuration JSON, found by station code.
                CommonJsonData conf = CommonJsonQueries.findFirstByTypeCode(commonJsonDataDao, surveyStation.code);

                // Without that configuration the study button is clicked instead, which leads into
                // the study flow, and nothing is measured.
                if (conf == null || Strings.isNullOrEmpty(conf.jsonString)) {
                    headerView.studySurveyButton.performClick();
                    return;
                }
            }

            // Every branch starts its screen for request 114, so the station reloads one second
            // after a successful return.
            Intent intent = CreateTotalStationDataActivity.createLeicaIntent(activity, route, surveyStation,
                    point, selectedRecord, surveyTime, monitorItemType, measureMode, extendedMethods);
            startActivityForResult(intent, 114);
        } else if (netModel != null) {
            // Connected model of the second kind uses its own intent factory with the same
            // arguments.
            Intent intent = CreateTotalStationDataActivity.createSokkiaIntent(activity, route, surveyStation, point, selectedRecord, surveyTime, monitorItemType, measureMode, extendedMethods);
            startActivityForResult(intent, 114);
        } else if (sensorModel != null) {
            List<SensorDeviceModel> extendedTopconModels = Lists.newArrayList(SensorDeviceModel.GT1001,
                    SensorDeviceModel.DS101AC,
                    SensorDeviceModel.DS102AC,
                    SensorDeviceModel.ES101,
                    SensorDeviceModel.ES102,
                    SensorDeviceModel.ES602G,
                    SensorDeviceModel.MS05,
                    SensorDeviceModel.MS05AX,
                    SensorDeviceModel.MS1AX,
                    SensorDeviceModel.OS101,
                    SensorDeviceModel.OS102,
                    SensorDeviceModel.OS602G);
            extendedTopconModels.contains(sensorModel);

            // Every sensor model uses the same intent factory, with extendedMethods as earlier set
            // by measureSelectedPoint.
            Intent intent = CreateTotalStationDataActivity.createTopconIntent(activity, route, surveyStation, point, selectedRecord, surveyTime, monitorItemType, measureMode, extendedMethods);
            startActivityForResult(intent, 114);
        } else {
            // With no detected model the first factory is used, the same as for tsModel.
            Intent intent = CreateTotalStationDataActivity.createLeicaIntent(activity, route, surveyStation, point, selectedRecord, surveyTime, monitorItemType, measureMode, extendedMethods);
            startActivityForResult(intent, 114);
        }
    }

    protected final void openStationCalc() {
        // Result returns as request 99, which may carry a new survey time to switch to.
        Intent intent = StationCalcViewActivity.newIntent(activity, routeDataRound, surveyStation, monitorItemType);
        startActivityForResult(intent, 99);
    }

    @Override
    public void onReloadData() {
        // refreshing belongs to the base class and is set before any reloading starts.
        refreshing = true;
        // Station info is refreshed first because it rebuilds pointHeights, which the merge below
        // reads.
        refreshStationInfo();

        // Rebuilds recordGroups and may lower surveyTime to the grade, so the group lookup below
        // uses the corrected time.
        loadStationRecords();

        if (recordGroups != null && recordGroups.size() > 0) {
            // Group is looked up by the time as text; surveyTime 2 selects the group keyed "2".
            records = recordGroups.get(String.valueOf(surveyTime));

            if (records != null) {
                if (pointHeights != null) {
                    if (pointHeights.pointHeightList != null && pointHeights.pointHeightList.size() > 0) {
                        for (final TotalStationRecord record : records) {
                            // Takes the first height entry whose name equals the record's point
                            // name with the "(闭)" marker removed, so a marked point shares the
                            // height of its plain name; null when none matches.
                            PointHeight point = (PointHeight) Iterables.find(pointHeights.pointHeightList, new com.google.common.base.Predicate() {
                                @Override
                                public final boolean apply(Object input) {
                                    return ((PointHeight) input).pointName.equals(record.pointName.replace("(闭)", ""));
                                }
                            }, null);

                            if (point != null) {
                                // Height is formatted into text, and the prism number is copied as
                                // is.
                                record.pointHeight = NumberFormatter.format(point.height);
                                record.prismNum = point.prismNum;
                            }
                        }
                    }
                }
            }
        }

        // records can be null here when its group is missing, and it goes to the list as is.
        handlePageData(ListHelper.toPageData(records));

        // Selection is cleared after the new items are in place, because the old selectedRecord
        // belongs to the previous list.
        clearSelection();
        updateSurveyTimeText();
        updateRequestText();

        // For an active station the survey button follows whether any points exist; an inactive
        // station's button stays as initViews left it.
        if (SurveyStationHelper.isActive(surveyStation)) {
            if (surveyStationPoints.size() > 0) {
                headerView.surveyButton.setEnabled(true);
            } else {
                headerView.surveyButton.setEnabled(false);
            }
        }

        // Title count is updated last, after the list holds the new page.
        updateTitleCount();
    }

    /**
     * 加载测站记录
     */
    protected final void loadStationRecords() {
        // New map on every call, so groups from an earlier load are dropped even when loading
        // throws below.
        recordGroups = new LinkedHashMap<>();

        try {
            /** 加载测站的测量点 **/
            surveyStationPoints = SurveyStationPointHelper.findPoints(surveyStationPointDao, surveyStation.code);
            // Fewer than two points only triggers a warning toast; loading continues with what was
            // found.
            pointCount = surveyStationPoints.size();

            if (pointCount < 2) {
                ToastUtils.showLong(R.string.station_point_less_than_two);
            }

            // 加载本地记录
            List<TotalStationRecordEntity> totalStationRecordEntities = TotalStationRecordHelper
                    .queryByStation(totalStationRecordDao, surveyStation.code);

            Boolean hasRecords = false;

            // Every time from 1 to the grade gets a group of fresh, empty records built from the
            // points; a grade of 0 or less adds none here.
            for (int i = 1; i <= surveyStation.grade; i++) {
                recordGroups.put(String.valueOf(i), StationRecordConverter.toRecords(surveyStationPoints));
            }

            // Stored times beyond the grade get their own groups after the graded ones; for
            // example grade 2 with stored times 1, 2 and 3 gives keys "1", "2" and "3".
            for (TotalStationRecordEntity entity : totalStationRecordEntities) {
                if (!recordGroups.containsKey(entity.surveyTime.toString())) {
                    recordGroups.put(entity.surveyTime.toString(), StationRecordConverter.toRecords(surveyStationPoints));
                }
            }

            if (recordGroups.size() > 0) {
                hasRecords = true;
            }

            // surveyTime above the grade is lowered to it, so time 3 with grade 2 becomes 2; a
            // grade of 0 sets it to 0.
            if (surveyTime >= surveyStation.grade) {
                surveyTime = surveyStation.grade;
            }

            // 原始记录
            Map<String, TotalStationRecordEntity> map = new LinkedHashMap<>();
            // Key is time and pointId joined by "_", for example "2_17"; only the first entity per
            // key is kept, so the query's order decides which duplicate wins.
            for (TotalStationRecordEntity record : totalStationRecordEntities) {
                if (!map.containsKey(record.surveyTime + "_" + record.pointId)) {
                    map.put(record.surveyTime + "_" + record.pointId, record);
                }
            }

            // find last survey records
            String lastSurveyCode = Iterables.getLast(recordGroups.keySet(), null);
            // Each group's records are filled from the entity with the matching key; records with
            // no entity stay empty.
            for (String key : recordGroups.keySet()) {
                for (TotalStationRecord record : recordGroups.get(key)) {
                    TotalStationRecordEntity entity = map.get(key + "_" + record.pointId);

                    if (entity != null) {
                        // recordType set here is what allRecordsHandBook and allRecordsManual test
                        // for the "cly" mark.
                        TotalStationRecordHelper.copyToModel(record, entity);
                        // the hand books mark their records "cly" under these names
                        record.recordType = entity.instrumentCode != null ? entity.instrumentCode : entity.brand;
                    }

                    if (hasRecords && !Strings.isNullOrEmpty(lastSurveyCode)) {
                        TotalStationRecordEntity last = map.get(lastSurveyCode + "_" + record.pointId);
                        if (last != null) {
                            String reflectorKey = last.reflectorKey;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while loading shows one generic toast; the groups built up to that point
            // remain.
            ToastUtils.showLong(R.string.measure_result_construction_exception_1);
            Log2.logException(e);
        }
    }

    /**
     * 按列表位置选中记录
     */
    protected final void selectRecord(int selectedIndex) {
        // An out-of-range index leaves selectedRecord unchanged, which may be null; the parameter
        // shadows the selectedIndex field.
        if (adapter.getItems() != null && adapter.getItems().size() > selectedIndex) {
            this.selectedRecord = (TotalStationRecord) adapter.getItems().get(selectedIndex);
        }
    }

    /**
     * 更新测量次数文字
     */
    protected final void updateSurveyTimeText() {
        // With surveyTime 2 and grade 3 this gives the "number" label, 2, the time label, a space,
        // then the "total" label, 3 and the time label again.
        headerView.surveyTimeText.setText(getString(R.string.number) + surveyTime + getString(R.string.measure_field_survey_time) + " "
                + getString(R.string.total) + surveyStation.grade + getString(R.string.measure_field_survey_time));
    }

    /**
     * 更新请求内容
     */
    protected final void updateRequestText() {
        // Owner picks the label: survey point, free station, any of the four connection owners, or
        // left/right station; any other owner gets "unknown" followed by "method".
        String requestText = surveyStation.owner.equals("survey_point") ? getString(R.string.list_function_request_survey_point) :
                (surveyStation.owner.equals("free_station") ? getString(R.string.list_function_request_free_station) :
                        ((surveyStation.owner.equals("connect_survey_ground")
                                || surveyStation.owner.equals("connect_survey_ground2")
                                || surveyStation.owner.equals("connect_survey_underground")
                                || surveyStation.owner.equals("connect_survey_underground2")) ? getString(R.string.list_function_request_connect_survey_station) : (surveyStation.owner.equals("left_right_station") ? getString(R.string.list_function_request_left_right_station) : getString(R.string.unknown) + getString(R.string.method))));

        headerView.stationMethodText.setText(requestText);
    }

    @Override
    public void onShowMessageEvent(final EventMessages.CodeEvent event) {
        if (event == null) {
            return;
        }
        // Codes 11 and 165 reload the station, 155 restarts surveying through the subclass, and
        // 156 starts instrument connection.
        if (event.code == 11) {
            reloadStation();//重新加载测站和数据
        } else if (event.code == 155) {
            onSurveyRestart();
        } else if (event.code == 156) {
            openConnectInstrument();
        } else if (event.code == 165) {
            reloadStation();
        }

        // Code 27 is tested separately from the chain above and also reloads the station.
        if (event.code == 27) {
            reloadStation();
        }
    }

    @Override
    public void onShowMessageEvent(final EventMessages.TypedEvent event) {
        if (event == null) {
            return;
        }

        try {
            // Codes 157, 166 and 167 reload the station; 161 and 162 open the hand-book and
            // hand-book distance screens. Each returns after handling its code.
            if (event.code == 157) {
                reloadStation();
                return;
            }

            if (event.code == 161) {// 手簿测量
                openHandBook();
                return;
            }

            if (event.code == 162) {// 手簿测距
                openHandBookDistance();
                return;
            }

            if (event.code == 166) {
                reloadStation();
                return;
            }

            if (event.code == 167) {
                reloadStation();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void detectInstrument() {
        try {
            // All three models are cleared first, so after this call at most one is set, or none
            // when the entity or its model text is missing.
            tsModel = null;
            netModel = null;
            sensorModel = null;

            if (PocketHub.getCurrentEntity() == null) {
                return;
            }
            String x = PocketHub.getCurrentEntity().instrumentModel;

            if (Strings.isNullOrEmpty(x)) {
                return;
            }
            // Model text is trimmed and lower-cased before lookup, so " Xy10 " is looked up as
            // "xy10".
            x = x.trim().toLowerCase();

            // Brand is matched by case-sensitive substring in a fixed order; a null brand throws
            // and is logged.
            if (PocketHub.getCurrentEntity().brand.contains("leica")) {//电子全站仪
                tsModel = TsDeviceModel.fromCode(x);
            } else if (PocketHub.getCurrentEntity().brand.contains("sokkia")) {//NET全站仪
                netModel = NetDeviceModel.fromCode(x);
            } else if (PocketHub.getCurrentEntity().brand.contains("topcon")) {//传感器型全站仪
                sensorModel = SensorDeviceModel.fromCode(x);
            }

            // Connected icons are shown only when a model was recognised; an unrecognised model
            // leaves the icons as they were.
            if (tsModel != null || sensorModel != null || netModel != null) {
                setConnectedViews(true);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected final void setConnectedViews(Boolean connected) {
        // For an inactive station the icons are left as initViews hid them; for an active one
        // exactly one icon is shown.
        if (SurveyStationHelper.isActive(surveyStation)) {
            if (menuBluetoothView != null && menuBluetoothView.getIvConnected() != null) {
                if (connected) {
                    menuBluetoothView.getIvConnected().setVisibility(View.VISIBLE);
                } else {
                    menuBluetoothView.getIvConnected().setVisibility(View.GONE);
                }
            }

            if (menuBluetoothView != null && menuBluetoothView.getIvConnect() != null) {
                if (connected) {
                    menuBluetoothView.getIvConnect().setVisibility(View.GONE);
                } else {
                    menuBluetoothView.getIvConnect().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 所有测量记录是否都是电子手簿的辅助方法
     */
    protected final boolean allRecordsHandBook() {
        // True when every non-empty record type equals "cly"; no groups, or only untyped records,
        // also gives true. Types {null, "cly"} give true, while {"cly", "x"} give false.
        for (List<TotalStationRecord> list : recordGroups.values()) {
            for (TotalStationRecord record : list) {
                if (!Strings.isNullOrEmpty(record.recordType)
                        && !record.recordType.equals("cly")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否没有电子手簿记录的辅助方法
     */
    protected final boolean allRecordsManual() {
        // True when no record type equals "cly"; together with allRecordsHandBook, both are true
        // while nothing has a recorded type.
        for (List<TotalStationRecord> list : recordGroups.values()) {
            for (TotalStationRecord record : list) {
                if (!Strings.isNullOrEmpty(record.recordType)) {
                    if (record.recordType.equals("cly")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes with RESULT_OK whether or not anything changed on this screen.
        setResult(RESULT_OK);
        finish();
    }

    protected final void openConnectInstrument() {
        // Visibility of the connected icon stands in for the connection state here: hidden opens
        // the instrument list for a result, shown opens the study screen.
        if (menuBluetoothView.getIvConnected().getVisibility() != View.VISIBLE) {
            InstrumentsActivity.launchForResult(activity);
        } else {
            CreateStudyActivity.startStudy(activity, surveyStation.id);
        }
    }

    protected final void showHandBookMenu() {
        // With a live connection the hand-book menu is skipped, and the method menu opens
        // directly.
        if (bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
            measureSelectedPoint();
        } else {
            if (handBookMenuPairs != null && handBookMenuPairs.size() != 0) {
                handBookMenuPairs.clear();
            } else {
                handBookMenuPairs = Lists.newArrayList();
            }

            // Menu offers two items: hand-book entry and connect instrument.
            handBookMenuPairs.add(handBookPair);

            handBookMenuPairs.add(connectInstrumentPair);

            MaterialDialogs.createPairDialog(activity, handBookMenuPairs)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position,
                                      CharSequence text) {
                            // Tapped item's view id is compared with the hand-book pair's key
                            // parsed as an int, so that key must be numeric text; anything else
                            // falls to the instrument list.
                            int selection = view.getId();

                            if (selection == com.google.common.primitives.Ints.tryParse(handBookPair.key).intValue()) {
                                // Hand-book entry is allowed only when every existing typed record
                                // is already a hand-book record.
                                if (allRecordsHandBook()) {
                                    if (selectedRecord == null) {
                                        selectRecord(selectedIndex);
                                    }
                                    SurveyStationPoint point = selectedRecord == null ? null : SurveyStationPointHelper.findFirstPoint(surveyStationPointDao, selectedRecord.pointId);

                                    if (selectedRecord == null || point == null) {
                                        ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                                        return;
                                    }

                                    // Mode is set to HandBook, so the check below always opens the
                                    // hand-book sub-menu.
                                    measureMode = MeasureMode.HandBook;

                                    if (measureMode.equals(MeasureMode.HandBook)) {
                                        MaterialDialogs.createColorPickerDialog(activity)
                                                .items(R.array.total_station_hand_book)
                                                .itemsCallback(new MaterialDialog.ListCallback() {
                                                    @Override
                                                    public void onSelection(MaterialDialog dialog,
                                                            View v,
                                                            int position,
                                                            CharSequence text) {
                                                        int selection = v
                                                                .getId();

                                                        // Sub-menu ids 1 and 2 open hand-book and hand-book
                                                        // distance; id 3 opens the hand-book screen with
                                                        // type 1, or 2 for unit "1".
                                                        if (selection == 1) {
                                                            openHandBook();
                                                        } else if (selection == 2) {
                                                            openHandBookDistance();
                                                        } else if (selection == 3) {
                                                            int handBookType = 1;

                                                            if (!surveyStation.unit.equals("2")
                                                                    && surveyStation.unit.equals("1")) {
                                                                handBookType = 2;
                                                            }

                                                            CreateHandBookActivity.startHandBook(activity, surveyStation.id, handBookType);
                                                        }
                                                    }
                                                }).show();
                                    } else {
                                        startMeasure(point);
                                    }
                                } else {
                                    // Mixed records block hand-book entry, and an explanatory
                                    // dialog is shown instead.
                                    AlertDialogs.showDialog(activity, getString(R.string.confirm_prompt_title), getString(R.string.measure_record_can_not_handbook));
                                }
                            } else {
                                // Any item other than hand-book, in practice connect instrument,
                                // opens the instrument list.
                                InstrumentsActivity.launch(BaseMeasureActivity.this.activity);
                            }
                        }
                    }).show();
        }
    }

    protected final void measureManually() {
        // Manual extraction is allowed only when no record is already a hand-book record.
        if (allRecordsManual()) {
            if (selectedRecord == null) {
                selectRecord(selectedIndex);
            }

            if (selectedRecord == null) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                return;
            }

            // Point is looked up only when none is held; an already-held point is used as is.
            if (surveyPoint == null) {
                surveyPoint = SurveyStationPointHelper.findFirstPoint(surveyStationPointDao, selectedRecord.pointId);
            }

            // Stored configuration for the station code is required, just as startMeasure requires
            // it for auto modes.
            CommonJsonData conf = CommonJsonQueries.findFirstByTypeCode(commonJsonDataDao, surveyStation.code);
            if (conf != null && !Strings.isNullOrEmpty(conf.jsonString)) {
                // Mode comes from the auto pair's key, so this path always measures in auto mode.
                measureMode = MeasureMode.fromCode(autoPair.key);

                if (tsModel != null) {
                    Intent intent = CreateTotalStationDataActivity
                            .createLeicaIntent(activity, route, surveyStation,
                                    surveyPoint, selectedRecord, surveyTime,
                                    monitorItemType, measureMode, extendedMethods);
                    startActivityForResult(intent, 114);
                } else if (netModel != null) {
                    Intent intent = CreateTotalStationDataActivity.createSokkiaIntent(activity, route, surveyStation, surveyPoint, selectedRecord, surveyTime, monitorItemType, measureMode, extendedMethods);
                    startActivityForResult(intent, 114);
                } else if (sensorModel != null) {
                    // Sensor-type instruments only get a not-supported toast, and with no detected
                    // model nothing happens.
                    ToastUtils.showLong(R.string.measure_tip_not_support_totalstaion);
                }
            } else {
                ToastUtils.showLong(R.string.toast_xxclsjbwz);
            }
        } else {
            AlertDialogs.showDialog(activity,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.measure_record_can_not_manual));
        }
    }

    protected final void openHandBookDistance() {
        // Type 3 by default, 4 when the station unit is "1".
        int handBookType = 3;
        if (!surveyStation.unit.equals("2") && surveyStation.unit.equals("1")) {
            handBookType = 4;
        }

        CreateHandBookDistanceActivity.startHandBookDistance(activity, surveyStation.id, handBookType);
    }

    protected final void openHandBook() {
        // Type 0 by default, 5 when the station unit is "1".
        int handBookType = 0;
        if (!surveyStation.unit.equals("2") && surveyStation.unit.equals("1")) {
            handBookType = 5;
        }
        CreateHandBookActivity.startHandBook(activity, surveyStation.id, handBookType);
    }

    @Override
    public final void showMeasureTimeDialog() {
        try {
            // TreeMap orders keys as strings, so times "1", "2" and "10" are listed as "1", "10",
            // "2".
            TreeMap<String, ParcelablePair> set = new TreeMap<>();
            for (String times : recordGroups.keySet()) {
                set.put(times, ParcelablePair.of(times, TotalStationHelper.getSurveyTimeTip(this, Integer.valueOf(times))));
            }

            // Picker reports through request 85, which onDialogResult turns into a new survey
            // time.
            measureTimeDialog = new PairPickerDialog(this, 85, set);
            // Current survey time is preselected, using the same tip text that the map entries
            // use.
            measureTimeDialog.setSelectedPair(ParcelablePair.of(String.valueOf(surveyTime), TotalStationHelper.getSurveyTimeTip(this, surveyTime)));
        } catch (NumberFormatException e) {
            Log2.logException(e);
        }
    }

    /**
     * 显示测量方式选择菜单
     */
    protected final void showMeasureMethodMenu() {
        // Lists whatever commands holds; an empty list gives a menu with no entries.
        MaterialDialogs.createPairDialog(activity, commands)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position,
                                  CharSequence text) {
                        // Each tapped item's view id is read as the chosen pair's numeric key.
                        int selection = view.getId();

                        // Connect pair is checked before any mode lookup, so picking it never
                        // changes measureMode or selectedMethodId.
                        if (selection == com.google.common.primitives.Ints.tryParse(connectInstrumentPair.key).intValue()) {//连接仪器
                            InstrumentsActivity.launch(BaseMeasureActivity.this.activity);
                            return;
                        }
                        selectedMethodId = selection;
                        // The menu item id, turned into text, is taken as the MeasureMode code.
                        // Every mode offered in commands therefore needs an integer code.
                        measureMode = MeasureMode.fromCode(String.valueOf(selection));

                        // Measuring goes ahead only when no hand-book records exist, using the
                        // surveyPoint resolved in measureSelectedPoint.
                        if (allRecordsManual()) {//判定是否可以抽取电子数据
                            startMeasure(surveyPoint);
                        } else {
                            AlertDialogs.showDialog(activity,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.measure_record_can_not_manual));
                        }
                    }
                }).show();
    }

}
