/*
 * Deletes one survey point by client id through SurveyPointTerminalService.delete and returns the
 * Boolean result in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.SurveyPointTerminalService;

import retrofit2.Retrofit;

public final class DeleteSurveyPoint extends BaseSdkCall<Boolean> {
    /**
     * Sent unchanged; not checked for null.
     */
    private final String clientId;

    public DeleteSurveyPoint(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyPointTerminalService.class).delete(this.clientId);
    }
}
