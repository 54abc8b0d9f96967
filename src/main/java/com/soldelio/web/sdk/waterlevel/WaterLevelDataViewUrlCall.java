/*
 * Fetches a view URL for one route data round's water-level data. The service is created from the
 * Retrofit instance passed to createCall each time, and no request goes out until the returned
 * Observable is subscribed.
 */
package com.soldelio.web.sdk.waterlevel;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.WaterLevelDataService;

import retrofit2.Retrofit;

public final class WaterLevelDataViewUrlCall extends BaseSdkCall<UrlData> {
    private String routeDataRoundClientId;

    public WaterLevelDataViewUrlCall(String routeDataRoundClientId) {
        this.routeDataRoundClientId = routeDataRoundClientId;
    }

    @Override
    public final Observable<ApiResponse<UrlData>> createCall(Retrofit retrofit) {
        return retrofit.create(WaterLevelDataService.class).getWaterLevelDataViewUrl(this.routeDataRoundClientId);
    }
}
