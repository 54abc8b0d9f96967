/*
 * Lists the level stations of the current round and handles their export and upload. Items are
 * bound through traverseStation. Opening an item reloads it from stationDao and shows
 * LevelGCLXListActivity, and new stations are created through CreateStationGCLXCLActivity. Export
 * collects each station's CommonJsonData, wraps station and data into SurveyStationExport entries
 * inside a DataResponse, and writes that as JSON to an output file. Uploads go through
 * RouteUploadTask and, on success, save the current round through roundDao; a sticky event with
 * code 152 ends loading instead of reaching the base handler.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.DataResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.route.station.PracticeStationAdapter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.station.activity.CreateStationGCLXCLActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.ui.level.LevelGCLXListActivity;
import com.soldelio.pocket.ui.level.RouteUploadTask;
import com.soldelio.pocket.util.FileOpener;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.web.sdk.model.export.SurveyStationExport;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

/**
 * 水准测站列表
 */
public class LevelStationFragment extends StationListFragment {

    /**
     * The bean is cast to SurveyStation, so only stations may be passed. Item binding here goes
     * through traverseStation.
     */
    @Override
    public void bindItem(Object bean) {
        SurveyStation station = (SurveyStation) bean;
        traverseStation(station);
    }

    /**
     * Per-item upload delegates to uploadStation, which runs its own network, permission and
     * station-state checks before anything is sent.
     */
    @Override
    public void onUpload(Object bean) {
        SurveyStation station = (SurveyStation) bean;
        uploadStation(station);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // 隐藏点管理按钮
        headerView.setPointManageVisibility(View.GONE);

        // 隐藏 HeaderView 中内置的上传按钮
        if (headerView.uploadButton != null) {
            headerView.uploadButton.setVisibility(View.GONE);
        }
    }

    /**
     * This override only makes the fragment its own export callback and does not assign the
     * stations list itself.
     */
    @Override
    public void initData() {
        super.initData();
        this.exportCallback = this;
    }

