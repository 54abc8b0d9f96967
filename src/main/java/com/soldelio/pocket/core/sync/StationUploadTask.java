/*
 * Checks the selected survey stations of a route round for complete data and, if every check
 * passes, uploads the data to the server in a fixed order. The order is the route round, then the
 * stations, their points and their total-station records. Each upload stage waits for the first
 * response of its request, reads a Boolean data flag, and calls the next stage only on success.
 * The last stage deactivates the stations locally. Failed checks show a confirmation dialog and
 * make the task result false. Errors reported to onError are passed on to the overridable
 * onFailure hook.
 */
package com.soldelio.pocket.core.sync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerWithoutNegativeDialog;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.station.SurveyStationCreateList;
import com.soldelio.web.sdk.station.SurveyStationPointCreateList;
import com.soldelio.web.sdk.station.TotalStationRecordCreateList;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.upload.SurveyRecord;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查选定测站的数据完整性，然后提交到云端。
 *
 * @see SurveyStationHelper#deactivateStations(SurveyStationDao, List)
 */
public class StationUploadTask extends AsyncTaskDialog<Boolean> {
    /**
     * Cast to FragmentActivity whenever a dialog is shown, so it must be one.
     */
    Activity activity = null;
    /**
     * Set by uploadStations to the stations loaded for upload.
     */
    List<SurveyStation> stations;
    /**
     * Set to true in the constructor and passed to RouteRoundUtils.toDtoWithFlag when the route
     * round is posted.
     */
    private Boolean flag = false;
    private Boolean pending = false;
    private RouteDataRoundDao routeDao;
    private SurveyStationDao stationDao;
    private SurveyStationPointDao pointDao;
    private TotalStationRecordEntityDao recordDao;
    private AttachmentDao attachmentDao;
    private SharedPreferences preferences;
    private RouteDataRound route;
    private List<String> stationIds; // 要上传的测站

    /**
     * All DAOs come from the entity DAO holder that PocketHub returns for the context. The station
     * id list is stored as given, and every lookup in this task uses it as its key.
     */
    public StationUploadTask(@NonNull Activity activity, @NonNull Context context, @NonNull RouteDataRound route, List<String> stationids) {
        super(context);

        this.activity = activity;
        routeDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        stationDao = PocketHub.getEntityDao(context).surveyStationDao;
        pointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        recordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        flag = true;
        stationIds = stationids;
        pending = false;
        this.route = route;
    }

