/*
 * Uploads a batch of survey points through SurveyPointTerminalService.createList. The SurveyPoint
 * used here is the model.export type, not the model2 one used by level station uploads.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.SurveyPoint;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.SurveyPointTerminalService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateSurveyPointList extends BaseSdkCall<Boolean> {
    /**
     * Passed by reference to createList.
     */
    private final List<SurveyPoint> items;

    public CreateSurveyPointList(List<SurveyPoint> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyPointTerminalService.class).createList(this.items);
    }
}
