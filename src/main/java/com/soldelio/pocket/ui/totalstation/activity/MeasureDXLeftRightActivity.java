/*
 * Opens the same kind of screen as the DX activity, but overrides reload and point measurement.
 * onReloadData loads the station records and picks the group for the current surveyTime. It fills
 * in height and prism number from pointHeights by matching names, and reverses even rounds on
 * left-right stations. It then hands the list to the page and refreshes the title, selection and
 * survey button. measureSelectedPoint turns the selection into a station point, rebuilds the
 * commands list for the connected device model, and shows the method menu.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.collect.Iterables;
import com.google.common.base.Predicate;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CoreFlags;
import com.soldelio.pocket.core.device.NetDeviceModel;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.business.station.view.BaseTotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.business.station.view.TotalStationMeasureHeaderView;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.web.sdk.model.upload.PointHeight;
import com.google.common.collect.Lists;

/**
 * Differs from the DX screen in three ways: a restart measures in AutoAABB mode straight away,
 * reloaded records get heights from pointHeights, and left-right stations show even rounds in
 * reverse.
 */
public class MeasureDXLeftRightActivity extends BaseMeasureActivity {

    /**
     * This uses the same extras and request code 46 as the other measure screens in this package,
     * so the caller handles the result the same way.
     */
    public static void startMeasure(Activity activity, Route route, RouteDataRound dataRound, SurveyStation station, String monitorItemType) {
        IntentBuilder bit = new IntentBuilder();
        bit.context = activity;
        Intent intent = bit.setTarget(MeasureDXLeftRightActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", dataRound)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent
                .putExtra("com.soldelio.pocket.standard.extra.ACTIVITY_FLOW", CoreFlags.FLAG_OFF)
                .putExtra("com.soldelio.pocket.standard.extra.MEASURE_MODEL", Boolean.FALSE)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
        activity.startActivityForResult(intent, 46);
    }

    @Override
    protected final BaseTotalStationMeasureHeaderView createHeaderView() {
        return new TotalStationMeasureHeaderView(getContext());
    }

    @Override
    protected final void openStationHeight() {
        StationHeightActivity.startFullHeight(this, surveyStation.id);
    }

    @Override
    protected final void onSurveyReset() {
        showHandBookMenu();
    }

    @Override
    protected final void onSurveyRestart() {
        // The mode is set before measureManually runs, so that run uses AutoAABB whatever mode was
        // chosen before.
        measureMode = MeasureMode.AutoAABB;
        measureManually();
    }

    @Override
    public final void onReloadData() {
        refreshing = true;
        updateRequestText();

        loadStationRecords();
        // 检查站点是否有可用的记录数据.
        if (recordGroups != null && recordGroups.size() > 0) {
            // Records are keyed by the survey time as a string. A missing key leaves records
            // null, and that null still goes through ListHelper.wrap below.
            records = recordGroups.get(String.valueOf(surveyTime));
            if (records != null) {
                // 处理： 记录成果中，没有高程和棱镜高度。
                if (pointHeights != null && pointHeights.pointHeightList != null && pointHeights.pointHeightList.size() > 0) {
                    // For each record, the first entry in pointHeightList whose pointName equals
                    // the record's stationName with every "(闭)" removed supplies the values. For
                    // example, a record named "P3(闭)" matches the point "P3". Iterables.find
                    // returns the given default, null, when nothing matches, and such records keep
                    // their current height and prism number.
                    for (final TotalStationRecord record : records) {
                        PointHeight h = (PointHeight) Iterables.find(pointHeights.pointHeightList, new Predicate() {
                            @Override
                            public final boolean apply(Object input) {
                                return ((PointHeight) input).pointName.equals(record.stationName.replace("(闭)", ""));
                            }
                        }, null);
                        if (h != null) {
                            // The height is stored in its formatted form, as
                            // NumberFormatter.format returns it, not as the raw number.
                            record.height = NumberFormatter.format(h.height);
                            // 补充上棱镜高度.
                            record.prismNum = h.prismNum;
                        }
                    }
                }
                // 处理： 左右角需要注意测回之间的倒序显示。
                if (TotalStationHelper.isLeftRightStation(surveyStation)) {
                    // surveyTime is tested for parity. Rounds 2 and 4 are shown reversed, while 1
                    // and 3 keep their load order. Lists.reverse returns a reversed view backed by
                    // the loaded list, and ListHelper.wrap receives that view.
                    boolean isEvenRound = (surveyTime.intValue() % 2) == 0;
                    if (isEvenRound) {
                        records = Lists.reverse(records);
                    }
                }
            }
        }

        // If recordGroups is null or empty, records is not assigned in this call and keeps
        // whatever it held before.
        handlePageData(ListHelper.wrap(records));
        refreshStationInfo();

        clearSelection();
        updateSurveyTimeText();

        // The survey button is changed only for active stations. It is enabled when the station
        // has at least one point and disabled when it has none. For inactive stations it stays as
        // it was.
        if (SurveyStationHelper.isActive(surveyStation)) {
            if (surveyStationPoints.size() > 0) {
                headerView.surveyButton.setEnabled(true);
            }
            else {
                headerView.surveyButton.setEnabled(false);
            }
        }

        updateTitleCount();
    }

    @Override
    protected final void measureSelectedPoint() {

        try {
            // When no record object is held, selectedIndex is turned into one. If that still gives
            // null, the toast below is shown.
            if (selectedRecord == null) {
                selectRecord(selectedIndex);
            }

            // The lookup uses the record's pointId. A null record short-circuits to null, so
            // findFirstPoint is never called without a record.
            surveyPoint = selectedRecord == null ? null : SurveyStationPointHelper.findFirstPoint(surveyStationPointDao, selectedRecord.pointId);
            if (selectedRecord == null || surveyPoint == null) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                return;
            }

            // A non-empty list is cleared and reused, and a null or empty one is replaced with a
            // new list. Either way commands is non-null from here on.
            if (commands != null && commands.size() != 0) {
                commands.clear();
            }
            else {
                commands = Lists.newArrayList();
            }

            // The branches are tried in this order: total station, then network device, then
            // sensor. Each one needs the connected icon to be visible. If nothing is connected or
            // no model matches, commands stays empty and the menu is still shown.
            if (menuBluetoothView.getIvConnected().getVisibility() == View.VISIBLE && tsModel != null) {
                // These models get only manual and angle-and-distance (AABB), and extendedMethods keeps its previous
                // value.
                if (tsModel.equals(TsDeviceModel.TS06) ||
                        tsModel.equals(TsDeviceModel.TS06Plus) ||
                        tsModel.equals(TsDeviceModel.TS09) ||
                        tsModel.equals(TsDeviceModel.TS09Plus) ||
                        tsModel.equals(TsDeviceModel.TCR1201Plus) ||
                        tsModel.equals(TsDeviceModel.TS11)) {
                    commands.add(manualAabbPair);
                    commands.add(angleAndDistanceAabbPair);
                }
                else if (tsModel.equals(TsDeviceModel.TS15) || tsModel.equals(TsDeviceModel.TS16) ||
                        tsModel.equals(TsDeviceModel.TS30) || tsModel.equals(TsDeviceModel.TS50) ||
                        tsModel.equals(TsDeviceModel.TS60) || tsModel.equals(TsDeviceModel.TCA1201Plus) ||
                        tsModel.equals(TsDeviceModel.TCP1201Plus) || tsModel.equals(TsDeviceModel.TCRA1201Plus) ||
                        tsModel.equals(TsDeviceModel.TCRP1201Plus) || tsModel.equals(TsDeviceModel.TCA2003)) {
                    // The menu lists them in the order they are added: auto, semi-auto, manual,
                    // angle-and-distance (AABB).
                    extendedMethods = true;
                    commands.add(autoAabbPair);
                    commands.add(semiAutoAabbPair);
                    commands.add(manualAabbPair);
                    commands.add(angleAndDistanceAabbPair);
                }

            }
            else if (menuBluetoothView.getIvConnected().getVisibility() == View.VISIBLE && netModel != null) {
                // Only this one network model adds commands. Any other network model leaves the
                // list empty.
                if (netModel.equals(NetDeviceModel.NET05)) {
                    extendedMethods = true;
                    commands.add(autoAabbPair);
                    commands.add(semiAutoAabbPair);
                    commands.add(angleAndDistanceAabbPair);
                }
            }
            else if (menuBluetoothView.getIvConnected().getVisibility() == View.VISIBLE && sensorModel != null
                    && sensorModel.equals(SensorDeviceModel.GT1001)) {
                // This adds the same three commands, in the same order, as the network branch.
                extendedMethods = true;
                commands.add(autoAabbPair);
                commands.add(semiAutoAabbPair);
                commands.add(angleAndDistanceAabbPair);
            }

            // An exception anywhere above is logged and swallowed. If it is thrown before this
            // call, no menu appears.
            showMeasureMethodMenu();
        }
        catch (Exception e) {
            Log2.logException(e);
        }

    }
}
