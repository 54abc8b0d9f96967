/*
 * Fetches the station details of one route through RouteService.getSurveyStation, returning a page
 * of model2 StationRecord entries in ApiResponse<PageResult<StationRecord>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

/**
 * 获取某route的监测站详单
 */
public final class GetSurveyStation extends BaseSdkWrappedCall<StationRecord> {
    /**
     * The route client id, passed unchanged to getSurveyStation.
     */
    private final String clientId;

    public GetSurveyStation(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<StationRecord>>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteService.class).getSurveyStation(this.clientId);
    }
}
