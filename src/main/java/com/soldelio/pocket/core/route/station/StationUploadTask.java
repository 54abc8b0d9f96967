/*
 * Uploads one route round and a chosen set of its survey stations to the server as a dialog-backed
 * task, then marks the uploaded local data as sent. The caller builds the task with the station
 * client ids and the round, then calls execute5, which shows the uploading message and starts the
 * task; call simply returns the result of uploadStations. uploadStations sends the round first,
 * then the station records, then any local JSON records whose names are the station ids, and each
 * step runs only if the one before it returned true. Only after the last upload succeeds are the
 * JSON records flagged as no longer local and the stations disabled. Any exception is logged and
 * becomes FALSE.
 */
package com.soldelio.pocket.core.route.station;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.web.sdk.commonjson.CreateCommonJsonList;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.station.SurveyStationCreateList;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model2.StationRecord;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

public class StationUploadTask extends AsyncTaskDialog {
    /**
     * Used only to show the empty-selection prompt. It is cast to FragmentActivity there, so a
     * plain Activity makes the cast throw, and the catch turns that into FALSE.
     */
    Activity activity=null;
    private SurveyStationDao stationDao;
    private CommonJsonDataDao jsonDataDao;
    private List<String> stationIds;
    private RouteDataRound route;

    public StationUploadTask(@NonNull Activity activity,@NonNull Context context, @NonNull RouteDataRound project, List<String> stationIds) {
        super(context);
        this.activity=activity;
        // Both DAOs come from the same entity-DAO holder resolved from the context.
        stationDao = PocketHub.getEntityDao(context).surveyStationDao;
        jsonDataDao =PocketHub.getEntityDao(context).commonJsonDataDao;
        this.stationIds=stationIds;
        this.route = project;
    }

    @Override
    public Object call() throws Exception {
        return uploadStations();
    }

    /**
     * The message is set before execute so it is already there when the work starts. The task
     * itself is returned so calls can be chained.
     */
    public final StationUploadTask execute5(){
        showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    @Override
    public void onError(Exception e) throws RuntimeException {
        super.onError(e);
    }

    /**
     * Holds the local JSON records matched to the stations between their upload and the write-back
     * that clears their local flag.
     */
    private List<CommonJsonData> dirtyRecords;
    private Boolean uploadStations() throws Exception {

        try {

            List<SurveyStation> surveyStations= SurveyStationHelper.findStationsByIdList(stationDao,stationIds);

            // With no matching stations the user is prompted with the round code and nothing is
            // sent.
            if (surveyStations.size()==0) {
                ConfirmDangerDialog.show((FragmentActivity) activity,-1,getString(R.string.confirm_prompt_title), context.getString(R.string.measure_survey_data_file_both_null, route.code));
                return Boolean.FALSE;
            }

            if (route == null) {
                return Boolean.FALSE;
            }

            RouteRound round = RouteRoundUtils.toDto(route);

            CreateRouteDataRoundTerminal executor = new CreateRouteDataRoundTerminal(round);

            // blockingFirst waits on the calling thread for the first response of the request.
            ApiResponse<Boolean> response = executor.call().blockingFirst();

            // A false result for the round stops the run before any station is sent.
            if (!response.data) {
                return Boolean.FALSE;
            }

            // Queries the stations again with the same id list; the result is the list that is
            // uploaded and later disabled.
            List<SurveyStation> models = SurveyStationHelper
                    .findStationsByIdList(stationDao,stationIds);

            // An empty list here still counts as success, because the round upload has already
            // gone through.
            if (models.isEmpty()) {
                return Boolean.TRUE;
            }

            List<StationRecord> dataList = Lists.newArrayList();
            for (SurveyStation data : models) {
                dataList.add(SurveyStationHelper.toWebModel(data));
            }
            SurveyStationCreateList stationsRequest = new SurveyStationCreateList(dataList);

            ApiResponse<Boolean> stationsResponse = stationsRequest.call().blockingFirst();

            if (stationsResponse.data ) {
                // The station ids are used as JSON record names, which ties each record to its
                // station.
                dirtyRecords = CommonJsonQueries.listByNames(jsonDataDao,stationIds);
                // With no JSON records to send, the stations are disabled one row at a time
                // through the helper, and the run succeeds.
                if(dirtyRecords==null || dirtyRecords.size()==0){
                    SurveyStationHelper.deactivateStations(stationDao, stationIds);
                    return Boolean.TRUE;
                }
                // Lists.transform gives a lazy view, so toUploadData runs for each record only
                // when the request reads it.
                List wrappers=Lists.transform(dirtyRecords, new Function<CommonJsonData, Object>() {
                    @Override
                    public Object apply(CommonJsonData a) {
                        return CommonJsonQueries.toUploadData(a);
                    }
                });
                ApiResponse<Boolean> result =   new CreateCommonJsonList(wrappers).call().blockingFirst();
                // If this upload fails, nothing is written locally, so every record keeps its
                // local flag and every station stays enabled for a retry.
                if(result.data){
                    for (CommonJsonData json:dirtyRecords){
                        json.local = false;
                    }
                    jsonDataDao.insertOrReplaceInTx(dirtyRecords);

                    // The stations are disabled in memory and saved together in one transaction.
                    for (SurveyStation item:models){
                        item.enabled=false;
                    }
                    stationDao.insertOrReplaceInTx(models);
                }
                return result.data;
            }
            return stationsResponse.data;

        } catch (Exception ex) {
            // The cast, a query, or a request can throw. Every such failure is logged and reported
            // as FALSE.
            Log2.logException(ex);
            return Boolean.FALSE;
        }

    }

}
