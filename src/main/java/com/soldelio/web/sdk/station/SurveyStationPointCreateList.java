/*
 * Uploads a batch of route points to the survey-station point service in one create call, which
 * yields a Boolean result.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.RoutePoint2;
import com.soldelio.web.sdk.service.SurveyStationPointService;

import java.util.List;

import retrofit2.Retrofit;

public final class SurveyStationPointCreateList extends BaseSdkCall<Boolean> {

    private final List<RoutePoint2> points;

    /**
     * for batch upload
     * @param points
     */
    public SurveyStationPointCreateList(List<RoutePoint2> points) {
        // The list is stored by reference and serialized only when createCall runs.
        this.points = points;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyStationPointService.class).createList(points);
    }
}
