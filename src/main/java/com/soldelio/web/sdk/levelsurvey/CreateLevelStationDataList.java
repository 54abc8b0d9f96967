/*
 * Uploads a batch of model2 SurveyPoint records through LevelStationDataService.createList,
 * producing the Observable<ApiResponse<Boolean>> that BaseSdkCall<Boolean> requires.
 */
package com.soldelio.web.sdk.levelsurvey;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.SurveyPoint;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.LevelStationDataService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateLevelStationDataList extends BaseSdkCall<Boolean> {
    /**
     * Held by reference; createCall passes this same list to the service.
     */
    private final List<SurveyPoint> items;

    public CreateLevelStationDataList(List<SurveyPoint> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // A service implementation is built from the supplied Retrofit on every createCall.
        return retrofit.create(LevelStationDataService.class).createList(items);
    }
}
