/*
 * Downloads route rounds, their survey stations, station points and total-station records from the
 * web service and mirrors them into the local greenDAO tables. download() shows a downloading
 * message and calls start(), and call() returns runSync(), which handles each requested route name
 * in order using blocking RxJava requests. For each name the round row is settled first. Then
 * syncStations, syncStationPoints and syncTotalStationRecords run in that order, because each step
 * looks up local rows written by the one before. Local rounds already marked finished keep their
 * existing child values, while unfinished rounds are replaced from remote and removed through
 * RouteRoundUtils.deleteRoundWithStations when a step fails.
 */
package com.soldelio.pocket.core.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.format.DateTimes;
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
import com.soldelio.web.sdk.route.GetRouteDataRound;
import com.soldelio.web.sdk.station.SurveyStationGetList;
import com.soldelio.web.sdk.station.SurveyStationPointGetListByClientIds;
import com.soldelio.web.sdk.station.TotalStationRecordGetListByClientId;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.export.PointRecord;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * <br>功能描述: 同步线路、测站、测点、测回数据任务类
 */

public class RouteSyncTask extends AsyncTaskDialog<Boolean> {

    /**
     * All five DAOs come from the one PocketHub.getEntityDao(context) holder; besides the
     * per-table writes, they are passed together to RouteRoundUtils.deleteRoundWithStations
     * whenever an unfinished round has to be removed.
     */
    private RouteDataRoundDao routeRoundDao;
    private SurveyStationDao stationDao;
    private SurveyStationPointDao stationPointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;
    private AttachmentDao attachmentDao;
    /**
     * Default shared preferences of the task's context, only handed on to deleteRoundWithStations
     * along with the DAOs.
     */
    private SharedPreferences preferences;

    /**
     * Route names to download, processed in list order with one GetRouteDataRound request each;
     * the caller's list is kept by reference.
     */
    private List<String> stationNames;

    private RouteDataRound lastRound;

    public RouteSyncTask(@NonNull Context context, @NonNull List<String> stationNameList) {
        super(context);

        routeRoundDao = PocketHub.getEntityDao(context).routeRoundDao;
        stationDao = PocketHub.getEntityDao(context).stationDao;
        stationPointDao = PocketHub.getEntityDao(context).stationPointDao;
        totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        stationNames = stationNameList;
    }

    /**
     * Entry point for callers: shows the downloading message before start() and returns this so
     * the task can be kept or chained.
     */
    public final RouteSyncTask download() {
        showMessage(getString(R.string.downloading));
        start();
        return this;
    }


    /**
     * The result is false when any route name failed; runSync decides which failures stop the loop
     * early and which let it continue.
     */
    @Override
    public Boolean call() throws Exception {
        return runSync();
    }

    @Override
    public void onError(Exception ex) throws RuntimeException {
        super.onError(ex);
    }

