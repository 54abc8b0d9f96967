/*
 * Builds a delete request keyed by a route data round client id. The id is stored at construction
 * and passed to WaterLevelDataService when createCall receives the Retrofit instance.
 */
package com.soldelio.web.sdk.waterlevel;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.WaterLevelDataService;

import retrofit2.Retrofit;

public final class RouteDeleteRequest extends BaseSdkCall<Boolean> {
    private final String clientId;

    public RouteDeleteRequest(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(WaterLevelDataService.class).deleteWaterLevelDataByRouteDataRoundClinetId(this.clientId);
    }
}