    /**
     * Shows the uploading message before the task starts, and returns this instance so the caller
     * can keep a reference.
     */
    public final StationUploadTask start() {
        showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    /**
     * The base error handling runs first, then the onFailure hook.
     */
    @Override
    public void onError(Exception ex) throws RuntimeException {
        super.onError(ex);
        onFailure(ex);
    }

    /** Failure hook the station lists override. */
    public void onFailure(Exception e) throws RuntimeException {
    }

    /**
     * Loads the stations by id, converts each to its web model and posts them as one list. The
     * result is false if no station is found, if the request throws, or if the server's data flag
     * is false. On success this returns whatever uploadPoints returns, so it stands for the whole
     * rest of the chain.
     */
    private boolean uploadStations(List<String> stationIds) {
        stations = SurveyStationHelper.findStationsByIdList(stationDao, stationIds);

        if (this.stations.isEmpty()) return false;

        List surveyStationDtos = Lists.newArrayList();

        for (SurveyStation surveyStation : this.stations) {
            surveyStationDtos.add(SurveyStationHelper.toWebModel(surveyStation));
        }

        Boolean success = false;
        try {
            ApiResponse postCreate = (ApiResponse) new SurveyStationCreateList(surveyStationDtos).request().blockingFirst();
            success = (Boolean) postCreate.data;
        } catch (Exception exception) {
            success = false;
            Log2.logException(exception);
        }

        if (success) {
            return this.uploadPoints(stationIds);
        }
        return success;
    }

    /**
     * Finds the points for the same station id list and posts them as one list. If no point is
     * found, the result is false and no records are sent.
     */
    private Boolean uploadPoints(List<String> stationIds) {
        List<SurveyStationPoint> points = SurveyStationPointHelper.findPointsByIds(pointDao, stationIds);

        if (points.isEmpty()) {
            return false;
        }

        List pointDtos = Lists.newArrayList();

        for (SurveyStationPoint stationPoint : points) {
            pointDtos.add(SurveyStationPointHelper.toWebModel(stationPoint));
        }

        boolean success = false;

        try {
            ApiResponse postCreate = (ApiResponse) new SurveyStationPointCreateList(pointDtos).request().blockingFirst();
            success = (Boolean) postCreate.data;
        } catch (Exception exception) {
            Log2.logException(exception);
        }

        if (success) {
            return this.uploadRecords(stationIds);
        }
        return success;
    }

    /**
     * Loads the records of the stations, converts each with StationRecordConverter.toUploadRequest
     * and posts them together. If no record is found, the result is false.
     */
    private Boolean uploadRecords(List<String> stationIds) {
        List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStations(recordDao, stationIds);
        if (records.isEmpty()) {
            return false;
        }

        // Map to web model
        List<SurveyRecord> surveyRecordList = new ArrayList<>();
        for (TotalStationRecordEntity record: records) {
            surveyRecordList.add(StationRecordConverter.toUploadRequest(record));
        }

        boolean success = false;
        try {
            ApiResponse create = (ApiResponse) new TotalStationRecordCreateList(surveyRecordList).request().blockingFirst();
            success = (Boolean) create.data;
        } catch (Exception ex) {
            Log2.logException(ex);
        }

        if (success) {
            // Stations are deactivated only after the record upload succeeds. A failure at any
            // earlier stage leaves them as they were.
            SurveyStationHelper.deactivateStations(this.stationDao, stationIds);
        }
        return success;
    }

    /**
     * 在上传数据以前先进行数据完整性校验。
     */
    private Boolean upload() throws Exception {
        // Runs every check before anything is sent, and returns false at the first failed check.
        // Until the final upload chain runs, success stays false.
        Boolean success = false;
        try {
            // 数据检查
            List<SurveyStation> selectedStations = SurveyStationHelper.findStationsByIdList(stationDao, stationIds);

            // Ends the task when none of the given ids matches a station.
            if (selectedStations.size() == 0L) {
                // 没有选中的测站
                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_survey_data_file_both_null, route.code));
                return false;
            }

            for (SurveyStation surveyStation : selectedStations) {
                // Points are looked up by the station's code, while the checks compare them with
                // the station's level and grade.
                List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(pointDao, surveyStation.code);

                // 比较测站的目标点数和已有的测点数，允许少一个
                if (surveyStation.level.intValue() != points.size() - 1
                        && surveyStation.level.intValue() != points.size()) {
                    // Reached when the level equals neither the point count nor one less than it.
                    // For example, level 5 passes with 5 or 6 points and stops here with 4 or 7.
                    ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_survey_point_not_accordance, route.code, surveyStation.name, surveyStation.level));
                    return false;
                }

                // 比较测站的测回数和记录中出现的测回数
                List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStation(recordDao, surveyStation.code);

                // The distinct survey times across the station's records. The set drops
                // duplicates, so records with times 1, 1, 2 and 2 count as two rounds.
                List<Integer> times = ImmutableSet.copyOf(Lists.transform(records, new Function<TotalStationRecordEntity, Integer>() {
                    @Override
                    public Integer apply(TotalStationRecordEntity record) {
                        return record.surveyTime;
                    }
                })).asList();