    /**
     * Fetches the remote stations of the round by its name and merges them into that round's local
     * stations. Local stations are indexed by code, which holds the remote clientId. Unknown
     * stations are built with fromWebModel, known ones are overwritten only while the round is
     * unfinished, and stations of finished rounds keep their local field values. Returns true also
     * when the remote list is null or empty, and false after logging any exception.
     */
    private boolean syncStations(RouteDataRound localRound) {

        try {
            ApiResponse listResp = (ApiResponse) new SurveyStationGetList(localRound.name).request()
                    .blockingFirst();
            PageResult listResult = (PageResult) listResp.data;

            List<StationRecord> webStations = listResult.items;
            // A null or empty remote list writes nothing and still counts as success, so runSync
            // goes on to the point step.
            if (webStations != null && webStations.size() > 0) {

                // Maps.uniqueIndex throws on two local stations with the same code or on a null
                // code; the exception is caught below and the step returns false.
                Map<String, SurveyStation> stationMap = Maps.uniqueIndex(
                        SurveyStationHelper.findStations(stationDao, localRound.name),
                        new Function() {
                            @Override
                            public Object apply(Object o) {
                                return ((SurveyStation) o).code;
                            }
                        });

                for (StationRecord webStation : webStations) {
                    // The local code field stores the remote clientId, which is why the lookup
                    // uses webStation.clientId.
                    SurveyStation localStation = stationMap.get(webStation.clientId);

                    // Three cases: no local match creates a station from the web model; a match in
                    // an unfinished round gets every remote field copied onto it; a match in a
                    // finished round keeps its local values and is only re-saved below.
                    if (localStation == null) {
                        localStation = SurveyStationHelper.fromWebModel(webStation);
                    } else if (!localRound.finished) {

                        // 未采集完成的工程，用远端数据更新测站信息
                        localStation.name = webStation.stationName;
                        localStation.code = webStation.clientId;
                        if (webStation.createDate != null) {
                            // Each date is replaced only when the remote value is non-null, so a
                            // missing remote date keeps the local start or end time.
                            localStation.startTime = DateTimes.parseDate(webStation.createDate,"");
                        }
                        if (webStation.updateDate != null) {
                            localStation.endTime = DateTimes.parseDate(webStation.updateDate,"");
                        }
                        // Remote fields land in generically named local columns: remark keeps the
                        // round's client id, and unit keeps the record display value that
                        // cleanupStationPoints later switches on. Address and photo keep the
                        // station point's id and name. The numbered value*One to Eight extension
                        // slots fill the label…method, measuredX…tolerance and seq…flag5 columns
                        // in order.
                        localStation.remark = webStation.routeDataRoundClientId;
                        // 测量方法
                        localStation.owner = webStation.stationMethod;
                        localStation.level = webStation.pointCountTotal;
                        // 观测次数
                        localStation.grade = webStation.surveyTime;
                        // 测站人员
                        localStation.category = webStation.cjr;
                        // x,y,z
                        localStation.x = webStation.x;
                        localStation.y = webStation.y;
                        localStation.z = webStation.z;

                        localStation.owner = webStation.stationMethod;
                        localStation.unit = webStation.recordDisplay;
                        localStation.address = webStation.stationPointClientId;
                        localStation.photo = webStation.stationPointName;

                        // 仪器高
                        localStation.sourceX = webStation.stationHeight;
                        // 温度
                        localStation.sourceY = webStation.temperature;
                        // 湿度
                        localStation.sourceZ = webStation.humidity;
                        // 气压
                        localStation.sourceHeight = webStation.airPressure;

                        // 自定义扩展
                        localStation.label = webStation.valueStringOne;
                        localStation.labelType = webStation.valueStringTwo;
                        localStation.material = webStation.valueStringThree;
                        localStation.landmark = webStation.valueStringFour;
                        localStation.surveyor = webStation.valueStringFive;
                        localStation.dateText = webStation.valueStringSix;
                        localStation.weather = webStation.valueStringSeven;
                        localStation.method = webStation.valueStringEight;

                        localStation.measuredX = webStation.valueDoubleOne;
                        localStation.measuredY = webStation.valueDoubleTwo;
                        localStation.measuredZ = webStation.valueDoubleThree;
                        localStation.deltaX = webStation.valueDoubleFour;
                        localStation.deltaY = webStation.valueDoubleFive;
                        localStation.deltaZ = webStation.valueDoubleSix;
                        localStation.precision = webStation.valueDoubleSeven;
                        localStation.tolerance = webStation.valueDoubleEight;

                        localStation.seq = webStation.valueIntegerOne;
                        localStation.type = webStation.valueIntegerTwo;
                        localStation.status = webStation.valueIntegerThree;
                        localStation.flag1 = webStation.valueIntegerFour;
                        localStation.flag2 = webStation.valueIntegerFive;
                        localStation.flag3 = webStation.valueIntegerSix;
                        localStation.flag4 = webStation.valueIntegerSeven;
                        localStation.flag5 = webStation.valueIntegerEight;
                        localStation.attachment = webStation.jsonString;
                        // 计划编号
                        localStation.memo = webStation.ruleNo;
                        localStation.enabled = false;
                    }

                    // 设置为未启用
                    localStation.enabled = false;
                    stationDao.insertOrReplace(localStation);
                }
            }
            return true;
        } catch (Exception ex) {
            Log2.logException(ex);
            return false;
        }
    }

