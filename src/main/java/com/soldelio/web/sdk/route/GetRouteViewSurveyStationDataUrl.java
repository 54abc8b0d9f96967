/*
 * Requests the URL for viewing a route's survey station data through
 * RouteService.getRouteViewSurveyStationDataUrl and returns UrlData wrapped in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

public final class GetRouteViewSurveyStationDataUrl extends BaseSdkCall<UrlData> {
    /**
     * Not final, but only the constructor assigns it.
     */
    private String clientId;

    public GetRouteViewSurveyStationDataUrl(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<UrlData>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteService.class).getRouteViewSurveyStationDataUrl(this.clientId);
    }
}
