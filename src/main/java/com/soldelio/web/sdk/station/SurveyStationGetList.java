/*
 * Fetches station records as a paged result. The constructor's id is the only query parameter and
 * goes straight to the service's getList endpoint.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.service.SurveyStationService;

import retrofit2.Retrofit;

public final class SurveyStationGetList extends BaseSdkWrappedCall<StationRecord> {

    /**
     * This value is the only argument to getList, so it decides which records come back.
     */
    private final String stationId;

    public SurveyStationGetList(String stationId) {
        this.stationId = stationId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<StationRecord>>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyStationService.class).getList(stationId);
    }
}
