/*
 * Lists the current round's survey stations for the second connection survey type, reversed from
 * the order findStations returns. It uses the same header wiring as the first connection-station
 * list, except that the header's action button starts disabled. The report buttons pass codes 7
 * and 8 to the base selection dialog, and onIndexChanged turns them into the calculation and
 * analysis reports. The create action goes straight to the second connection-station screen when
 * fewer than two paired points exist; otherwise it offers a four-way creation menu built from its
 * own string array.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.core.route.station.ConnectSurvey2StationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStation2Activity;
import com.soldelio.pocket.ui.business.station.view.StationHeaderView;
import com.soldelio.pocket.util.MaterialDialogs;

import java.util.Collections;
import java.util.List;

public final class ConnectionStation2ListFragment extends StationFragmentBase {

    @Override
    public void bindItem(Object item) {
        // Each list item must be a SurveyStation; any other type fails the cast.
        traverseStation((SurveyStation) item);
    }

    @Override
    public void initData() {
        super.initData();
        instance = this;
        // A first, unreversed load; finishLoading reloads and reverses it.
        stationList = SurveyStationHelper.findStations(stationDao, routeDataRound.name);
    }

    @Override
    public void initViews(View mainView) {
        super.initViews(mainView);
        // The select bar is shown while selecting
        // and hidden on cancel.
        StationHeaderView header = headerView.setToolbarVisibility(View.VISIBLE)
                .setOnSelectListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        headerView.setSelectBarVisibility(View.VISIBLE);
                        headerView.startSelect();
                    }
                })
                .setOnCancelListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        headerView.setSelectBarVisibility(View.GONE);
                        headerView.cancelSelect();
                    }
                });
        // The header returned by the listener chain is kept to reach its action button, which may
        // be absent; when present it starts disabled.
        if (header.actionButton != null) {
            header.actionButton.setEnabled(false);
        }
        header.setOnCalcReportListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // 7 is the code that onIndexChanged maps to the calculation report.
                        showSelectionDialog(3, 7, false);
                    }
                })
                .setOnReportListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // 8 is the code that onIndexChanged maps to the analysis report, which
                        // needs at least two selected stations.
                        showSelectionDialog(3, 8, false);
                    }
                });
    }

    @Override
    public void finishLoading() {
        dataLoaded = true;
        stationList = SurveyStationHelper.findStations(stationDao, routeDataRound.name);
        // Reversed in place, so a query result A, B, C is shown as C, B, A.
        Collections.reverse(stationList);
        // The base reads the loaded stations under its own name (header state, selection).
        stations = stationList;
        setItems(ListHelper.toItems(stationList));
        refreshLayout();
        // Select and report stay enabled only while at least one station exists.
        if (stationList != null && stationList.size() > 0) {
            headerView.setSelectEnabled(true).setReportEnabled(true);
        } else {
            headerView.setSelectEnabled(false).setReportEnabled(false);
        }
        // Runs last so the header state reflects the new stations and items.
        updateHeaderState();
    }

    @Override
    protected void showTraverseMenu() {
        try {
            // Without a route, round, project or item type there is nothing to create for, so the
            // action does nothing.
            if (route == null || routeDataRound == null || project == null || monitorItemType == null) {
                return;
            }
            List<RoutePoint> linkedPoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, monitorItemType);
            // 点少于两个时直接新建
            if (linkedPoints.isEmpty() || linkedPoints.size() < 2) {
                // With 0 or 1 paired point, e.g. a list of size 1, the second connection-station
                // screen opens with no menu.
                CreateConnectionStation2Activity.start(getActivity(), route, routeDataRound, monitorItemType);
                return;
            }

            MaterialDialogs.createColorPickerDialog(context)
                    .items(R.array.create_station_lian_xi_function_name2)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The branch is chosen by the clicked row view's id, 1 to 4; id 1
                            // opens the second connection-station screen and any other id opens
                            // nothing.
                            if (view.getId() == 1) {
                                CreateConnectionStation2Activity.start(getActivity(), route, routeDataRound, monitorItemType);
                            }
                            else if (view.getId() == 2) {
                                CreateTraverseStationActivity.startCpiiiStation(getActivity(), route, routeDataRound, monitorItemType);
                            }
                            else if (view.getId() == 3) {
                                CreateTraverseStationActivity.startSurveyStation(getActivity(), route, routeDataRound, monitorItemType);
                            }
                            else if (view.getId() == 4) {
                                CreateTraverseStationActivity.startLeftRightStation(getActivity(), route, routeDataRound, monitorItemType);
                            }

                        }
                    }).show();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 创建adapter
     */
    @Override
    public BaseRecyclerAdapter<SurveyStation> createAdapter() {
        // The adapter gets the round and this fragment as its callback.
        return new ConnectSurvey2StationAdapter(context, routeDataRound, this);
    }

    @Override
    public void onIndexChanged(int actionCode) {
        // 1 uploads the selection, 3 and 7 open the calculation report, and 8 opens the analysis
        // report; other codes are ignored.
        if (actionCode == 1) {
            // 上传所选
            uploadSelected();
        } else if (actionCode == 3) {
            // 生成计算简报
            openCalcReport();
        } else if (actionCode == 7) {
            openCalcReport();
        } else if (actionCode == 8) {
            // Example: one selected station gives size 1 < 2, so a toast is shown and no report
            // opens.
            if (selectedStations == null || selectedStations.size() < 2) {
                // 至少需要两项
                ToastUtils.showLong(R.string.toast_zsxzlz);
                return;
            }
            openReport();
            // 生成观测数据分析报告
        }
    }
}
