/*
 * Sends a list of station records to the survey-station service in a single create call, which
 * yields a Boolean result.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.service.SurveyStationService;

import java.util.List;

import retrofit2.Retrofit;

public final class SurveyStationCreateList extends BaseSdkCall<Boolean> {

    /**
     * The list is held by reference, so changes the caller makes before createCall runs are what
     * get sent.
     */
    private final List<StationRecord> stations;

    public SurveyStationCreateList(List<StationRecord> stations) {
        this.stations = stations;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyStationService.class).createList(stations);
    }
}
