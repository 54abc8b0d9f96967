/*
 * Fetches one station record by id from the survey-station service and returns it as a single
 * StationRecord rather than a paged result.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.service.SurveyStationService;

import retrofit2.Retrofit;

public final class SurveyStationGet extends BaseSdkCall<StationRecord> {

    private final String stationId;

    public SurveyStationGet(String stationId) {
        this.stationId = stationId;
    }

    @Override
    public final Observable<ApiResponse<StationRecord>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyStationService.class).get(stationId);
    }
}
