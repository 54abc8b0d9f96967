/*
 * Creates a share for the round identified by a client id through RouteService.createRoundShare.
 * The response is typed ApiResponse<AuthResult>, not a Boolean.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.AuthResult;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

public final class CreateRoundShare extends BaseSdkCall<AuthResult> {
    /**
     * Forwarded as is to createRoundShare.
     */
    private final String clientId;

    public CreateRoundShare(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<AuthResult>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteService.class).createRoundShare(this.clientId);
    }
}