    /**
     * Requests the points of all given station codes in one call and merges them into the round's
     * local points, using the same three cases as syncStations. A new point is created via
     * fillPoint, an existing point is refilled while the round is unfinished, and otherwise it is
     * re-saved unchanged. Unlike syncStations, a null item list fails here, because iterating it
     * throws and the catch returns false.
     */
    private Boolean syncStationPoints(List<String> stationCodes, final RouteDataRound localRound) {
        try {
            ApiResponse listResp = (ApiResponse) new SurveyStationPointGetListByClientIds(stationCodes
            ).request().blockingFirst();
            PageResult pageResult = (PageResult) listResp.data;
            List<PointRecord> pointRecords = pageResult.items;

            // Points are loaded by the round name and keyed by their name field, which holds the
            // remote clientId; duplicate names make uniqueIndex throw and the step return false.
            Map<String, SurveyStationPoint> pointMap = Maps.uniqueIndex(
                    SurveyStationPointHelper.findPointsOrdered(stationPointDao, localRound.name),
                    new Function() {
                        @Override
                        public Object apply(Object o) {
                            return ((SurveyStationPoint) o).name;
                        }
                    });

            for (PointRecord pointRecord : pointRecords) {
                SurveyStationPoint station = pointMap.get(pointRecord.clientId);

                // 未同步的数据
                if (station == null) {
                    station = SurveyStationPointHelper.fillPoint(new SurveyStationPoint(), pointRecord);
                }
                // 如果是未采集工程则更新信息
                else if (!localRound.finished) {
                    station = SurveyStationPointHelper.fillPoint(station, pointRecord);
                }
                // For a finished round the existing point object goes back unchanged, so this
                // write leaves its values as they were.
                stationPointDao.insertOrReplace(station);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Makes one blocking request per station code and merges that station's remote records into
     * its local records, keyed by clientId. New records are converted with
     * StationRecordConverter.toEntity, and existing ones are overwritten by copyInto only while
     * the round is unfinished. The first failing station stops the loop and returns false, leaving
     * the records already written for earlier stations; runSync then deletes the round if it is
     * unfinished.
     */
    private Boolean syncTotalStationRecords(List<String> stationCodes, final RouteDataRound localRound) {
        try {
            for (String stationCode : stationCodes) {
                ApiResponse listResp = (ApiResponse) new TotalStationRecordGetListByClientId(stationCode)
                        .request()
                        .blockingFirst();
                PageResult pageResult = (PageResult) listResp.data;

                List<SurveyPointRecord> surveyPointRecords = pageResult.items;

                // Indexes only this station's local records, across all rounds, by clientId;
                // duplicate clientIds make uniqueIndex throw and end the step with false.
                Map<String, TotalStationRecordEntity> entityMap = Maps.uniqueIndex(
                        TotalStationRecordHelper.queryByStation(totalStationRecordDao, stationCode),
                        new Function() {
                            @Override
                            public Object apply(Object o) {
                                return ((TotalStationRecordEntity) o).clientId;
                            }
                        });
                for (SurveyPointRecord pointRecord : surveyPointRecords) {

                    TotalStationRecordEntity totalStationRecord = entityMap.get(pointRecord.clientId);

                    // 未同步的数据
                    if (totalStationRecord == null) {
                        totalStationRecord = StationRecordConverter.toEntity(pointRecord);
                    }
                    // 如果是未采集工程则更新信息
                    else if (!localRound.finished) {
                        totalStationRecord = StationRecordConverter.copyInto(totalStationRecord, pointRecord);
                    }
                    totalStationRecordDao.insertOrReplace(totalStationRecord);
                }
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Processes each route name: fetch the remote round, settle which local round to sync against,
     * then run the three child steps. Example: for names [A, B], where A has no remote round and B
     * exists locally unfinished, A is skipped. B's local round is then deleted, the remote copy
     * inserted, and its stations, points and records downloaded afresh.
     */
    private Boolean runSync() throws Exception {
        // Stays true unless an exception escapes a name's processing; failures reported by the
        // step methods return false directly instead.
        Boolean finallyResult = Boolean.TRUE;
        for (String stationName : stationNames) {
            try {
                ApiResponse routeRoundResp = (ApiResponse) new GetRouteDataRound(stationName).request()
                        .blockingFirst();
                RouteRound webRound = (RouteRound) routeRoundResp.data;
                // A name without a remote round is skipped and does not count as a failure.
                if (webRound == null) {
                    continue;
                }

                // The converted remote round is stored as unfinished, so a later run can still
                // replace it.
                RouteDataRound round = RouteRoundUtils.toRoundEntity(webRound);
                // 同步的数据强制设为未采集
                round.finished = false;
                // 本地工程
                RouteDataRound localRound = RouteRoundUtils.findRoundById(routeRoundDao, webRound.clientId);

                // A finished local round is kept and the converted remote round is dropped; the
                // child steps then run against the local one and leave its existing rows' values
                // alone.
                if (localRound != null) {
                    if (!localRound.finished) {
                        // An unfinished local round is passed to deleteRoundWithStations with all
                        // DAOs and the preferences before the remote copy is inserted.
                        RouteRoundUtils.deleteRoundWithStations(routeRoundDao,
                                stationDao,
                                stationPointDao,
                                attachmentDao,
                                totalStationRecordDao,
                                localRound,
                                preferences);
                        // insertOrReplace returns the row id, which is kept on the round object
                        // that the child steps and any later deletion then receive.
                        round.id = routeRoundDao.insertOrReplace(round);
                        localRound = round;
                    }
                } else {
                    round.id = routeRoundDao.insertOrReplace(round);
                    localRound = round;
                }
                // 同步测站
                if (syncStations(localRound)) {

                    // 同步全部测站测点
                    List<String> localCodes = Lists.transform(
                            SurveyStationHelper.findStations(stationDao, localRound.name),
                            new Function() {
                                @Override
                                public Object apply(Object o) {
                                    return ((SurveyStation) o).code;
                                }
                            });

                    // A round with no stored stations ends here as a success for this name; the
                    // round row itself stays.
                    if (localCodes.size() == 0) {
                        continue;
                    }
                    if (syncStationPoints(localCodes, localRound)) {

                        // 加载的测站同步测站的测量数据
                        if (!syncTotalStationRecords(localCodes, localRound)) {
                            if (!localRound.finished) {
                                RouteRoundUtils.deleteRoundWithStations(routeRoundDao,
                                        stationDao,
                                        stationPointDao,
                                        attachmentDao,
                                        totalStationRecordDao,
                                        localRound,
                                        preferences);
                            }
                            return Boolean.FALSE;
                        }
                    } else {
                        if (!localRound.finished) {
                            RouteRoundUtils.deleteRoundWithStations(routeRoundDao,
                                    stationDao,
                                    stationPointDao,
                                    attachmentDao,
                                    totalStationRecordDao,
                                    localRound,
                                    preferences);
                        }
                        return Boolean.FALSE;
                    }
                } else {
                    if (!localRound.finished) {
                        RouteRoundUtils.deleteRoundWithStations(routeRoundDao,
                                stationDao,
                                stationPointDao,
                                attachmentDao,
                                totalStationRecordDao,
                                localRound,
                                preferences);
                    }
                    return Boolean.FALSE;
                }
            } catch (Exception ex) {
                // Exceptions from the round request or its local writes mark the run failed but,
                // unlike the step failures above, let the loop continue with the next name.
                finallyResult = Boolean.FALSE;
                Log2.logException(ex);
                if (lastRound != null) {
                    if (!lastRound.finished) {
                        RouteRoundUtils.deleteRoundWithStations(routeRoundDao,
                                stationDao,
                                stationPointDao,
                                attachmentDao,
                                totalStationRecordDao,
                                lastRound,
                                preferences);
                    }
                }
            }
        }
        return finallyResult;
    }
}
