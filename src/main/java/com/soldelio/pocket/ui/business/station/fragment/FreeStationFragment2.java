/*
 * Lists the free-station survey stations of the current round and turns header buttons and menu
 * indexes into actions on them. initData loads the stations by round name. Tapping an item runs
 * multiAngleStation, while opening one reloads it from stationDao and starts
 * MeasureTLCPIIIActivity. New stations are created through CreateStationActivity once
 * hasEnoughPoints passes. onIndexChanged maps a chosen index to an upload, a coordinate
 * calculation, the calculation report, or an HTML summary of the selected stations shown in
 * AgentWebDataActivity.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.route.station.BasicStationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureTLCPIIIActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;
import com.soldelio.pocket.widget.webview.AgentWebDataActivity;

import java.util.ArrayList;

/**
 * 自由设站测站列表
 */
public class FreeStationFragment2 extends StationFragmentBase {

    /**
     * The bean is cast straight to SurveyStation, so the adapter must hand over stations only; any
     * other type throws ClassCastException here.
     */
    @Override
    public void bindItem(Object bean) {
        SurveyStation station = (SurveyStation) bean;
        multiAngleStation(station);
    }

    @Override
    public void initData() {
        super.initData();
        // The fragment is its own export callback. Only stations of the current round, matched by
        // its name, are listed.
        this.exportCallback = this;
        this.stations = SurveyStationHelper.findStations(stationDao, currentRound.name);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // The more button shows the Cpiii layout and switches to the hidden panel, and the hidden
        // button undoes both, so the two listeners have to change the same two things.
        // DebouncingOnClickListener drops clicks that follow one another too quickly.
        this.headerView
                .setMoreVisibility(View.VISIBLE)
                .setMoreOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        headerView.setCpiiiLayoutVisibility(View.VISIBLE);
                        headerView.showHiddenPanel();
                    }
                })
                .setHiddenOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        headerView.setCpiiiLayoutVisibility(View.GONE);
                        headerView.showMorePanel();
                    }
                })
                .setCpiiiDxGcjgOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        showSelectionDialog(3, 8, false);
                    }
                })
                .setCpiiiDgccsOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        showSelectionDialog(3, 6, false);
                    }
                })
                .setCpiiiDxBhOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        showSelectionDialog(3, 7, false);
                    }
                })
                .setCpiiiXcjcOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        showSelectionDialog(3, 5, false);
                    }
                });

    }

    /**
     * Nothing happens unless hasEnoughPoints passes. The intent is started from the host activity
     * with request code 97, so the result is delivered to that activity's onActivityResult and not
     * to this fragment's. Any exception is only logged.
     */
    @Override
    protected void showTraverseMenu() {
        try {
            if (hasEnoughPoints() == false) {
                return;
            }

            Intent intent = CreateStationActivity.newCreateIntent(context, route, currentRound,
                    "free_station", roundType);
            getActivity().startActivityForResult(intent, 97);

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public BaseRecyclerAdapter<SurveyStation> createAdapter() {
        return new BasicStationAdapter(context, currentRound, this);
    }

    /**
     * The tapped position is stored in stationIndex before the lookup. The station from
     * findStation is then reloaded from stationDao by id, so the measuring screen gets the stored
     * row rather than the instance findStation returned. A position with no station returns
     * silently, and exceptions are only logged.
     */
    @Override
    public void openTotalStation(SurveyStation data, int position) {
        try {
            stationIndex = position;
            currentStation = findStation(position);
            if (currentStation == null) {
                return;
            }
            currentStation = stationDao.load(currentStation.id);
            MeasureTLCPIIIActivity.startMeasure(getActivity(), route, currentRound, currentStation, roundType);

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Index 1 uploads the selection and 8 opens the calculation report. Indexes 7, 5 and 6 need at
     * least two selected names; with fewer, or with a null selection, a toast is shown and nothing
     * else runs. Other indexes are ignored.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index == 1) {
            uploadSelected();
        }
        else if (index == 7) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            // A copy of selectedNames goes to the coordinate calculation together with the round
            // name.
            StationCalcPrefActivity.startCoordCalc(getActivity(), this.currentRound.name, new ArrayList<>(selectedNames));
        }
        else if (index == 5) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            // The selected names are used as ids to load stations. These are grouped with their
            // total-station records and points for this round, turned into calculation sets and
            // rendered as the traverse summary HTML. Index 6 runs the same pipeline but renders
            // buildStationSummaryTable instead.
            String html = TotalStationHelper.buildTraverseSummaryTable(TotalStationHelper.toCalcSets(
                    TotalStationHelper.buildTraverseGroups(
                            SurveyStationHelper.findStationsByIds(stationDao, new ArrayList<>(selectedNames)),
                            totalStationRecordDao, stationPointDao, currentRound.name)));
            AgentWebDataActivity.start(context, html, getString(R.string.title_jsjg));
        }
        else if (index == 8) {
            openCalcReport();
        }
        else if (index == 6) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            String html = TotalStationHelper.buildStationSummaryTable(TotalStationHelper.toCalcSets(
                    TotalStationHelper.buildTraverseGroups(
                            SurveyStationHelper.findStationsByIds(stationDao, new ArrayList<>(selectedNames)),
                            totalStationRecordDao, stationPointDao, currentRound.name)));
            AgentWebDataActivity.start(context, html, getString(R.string.title_jsjg));
        }
    }

}
