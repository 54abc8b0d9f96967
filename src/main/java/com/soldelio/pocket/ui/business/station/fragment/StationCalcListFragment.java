/*
 * Lists the stations of the current round for calculation work. initData loads them by round name,
 * and tapping an item runs traverseStation. The header's more panel reveals the Dx layout, whose
 * three buttons open selection dialogs. onIndexChanged turns a chosen index into an upload, the
 * calculation report, or a coordinate or adjustment calculation in StationCalcPrefActivity for two
 * or more selected stations.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.route.station.BasicStationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;

import java.util.ArrayList;

/**
 * 测站列表
 */
public class StationCalcListFragment extends StationFragmentBase {

    @Override
    public void bindItem(Object bean) {
        // The bean is cast to SurveyStation, so the adapter must pass stations only.
        SurveyStation station = (SurveyStation) bean;
        traverseStation(station);
    }

    @Override
    public void initData() {
        super.initData();
        // Only stations of the current round, matched by its name, are listed.
        this.exportCallback = this;
        this.stations = SurveyStationHelper.findStations(stationDao, currentRound.name);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // With no headerView, all header wiring is skipped and the fragment still works as a plain
        // list.
        if (this.headerView != null) {
            // More shows the Dx layout and switches to the hidden panel, and hidden undoes both.
            // The three Dx buttons call showSelectionDialog with 3 and false and differ only in
            // the second argument.
            this.headerView
                    .setMoreVisibility(View.VISIBLE)
                    .setMoreOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            headerView.setDxLayoutVisibility(View.VISIBLE);
                            headerView.showHiddenPanel();
                        }
                    })
                    .setHiddenOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            headerView.setDxLayoutVisibility(View.GONE);
                            headerView.showMorePanel();
                        }
                    })
                    .setDxBhOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            showSelectionDialog(3, 5, false);
                        }
                    })
                    .setDxGcjgOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            showSelectionDialog(3, 6, false);
                        }
                    })
                    .setDxWfcjcOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            showSelectionDialog(3, 4, false);
                        }
                    });
        }
    }

    @Override
    public BaseRecyclerAdapter<SurveyStation> createAdapter() {
        return new BasicStationAdapter(context, currentRound, this);
    }

    @Override
    public void onIndexChanged(int index) {
        // Indexes 3 and 6 both open the calculation report. Indexes 5 and 4 need at least two
        // selected names; with fewer, or a null selection, a toast is shown and nothing starts.
        // Each passes a copy of selectedNames with the round name, 5 to coordinate calculation and
        // 4 to adjustment calculation, and other indexes are ignored.
        if (index == 1) {
            uploadSelected();
        }
        else if (index == 3) {
            openCalcReport();
        }
        else if (index == 5) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            StationCalcPrefActivity.startCoordCalc(getActivity(), this.currentRound.name, new ArrayList<>(selectedNames));
        }
        else if (index == 6) {
            openCalcReport();
        }
        else if (index == 4) {
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            StationCalcPrefActivity.startAdjustCalc(getActivity(), this.currentRound.name, new ArrayList<>(selectedNames));
        }
    }
}
