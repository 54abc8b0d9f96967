/*
 * Lists the survey rounds of one route and survey type, and lets the user create, open, delete and
 * upload them. A host sets project, route and survey type before initViews, which builds the DAOs,
 * the wording and the header buttons. finishLoading then queries the rounds into the shared rounds
 * list and numbers them. A tap, a long press, auto-open or round creation records selectedRound,
 * which the detail launcher and the delete and upload confirmations read later. Confirm dialogs
 * report back through onDialogResult by request code, and uploadRounds picks an upload task by
 * survey type, whose completion or failure goes through onUploadSuccess or onUploadFailure to
 * reload the list.
 */
package com.soldelio.pocket.ui.business.route.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.calc.RouteDataRoundAdapter;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.business.route.view.RouteDataRoundHeaderView;
import com.soldelio.pocket.ui.business.station.activity.StationFileListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.displacementdeep.InclinometerDataActivity;
import com.soldelio.pocket.ui.inspect.InspectViewActivity;
import com.soldelio.pocket.ui.level.CreateLevelSurveyActivity;
import com.soldelio.pocket.ui.widget.PitDataActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Every override here except onActivityResult is final, so a subclass can only hook in through the
 * remaining base-class methods such as initData and decide when autoOpenRound runs.
 */
public abstract class RouteDataRoundBaseFragment extends BaseTipsRecyclerFragment<RouteDataRound> {

    /**
     * Request codes route confirm-dialog results and activity results back to the right branch;
     * RC_DELETE and RC_UPLOAD also serve as the menu option keys.
     */
    private static final int RC_DELETE = 113;
    private static final int RC_UPLOAD = 38;
    private static final int RC_UPLOAD_ALL = 116;
    private static final int RC_EDIT_ROUND = 114;
    private static final int RC_ROUND_NEED_UPDATE = 118;
    /**
     * Request code of the warning dialog that uploadRounds shows when a round to upload has no
     * route data.
     */
    protected static final int RC_FLAG_CALC_NEED_UPDATE = 119;

    protected ProjectEntity project;

    protected Route route;

    protected RouteDataRoundHeaderView headerView;
    /**
     * Built once in initViews; the labels end in roundName, so they follow the same survey or
     * round wording as the rest of the screen.
     */
    protected ParcelablePair deleteOption;
    protected ParcelablePair uploadOption;
    protected SharedPreferences prefs;
    protected String surveyType;
    /**
     * Round that the next detail launch, delete or single upload acts on; it is overwritten by
     * each tap, long press, auto-open and round creation, so a dialog acts on the last one chosen.
     */
    protected RouteDataRound selectedRound;
    /**
     * Rebuilt on every long press from the pressed round's finished flag and the survey type.
     */
    protected List<ParcelablePair> menuOptions;

    protected RouteDataRoundDao roundDao;
    protected SurveyStationDao stationDao;
    protected SurveyStationPointDao stationPointDao;
    protected TotalStationRecordEntityDao totalStationRecordDao;
    protected RouteDataDao routeDataDao;

    /**
     * Null until the first finishLoading and replaced wholesale by each reload; the upload button
     * and autoOpenRound check it before use.
     */
    protected List<RouteDataRound> rounds;

    /**
     * Word appended to button, menu and toast texts: the survey field name for the ten types
     * listed in initViews, the round field name for all others.
     */
    protected String roundName;

