package com.soldelio.web.sdk.route;

import a.a.l;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.SurveyPointTerminalService;

import retrofit2.Retrofit;

/**
 * Deletes one survey point through the survey point terminal service, addressed by its client id.
 */
public final class DeleteSurveyPoint extends BaseSdkCall<Boolean> {
    private final String clientId;

    public DeleteSurveyPoint(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final l<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyPointTerminalService.class).delete(this.clientId);
    }
}
