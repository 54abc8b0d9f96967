/*
 * For each given route id, fetches the route's round from the server, stores it as the local round
 * row, and merges the round's remote records into the local route data. It then sends
 * RouteDeleteRequest, but only when records came back. It sends ClearRouteDataRound whenever a
 * round came back. Callers build the task with a context and the ids, then call startDownload(),
 * which shows the downloading message and runs execute(); AsyncTaskDialog then invokes call(),
 * which runs downloadRoutes(). Each route is handled inside its own try block, so one failing
 * route makes the result false without stopping the routes after it. Both DAOs come from PocketHub
 * and are shared by every route in the loop.
 */
package com.soldelio.pocket.core.survey;

import com.soldelio.pocket.core.sync3.RouteDataMapper;
import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.GetRouteDataRound;
import com.soldelio.web.sdk.waterlevel.RouteDeleteRequest;
import com.soldelio.web.sdk.waterlevel.RouteDetailRequest;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;
import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class SurveyDownloadTask extends AsyncTaskDialog<Boolean> {
    private RouteDataRoundDao roundDao;
    private RouteDataDao routeDao;
    private List<String> routeIds;

    /**
     * The task body AsyncTaskDialog runs once execute() has been called; its Boolean is the
     * combined result of all routes.
     */
    @Override
    public Boolean call() throws Exception {
        return this.downloadRoutes();
    }

    public SurveyDownloadTask(@NonNull Context context, @NonNull List<String> routeIds) {
        super(context);
        this.roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        this.routeDao = PocketHub.getEntityDao(context).routeDataDao;
        this.routeIds = routeIds;
    }

    /**
     * Shows the downloading message before starting, and returns this so the caller can keep a
     * reference in the same expression.
     */
    public final SurveyDownloadTask startDownload() {
        this.showMessage(this.getString(R.string.downloading));
        this.execute();
        return this;
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    /**
     * Starts at TRUE and only ever flips to FALSE, so an empty id list returns TRUE. A route whose
     * server round is null does nothing and still counts as a success.
     */
    private Boolean downloadRoutes() throws Exception {
        Boolean succeeded = Boolean.TRUE;
        for (String routeId : routeIds) {
            try {
                // blockingFirst waits for the first emission, so routes are processed one after
                // another. A network error or a failed cast throws here and lands in the catch
                // below.
                final RouteRound round = (RouteRound) ((ApiResponse) new GetRouteDataRound(routeId)
                    .execute()
                    .blockingFirst())
                    .data;
                if (round != null) {
                    final RouteDataRound roundEntity = RouteRoundUtils.toRoundEntity(round);
                    // Reusing the existing row's id makes insertOrReplace overwrite that row
                    // instead of adding a second round with the same clientId.
                    RouteDataRound existingRound = RouteRoundUtils.findRoundById(this.roundDao, round.clientId);
                    // 修改本地快照
                    if (existingRound != null) {
                        roundEntity.id = existingRound.id;
                    }
                    this.roundDao.insertOrReplace(roundEntity);
                    // 修改本地路线
                    List<WaterLevelRecord> records = ((PageResult) ((ApiResponse) new RouteDetailRequest(roundEntity.name)
                        .execute()
                        .blockingFirst())
                        .data)
                        .items;
                    if (records != null && records.size() > 0) {
                        // Guava's uniqueIndex throws when two local rows share a clientId or a
                        // clientId is null. The catch then marks the route failed before any
                        // record is written.
                        Map<String, RouteData> routeDataMap =
                            Maps.uniqueIndex(RouteDataQueries.findRouteDataByGroup(routeDao, roundEntity.name),
                                new Function<RouteData, String>() {
                                    @Override
                                    public final String apply(RouteData routeData) {
                                        return routeData.clientId;
                                    }
                                });
                        for (WaterLevelRecord record : records) {
                            RouteData data = routeDataMap.get(record.routeDataClientId);
                            if (data == null) {
                                data = new RouteData();
                            } else {
                                // A fresh RouteData keeping only the local id still replaces the
                                // same row. Any field copyFields does not set starts at its
                                // default rather than keeping the old local value.
                                Long id = data.id;
                                data = new RouteData();
                                data.id = id;
                            }
                            RouteDataMapper.copyFields(data, RouteDataMapper.fromRemoteItem(record));
                            this.routeDao.insertOrReplace(data);
                        }
                        // Reached only after every record has been stored; if any insert throws,
                        // this request is never sent.
                        new RouteDeleteRequest(routeId)
                            .execute()
                            .blockingFirst();
                    }
                    // Sent whenever a round came back, even with no records; it is skipped if any
                    // earlier step in this route threw.
                    new ClearRouteDataRound(routeId)
                        .execute()
                        .blockingFirst();
                }
            } catch (Exception e) {
                // The exception is logged and the loop moves on to the next route id.
                succeeded = Boolean.FALSE;
                Log2.logException(e);
            }
        }
        return succeeded;
    }
}
