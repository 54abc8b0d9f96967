/*
 * Traverse-point station list for one round that loads the round's stations by name. In select
 * mode it shows buttons for traverse calculation, traverse report and adjustment, and routes each
 * through a selection dialog whose chosen index comes back to onIndexChanged. There the selected
 * names go to upload, to the calculation report, or to the coordinate or adjustment calculation
 * screens. New stations come from the traverse create screen.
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
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;

import java.util.ArrayList;

/**
 * 导线点
 *
 */
public final class TraverseStationFragment extends StationFragmentBase  {


    @Override
    public final void onItemSelected(Object data) {
        multiAngleStation((SurveyStation) data);
    }

    @Override
    public final void initData() {
        super.initData();
        // Set after the parent's setup so this list answers its own selection dialog.
        this.exportCallback = this;
        // Stations are looked up by the round's name.
        stations = SurveyStationHelper.findStations(stationDao, this.currentRound.name);
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);

        // Without a header view, no select-mode buttons are wired.
        if (headerView != null) {
            headerView.setSelectBarVisibility(View.VISIBLE).setOnSelectClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The traverse actions show and hide in step with entering and leaving
                    // select mode.
                    headerView.setTraverseActionsVisibility(View.VISIBLE);
                    headerView.enterSelectMode();
                }
            }).setOnCancelClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    headerView.setTraverseActionsVisibility(View.GONE);
                    headerView.exitSelectMode();
                }
            }).setOnTraverseCalcClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The second numbers 5, 6 and 4 each match a branch of onIndexChanged below.
                    showSelectionDialog(3, 5, false);
                }
            }).setOnTraverseReportClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    showSelectionDialog(3, 6, false);
                }
            }).setOnAdjustCalcClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    showSelectionDialog(3, 4, false);
                }
            });
        }


    }


    @Override
    protected final void showTraverseMenu() {
        CreateTraverseStationActivity.startSurveyStation(getActivity(), route, this.currentRound, roundType);
    }


    @Override
    public final BaseRecyclerAdapter<SurveyStation> createAdapter() {
        // Rows use the basic adapter, with this list as its listener.
        return new BasicStationAdapter(context, currentRound, this);
    }


    @Override
    public final void onIndexChanged(int index) {
        // Index 1 uploads the selected stations.
        if (index == 1) {
            //上传
            uploadSelected();
            return;
        }


        // Indexes 3 and 6 both open the calculation report, without a selection check.
        if (index == 3) {
            openCalcReport();
            return;
        }


        if (index == 5) {

            // Coordinate calculation needs at least two selected stations, and the names are
            // copied into a new list for the screen.
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            StationCalcPrefActivity.startCoordCalc(getActivity(), this.currentRound.name,
                    new ArrayList<String>(selectedNames));

            return;
        }

        if (index == 6) {
            openCalcReport();
            return;
        }


        if (index == 4) {
            // Adjustment also needs two or more stations; as the last branch it needs no return.
            if (selectedNames == null || selectedNames.size() < 2) {
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            StationCalcPrefActivity.startAdjustCalc(getActivity(), this.currentRound.name,
                    new ArrayList<String>(selectedNames));
        }
    }

}