                // The grade must equal the number of distinct times. With grade 2, times {1, 3}
                // still pass here, but the round loop below then finds no records for round 2.
                // That shows the not-complete dialog, unless the station has no points.
                if (surveyStation.grade.intValue() != times.size()) {
                    ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_survey_time_data_not_accordance, route.code, surveyStation.name, surveyStation.grade));
                    return false;

                }

                // 在测点数和测回数都准确的前提下，逐测回检查数据是否完整
                for (int time = 1; time <= surveyStation.grade; time++) {
                    // The anonymous Predicate can only capture a variable that is not reassigned,
                    // so the loop counter is copied first.
                    final int finalTime = time;

                    // Keeps only the records whose survey time equals the current round.
                    List<TotalStationRecordEntity> roundRecords = ImmutableList.copyOf(FluentIterable.from(records).filter(new Predicate<TotalStationRecordEntity>() {
                        @Override
                        public boolean apply(TotalStationRecordEntity input) {
                            return input.surveyTime == finalTime;
                        }
                    }).toList());

                    // Only the count is compared: each round needs as many records as the station
                    // has points, whichever points they belong to.
                    if (roundRecords.size() != points.size()) {
                        // 该测回的记录数和测点数不一致，提示该测回数据不完整
                        ConfirmDangerWithoutNegativeDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_survey_time_data_not_completion, route.code, surveyStation.name, time));
                        return false;
                    }

                    // 如果一样，则需要判断每一条记录的数据完整性
                    for (TotalStationRecordEntity roundRecord : roundRecords) {

                        // The station's unit sets which fields are required. For "2", both faces
                        // need a horizontal angle and a horizontal distance. For "1", both faces
                        // need horizontal and vertical angles and a slope distance. For "3", only
                        // the left N, E and Z are checked. Any other unit skips the field checks.
                        // A null unit throws here and ends in the outer catch, without a dialog.
                        if (surveyStation.unit.equals("2")) {
                            if (roundRecord.leftHorizontalAngle == null || roundRecord.leftHorizontalDistance == null) {
                                // 提示左表数据不完整
                                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_left_dial_data_not_completion, route.code, surveyStation.name, surveyStation.grade, roundRecord.pointName));
                                return false;
                            }

                            if (roundRecord.rightHorizontalAngle == null || roundRecord.rightHorizontalDistance == null) {
                                // 提示右表数据不完整
                                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_right_dial_data_not_completion, route.code, surveyStation.name, surveyStation.grade, roundRecord.pointName));
                                return false;
                            }

                        } else if (surveyStation.unit.equals("1")) {
                            if (roundRecord.leftHorizontalAngle == null || roundRecord.leftVerticalAngle == null || roundRecord.leftSlopeDistance == null) {
                                // 提示左表数据不完整
                                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_left_dial_data_not_completion, route.code, surveyStation.name, surveyStation.grade, roundRecord.pointName));
                                return false;
                            }

                            if (roundRecord.rightHorizontalAngle == null || roundRecord.rightVerticalAngle == null || roundRecord.rightSlopeDistance == null) {
                                // 提示右表数据不完整
                                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_right_dial_data_not_completion, route.code, surveyStation.name, surveyStation.grade, roundRecord.pointName));

                                return false;
                            }
                        } else if (surveyStation.unit.equals("3")) {
                            if (roundRecord.leftN == null || roundRecord.leftE == null || roundRecord.leftZ == null) {
                                // 提示左表数据不完整
                                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), context.getString(R.string.measure_left_dial_data_not_completion, route.code, surveyStation.name, surveyStation.grade, roundRecord.pointName));

                                return false;
                            }
                        }
                    }
                }
            }

            // 完成了检查，才开始发送上传命令
            RouteRound routeDTO = RouteRoundUtils.toDtoWithFlag(route, flag);

            // The route round is posted before any station. Only whether the request throws is
            // checked, not what it returns. A throw shows the route-round failure dialog and stops
            // the upload.
            try {
                new CreateRouteDataRoundTerminal(routeDTO).request().blockingFirst();
            } catch (Exception exception) {
                Log2.logException(exception);
                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), getString(R.string.upload) + getString(R.string.route_data_round) + getString(R.string.lost));

                return false;
            }
            // 提交了数据轮，再提交测站的数据
            success = uploadStations(stationIds);

            // Any failure in the station, point or record chain leads to this one station-upload
            // failure dialog.
            if (!success) {
                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title), getString(R.string.upload) + getString(R.string.station) + getString(R.string.lost));

                return success;
            }
        } catch (Exception ex) {
            // Exceptions from the lookups, the checks or the dialogs end here. They are logged and
            // the result is false, with no dialog shown.
            Log2.logException(ex);
            success = false;
        }
        return success;
    }

    @Override
    public Boolean call() throws Exception {
        // The task's result is the outcome of the checks and the upload chain.
        return this.upload();
    }

}
