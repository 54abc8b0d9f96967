/*
 * Abstract station list for one round that ties its rows to a connected total station. Row picks
 * go to selectStation, which reads the current instrument entity, resolves a device model for
 * leica brands, marks ten models as robotic and opens the collection screen through an overridable
 * hook. Without an instrument it opens the instrument list instead, and an OK result with request
 * code 78 resolves the model again and resumes. The list also uploads single or selected stations
 * and copies and deletes stations. After a copy or delete it stores the round's station count in
 * roundNo and reloads.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.StationActionListener;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.route.station.EditStationAdapter;
import com.soldelio.pocket.core.route.station.StationUploadTask;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.station.activity.CreateDGCDSZActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationSimpleDataActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

/**
 * 通用基础图根点点列表
 *
 */
public abstract class SurveyStationFragment extends StationListFragment implements StationActionListener {

    /**
     * Resolved from the instrument's model code for leica brands only; while it is null,
     * selectStation opens no collection screen.
     */
    protected TsDeviceModel instrumentModel = null;

    /**
     * True for the listed robotic leica models; passed on to the collection screen.
     */
    protected boolean isRoboticModel = false;

    @Override
    public final void onItemPick(Object data) {
        this.selectStation((SurveyStation) data);
    }

    @Override
    public final void onItemSelected(Object data) {
        traverseStation((SurveyStation) data);
    }

    @Override
    public final void onUpload(Object data) {
        uploadStation((SurveyStation) data);
    }

    @Override
    public final void initData() {
        super.initData();
        this.exportCallback = this;
        // Menu entries keyed 1 and 2, with labels taken from string resources.
        this.traverseItem = ParcelablePair.of("1", getString(R.string.list_function_request_survey_point));

        this.shareItem = ParcelablePair.of("2", getString(R.string.list_function_request_free_station));

        // Stations are found by the round's name.
        this.stations = SurveyStationHelper.findStations(stationDao, this.currentRound.name);
    }

    @Override
    protected final void onCopyRequest(SurveyStation station) {
        copyStation(station);
    }


    @Override
    protected void showTraverseMenu() {
        CreateDGCDSZActivity.start(getActivity(), route, this.currentRound, this.roundType);
    }

    @Override
    public final BaseRecyclerAdapter<SurveyStation> createAdapter() {
        return new EditStationAdapter(context, currentRound, this, this);
    }


    @Override
    protected final boolean exportStations(boolean zipFile) {
        // Export always reports that nothing was done for this list.
        return false;
    }


