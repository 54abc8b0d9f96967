/*
 * Free-station list for one round that loads the round's stations by round name and lets the user
 * pick several rows in select mode. The header's four calculation buttons go through a selection
 * dialog, and the chosen index comes back in onIndexChanged. That method uploads, opens the
 * coordinate calculation or the calculation report, or builds an HTML check or result page from
 * the selected stations' records and shows it in a web view. New stations are made on a separate
 * create screen, and opening a row starts the measuring screen for it.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.BasicStationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureTLCPIIIActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;
import com.soldelio.pocket.widget.webview.AgentWebDataActivity;

import java.util.ArrayList;

/**
 * 自由设站
 *
 */
public final class FreeStationFragment extends StationFragmentBase  {


    @Override
    public final void onItemSelected(Object data) {
        multiAngleStation((SurveyStation) data);
    }

    @Override
    public final void initData() {
        super.initData();
        // Set after super.initData so this list answers its own selection dialog.
        this.exportCallback = this;
        // Stations are looked up by the round's name, not by an id.
        stations = SurveyStationHelper.findStations(stationDao, this.currentRound.name);
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        // Entering select mode shows the calculation
        // actions, and cancel hides them again.
        headerView.setSelectBarVisibility(View.VISIBLE).setOnSelectClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                headerView.setCalcActionsVisibility(View.VISIBLE);
                headerView.enterSelectMode();
            }
        }).setOnCancelClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                headerView.setCalcActionsVisibility(View.GONE);
                headerView.exitSelectMode();
            }
        }).setOnCalcReportClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // Each report button passes a different second number (8, 6, 7, 5), and
                // onIndexChanged below has one branch for each of these.
                showSelectionDialog(3, 8, false);
            }
        }).setOnResultReportClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                showSelectionDialog(3, 6, false);
            }
        }).setOnCoordCalcClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                showSelectionDialog(3, 7, false);
            }
        }).setOnRecordReportClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                showSelectionDialog(3, 5, false);
            }
        });
    }


    @Override
    protected final void showTraverseMenu() {

        try {
            // Without enough route points no create screen opens.
            if (!hasEnoughPoints()) {
                return;
            }
            // The create screen gets the station type free_station and request code 97, and it is
            // started on the host activity rather than on the fragment.
            getActivity().startActivityForResult(
                    CreateStationActivity.newCreateIntent(context, route, this.currentRound, "free_station", roundType), 97);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    @Override
    public final void openTotalStation(SurveyStation station, int position) {


        try {

            // The station argument is not used; the row is found again from its position.
            this.stationIndex = position;
            this.currentStation = findStation(position);

            if (currentStation == null) {
                return;
            }

            // Reloaded by id from the database before it is handed to the measuring screen.
            this.currentStation = stationDao.load(currentStation.id);

            MeasureTLCPIIIActivity.startMeasure(getActivity(),route,currentRound,currentStation,roundType);
        } catch (Exception ex) {
            Log2.logException(ex);
        }

    }

    @Override
    public final BaseRecyclerAdapter<SurveyStation> createAdapter() {
        return new BasicStationAdapter(context, currentRound, this);
    }


    @Override
    public final void onIndexChanged(int index) {
        if (index == 1) {
            //上传
            uploadSelected();
            return;
        }

        // Index 7 needs at least two selected stations; with only one selected, a toast shows and
        // nothing opens. The names are copied into a new list for the calculation screen.
        if (index == 7) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            StationCalcPrefActivity.startCoordCalc(getActivity(), this.currentRound.name,
                    new ArrayList<String>(selectedNames));

            return;
        }

        if (index == 5) {
            //检视报告

            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }

            // Loads the total-station records of the selected stations for this round's code,
            // turns them into report data and builds the check-report page, which then opens in
            // the web view.
            String reportUrl = TotalStationHelper.buildReportPage(TotalStationHelper.toReportData(TotalStationHelper.loadRecords(
                    SurveyStationHelper.findStationsByNames(stationDao, new ArrayList<String>(selectedNames)),
                    totalStationRecordDao, stationPointDao, currentRound.code)));
            AgentWebDataActivity.start(context, reportUrl, getString(R.string.title_jsjg));

            return;
        }

        // The calculation report opens without any selection check.
        if (index == 8) {
            openCalcReport();
            return;
        }

        if (index == 6) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            // Same steps as index 5, but the result page is built instead; both open with the same
            // title.
            String resultUrl = TotalStationHelper.buildResultPage(TotalStationHelper.toReportData(TotalStationHelper.loadRecords(
                    SurveyStationHelper.findStationsByNames(stationDao, new ArrayList<String>(selectedNames)),
                    totalStationRecordDao, stationPointDao, currentRound.code)));
            AgentWebDataActivity.start(context, resultUrl, getString(R.string.title_jsjg));
        }
    }

}
