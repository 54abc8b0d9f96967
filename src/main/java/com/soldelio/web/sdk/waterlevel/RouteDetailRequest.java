/*
 * Lists water-level records for one route data round. Its createCall returns ApiResponse of
 * PageResult of WaterLevelRecord, the paged shape matching BaseSdkWrappedCall, where the other
 * requests here use BaseSdkCall for single values.
 */
package com.soldelio.web.sdk.waterlevel;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.WaterLevelDataService;

import retrofit2.Retrofit;

public final class RouteDetailRequest extends BaseSdkWrappedCall<WaterLevelRecord> {
    private final String routeDataRoundClientId;

    public RouteDetailRequest(String routeDataRoundClientId) {
        this.routeDataRoundClientId = routeDataRoundClientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<WaterLevelRecord>>> createCall(Retrofit retrofit) {
        return retrofit.create(WaterLevelDataService.class).getWaterLevelDatas(this.routeDataRoundClientId);
    }
}
