/*
 * Fetches a single water-level reading identified by route client id and point name. The
 * constructor takes routeClientId first, and createCall passes both to getWaterLevelData in that
 * same order.
 */
package com.soldelio.web.sdk.waterlevel;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.WaterLevelDataService;

import retrofit2.Retrofit;

public final class WaterLevelFetcher extends BaseSdkCall<WaterLevelRecord> {
    private final String pointName;
    private final String routeClientId;

    public WaterLevelFetcher(String routeClientId, String pointName) {
        this.routeClientId = routeClientId;
        this.pointName = pointName;
    }

    @Override
    public final Observable<ApiResponse<WaterLevelRecord>> createCall(Retrofit retrofit) {
        return retrofit.create(WaterLevelDataService.class).getWaterLevelData(this.routeClientId, this.pointName);
    }
}