    @Override
    public final void initViews(View view) {
        // Everything runs in one try, so a missing surveyType or project throws, is logged, and
        // leaves the remaining setup undone, including the header buttons and the title bar.
        try {
            super.initViews(view);
            roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
            stationDao = PocketHub.getEntityDao(context).surveyStationDao;
            stationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
            totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
            routeDataDao = PocketHub.getEntityDao(context).routeDataDao;
            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if ((surveyType.equals("lian_xi_ce_liang_shiuping")) || surveyType.equals("lian_xi_ce_liang_shiuping_2") ||
                    (surveyType.equals("lian_xi_ce_liang_gaocheng")) || (surveyType.equals("ren_yi_she_zhan_kong_zhi")) ||
                    (surveyType.equals("multi_observation_number_angle")) || (surveyType.equals("traverse")) ||
                    surveyType.equals("closed_traverse") || surveyType.equals("connecting_traverse") ||
                    (surveyType.equals("method_of_round")) || (surveyType.equals("cpiii_survey"))) {

                roundName = getString(R.string.field_name_survey);
            } else {
                roundName = getString(R.string.field_name_round);
            }
            // Keys are the request codes as strings so that the menu callback can map a picked
            // item back to the matching confirm dialog.
            deleteOption = ParcelablePair.of(String.valueOf(RC_DELETE), getString(R.string.list_function_common_delete) + roundName);
            uploadOption = ParcelablePair.of(String.valueOf(RC_UPLOAD), getString(R.string.list_function_common_upload) + roundName);
            // The header holds the create, upload-all and refresh buttons above the list; the
            // debounced listeners ignore a second tap that arrives before the first is handled.
            headerView = new RouteDataRoundHeaderView(context);
            headerView.createButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    createRound();
                }
            });
            // The create and upload button labels always use the round field name, even for types
            // whose roundName uses the survey wording.
            String createStr = getString(R.string.create) + getString(R.string.field_name_round);
            headerView.createButton.setText(createStr);
            String uploadStr = getString(R.string.upload) + getString(R.string.field_name_round);
            headerView.uploadButton.setText(uploadStr);
            headerView.uploadButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Covers both the first load not having run yet and a route with no rounds at
                    // all.
                    if (rounds == null || rounds.isEmpty()) {
                        ToastUtils.showLong(getString(R.string.none) + roundName + getString(R.string.survey_data) + getString(R.string.need) + getString(R.string.upload));
                        return;
                    }

                    // 检查是否允许上传
                    if(!PermissionChecker.canUpload(prefs, context)) {
                        return;
                    }

                    // Only rounds whose finished flag is true or null are uploaded. Unfinished rounds are
                    // dropped here and again after the confirmation.
                    ImmutableList<RouteDataRound> roundList = ImmutableList.copyOf(FluentIterable.from(rounds).filter(new Predicate<RouteDataRound>() {
                        @Override
                        public boolean apply(RouteDataRound input) {
                            return input.finished == null || input.finished;
                        }
                    }).toList());
                    // Example: three rounds flagged true, null and false leave two, so the
                    // confirmation is shown; if all three are flagged false, none are left and the
                    // toast appears instead.
                    if (roundList == null || roundList.isEmpty()) {
                        ToastUtils.showLong(getString(R.string.none) + roundName + getString(R.string.survey_data) + getString(R.string.need) + getString(R.string.upload));
                        return;
                    }
                    // Confirming returns RC_UPLOAD_ALL to onDialogResult, which checks the network
                    // and performs the upload.
                    ConfirmDialog.show(getActivity(), RC_UPLOAD_ALL, getString(R.string.confirm_prompt_title), getString(R.string.upload) + getString(R.string.tab_all) + roundName + getString(R.string.survey_data) + getString(R.string.question_mark));
                }
            });
            headerView.refreshButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Refresh reruns the local database query through finishLoading.
                    finishLoading();
                }
            });
            showTopLayout(headerView);

            // These are the same twelve types for which uploadRounds returns without uploading, so
            // the header offers no upload for them.
            if (surveyType.equals("GB50479-2009-01")
                    || surveyType.equals("traverse")
                    || surveyType.equals("connecting_traverse")
                    || surveyType.equals("closed_traverse")
                    || surveyType.equals("multi_observation_number_angle")
                    || surveyType.equals("cpiii_survey")
                    || surveyType.equals("ren_yi_she_zhan_kong_zhi")
                    || surveyType.equals("lian_xi_ce_liang_shiuping") ||
                    surveyType.equals("lian_xi_ce_liang_shiuping_2")
                    || (surveyType.equals("lian_xi_ce_liang_gaocheng"))
                    || surveyType.equals("TunnelSurround-02") || surveyType.equals("TunnelSurround-01")) {
                headerView.uploadButton.setEnabled(false);
            }

            setTitle2(roundName);
            setSubTitle(project.projectName + "/" + MonitorItemNames.getName(surveyType));
            // The back control finishes the host activity rather than popping this fragment.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    getActivity().finish();
                }
            });
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setText(subTitle);
        } catch (Exception e) {
            Log2.error(e);
        }
    }


    @Override
    public final void finishLoading() {
        super.finishLoading();
        isRefresh = true;
        // Each call replaces the rounds list with a fresh query, so any changes made only to the
        // in-memory list are discarded.
        rounds = RouteRoundUtils.findRounds(roundDao, route.clientId, surveyType);
        int index = 0;
        for (RouteDataRound dataRound : rounds) {
            // pointCount is reused as a 1-based position: three rounds get 1, 2 and 3, and
            // createRoundFromServer later passes the last of these on as the round count.
            dataRound.pointCount = ++index;
            // Except for leveling, the displayed code is overwritten with the start time formatted
            // as yyyy-MM-dd HH:mm:ss; leveling rounds keep their stored code.
            if (!this.surveyType.equals("leveling_surveying")) {
                dataRound.code = DateTimes.formatDate(dataRound.startTime, "yyyy-MM-dd HH:mm:ss");
            }
        }
        setItems(ListHelper.wrap(rounds));
        updateTitle();
    }

    @Override
    public final void onDialogResult(int reqCode, int resCode, Bundle bundle) {
        // A cancelled or dismissed dialog, meaning any result other than RESULT_OK, does nothing.
        if (Activity.RESULT_OK != resCode) {
            return;
        }
        // A single upload acts on the round that was long-pressed in isItemSelectable.
        if (reqCode == RC_UPLOAD) {
            try {
                if (selectedRound == null) {
                    ToastUtils.showLong(getString(R.string.none) + roundName + getString(R.string.survey_data) + getString(R.string.need) + getString(R.string.upload));
                    return;
                }

                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                    return;
                }

                // greenDAO's refresh reloads the entity's fields from the database, so edits saved
                // since the list was loaded are the ones uploaded.
                roundDao.refresh(selectedRound);
                uploadRounds(Lists.newArrayList(selectedRound));
            } catch (Exception e) {
                Log2.error(e);
            }
        } else if (reqCode == RC_DELETE) {
            try {
                // The round is matched by name rather than by instance, so it is still found after
                // a reload has replaced the list objects.
                for (RouteDataRound round : rounds) {
                    if (round.name.equals(selectedRound.name)) {
                        try {
                            // Removing inside the for-each works only because the loop breaks
                            // right afterwards; continuing to iterate would throw
                            // ConcurrentModificationException.
                            rounds.remove(round);
                            // If the deletion throws, the error is logged and the reload below
                            // shows whatever is still stored.
                            RouteRoundUtils.deleteRoundWithStations(roundDao, stationDao, stationPointDao,
                                    PocketHub.getEntityDao(getContext()).attachmentDao, totalStationRecordDao, round, prefs);
                        } catch (Exception e) {
                            Log2.error(e);
                        }
                        break;
                    }
                }
                // The list is reloaded from the database whether or not the deletion succeeded.
                finishLoading();
            } catch (Exception e) {
                Log2.error(e);
            }
        } else if (reqCode == RC_UPLOAD_ALL) {
            try {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                    return;
                }

                // The filter runs again on the current list, because rounds may have been
                // reloaded, for example by refresh, between the tap and the confirmation.
                ImmutableList<RouteDataRound> roundList = ImmutableList.copyOf(FluentIterable.from(rounds).filter(new Predicate<RouteDataRound>() {
                    @Override
                    public boolean apply(RouteDataRound input) {
                        return input.finished == null || input.finished;
                    }
                }).toList());
                if (roundList == null || roundList.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.none) + roundName + getString(R.string.survey_data) + getString(R.string.need) + getString(R.string.upload));
                    return;
                }

                // Each round is reloaded from the database before upload so that the task sees the
                // latest saved state.
                Iterator<RouteDataRound> roundIterator = roundList.listIterator(0);
                while (roundIterator.hasNext()) {
                    RouteDataRound round = roundIterator.next();
                    roundDao.refresh(round);
                }
                uploadRounds(roundList);
            } catch (Exception e) {
                Log2.error(e);
            }
        }
    }

    /**
     * Picks one upload task by survey type and starts it with start; each task reports back
     * through its onSuccess and onFailure overrides.
     */
    private void uploadRounds(List<RouteDataRound> roundList) {
        if (surveyType.equals("GB50479-2009-01")
                || surveyType.equals("traverse")
                || surveyType.equals("connecting_traverse")
                || surveyType.equals("closed_traverse")
                || surveyType.equals("ren_yi_she_zhan_kong_zhi")
                || surveyType.equals("lian_xi_ce_liang_shiuping") ||
                surveyType.equals("lian_xi_ce_liang_shiuping_2")
                || (surveyType.equals("lian_xi_ce_liang_gaocheng"))
                || (surveyType.equals("multi_observation_number_angle"))
                || (surveyType.equals("cpiii_survey")) ||
                (surveyType.equals("TunnelSurround-02")) || (surveyType.equals("TunnelSurround-01"))) {
            // 这些类型不在此处上传
            return;
        } else if (surveyType.equals("GB50479-2009-02")) {
            // For this type a false result is silent: there is no toast and no reload.
            new com.soldelio.pocket.core.station.StationRoundUploadTask(getActivity(), getContext(), roundList, Boolean.TRUE) {
                @Override
                public void onSuccess(Boolean uploaded) throws Exception {
                    super.onSuccess(uploaded);
                    if (uploaded) {
                        onUploadSuccess();
                    }
                }

                @Override
                public void onFailure(Exception e) throws RuntimeException {
                    super.onFailure(e);
                    Log2.error(e);
                    onUploadFailure();
                }
            }.start();
        } else if (surveyType.equals("GB50479-2009-99")) {
            new com.soldelio.pocket.core.inspect.InspectUploadTask(getContext(), roundList) {
                @Override
                public void onSuccess(Boolean uploaded) throws Exception {
                    super.onSuccess(uploaded);
                    if (uploaded) {
                        onUploadSuccess();
                    } else {
                        ToastUtils.showLong(getString(R.string.round_upload_exception));
                    }
                }

                @Override
                public void onFailure(Exception e) throws RuntimeException {
                    super.onFailure(e);
                    Log2.error(e);
                    onUploadFailure();
                }
            }.start();
        } else if (surveyType.equals("GB50479-2009-04")) {
            // Every round is checked before any upload begins. The first round with no route data
            // grouped under its name stops the whole upload, and its code is named in the dialog.
            // Example: rounds A with 5 rows and B with 0 rows give a dialog naming B's code, and
            // nothing is uploaded.
            Boolean hasData = true;
            String emptyRoundCode = "";
            for (RouteDataRound round : roundList) {
                long dataCount = RouteDataQueries.countRouteDataByGroup(routeDataDao, round.name);
                if (dataCount == 0) {
                    hasData = false;
                    emptyRoundCode = round.code;
                    break;
                }
            }
            if (!hasData) {
                ConfirmDangerDialog.show(getActivity(), RC_FLAG_CALC_NEED_UPDATE, getString(R.string.confirm_prompt_title),
                        MonitorItemNames.getName(surveyType) + emptyRoundCode + " \n" + getActivity().getString(R.string.no_survey_data_can_not_upload));
            } else {
                new com.soldelio.pocket.core.route.RouteUploadTask(getActivity(), roundList) {
                    @Override
                    public void onSuccess(Boolean uploaded) throws Exception {
                        super.onSuccess(uploaded);
                        if (uploaded) {
                            onUploadSuccess();
                        } else {
                            ToastUtils.showLong(getString(R.string.round_upload_exception));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) throws RuntimeException {
                        super.onFailure(e);
                        Log2.error(e);
                        onUploadFailure();
                    }
                }.start();
            }
        } else if (surveyType.equals("GB50479-2009-11")) {
            // Same empty-round check as the branch above, then the whole list goes to
            // PitUploadTask.
            Boolean hasData = true;
            String emptyRoundCode = "";
            for (RouteDataRound round : roundList) {
                long dataCount = RouteDataQueries.countRouteDataByGroup(routeDataDao, round.name);
                if (dataCount == 0) {
                    hasData = false;
                    emptyRoundCode = round.code;
                    break;
                }
            }
            if (!hasData) {
                ConfirmDangerDialog.show(getActivity(), RC_FLAG_CALC_NEED_UPDATE, getString(R.string.confirm_prompt_title),
                        MonitorItemNames.getName(surveyType) + emptyRoundCode + " \n" + getActivity().getString(R.string.no_survey_data_can_not_upload));
            } else {
                new com.soldelio.pocket.core.pit.PitUploadTask(getActivity(), roundList) {
                    @Override
                    public void onSuccess(Boolean uploaded) throws Exception {
                        super.onSuccess(uploaded);
                        if (uploaded) {
                            onUploadSuccess();
                        } else {
                            ToastUtils.showLong(getString(R.string.round_upload_exception));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) throws RuntimeException {
                        super.onFailure(e);
                        Log2.error(e);
                        onUploadFailure();
                    }
                }.start();
            }
        } else if (surveyType.equals("GB50479-2009-03")) {
            new com.soldelio.pocket.core.inclinometer.UploadTask(getContext(), roundList) {
                @Override
                public void onSuccess(Boolean uploaded) throws Exception {
                    super.onSuccess(uploaded);
                    if (uploaded) {
                        onUploadSuccess();
                    } else {
                        ToastUtils.showLong(getString(R.string.round_upload_exception));
                    }
                }

                @Override
                public void onFailure(Exception e) throws RuntimeException {
                    super.onFailure(e);
                    Log2.error(e);
                    onUploadFailure();
                }
            }.start();
        } else {
            // Any type not listed above ends here with a permission-denied notice; request code -1
            // matches no branch in onDialogResult.
            ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title),
                    getString(R.string.permission_denied) + getString(R.string.comma) + getString(R.string.can_not) + getString(R.string.upload));
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only OK results that carry an Intent are acted on; both handled codes simply reload the
        // list.
        if (Activity.RESULT_OK == resCode && data != null) {

        } else {
            return;
        }
        switch (reqCode) {
            case RC_ROUND_NEED_UPDATE:
                finishLoading();
                break;
            case RC_EDIT_ROUND:
                finishLoading();
                break;
        }
    }

    @Override
    public final BaseRecyclerAdapter<RouteDataRound> createAdapter() {
        return new RouteDataRoundAdapter(getContext());
    }

    @Override
    public final void onItemClick(RouteDataRound round, int position) {
        // The tapped round is stored first, because openRoundDetail reads only selectedRound.
        selectedRound = round;
        if (selectedRound != null) {
            openRoundDetail();
        }
    }

    /**
     * Dispatches on surveyType to a detail screen. The inspect and station-file screens are
     * started for a result with RC_ROUND_NEED_UPDATE; the others are started without one. A type
     * that matches no branch opens nothing.
     */
    protected final void openRoundDetail() {
        if (surveyType.equals("GB50479-2009-99")) {
            getActivity().startActivityForResult(InspectViewActivity.newIntent(context, route, selectedRound, surveyType), RC_ROUND_NEED_UPDATE);
        } else if (surveyType.equals("GB50479-2009-04") ||
                surveyType.equals("GB50479-2009-11")) {
            PitDataActivity.start(context, route, selectedRound, surveyType);
        } else if (surveyType.equals("GB50479-2009-02")) {
            getActivity().startActivityForResult(StationFileListActivity.createIntent(context, project, route, selectedRound, surveyType, true), RC_ROUND_NEED_UPDATE);
        } else if (surveyType.equals("leveling_surveying")) {
        } else if (surveyType.equals("TunnelSurround-01") || surveyType.equals("TunnelSurround-02")) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        } else if (surveyType.equals("cpiii_survey")) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        } else if (surveyType.equals("multi_observation_number_angle")) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        } else if (surveyType.equals("traverse") ||
                (surveyType.equals("lian_xi_ce_liang_gaocheng")) || surveyType.equals("lian_xi_ce_liang_shiuping")
                || surveyType.equals("lian_xi_ce_liang_shiuping_2") || (surveyType.equals("ren_yi_she_zhan_kong_zhi"))) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        } else if (surveyType.equals("closed_traverse")) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        } else if (surveyType.equals("connecting_traverse")) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        } else if (surveyType.equals("GB50479-2009-03")) {
            InclinometerDataActivity.start(getActivity(), route, selectedRound);
        } else if (surveyType.equals("GB50479-2009-01")) {
            StationListActivity.start(context, project, route, selectedRound, surveyType, true);
        }
    }

    /**
     * Rounds without an id get no menu. A null finished flag counts as finished. Unfinished rounds
     * offer only delete, and the listed types never offer upload from this menu.
     * The long-pressed round is the one the menu acts on.
     */
    @Override
    public final boolean isItemSelectable(RouteDataRound round, int position) {
        selectedRound = round;
        if (selectedRound == null || selectedRound.id == null) {
            return false;
        }
        if (selectedRound.finished == null || selectedRound.finished) {
            if (surveyType.equals("closed_traverse") || surveyType.equals("connecting_traverse")
                    || surveyType.equals("traverse") || surveyType.equals("multi_observation_number_angle")
                    || surveyType.equals("cpiii_survey") || surveyType.equals("ren_yi_she_zhan_kong_zhi")
                    || surveyType.equals("lian_xi_ce_liang_gaocheng") || surveyType.equals("lian_xi_ce_liang_shiuping")
                    || surveyType.equals("lian_xi_ce_liang_shiuping_2") || surveyType.equals("GB50479-2009-01")) {
                menuOptions = Lists.newArrayList(deleteOption);
            } else {
                menuOptions = Lists.newArrayList(deleteOption, uploadOption);
            }
        } else {
            menuOptions = Lists.newArrayList(deleteOption);
        }
        // After the menu is shown, returning true reports the long press as handled.
        MaterialDialogs.createPairDialog(getContext(), menuOptions).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The picked item is matched by comparing its view id with the numeric option
                // keys, so each item view's id has to equal the key of its option.
                int pickKey = view.getId();
                if (pickKey == Integer.valueOf(deleteOption.key)) {
                    // Confirming sends RC_DELETE to onDialogResult; the prompt shows the round's
                    // code, which finishLoading set to the start time for every type except
                    // leveling.
                    ConfirmDialog.show(getActivity(), RC_DELETE, getString(R.string.confirm_prompt_title), getString(R.string.delete) + selectedRound.code + getString(R.string.question_mark));
                } else if (pickKey == Integer.valueOf(uploadOption.key)) {
                    ConfirmDialog.show(getActivity(), RC_UPLOAD, getString(R.string.confirm_prompt_title), getString(R.string.upload) + selectedRound.code + getString(R.string.question_mark));
                }
            }
        }).show();
        return true;
    }

    /**
     * Both outcomes show a toast and then reload the list from the database.
     */
    protected final void onUploadSuccess() {
        ToastUtils.showLong(getString(R.string.round_upload_complete));
        finishLoading();
    }

    protected final void onUploadFailure() {
        ToastUtils.showLong(getString(R.string.round_upload_exception));
        finishLoading();
    }

    protected final void autoOpenRound() {
        // rounds is null until finishLoading has run, so nothing is decided before the first load.
        if (rounds == null) {
            return;
        }
        // With no rounds, creation starts straight away; with exactly one, it is opened only when
        // it began less than a month ago and is finished or unflagged; with two or more, nothing
        // opens. Example: a single round started 20 days ago opens, while one started 40 days ago
        // does not.
        if (rounds.size() == 0) {
            createRound();
        } else if (rounds.size() == 1) {
            RouteDataRound round = rounds.get(0);
            DateTime date = new DateTime(round.startTime.getTime());
            // plusMonths adds a calendar month and clamps to the month's end, so a round started
            // on the 31st is compared against the last day of a shorter following month.
            DateTime plusTime = date.plusMonths(1);
            if (plusTime.isAfterNow() && (round.finished == null || round.finished)) {
                selectedRound = round;
                openRoundDetail();
            }
        }
    }

    protected final void createRound() {
        try {

            String type = this.surveyType;
            // Only leveling opens a local creation screen, whose OK result comes back as
            // RC_EDIT_ROUND and reloads the list; GB50479-2009-02 and every other type request a
            // new round from the server.
            if (type.equals("GB50479-2009-02")) {
                createRoundFromServer();
            } else if (type.equals("leveling_surveying")) {
                getActivity().startActivityForResult(CreateLevelSurveyActivity.createIntent(context, route, surveyType), RC_EDIT_ROUND);
            } else {
                createRoundFromServer();
            }
        } catch (Exception e) {
            Log2.error(e);
        }
    }

    private void createRoundFromServer() {
        try {
            RouteDataRound round = null;
            Integer roundCount = 0;
            // roundCount is the last round's pointCount, which equals the number of rounds loaded:
            // three rounds give 3, and an empty or unloaded list gives 0.
            if (rounds != null && rounds.size() > 0) {
                round = rounds.get(rounds.size() - 1);
                roundCount = round.pointCount;
            }

            new RouteRoundCreateTask(getContext(), roundCount, route.clientId, surveyType) {
                @Override
                public void onSuccess(RouteDataRound resultRound) throws Exception {
                    super.onSuccess(resultRound);
                    // A null result leaves the list unchanged and opens nothing.
                    if (resultRound != null) {
                        // The added row is replaced by the fresh query in finishLoading; the new
                        // round is then opened directly through selectedRound.
                        rounds.add(roundDao.load(resultRound.id));
                        finishLoading();
                        selectedRound = resultRound;
                        openRoundDetail();
                    }
                }

                @Override
                public void onFailure(Exception e) throws RuntimeException {
                    super.onFailure(e);
                    // On failure a toast is shown and the list is reloaded so that it matches the
                    // database.
                    ToastUtils.showLong(R.string.operate_create_lost);
                    finishLoading();
                }
            }.start();
        } catch (Exception e) {
            Log2.error(e);
        }
    }

    /**
     * Must be called before initViews, which reads project.projectName for the subtitle.
     */
    public final void setProject(ProjectEntity e) {
        this.project = e;
    }

    public final void setRoute(Route route) {
        this.route = route;
    }

    /**
     * Must be set before initViews, whose first string comparison on surveyType would otherwise
     * throw.
     */
    public final void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    /**
     * The round list activity hands the monitor item type under this name; it is the survey type.
     */
    public final void setMonitorItemType(String monitorItemType) {
        setSurveyType(monitorItemType);
    }
}
