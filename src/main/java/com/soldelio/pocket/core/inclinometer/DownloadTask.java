/*
 * Downloads each listed round and its inclinometer readings from the server into the local
 * greenDAO tables, then clears the server copies. call runs downloadRoutes on the AsyncTaskDialog
 * worker, and startDownload shows the progress message before execute. Each route has its own try
 * block with blocking network calls, so a failing route sets the result to false without stopping
 * the rest. What a failed route added locally is deleted again, tracked through routeDataRound and
 * the list of newly inserted readings.
 */
package com.soldelio.pocket.core.inclinometer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.InclinometerDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.inclinometer.DeleteInclinometerDataCall;
import com.soldelio.web.sdk.inclinometer.GetInclinometerDataCall;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.GetRouteDataRound;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.export.InclinometerRecord;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class DownloadTask extends AsyncTaskDialog<Boolean> {

    private RouteDataRoundDao routeDao;
    private InclinometerDataDao inclinometerDao;
    private List<String> routeIds;

    @Override
    public Boolean call() throws Exception {
        return downloadRoutes();
    }

    public DownloadTask(@NonNull Context context, @NonNull List<String> routeIds) {
        super(context);
        routeDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        inclinometerDao = PocketHub.getEntityDao(context).inclinometerDataDao;
        this.routeIds = routeIds;
    }

    /**
     * Shows the downloading message first, then starts the worker; returns this so callers can
     * chain.
     */
    public final DownloadTask startDownload() {
        showMessage(getString(R.string.downloading));
        execute();
        return this;
    }

    @Override
    public void onException(Exception exception) throws RuntimeException {
        super.onException(exception);
    }

    /**
     * Returns true only if every route got through without an exception; a route whose server
     * round is null counts as success and changes nothing locally or remotely.
     */
    private Boolean downloadRoutes() throws Exception {
        boolean flag = true;

        for (String routeId : routeIds) {
            // Only readings inserted fresh for this route are collected here; existing readings
            // that were refilled are not, so a rollback leaves their new values in place.
            List<InclinometerData> rInclinometerDataList = Lists.newArrayList();
            // Stays non-null only while the round was newly inserted and the server copy is not
            // yet cleared, which is exactly when the catch block deletes it.
            RouteDataRound routeDataRound = null;
            try {
                /**
                 * 从服务端获取线路测次记录
                 */

                RouteRound routeRound = new GetRouteDataRound(routeId).observe().blockingFirst().data;

                if (routeRound != null) {
                    /**
                     * 转换及保存线路/测次记录
                     */
                    routeDataRound = RouteRoundUtils.toRoundEntity(routeRound);
                    /**
                     * 检查是否已经存在 更新已有记录
                     */
                    RouteDataRound e_r_DataRound = RouteRoundUtils.findRoundById(routeDao, routeRound.clientId);
                    if (e_r_DataRound != null) {
                        // Reusing the local primary key makes insertOrReplace overwrite the
                        // existing row instead of adding a second round with the same clientId.
                        routeDataRound.id = e_r_DataRound.id;
                    }
                    routeDao.insertOrReplace(routeDataRound);
                    // A round already on the phone is kept if the download fails; only what it adds is taken back.
                    if (e_r_DataRound != null)
                        routeDataRound = null;
                    /**
                     * 获取线路/测次所有测斜数据
                     */
                    List<InclinometerRecord> inclinometerRecords = new GetInclinometerDataCall(routeId).observe().blockingFirst().data.items;
                    /**
                     * 转换及保存测斜数据
                     */
                    Map<String, InclinometerData> existInclinometerData =
                            Maps.uniqueIndex(InclinometerDataConverter.queryByRouteOrdered(inclinometerDao, routeId),
                                    new Function<InclinometerData, String>() {
                                        // Maps.uniqueIndex throws IllegalArgumentException if two
                                        // local readings share a clientId, which lands in the
                                        // catch block and fails this route.
                                        @Override
                                        public String apply(InclinometerData rInclinometerData) {
                                            return rInclinometerData.clientId;
                                        }
                                    });

                    for (InclinometerRecord inclinometerRecord : inclinometerRecords) {
                        InclinometerData inclinometer = existInclinometerData.get(inclinometerRecord.clientId);

                        // A reading matched by clientId is refilled in place and keeps its row
                        // identity; an unmatched one starts from a new entity.
                        if (inclinometer == null) {
                            inclinometer = InclinometerDataConverter.fillEntity(new InclinometerData(), inclinometerRecord);
                        } else inclinometer = InclinometerDataConverter.fillEntity(inclinometer, inclinometerRecord);
                        // The record does not carry its round, so the reading is tied to the round it came down with.
                        inclinometer.routeDataRoundClientId = routeId;

                        inclinometerDao.insertOrReplace(inclinometer);
                        // The test uses the map built before the loop, so a reading is queued for
                        // rollback only when it had no local copy, e.g. server ids a and b with a
                        // local b queue only a.
                        if (!existInclinometerData.containsKey(inclinometerRecord.clientId))
                            rInclinometerDataList.add(inclinometer);
                    }
                    /**
                     * 删除服务器上的线路/测次及测斜数据
                     */

                    new ClearRouteDataRound(routeId).observe().blockingFirst();
                    // The server copy is cleared, so the local round and data are kept from here on.
                    routeDataRound = null;
                    // After the server clear succeeds, emptying the list means a later failure in
                    // DeleteInclinometerDataCall still marks the route failed but deletes nothing
                    // locally.
                    rInclinometerDataList.clear();
                    new DeleteInclinometerDataCall(routeId).observe().blockingFirst();
                }
            } catch (Exception e) {
                flag = false;
                Log2.logException(e);
                /**
                 * 下载失败，回滚数据
                 */
                for (InclinometerData rInclinometerData : rInclinometerDataList) {
                    // Null entries are skipped; each deletion undoes one insertOrReplace of a
                    // reading that had no local copy.
                    if (rInclinometerData != null)
                        inclinometerDao.delete(rInclinometerData);
                }
                if (routeDataRound != null)
                    routeDao.delete(routeDataRound);
            }
        }
        // False if any route failed; the caller is not told which one.
        return flag;
    }
}
