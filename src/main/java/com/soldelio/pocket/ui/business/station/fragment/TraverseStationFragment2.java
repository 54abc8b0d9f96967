/*
 * Lists the traverse stations of the current round. Tapping an item opens
 * ToleranceTraverseTLActivity for that station's code, while opening one reloads it and starts
 * MeasureTLDXActivity. New stations are created only after hasEnoughPoints passes. Activity
 * results with request codes 137 and 140 are handled here and other OK results go to the base
 * class. The Dx header buttons and the index mapping follow the same scheme as
 * StationCalcListFragment.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SimpleStationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseTLActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureRouter;
import com.soldelio.pocket.ui.totalstation.activity.MeasureTLDXActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;

import java.util.ArrayList;

/**
 * 导线测站列表
 */
public class TraverseStationFragment2 extends StationFragmentBase {

    @Override
    public void bindItem(Object bean) {
        // Unlike the other lists, binding an item does not call traverseStation; it opens the
        // tolerance screen with the station code and roundType.
        SurveyStation station = (SurveyStation) bean;
        ToleranceTraverseTLActivity.startWithStation(getActivity(), station.code, roundType);
    }

    @Override
    public void initData() {
        super.initData();
        this.exportCallback = this;
        this.stations = SurveyStationHelper.findStations(stationDao, currentRound.name);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // A missing headerView skips all header wiring. More shows the Dx layout and the hidden
        // panel, and hidden undoes both; the three Dx buttons differ only in the second argument
        // to showSelectionDialog.
        if (this.headerView != null) {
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
    protected void showTraverseMenu() {
        // Nothing starts unless hasEnoughPoints passes. Creation then opens
        // CreateTraverseStationActivity with route, round and roundType, and any exception is only
        // logged.
        try {
            if (hasEnoughPoints() == false) {
                return;
            }
            CreateTraverseStationActivity.startSurveyStation(getActivity(), route,
                    currentRound, roundType);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public BaseRecyclerAdapter<SurveyStation> createAdapter() {
        return new SimpleStationAdapter(context, currentRound, this);
    }

    @Override
    public void openTotalStation(SurveyStation data, int position) {
        // The position is stored, and the station found for it is reloaded from stationDao by id
        // before MeasureTLDXActivity starts. A position with no station returns silently, and
        // exceptions are only logged.
        try {
            stationIndex = position;
            currentStation = findStation(position);
            if (currentStation == null) {
                return;
            }
            currentStation = stationDao.load(currentStation.id);
            MeasureTLDXActivity.start(getActivity(), route, currentRound, currentStation, roundType);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns at once, so such results never reach
        // super.onActivityResult, even for request codes the base class handles.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        try {
            switch (requestCode) {
                // For 137 loading ends first. The measuring screen opens only when exactly one
                // code comes back, using the first station stored with that code. If the extra is
                // absent, getStringArrayListExtra yields null and the size call throws inside the
                // try, which ends in the exception toast.
                case 137:
                {
                    finishLoading();
                    ArrayList<String> codes = data.getStringArrayListExtra("STATION_CLIENT_STRING");
                    if (codes.size() == 1) {
                        currentStation = SurveyStationHelper.findFirstStation(stationDao, codes.get(0));
                        MeasureRouter.open(getActivity(), route, currentRound, currentStation, roundType);
                    }
                }
                break;
                // For 140 the whole result intent goes to onStationIntent.
                case 140:
                {
                    onStationIntent(data);
                }
                break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(R.string.exception);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Indexes 3 and 6 both open the calculation report. Indexes 5 and 4 need at least two
        // selected names, otherwise a toast is shown and nothing starts. They pass a copy of
        // selectedNames with the round name, 5 to coordinate calculation and 4 to adjustment
        // calculation, and other indexes do nothing.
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
