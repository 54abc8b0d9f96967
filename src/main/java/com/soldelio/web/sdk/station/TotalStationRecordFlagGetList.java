/*
 * Fetches flagged point information as a paged result through one of three service queries, chosen
 * by the constructor. The task-and-mode constructor stores the mode unchanged. The task-and-round
 * constructor fixes the last-round mode, and the single-id constructor fixes the by-round mode.
 * createCall reads the stored mode and sends only the fields that query needs.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.PointInfo;
import com.soldelio.web.sdk.service.TotalStationRecordFlagService;

import retrofit2.Retrofit;

public final class TotalStationRecordFlagGetList extends BaseSdkWrappedCall<PointInfo> {

    /**
     * The mode constants are boxed Integers and are compared with equals, so a caller's Integer
     * holding 1 matches even when it is a different object.
     */
    public static final Integer MODE_TEMPLATE = 1;
    public static final Integer MODE_LAST_ROUND = 2;
    public static final Integer MODE_ROUND = 3;

    private final String clientId;
    private final String routeDataRoundId;
    private final String dataRound;
    /**
     * The mode must not be null, because createCall calls mode.equals on it directly.
     */
    private final Integer mode;

    /**
     * Get with the given query mode; unknown modes fall back to the last route data round.
     * @param taskId Station task
     * @param mode
     */
    public TotalStationRecordFlagGetList(String taskId, Integer mode) {
        this.clientId = taskId;
        this.routeDataRoundId = null;
        this.dataRound = null;
        // With this constructor, dataRound stays null. Passing mode 2 therefore queries the last
        // round with a null round value.
        this.mode = mode;
    }

    /**
     * Get from the last route data round
     * @param taskId
     */
    public TotalStationRecordFlagGetList(String taskId, String dataRound) {
        this.clientId = taskId;
        this.routeDataRoundId = null;
        this.dataRound = dataRound;
        this.mode = MODE_LAST_ROUND;
    }

    /**
     * Get by route data round
     * @param routeDataRoundId
     */
    public TotalStationRecordFlagGetList(String routeDataRoundId) {
        this.clientId = null;
        this.routeDataRoundId = routeDataRoundId;
        this.dataRound = null;
        // routeDataRoundId is set only here, so only this constructor gives the by-round query a
        // non-null id.
        this.mode = MODE_ROUND;
    }

    @Override
    public final Observable<ApiResponse<PageResult<PointInfo>>> createCall(Retrofit retrofit) {
        TotalStationRecordFlagService service = retrofit.create(TotalStationRecordFlagService.class);
        // For example, mode 1 sends only clientId to the template query, and mode 3 sends only
        // routeDataRoundId.
        if (mode.equals(MODE_TEMPLATE)) {
            return service.getListByTemplate(this.clientId);
        } else if (mode.equals(MODE_LAST_ROUND)) {
            return service.getListByLastRouteDataRound(this.clientId, this.dataRound);
        } else if (mode.equals(MODE_ROUND)) {
            return service.getListByRouteDataRound(this.routeDataRoundId);
        } else {
            // Any value other than 1, 2 or 3, such as 7, takes the same query as mode 2.
            return service.getListByLastRouteDataRound(this.clientId, this.dataRound);
        }
    }
}
