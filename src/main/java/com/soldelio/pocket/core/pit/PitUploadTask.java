/*
 * Sends each given local round to the server, then uploads that round's grouped route data as
 * water-level records in one batch, and deletes the local round and its data only when both calls
 * report success. When the batch upload fails, a request is sent to clear the server round. Work
 * runs through AsyncTaskDialog: startUpload shows the uploading message and executes, and call
 * runs the loop, returning true only if every round succeeded.
 */
package com.soldelio.pocket.core.pit;

import com.soldelio.pocket.core.sync3.RouteDataMapper;
import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.WaterLevelData;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.waterlevel.BatchUploadRequest;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.upload.RouteDataRecord;
import com.google.common.collect.Lists;

import java.util.List;

public class PitUploadTask extends AsyncTaskDialog<Boolean> {
    private RouteDataRoundDao roundDao;
    private RouteDataDao routeDao;
    private List<RouteDataRound> rounds;
    /**
     * Never reassigned in this class, so every round DTO is built with the flag TRUE.
     */
    private Boolean uploadSuccess = Boolean.TRUE;

    @Override
    public Boolean call() throws Exception {
        return this.uploadRounds();
    }

    public PitUploadTask(@NonNull Context context, @NonNull List<RouteDataRound> rounds) {
        super(context);
        // Both DAOs come from the same PocketHub entity DAO holder for this context.
        this.roundDao = PocketHub.getEntityDao(context)
            .routeDataRoundDao;
        this.routeDao = PocketHub.getEntityDao(context)
            .routeDataDao;
        this.rounds = rounds;
    }


    public final PitUploadTask startUpload() {
        this.showMessage(this.getString(R.string.uploading));
        this.execute();
        return this;
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    /**
     * Clears a server round by the given key; callers pass the round name. Any exception,
     * including a failed request, is logged and reported as false. The result is ignored in this
     * class.
     */
    private static Boolean clearRemoteRound(String roundId) {
        boolean cleared;
        try {
            // A null data value throws on unboxing into the primitive, which the catch below turns
            // into false.
            cleared = (Boolean) ((ApiResponse) new ClearRouteDataRound(
                roundId
            ).execute()
                .blockingFirst())
                .data;
        } catch (Exception e) {
            Log2.logException(e);
            cleared = false;
        }
        return cleared;
    }


    private Boolean uploadRounds() throws Exception {
        Boolean result = Boolean.TRUE;
        // Collects every round's outcome, while result holds only the latest one; both must be
        // true at the end.
        boolean allSucceeded = true;
        try {
            for (RouteDataRound round : rounds) {
                final RouteRound remoteRound = RouteRoundUtils.toDtoWithFlag(round, uploadSuccess);
                try {
                    result = (Boolean) ((ApiResponse) new CreateRouteDataRoundTerminal(remoteRound)
                        .execute()
                        .blockingFirst())
                        .data;
                } catch (Exception e) {
                    // A failed create skips the data batch and the local deletion, so the round
                    // stays stored locally.
                    result = Boolean.FALSE;
                    Log2.logException(e);
                }
                // A null data value from the create call throws here on unboxing; the outer catch
                // turns that into false and the remaining rounds are not processed.
                if (result) {
                    // Lists.transform returns lazy views, so the mapping to records runs when the
                    // batch request reads the list, not here.
                    final List<WaterLevelData> items = Lists.transform(
                        RouteDataQueries.findRouteDataByGroup(routeDao, round.name),
                        RouteDataMapper::toWaterLevelData);
                    final List<RouteDataRecord> list =
                        Lists.transform(items,
                            waterLevelData -> {
                                final RouteDataRecord.Builder builder
                                    = new RouteDataRecord.Builder();
                                builder.routeDataClientId = waterLevelData.name;
                                builder.routeDataRoundClientId = waterLevelData.code;
                                builder.catalog = "water_level";
                                builder.createDate = waterLevelData.unit;
                                builder.pointName = waterLevelData.sensorCode;
                                builder.pointClientId = waterLevelData.sensorName;
                                builder.reasonKey = waterLevelData.remark;
                                builder.reasonValue = waterLevelData.recordTime;
                                builder.waterLevelOne = waterLevelData.level;
                                builder.waterLevelTwo = waterLevelData.temperature;
                                return builder.build();
                            });
                    // With no route data, result keeps the create call's TRUE, so the round is
                    // still deleted locally without any batch call.
                    if (list.size() > 0) {
                        result = (Boolean) ((ApiResponse) new BatchUploadRequest(list)
                            .execute()
                            .blockingFirst())
                            .data;
                    }
                    if (result) {
                        // The group is queried again for deletion instead of reusing the lazy
                        // view. Its rows are removed in one transaction before the round row
                        // itself.
                        routeDao.deleteInTx(RouteDataQueries.findRouteDataByGroup(routeDao, round.name));
                        roundDao.deleteByKey(round.id);
                    } else {
                        // 错误处理
                        clearRemoteRound(round.name);
                    }
                }
                // Example: R1 succeeds, R2's create fails, R3 succeeds; allSucceeded ends false
                // and the method returns false, though R1's and R3's data was already deleted
                // locally.
                allSucceeded &= result;
            }
        } catch (Exception e) {
            Log2.logException(e);
            result = Boolean.FALSE;
        }
        // An empty rounds list makes no request and returns true.
        return result && allSucceeded;
    }
}
