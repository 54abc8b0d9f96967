/*
 * Uploads a route round, then its survey stations, then the stored JSON data named by those
 * stations, while a progress dialog shows a message. startUpload shows the message and calls
 * execute, which leads to call and doUpload. uploadRound sends the round, uploadStations loads the
 * given stations from the local database and sends them, and uploadAttachments sends the
 * CommonJsonData rows whose names match the station IDs. Each step runs only if the one before it
 * returned true, and the stations are marked disabled locally only after all three succeed.
 */
package com.soldelio.pocket.ui.level;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.commonjson.CreateCommonJsonList;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.station.SurveyStationCreateList;
import com.soldelio.web.sdk.station.SurveyStationDeleteBatch;
import com.soldelio.web.sdk.model2.RouteRound;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 上传回次及测站数据组件
 *
 */
public class RouteUploadTask extends AsyncTaskDialog {

    private SharedPreferences preferences;
    private RouteDataRoundDao routeDataRoundDao;
    private SurveyStationDao surveyStationDao;
    private AttachmentDao attachmentDao;
    private CommonJsonDataDao commonJsonDataDao;
    /**
     * 测站编号
     */
    private List<String> pointIds;
    /**
     * Round that is sent first; if it converts to a null DTO, nothing at all is uploaded.
     */
    private RouteDataRound round;

    /**
     * 新建上传组件
     * @param context 上下文
     * @param round　当前回次
     * @param stations　测站ID
     */
    public RouteUploadTask(@NonNull Activity activity, @NonNull Context context, @NonNull RouteDataRound round, List<String> stations) {
        super(context);

        // Stored in the package-visible activity field declared below the constructor.
        this.activity = activity;

        routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
        commonJsonDataDao = PocketHub.getEntityDao(context).commonJsonDataDao;
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        pointIds = stations;
        this.round = round;
    }

    /**
     * Shows the uploading message before starting the run, and returns this so a caller can chain
     * on the task.
     */
    public final RouteUploadTask startUpload() {
        showMessage(getString(R.string.uploading)); execute();
        return this;
    }

    @Override
    public void onException(Exception exception) throws RuntimeException {
        super.onException(exception);
    }



    @Override
    public Object call() throws Exception {
        // The value returned to the base task is the Boolean from doUpload, which is false on any
        // failure.
        return doUpload();
    }

    Activity activity = null;
    /**
     * Converts the round to its web DTO and posts it, waiting for the first response. A null DTO,
     * an exception or a false response all leave result false and stop before any station is
     * touched.
     */
    private Boolean uploadRound(RouteDataRound round) {
        Boolean result = false;
        RouteRound routeRound = RouteRoundUtils.toDto(round);
        if (routeRound != null) {
            try {
                CreateRouteDataRoundTerminal createRouteDataRoundTerminal = new CreateRouteDataRoundTerminal(routeRound);
                ApiResponse<Boolean> response = createRouteDataRoundTerminal.request().blockingFirst();
                result = response.data;
            } catch (Exception ex) {
                result = false;
                Log2.logException(ex);
            }
        }

        if (result) {
            // 上传测站
            return uploadStations(pointIds);
        } else {
            return result;
        }
    }

    List<SurveyStation> stations;

    private Boolean uploadStations(List<String> surveyStationIds) {
        Boolean result = false;
        // Kept in a field so the same entity objects can be flagged and written back after the
        // uploads.
        stations = SurveyStationHelper.findStationsByIdList(surveyStationDao, surveyStationIds);
        // An empty lookup, such as IDs with no local rows, returns false without sending any
        // request.
        if (stations.isEmpty()) {
            result = false;
        } else {

            List stationModels = Lists.newArrayList();
            for (SurveyStation surveyStation : stations) {
                stationModels.add(SurveyStationHelper.toWebModel(surveyStation));
            }

            try {

                // 开始创建测站
                SurveyStationCreateList surveyStationCreateList = new SurveyStationCreateList(stationModels);
                ApiResponse<Boolean> createStationResponse = surveyStationCreateList.request()
                                                                                    .blockingFirst();
                result = createStationResponse.data;

            } catch (Exception e) {
                result = false;
                Log2.logException(e);
            }

            // On success the same ID list drives the attachment step; on failure the branch below
            // asks the server to delete those IDs.
            if (result) {
                // 创建附件
                result = uploadAttachments(surveyStationIds);
                if (result) {
                    // 更新测站已上传
                    for (SurveyStation station : stations) {
                        station.enabled = false;
                    }
                    // insertOrReplaceInTx writes the whole batch in one transaction, so every
                    // station's enabled flag changes together.
                    surveyStationDao.insertOrReplaceInTx(stations);
                }
            } else {
                // 删除创建的测站
                try {
                    // Deletes by the requested IDs rather than by the stations that were found, so
                    // IDs missing locally are sent too. Any error here is swallowed, and result
                    // stays false.
                    SurveyStationDeleteBatch deleteBatch = new SurveyStationDeleteBatch(surveyStationIds);
                    deleteBatch.request()
                               .blockingFirst();
                } catch (Exception ex) {
                    // 删除失败时忽略
                }
            }
        }



        return result;
    }

    /**
     * Maps each matching row to upload data and posts them as one list. No rows, an exception or a
     * false response all give false, so stations without such rows are never marked as uploaded.
     */
    private Boolean uploadAttachments(List<String> surveyStationIds) {
        Boolean result = false;
        List<CommonJsonData> datums = CommonJsonQueries.listByNames(commonJsonDataDao, surveyStationIds);

        if (datums.isEmpty()) {
            result = false;
        } else {
            // Lists.transform returns a lazy view, so toUploadData runs for each element when the
            // request reads the list.
            List surveyFileList = Lists.transform(datums, new Function<CommonJsonData, Object>() {
                @Override
                public Object apply(CommonJsonData input) {
                    return CommonJsonQueries.toUploadData(input);
                }
            });


            try {
                // 开始创建附件数据
                CreateCommonJsonList request = new CreateCommonJsonList(surveyFileList);
                ApiResponse<Boolean> response = request.request().blockingFirst();
                result = response.data;

            } catch (Exception e) {
                Log2.logException(e);
            }
        }
        return result;
    }

    /**
     * Any exception that escapes uploadRound is logged here and becomes false instead of
     * propagating out of call.
     */
    private Boolean doUpload() throws Exception {
        Boolean result = false;
        try {

            // 步骤1: 上传外业信息
            result = uploadRound(round);
        } catch (Exception e){
            Log2.logException(e);

            result = false;
        }

        return result;
    }
}
