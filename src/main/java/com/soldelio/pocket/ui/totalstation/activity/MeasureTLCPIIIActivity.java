/*
 * Measuring screen that offers only AABB methods and needs a total station that can measure
 * automatically. The launch, header and station-height behaviour match the other screens in this
 * package. measureSelectedPoint turns the selected record into a station point and sends the user
 * to the instrument list when nothing is connected. It builds auto, semi-auto and manual AABB
 * commands for the listed models. For any other model it shows a confirmation dialog under request
 * code 70 instead of the menu. A reset or a restart shows the handbook menu.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CoreFlags;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.view.BaseTotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.business.station.view.TotalStationMeasureHeaderView;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.collect.Lists;

public class MeasureTLCPIIIActivity extends BaseMeasureActivity {

    /**
     * This uses the same extras and request code 46 as the other measure screens, so the caller's
     * result handling is shared.
     */
    public static void startMeasure(Activity activity, Route route, RouteDataRound dataRound, SurveyStation station, String monitorItemType) {
        IntentBuilder bit = new IntentBuilder();
        bit.context = activity;
        Intent intent = bit.setTarget(MeasureTLCPIIIActivity.class)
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
    protected final void measureSelectedPoint() {
        try {
            // When no record object is held, selectedIndex is turned into one. If that fails, the
            // toast below is shown.
            if (selectedRecord == null) {
                selectRecord(selectedIndex);
            }

            // A null record gives a null point without calling findFirstPoint. Otherwise the first
            // point with the record's pointId is used.
            surveyPoint = selectedRecord == null ? null : SurveyStationPointHelper.findFirstPoint(surveyStationPointDao, selectedRecord.pointId);

            if (selectedRecord == null || surveyPoint == null) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                return;
            }

            // With no device shown as connected, the instrument screen opens and nothing else
            // runs.
            if (menuBluetoothView.getIvConnected().getVisibility() != View.VISIBLE) {
                InstrumentsActivity.launch(activity);
                return;
            }

            // When tsModel is null, both branches are skipped and the menu shows commands as an
            // earlier call left it.
            if (tsModel != null) {
                if (tsModel.equals(TsDeviceModel.TCA2003) ||
                        tsModel.equals(TsDeviceModel.TCA1201Plus) ||
                        tsModel.equals(TsDeviceModel.TCP1201Plus) ||
                        tsModel.equals(TsDeviceModel.TCRA1201Plus) ||
                        tsModel.equals(TsDeviceModel.TCRP1201Plus) ||
                        tsModel.equals(TsDeviceModel.TS60) ||
                        tsModel.equals(TsDeviceModel.TS50) ||
                        tsModel.equals(TsDeviceModel.TS30) ||
                        tsModel.equals(TsDeviceModel.TS16) ||
                        tsModel.equals(TsDeviceModel.TS15)) {
                    // extendedMethods is assigned only on this path.
                    extendedMethods = true;

                    if (commands != null && commands.size() != 0) {
                        commands.clear();
                    }
                    else {
                        commands = Lists.newArrayList();
                    }
                    // The menu lists them in this order: auto, semi-auto, manual (AABB).
                    commands.add(autoAabbPair);
                    commands.add(semiAutoAabbPair);
                    commands.add(manualAabbPair);
                }
                else {
                    // Models outside the list above cannot measure automatically; ask the user
                    ConfirmDangerDialog.show(this, 70, getString(R.string.confirm_prompt_title), tsModel.displayName + getString(R.string.measure_tip_not_auto_totalstaion));
                    // This return skips showMeasureMethodMenu, so for unlisted models commands is
                    // not touched and only the dialog appears.
                    return;

                }
            }

            // This is reached only for a listed model or a null tsModel.
            showMeasureMethodMenu();
        }
        catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    protected final void onSurveyReset() {
        showHandBookMenu();
    }

    @Override
    protected final void onSurveyRestart() {
        showHandBookMenu();
    }
}
