/*
 * Drives station setup for a round: it lists the round's survey stations and offers ways to create
 * them, chosen by the monitoring item type. initViews builds the labelled menu pairs. When no
 * earlier round is known, it fetches the latest round for the same location in the background, so
 * the copy option has a source. The create action opens a leveling record screen for leveling
 * types. Otherwise it offers a menu to build from a template, copy the earlier round, pick a round
 * online, or add a survey-point or free station. Creation screens answer under request 97; a
 * returned station's closure is then synced and the list reloaded.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.RouteRoundCreateTask;
import com.soldelio.pocket.core.route.station.StationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route2.StationUtils;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundSelectOnlineActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.level.CreateLevelRecordActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.route.GetLatestRouteDataRound;
import com.google.common.collect.Lists;

import java.util.Arrays;

/**
 * <pre>
 *     desc   : 设站
 * </pre>
 */
public final class StationCreateListFragment extends StationFragmentBase {

    @Override
    public void bindItem(Object item) {
        // Items must be SurveyStation instances; the cast fails otherwise.
        traverseStation((SurveyStation) item);
    }

    @Override
    public void initViews(View mainView) {
        try {
            // Base views are set up first; any later failure is logged and leaves the rest of the
            // setup undone.
            super.initViews(mainView);
            // Each pair couples a string code with its label.
            manualCreateItem = ParcelablePair.of("100", getString(R.string.list_function_create_manual));
            autoCreateItem = ParcelablePair.of("101", getString(R.string.list_function_create_auto));
            surveyModelItem = ParcelablePair.of("109", getString(R.string.list_function_request_survey_model));
            browseModelItem = ParcelablePair.of("107", getString(R.string.list_function_request_browse_model));
            nameEditItem = ParcelablePair.of("103", getString(R.string.list_function_station_name_edit));
            surveyModelItem = ParcelablePair.of("109", getString(R.string.list_function_request_survey_model));
            // The survey item is built only for the two leveling types; for other types it keeps
            // its earlier value.
            if ("leveling_surveying".equals(monitorItemType) ||
                    "GB50479-2009-02".equals(monitorItemType)) {
                surveyItem = ParcelablePair.of("108", getString(R.string.list_function_request_survey));
            }
            // Survey point and free station get codes 1 and 2 and are the default entries of the
            // add menu in onPostCreate.
            surveyPointItem = ParcelablePair.of("1",
                    getString(R.string.list_function_request_survey_point) + getString(R.string.list_function_request_multi_survey));
            freeStationItem = ParcelablePair.of("2",
                    getString(R.string.list_function_request_free_station) + getString(R.string.list_function_request_multi_survey));
            autoStationItem = ParcelablePair.of("3",
                    getString(R.string.list_function_request_auto_station));
            // 如果尚未获取历史轮次
            if (routeHistory == null) {
                // 如果当前项目类型未设定
                if (monitorItemType == null) {
                    // Returns right after loading the item type, so no online fetch happens in
                    // this call.
                    loadMonitorItemType();
                    return;
                }
                // 在线获取最近一次轮次
                if (monitorItemType.equals("GB50479-2009-01") ||
                        monitorItemType.equals("ren_yi_she_zhan_kong_zhi") ||
                        monitorItemType.equals("lian_xi_ce_liang_shiuping") ||
                        monitorItemType.equals("lian_xi_ce_liang_shiuping_2") ||
                        monitorItemType.equals("multi_observation_number_angle") ||
                        monitorItemType.equals("cpiii_survey")) {
                    // Only these six item types fetch the latest round, and only when online;
                    // offline, routeHistory stays null and the copy option later reports that no
                    // history exists.
                    if (!NetworkUtils.isConnected()) return;
                    try {
                        // The request runs on the io scheduler and answers on the main thread, so
                        // routeHistory is written on the UI thread; a response with null data
                        // leaves it unchanged.
                        new GetLatestRouteDataRound(currentRound.location, monitorItemType).toObservable()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new io.reactivex.Observer() {
                                    @Override
                                    public void onNext(Object o) {
                                        // The untyped observer casts each value to ApiResponse and
                                        // its data to RouteRound before converting it to a round
                                        // entity.
                                        ApiResponse apiResponse = (ApiResponse) o;
                                        if (apiResponse.data != null) {
                                            routeHistory = RouteRoundUtils.toRoundEntity((RouteRound) apiResponse.data);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed fetch is only logged, and routeHistory stays
                                        // null.
                                        Log2.logException(e);
                                    }

                                    @Override
                                    public void onComplete() {}

                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {}
                                });
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }

                }
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are dropped here, before the base class sees them.
        if (Activity.RESULT_OK != resultCode) return;
        try {
            switch (requestCode) {
                case 97: {
                    try {
                        // A creation screen that returns no data still triggers a reload.
                        if (data == null) {
                            // 刷新加载数据
                            finishLoading();
                            return;
                        }
                        // -1 marks a missing STATION_ID extra; an id that no longer loads a
                        // station is skipped too.
                        Long stationId = data.getLongExtra("STATION_ID", -1L);
                        if (stationId != -1L) {
                            SurveyStation station = stationDao.load(stationId);
                            if (station != null) {
                                // The station's closure is synced through the station and
                                // station-point DAOs before the reload, so the list shows the
                                // synced state.
                                StationUtils.syncStationClosure(PocketHub.getEntityDao(context).surveyStationDao,
                                        PocketHub.getEntityDao(context).surveyStationPointDao, station);

                            }
                        }
                        finishLoading();
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                    break;
                }
                default:
                    // The other screens this list opens (the online round picker, 124) answer
                    // through the station list's own handling.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(R.string.exception);
        }
    }

    @Override
    public void finishLoading() {
        // 刷新
        try {
            // The base finishLoading runs first and its items are then replaced; unlike the
            // connection lists, the stations here keep the order findStations returns.
            super.finishLoading();
            dataLoaded = true;
            stationList = SurveyStationHelper.findStations(stationDao, routeDataRound.name);
            setItems(ListHelper.toItems(stationList));
            updateHeaderState();
            refreshLayout();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    protected void onPostCreate() {
        // A null or empty menu falls back to survey point and free station.
        if (menuItems == null || menuItems.size() == 0) {
            menuItems = Lists.newArrayList(new ParcelablePair[]{surveyPointItem, freeStationItem});
        }
        MaterialDialogs.createPairDialog(context, menuItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Rows with view id 1 and 2 start CreateStationActivity as survey_point or
                        // free_station under request 97, whose result onActivityResult handles;
                        // other ids do nothing.
                        if (view.getId() == 1) {
                            getActivity().startActivityForResult(CreateStationActivity.newCreateIntent(context, route,
                                    routeDataRound, "survey_point", monitorItemType), 97);
                        } else if (view.getId() == 2) {
                            getActivity().startActivityForResult(CreateStationActivity.newCreateIntent(context, route,
                                    routeDataRound, "free_station", monitorItemType), 97);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void showTraverseMenu() {
        try {
            // When hasEnoughPoints is false, no menu is shown.
            if (!hasEnoughPoints()) {
                return;
            }
            // Leveling types skip the menu and open the level record screen under request 118,
            // which reaches the base handler through the default branch of onActivityResult.
            if (monitorItemType.equals("leveling_surveying") ||
                    monitorItemType.equals("GB50479-2009-02")) {
                getActivity().startActivityForResult(CreateLevelRecordActivity.createIntent(context, route,
                        routeDataRound, monitorItemType), 118);
            } else {
                String[] stationMenu = getResources().getStringArray(R.array.create_station_function_name);

                // For these three types only the first four menu entries are offered, so a longer
                // array is cut to entries 0 to 3.
                if (monitorItemType.equals("TunnelSurround-01") ||
                        monitorItemType.equals("TunnelSurround-02") ||
                        monitorItemType.equals("method_of_round")) {
                    stationMenu = Arrays.copyOf(stationMenu, 4);
                }

                MaterialDialogs.createColorPickerDialog(context)
                        .items(stationMenu)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Row view ids 1 to 4 pick template creation, copying the earlier
                                // round, online round selection under request 124, or the add menu
                                // from onPostCreate.
                                if (view.getId() == 1) {
                                    // Builds stations for the round from the current stationList
                                    // in MODE_ALL. A true result reloads the list and tells the
                                    // listener the round changed; false reports an empty station
                                    // template.
                                    new RouteRoundCreateTask(getContext(), route.name, routeDataRound, stationList, RouteRoundCreateTask.MODE_ALL, monitorItemType) {
                                        @Override
                                        public void onSuccess(Boolean created) throws Exception {
                                            super.onSuccess(created);
                                            if (created) {
                                                finishLoading();
                                                listener.onRoundChanged(routeDataRound);
                                            } else {
                                                ToastUtils.showLong(resString(R.string.measure_station_template) + resString(R.string.is_null));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception ex) throws RuntimeException {
                                            // After the base failure handling, the error is logged
                                            // and a local template-creation error is shown.
                                            super.onFailure(ex);
                                            Log2.logException(ex);
                                            ToastUtils.showLong(resString(R.string.local) + resString(R.string.measure_station_template) +
                                                    resString(R.string.create) + resString(R.string.exception));
                                        }
                                    }.start();

                                } else if (view.getId() == 2) {
                                    // 复制较前一次计算
                                    if (routeHistory == null) {
                                        // Copying needs the round fetched in initViews; without
                                        // it, a toast says no history exists.
                                        ToastUtils.showLong(getString(R.string.route_data_round_history_is_null_cannot_copy));
                                        return;
                                    }
                                    // The confirmation uses request 97, the same code the creation
                                    // screens return under.
                                    ConfirmDialog.show(getActivity(), 97, getString(R.string.confirm_prompt_title),
                                            getString(R.string.copy) + routeHistory.code + getString(R.string.field_name_round) + getString(R.string.station));
                                } else if (view.getId() == 3) {
                                    // 从线上获取
                                    getActivity().startActivityForResult(RouteDataRoundSelectOnlineActivity.newIntent(context,
                                            project, route, monitorItemType), 124);
                                } else if (view.getId() == 4) {
                                    // 新增
                                    onPostCreate();
                                }
                            }
                        })
                        .show();

            }
        } catch (Resources.NotFoundException nfex) {
            // Only missing resources are caught here; other exceptions leave the method.
            Log2.logException(nfex);
        }
    }


    /**
     * 创建adapter
     */
    @Override
    public BaseRecyclerAdapter<SurveyStation> createAdapter() {
        // The adapter gets the round and this fragment as its callback.
        return new StationAdapter(context, routeDataRound, this);
    }

    @Override
    public void onIndexChanged(int actionCode) {
        // This list handles only 1, uploading the selection, and 3, the calculation report; other
        // codes are ignored.
        if (actionCode == 1) {
            // 上传所选
            uploadSelected();
        } else if (actionCode == 3) {
            // 生成计算简报
            openCalcReport();
        }
    }
}
