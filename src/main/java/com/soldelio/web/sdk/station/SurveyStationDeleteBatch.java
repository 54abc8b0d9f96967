/*
 * Asks the survey-station service to delete several stations at once by their ids, which yields a
 * Boolean result.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.SurveyStationService;

import java.util.List;

import retrofit2.Retrofit;

public final class SurveyStationDeleteBatch extends BaseSdkCall<Boolean> {

    /**
     * The ids are passed as given; this class does no filtering or deduplication.
     */
    final List<String> ids;

    public SurveyStationDeleteBatch(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyStationService.class).deleteBatch(ids);
    }
}
