/*
 * Sends a batch of StationRoute records to LevelSurveyLineService.createList and returns the
 * Boolean outcome as Observable<ApiResponse<Boolean>>.
 */
package com.soldelio.web.sdk.levelsurvey;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.StationRoute;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.LevelSurveyLineService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateLevelSurveyLineList extends BaseSdkCall<Boolean> {
    /**
     * Only the constructor assigns it; the list is not copied or checked for null or emptiness.
     */
    private final List<StationRoute> items;

    public CreateLevelSurveyLineList(List<StationRoute> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(LevelSurveyLineService.class).createList(this.items);
    }
}
