/*
 * Imports survey stations from the web service into a local round, then saves the round with its
 * station count. importRouteStations fetches a point list chosen by mode and groups it by station
 * client id. For each station it downloads the station and writes a SurveyStation, its
 * SurveyStationPoint rows and one TotalStationRecordEntity per point, linked by a new station code
 * and the round's name. A failure on one station removes that station's rows and rethrows; a
 * failure saving the round removes every station imported in the run. call runs the import;
 * onException logs errors and passes them to onFailure.
 */
package com.soldelio.pocket.core.route.station;

import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.FluentIterable;

import com.google.common.base.Predicate;
import com.google.common.base.Function;

import android.content.Context;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.station.SurveyStationGet;
import com.soldelio.web.sdk.station.TotalStationRecordFlagGetList;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.export.PointInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableSet;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class RouteRoundCreateTask extends AsyncTaskDialog<Boolean> {

    /**
     * These values pick the point query in importRouteStations; any other value is handled like
     * MODE_FILTERED.
     */
    public static final Integer MODE_ALL = 1;
    public static final Integer MODE_FILTERED = 2;
    public static final Integer MODE_BY_ROUTE = 3;

    /**
     * The target round. Its name is written into each imported station and point, and its roundNo
     * and row are saved at the end.
     */
    private RouteDataRound round;

    /**
     * Stations already shown, used to detect name clashes. After the import loop it is replaced
     * with the stations stored under the round.
     */
    private List<SurveyStation> stations;

    private String projectId;

    private String routeKey;

    private String filterValue;

    private SurveyStationDao stationDao;

    private SurveyStationPointDao pointDao;

    private RouteDataRoundDao roundDao;

    private TotalStationRecordEntityDao recordDao;

    private Integer mode;


    /**
     * Project-based import: mode is expected to be MODE_ALL or MODE_FILTERED, and routeKey stays
     * null.
     */
    public RouteRoundCreateTask(Context context, String projectId, RouteDataRound round, List<SurveyStation> stations,
                                Integer mode, String filterValue) {
        super(context);
        this.projectId = projectId;
        this.round = round;
        this.stations = stations;
        this.stationDao = PocketHub.getEntityDao(context).surveyStationDao;
        this.pointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        this.roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        this.recordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
        this.mode = mode;
        this.filterValue = filterValue;
    }

    /**
     * Route-based import: the mode is fixed to MODE_BY_ROUTE and projectId stays null.
     */
    public RouteRoundCreateTask(Context context, String routeKey, RouteDataRound round, List<SurveyStation> stations, String filterValue) {
        super(context);
        this.routeKey = routeKey;
        this.round = round;
        this.stations = stations;
        this.stationDao = PocketHub.getEntityDao(context).surveyStationDao;
        this.pointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        this.roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        this.recordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
        this.mode = MODE_BY_ROUTE;
        this.filterValue = filterValue;
    }

    /**
     * Shows the creating message, then executes, and returns this for chaining.
     */
    public final RouteRoundCreateTask runWithProgress(){
        showMessage(R.string.task_creating);
        execute();
        return this;
    }

    /** What the station lists call to run the task. */
    public final RouteRoundCreateTask start() {
        return runWithProgress();
    }

    /** Failure hook the station lists override; onException hands failures to it. */
    public void onFailure(Exception e) throws RuntimeException {
    }

    @Override
    public Boolean call() throws Exception {
        return importRouteStations();
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
        Log2.logException(e);
        onFailure(e);
    }

    private Boolean importRouteStations() throws Exception{

        List<PointInfo> points = null;

        // Each request uses blockingFirst, which blocks the calling thread until the first
        // response arrives.
        if(mode.equals(MODE_ALL)){
            ApiResponse<PageResult<PointInfo>> apiResponse = new TotalStationRecordFlagGetList(projectId,
                    TotalStationRecordFlagGetList.MODE_TEMPLATE).request().blockingFirst();
            points = apiResponse.data.items;
        }
        else if(mode.equals(MODE_FILTERED)){
            ApiResponse<PageResult<PointInfo>> apiResponse = new TotalStationRecordFlagGetList(projectId,
                    filterValue).request().blockingFirst();
            points = apiResponse.data.items;
        }
        else if(mode.equals(MODE_BY_ROUTE)){
            ApiResponse<PageResult<PointInfo>> apiResponse = new TotalStationRecordFlagGetList(routeKey).request().blockingFirst();
            points = apiResponse.data.items;
        }
        else{
            ApiResponse<PageResult<PointInfo>> apiResponse = new TotalStationRecordFlagGetList(projectId,
                    filterValue).request().blockingFirst();
            points = apiResponse.data.items;
        }

        // A null or empty list ends the task with false and writes nothing, not even the round.
        if(points == null || points.size() == 0)
            return false;

        final List<PointInfo> finalPoints = points;

        List<SurveyStation> imports = Lists.newArrayList();

        List<SurveyStationPoint> importedPoints = Lists.newArrayList();

        // Collects distinct station ids in order of first appearance, so a station with several
        // points is imported once. For example, points for S1, S1 and S2 give the ids S1 and S2.
        Set<String> stationClientIds = ImmutableSet.copyOf(Lists.transform(points,
                new Function<PointInfo, String>() {
                    @Override
                    public String apply(PointInfo value) {
                        return value.surveyStationClientId;
                    }
                }));

        for(final String stationClientId : stationClientIds){
            SurveyStation entity = null;
            List<SurveyStationPoint> stationPointEntities = Lists.newArrayList();
            try {
                // The first point of the station supplies its name for the clash check.
                final PointInfo pointInfo = Iterables.find(points, new Predicate<PointInfo>() {
                    @Override
                    public boolean apply(PointInfo input) {
                        return Objects.equals(input.surveyStationClientId, stationClientId);
                    }
                }, null);
                if (pointInfo != null) {

                    // The clash check looks only at the stations passed in, not those imported
                    // earlier in this run. For example, importing "A" when the list already holds
                    // "A" saves it as "A_1".
                    SurveyStation existEntity = Iterables.find(stations, new Predicate<SurveyStation>() {
                        @Override
                        public boolean apply(SurveyStation input) {
                            return input.name.equals(pointInfo.surveyStationName);
                        }
                    }, null);


                    String stationName = pointInfo.surveyStationName;
                    if (existEntity != null) {
                        stationName = existEntity.name + "_1";
                    }

                    // Fetches the full station record; a null body skips this station without
                    // failing the task.
                    ApiResponse<StationRecord> apiResponse = new SurveyStationGet(pointInfo.surveyStationClientId).request().blockingFirst();

                    if(apiResponse.data == null){
                        continue;
                    }

                    entity = SurveyStationHelper.fromWebModel(apiResponse.data);
                    // A fresh UUID code separates this local copy from the server's station; the
                    // points and records below link to it through remark and
                    // surveyStationClientId.
                    entity.code = UUID.randomUUID().toString();
                    entity.category = AccountHelper.getUser().getId();
                    entity.startTime = new Date();
                    entity.remark = round.name;
                    entity.name = stationName;
                    // insertOrReplace returns the row id, which is stored back so a later delete
                    // finds the row.
                    entity.id = stationDao.insertOrReplace(entity);

                    imports.add(entity);

                    // Only points whose surveyTime is 1 become local points; other points of the
                    // same station are not imported.
                    List<PointInfo> stationPoints = ImmutableList.copyOf(FluentIterable.from(finalPoints)
                            .filter(new Predicate<PointInfo>() {
                        @Override
                        public boolean apply(PointInfo input) {
                            return input.surveyStationClientId.equals(stationClientId)
                                    && input.surveyTime == 1;
                        }
                    })
                    .toList());

                    if(stationPoints != null && stationPoints.size() > 0){
                        for(PointInfo point : stationPoints){

                            SurveyStationPoint surveyStationPoint = new SurveyStationPoint();
                            // Each point gets a new UUID name; the server point id goes in
                            // stationCode and its name in code.
                            surveyStationPoint.name = UUID.randomUUID().toString();
                            surveyStationPoint.stationCode = point.pointId;
                            surveyStationPoint.code = point.pointName;
                            surveyStationPoint.sequence = point.pointOrder;
                            surveyStationPoint.extra = round.name;
                            surveyStationPoint.remark = entity.code;
                            surveyStationPoint.id = pointDao.insertOrReplace(surveyStationPoint);
                            stationPointEntities.add(surveyStationPoint);
                            importedPoints.add(surveyStationPoint);

                            // Writes one record per point, copying reflector, instrument, EDM and
                            // reason fields from the server point and tying it to the new station
                            // through entity.code.
                            TotalStationRecordEntity record = TotalStationRecordHelper.createEntity(getContext());

                            record.surveyTime = 1;
                            record.surveyStationClientId = entity.code;

                            record.pointId = surveyStationPoint.stationCode;
                            record.pointName = surveyStationPoint.code;

                            record.reflectorKey = point.reflectorKey;
                            record.reflectorValue = point.reflectorValue;
                            record.instrumentBrand = point.instrumentBrand;
                            record.edmType = point.edmType;

                            record.reasonKey = point.reasonKey;
                            record.reasonValue = point.reasonValue;

                            recordDao.insertOrReplace(record);
                        }
                    }
                }
            }
            catch (Exception e){
                // Removes this station's row, points and records. The rethrow below stops the remaining
                // stations from being imported.
                if(entity != null){
                    //回滚导入
                    stationDao.delete(entity);
                    // This keeps imports listing only the stations that stayed saved.
                    imports.remove(entity);
                    pointDao.deleteInTx(stationPointEntities);
                    // Records are found by the new station code, which covers every record written
                    // for this station before the failure.
                    List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStation(recordDao, entity.code);
                    if(records != null && records.size() > 0){
                        recordDao.deleteInTx(records);
                    }
                }

                Log2.logException(e);

                throw e;
            }
        }

        try {

            // Reloads the round's stations from the database, so roundNo counts every station
            // stored under the round, including any saved before this run.
            stations = SurveyStationHelper.findStations(stationDao, round.name);

            round.roundNo = stations.size();
            // insertOrReplace adds the round or overwrites the row with the same key.
            roundDao.insertOrReplace(round);
            return true;
        }
        catch (Exception e){
            Log2.logException(e);

            // If saving the round fails, every station imported in this run, its points and its records
            // are removed before the rethrow.
            List<String> stationCodes = Lists.newArrayList();
            // Codes are collected so one query can find the records of all imported stations.
            for(SurveyStation station : imports){
                stationDao.delete(station);
                stationCodes.add(station.code);
            }
            pointDao.deleteInTx(importedPoints);
            List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStations(recordDao, stationCodes);
            if(records != null && records.size() > 0){
                recordDao.deleteInTx(records);
            }

            throw e;
        }
    }
}
