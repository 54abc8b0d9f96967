/*
 * Opens a total-station measuring screen for one survey station and decides which measure methods
 * to offer for the selected point. `start` packs the route, round, station and monitor item type
 * into the launch intent. `initData` builds the three method pairs that `measureSelectedPoint`
 * later puts into `commands` before it shows the method menu. For the "dgcl_tie_lu_d_x_c_l"
 * monitor type, the connected instrument's model decides whether manual only, all three methods,
 * or an unsupported-model dialog is shown. The reset and restart hooks either measure again or
 * send the user to connect an instrument.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CoreFlags;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.station.view.BaseTotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.business.station.view.TotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.collect.Lists;

public class MeasureTLDXActivity extends BaseMeasureActivity {

    /**
     * Builds the launch intent with the round, station and route as parcelables, the flow flag
     * off, the measure-model flag false and the monitor item type. It starts this screen for a
     * result with request code 46, so the caller receives the outcome in its result callback under
     * 46.
     */
    public static void start(Activity context, Route route, RouteDataRound routeDataRound, SurveyStation surveyStation, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        Intent intent = builder.setTarget(MeasureTLDXActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", surveyStation)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent;
        intent.putExtra("com.soldelio.pocket.standard.extra.ACTIVITY_FLOW", CoreFlags.FLAG_OFF);
        intent.putExtra("com.soldelio.pocket.standard.extra.MEASURE_MODEL", Boolean.FALSE);
        intent.putExtra("MONITOR_ITEM_TYPE", monitorItemType);
        context.startActivityForResult(intent, 46);
    }
    @Override
    protected final BaseTotalStationMeasureHeaderView createHeaderView() {
        return new TotalStationMeasureHeaderView(getContext());
    }

    @Override
    protected final void openStationHeight() {
        // Only the station id is passed, so the height screen loads the station itself.
        StationHeightActivity.startLiteHeight(this, surveyStation.id);
    }

    @Override
    protected final void measureSelectedPoint() {
        try {
            // The row at selectedIndex is taken when none is selected. That can still leave it null, so it
            // is checked again below before use.
            if (selectedRecord == null){
                selectRecord(selectedIndex);
            }
            // The point is looked up by the record's `pointId`, and the first match is used. A
            // record whose point no longer exists counts as nothing selected.
            surveyPoint = selectedRecord == null ? null : SurveyStationPointHelper.findFirstPoint(surveyStationPointDao, selectedRecord.pointId);
            if (selectedRecord == null ||surveyPoint == null){
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                return;
            }

            // Only this monitor type gets the connection and model checks. Other types go straight
            // to the method menu with `commands` left untouched.
            if (monitorItemType.equals("dgcl_tie_lu_d_x_c_l")) {
                // Connection is judged by whether the connected icon in the Bluetooth menu view is
                // visible, not by asking the Bluetooth manager. If it is hidden, the user is sent
                // to the instrument list and no menu appears.
                if (menuBluetoothView.getIvConnected().getVisibility() != View.VISIBLE) {
                    InstrumentsActivity.launch(activity);
                    return;
                } else {
                    // A null tsModel skips the model check and shows the menu with commands as it
                    // already is.
                    if (null != tsModel) {
                        // Models of the first list offer manual mode only; the second list adds semi-auto and auto modes
                        if (tsModel.equals(TsDeviceModel.TS06)
                                || tsModel.equals(TsDeviceModel.TS06Plus)
                                || tsModel.equals(TsDeviceModel.TS09)
                                || tsModel.equals(TsDeviceModel.TS09Plus)
                                || tsModel.equals(TsDeviceModel.TCR1201Plus)
                                || tsModel.equals(TsDeviceModel.TS11)) {
                            // Manual-only models: commands is cleared and only the manual pair is
                            // added.
                            if (null == commands || commands.size() == 0) {
                                // A null or empty list is replaced by a new one, and an existing
                                // list is cleared in place. Either way, only the pairs added below
                                // remain.
                                commands = Lists.newArrayList();
                            } else {
                                commands.clear();
                            }
                            commands.add(manualPair);
                        } else if (tsModel.equals(TsDeviceModel.TCA2003)
                                || tsModel.equals(TsDeviceModel.TCA1201Plus)
                                || tsModel.equals(TsDeviceModel.TCP1201Plus)
                                || tsModel.equals(TsDeviceModel.TCRA1201Plus)
                                || tsModel.equals(TsDeviceModel.TCRP1201Plus)
                                || tsModel.equals(TsDeviceModel.TS60)
                                || tsModel.equals(TsDeviceModel.TS50)
                                || tsModel.equals(TsDeviceModel.TS30)
                                || tsModel.equals(TsDeviceModel.TS16)
                                || tsModel.equals(TsDeviceModel.TS15)
                        ) {
                            // This flag is set only on this branch. The manual-only branch leaves
                            // it as it was.
                            extendedMethods = true;

                            if (null == commands || commands.size() == 0) {
                                commands = Lists.newArrayList();
                            } else {
                                commands.clear();
                            }
                            // The pairs are added in the order auto, semi-auto, manual. With the
                            // manual-only branch, manual is the single entry.
                            commands.add(autoPair);
                            commands.add(semiAutoPair);
                            commands.add(manualPair);
                        } else {
                            // A connected model that is in neither list gets a dialog naming it as
                            // unsupported and returns before the menu. For example, a model
                            // outside both lists never reaches `showMeasureMethodMenu`.
                            ConfirmDangerDialog.show(this, -1, getString(R.string.confirm_prompt_title),
                                    tsModel.displayName + getString(R.string.measure_tip_not_support_totalstaion));
                            return;
                        }
                    }
                }
            }
            // This is also reached when `tsModel` is null, which shows whatever `commands` already
            // holds.
            showMeasureMethodMenu();

        } catch (Exception e) {
            // Any exception above is logged and swallowed, so the user sees no menu and no error.
            Log2.logException(e);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        // Each pair's key is the ABBA mode code, while its label comes from the plain Manual,
        // SemiAuto or Auto mode. These pairs must exist before `measureSelectedPoint` adds them to
        // `commands`, or the menu would hold nulls.
        manualPair = ParcelablePair.of(MeasureMode.ManualABBA.code, getString(MeasureMode.Manual.labelRes.intValue()));
        semiAutoPair = ParcelablePair.of(MeasureMode.SemiAutoABBA.code, getString(MeasureMode.SemiAuto.labelRes.intValue()));
        autoPair = ParcelablePair.of(MeasureMode.AutoABBA.code, getString(MeasureMode.Auto.labelRes.intValue()));
    }

    @Override
    protected final void onSurveyReset() {
        // When the instrument is connected, a reset goes back through the same selection and model
        // checks as a fresh measurement. Otherwise, the user is sent to connect first.
        if (bluetoothManager.getState() == BluetoothManager.STATE_CONNECTED) {
            measureSelectedPoint();
        } else {
            InstrumentsActivity.launch(activity);
        }
    }

    @Override
    protected final void onSurveyRestart() {
        // A restart always runs in AutoABBA mode, whatever mode was chosen before.
        measureMode = MeasureMode.AutoABBA;
        measureManually();
    }
}