    @Override
    public void onActivityResult(int key, int resultCode, Intent data) {

        // Cancelled or failed results are dropped for every request code, including the ones the
        // parent would handle.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (key) {

                case 78:
                    try {
                        // Cleared first, so a brand other than leica leaves it null, and then
                        // selectStation opens nothing.
                        instrumentModel = null;
                        if (PocketHub.getCurrentEntity() != null) {

                            String _model = PocketHub.getCurrentEntity().instrumentModel;

                            if (!Strings.isNullOrEmpty(_model)) {

                                _model = _model.trim().toLowerCase();
                                if (PocketHub.getCurrentEntity().brand.contains("leica")) {
                                    this.instrumentModel = TsDeviceModel.fromCode(_model);
                                } else if (PocketHub.getCurrentEntity().brand.contains("sokkia")) {

                                } else if (PocketHub.getCurrentEntity().brand.contains("topcon")) {

                                }
                            }
                        }

                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                    // Resumes with the station that selectStation stored before the instrument
                    // list was opened.
                    selectStation(currentStation);
                    break;
                default:
                    super.onActivityResult(key, resultCode, data);
                    break;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    @Override
    public final void openTotalStation(SurveyStation station, int position) {

        try {

            this.stationIndex = position;
            this.currentStation = findStation(position);
            if (currentStation == null) {
                return;
            }
            this.currentStation = stationDao.load(currentStation.id);

            // Without an instrument, the plain data-file hook runs; otherwise the instrument flow
            // opens. Both get the passed station, and selectStation then replaces the reloaded
            // currentStation with it.
            if (PocketHub.getCurrentEntity() == null) {
                exportSingleStationFile(station);
            }else {
                selectStation(station);
            }

        } catch (Exception ex) {
            Log2.logException(ex);
        }

    }

    /**
     * Hook that subclasses override to open their own export screen.
     */
    protected void exportSingleStationFile(SurveyStation station){
        CreateTotalStationSimpleDataActivity.launch(getActivity(), currentRound, station);
    }


    protected void openSimpleDataActivityWithMode(SurveyStation station) {
        CreateTotalStationSimpleDataActivity.launchWithAtr(getActivity(), currentRound, station, isRoboticModel);
    }


    /**
     * 根据当前仪器型号打开全站仪采集界面
     *
     */
    private void selectStation(SurveyStation station) {

        // Stored first so that a return from the instrument list can resume with it.
        this.currentStation = station;

        if (PocketHub.getCurrentEntity() == null) {
            InstrumentsActivity.launch(getActivity());
            return;
        }

        String _model = PocketHub.getCurrentEntity().instrumentModel;

        // An instrument without a model code opens nothing.
        if (Strings.isNullOrEmpty(_model)) {
            return;
        }

        _model = _model.trim().toLowerCase();
        // Only leica brands resolve a model. Unlike the request-78 path, the value is not cleared
        // here, so for other brands an earlier resolved model stays in use.
        if (PocketHub.getCurrentEntity().brand.contains("leica")) {
            this.instrumentModel = TsDeviceModel.fromCode(_model);
        } else if (PocketHub.getCurrentEntity().brand.contains("sokkia")) {

        } else if (PocketHub.getCurrentEntity().brand.contains("topcon")) {

        }


        if (instrumentModel != null) {

            // Example: a TS30 sets the robotic flag, and a model outside this list of ten clears
            // it; either way the collection screen opens.
            if (instrumentModel.equals(TsDeviceModel.TCA2003)
                    || instrumentModel.equals(TsDeviceModel.TCA1201Plus)
                    || instrumentModel.equals(TsDeviceModel.TCP1201Plus)
                    || instrumentModel.equals(TsDeviceModel.TCRA1201Plus)
                    || instrumentModel.equals(TsDeviceModel.TCRP1201Plus)
                    || instrumentModel.equals(TsDeviceModel.TS60)
                    || instrumentModel.equals(TsDeviceModel.TS50)
                    || instrumentModel.equals(TsDeviceModel.TS30)
                    || instrumentModel.equals(TsDeviceModel.TS16)
                    || instrumentModel.equals(TsDeviceModel.TS15)) {
                // 徕卡全站仪
                isRoboticModel = true;

            } else {
                isRoboticModel = false;
            }
            // 进入全站仪采集主界面
            openSimpleDataActivityWithMode(station);
        }


    }

    @Override
    public final void uploadStation(final SurveyStation station) {
        // Network and permission checks come first, and each failure returns before any dialog is
        // shown.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }
        if (!PermissionChecker.isAllowed(prefs, context)) {
            return;
        }
        // Only an active station can be uploaded; any other station gets a warning dialog.
        if (SurveyStationHelper.isActive(station)) {
            MaterialDialogs.createConfirmDialog(getContext())
                    .content(getString(R.string.upload) + getString(R.string.station)
                            + station.name).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    // Uploads just this station's code for the current round.
                    new StationUploadTask(getActivity(),
                            getContext(), currentRound, Lists.newArrayList(station.code)) {
                        @Override
                        public final void onSuccess(Object data) throws Exception {
                            Boolean result = (Boolean) data;
                            super.onSuccess(result);
                            // The list reloads only when the task reports true.
                            if (result) {
                                SurveyStationFragment.this.finishLoading();
                            }
                        }

                        @Override
                        public final void onError(Exception ex) throws RuntimeException {
                            super.onError(ex);
                            ToastUtils.showLong(R.string.lost);
                            Log2.logException(ex);
                        }
                    }.execute5();
                }
            }).show();
        } else {
            ConfirmDangerDialog.show(getActivity(), -1,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.no_for_upload_data));

        }
    }


    /**
     * 复制
     *
     */
    @Override
    public final void copyStation(SurveyStation fromStation) {
        // When the copy succeeds, roundNo is set to the new station count by round name and the
        // round is saved; for example, three stations become four.
        if (SurveyStationHelper.duplicateStation(stationDao, fromStation.code)) {
            currentRound.roundNo = (int) SurveyStationHelper.countStations(stationDao, currentRound.name);
            roundDao.insertOrReplace(currentRound);
            finishLoading();
        }

    }


    @Override
    protected final void deleteStation() {
        try {
            // The entity object keeps its code after the delete, and the next steps use it.
            stationDao.delete(currentStation);
            // 删除自由设站 定向信息
            prefs.edit()
                    .remove("orientation_point_list_" + currentStation.code)
                    .apply();
            // Refreshed before roundNo is set, so reloading from the database cannot overwrite the
            // new count.
            roundDao.refresh(currentRound);
            CommonJsonQueries.deleteByStation(jsonDataDao, currentStation);

            // Counted after the delete, so the count leaves out this station.
            final long _size = SurveyStationHelper.countStations(stationDao, this.currentRound.name);
            currentRound.roundNo = (int) _size;
            roundDao.update(currentRound);

            finishLoading();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    @Override
    public final void onIndexChanged(int index) {
        // Only index 1 is handled here, and it uploads every selected name for this round; other
        // indexes do nothing.
        if (index == 1) {
            //上传
            new StationUploadTask(getActivity(),
                    getContext(), currentRound, selectedNames) {
                @Override
                public final void onSuccess(Object data) throws Exception {
                    Boolean result = (Boolean) data;
                    super.onSuccess(result);
                    if (result) {
                        SurveyStationFragment.this.finishLoading();
                    }
                }

                @Override
                public final void onError(Exception ex) throws RuntimeException {
                    super.onError(ex);
                    ToastUtils.showLong(R.string.lost);
                    Log2.logException(ex);
                }
            }.execute5();
        }
    }


}