    /**
     * 导出当前测量组中所有的测站
     */
    @Override
    protected boolean exportStations(boolean needShare) {
        // The result turns true once the file is written, whether or not the share dialog is shown
        // or accepted. Any exception is logged, reported in a danger dialog and leaves the result
        // false.
        boolean ok = false;
        try {
            // The output file is created in the export directory and named from the route and the
            // current round. A round with no stations still produces a file, holding an empty
            // export list.
            String folder = ExportPaths.getOutputDirectory(getContext());
            File outputFile = ExportPaths.createOutputFile(this.route.name, folder, this.currentRound);
            List<SurveyStation> stations = SurveyStationHelper.findStations(stationDao, currentRound.name);
            List<SurveyStationExport> surveyStationExports = Lists.newArrayList();
            for(SurveyStation station: stations) {
                // Each station's JSON records are looked up by station code, with roundType as
                // owner.
                List<CommonJsonData> jsonDataList = CommonJsonQueries.listByNameAndOwner(jsonDataDao, station.code, roundType);
                // Guava's Lists.transform returns a lazy view, so toUploadData runs on each
                // element when the list is read, here during JSON serialization, and not at this
                // line.
                List jsonUploadList = Lists.transform(jsonDataList, new Function<CommonJsonData, Object>() {

                    @Override
                    public Object apply(CommonJsonData jsonData) {
                        return CommonJsonQueries.toUploadData(jsonData);
                    }
                });

                SurveyStationExport.Builder stationBuilder = SurveyStationExport.newBuilder();
                stationBuilder.surveyStation = SurveyStationHelper.toWebModel(station);
                stationBuilder.commonJsonList = jsonUploadList;

                surveyStationExports.add(stationBuilder.build());
            }

            // The wrapper carries the station entries plus SurveyStationExport's export name and
            // version, so the file states which export format it holds.
            DataResponse dataResponse = new DataResponse(
                    surveyStationExports,
                    SurveyStationExport.exportName,
                    SurveyStationExport.exportVersion
            );

            String stationFileString = JsonUtil.toJson(dataResponse);
            FileUtils.writeText(outputFile.getAbsolutePath(), stationFileString);

            // With needShare the user sees the folder and can open the written file through
            // FileOpener; without it the write finishes with no dialog.
            if (needShare) {
                MaterialDialogs.createConfirmDialog(context)
                        .title(getString(R.string.share_to))
                        .content(getString(R.string.route_data_round_export_ok)
                                + folder)
                        .positiveText(getString(R.string.share_to))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                FileOpener.openFile(context, outputFile.getPath());
                            }
                        }).show();
            }
            ok = true;
        } catch (Exception ex) {
            Log2.logException(ex);
            ok = false;
            ConfirmDangerDialog.showWithDefaultTitle(getActivity(),
                    getString(R.string.route_data_round_export_lost));
        }
        return ok;
    }

    @Override
    protected boolean exportSingleStation(SurveyStation station) {
        // Builds the same structure as exportStations but for the given station alone, giving a
        // one-entry export list. On success the share dialog is always shown. The return value and
        // failure handling match the full export.
        boolean ok = false;
        try {
            String folder = ExportPaths.getOutputDirectory(getContext());
            File outputFile = ExportPaths.createOutputFile(this.route.name, folder, this.currentRound);
            List<SurveyStationExport> surveyStationExports = Lists.newArrayList();

            List<CommonJsonData> jsonDataList = CommonJsonQueries.listByNameAndOwner(jsonDataDao, station.code, roundType);
            List jsonUploadList = Lists.transform(jsonDataList, new Function<CommonJsonData, Object>() {

                @Override
                public Object apply(CommonJsonData jsonData) {
                    return CommonJsonQueries.toUploadData(jsonData);
                }
            });
            SurveyStationExport.Builder stationBuilder = SurveyStationExport.newBuilder();
            stationBuilder.surveyStation = SurveyStationHelper.toWebModel(station);
            stationBuilder.commonJsonList = jsonUploadList;

            surveyStationExports.add(stationBuilder.build());

            DataResponse dataResponse = new DataResponse(
                    surveyStationExports,
                    SurveyStationExport.exportName,
                    SurveyStationExport.exportVersion
            );
            String stationFileString = JsonUtil.toJson(dataResponse);
            FileUtils.writeText(outputFile.getAbsolutePath(), stationFileString);

            MaterialDialogs.createConfirmDialog(context)
                    .title(getString(R.string.share_to))
                    .content(getString(R.string.route_data_round_export_ok)
                            + folder)
                    .positiveText(getString(R.string.share_to))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            FileOpener.openFile(context, outputFile.getPath());
                        }
                    }).show();
            ok = true;
        } catch (Exception ex) {
            Log2.logException(ex);
            ok = false;
            ConfirmDangerDialog.showWithDefaultTitle(getActivity(),
                    getString(R.string.route_data_round_export_lost));
        }
        return ok;
    }

    @Override
    public void uploadStation(SurveyStation station) {
        // The checks run in order: network first, then PermissionChecker, which returns silently
        // when it fails, then whether the station is active. Only an active station gets the
        // confirm dialog; any other station gets a danger dialog with the no_for_upload_data
        // message.
        if (NetworkUtils.isConnected() == false) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }

        if (PermissionChecker.hasPermission(prefs, context) == false) {
            return;
        }

        if (SurveyStationHelper.isActive(station)) {
            MaterialDialogs.createConfirmDialog(getContext())
                    .content(getString(R.string.upload)
                            + getString(R.string.station) + station.name).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The task receives a list holding just this station's code.
                    RouteUploadTask uploader = new RouteUploadTask(
                            getActivity(), getContext(), currentRound, Lists.newArrayList(new String[]{station.code})) {
                        @Override
                        public void onSuccess(Object result) throws Exception {
                            // The result is cast to Boolean. True saves currentRound through
                            // roundDao.update, false shows a toast, and finishLoading runs in both
                            // cases.
                            Boolean success = (Boolean) result;
                            super.onSuccess(success);
                            if (success) {
                                roundDao.update(currentRound);
                            } else {
                                ToastUtils.showLong(R.string.lost);
                            }
                            finishLoading();
                        }

                        @Override
                        public void onFailure(Exception ex) throws RuntimeException {
                            // On failure the base handler runs first, then a toast is shown and
                            // the exception is logged.
                            super.onFailure(ex);
                            ToastUtils.showLong(R.string.lost);
                            Log2.logException(ex);
                        }
                    };
                    uploader.startUpload();
                }
            }).show();
        } else {
            ConfirmDangerDialog.show(getActivity(), -1,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.no_for_upload_data));
        }
    }

    @Override
    public void openTotalStation(SurveyStation station, int position) {
        // The position is stored first. The station is reloaded from stationDao by id, and its id
        // is what LevelGCLXListActivity receives. A position with no station returns silently, and
        // exceptions are only logged.
        try {
            stationIndex = position;
            currentStation = this.findStation(position);
            if (currentStation == null) {
                return;
            }
            currentStation = stationDao.load(currentStation.id);
            LevelGCLXListActivity.start(context, currentStation.id);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    protected void showTraverseMenu() {
        // Station creation starts directly with the round id; unlike the free and traverse lists,
        // no hasEnoughPoints check runs first.
        CreateStationGCLXCLActivity.launch(context, currentRound.id);
    }

    @Override
    public BaseRecyclerAdapter<SurveyStation> createAdapter() {
        return new PracticeStationAdapter(context, currentRound, this);
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        // Code 152 only ends loading; every other code goes to the base handler. Exceptions from
        // either path are logged.
        try {
            if (event.code == 152) {
                finishLoading();
            } else {
                super.onShowMessageEvent(event);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Only index 1 is handled. It uploads selectedNames as given, with the same success and
        // failure handling as uploadStation but without its network, permission or active checks;
        // any other index does nothing.
        if (index == 1) {
            // 上传选中的
            RouteUploadTask uploader = new RouteUploadTask(
                    getActivity(), getContext(), currentRound, selectedNames) {
                @Override
                public void onSuccess(Object result) throws Exception {
                    Boolean success = (Boolean) result;
                    super.onSuccess(success);
                    if (success) {
                        roundDao.update(currentRound);
                    } else {
                        ToastUtils.showLong(R.string.lost);
                    }
                    finishLoading();
                }

                @Override
                public void onFailure(Exception ex) throws RuntimeException {
                    super.onFailure(ex);
                    ToastUtils.showLong(R.string.lost);
                    Log2.logException(ex);
                }
            };
            uploader.startUpload();
        }
    }
}
