/*
 * Removes the share of a round by client id through RouteService.deleteRoundShare and returns the
 * Boolean outcome in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

public final class DeleteRoundShare extends BaseSdkCall<Boolean> {
    private final String clientId;

    public DeleteRoundShare(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteService.class).deleteRoundShare(this.clientId);
    }
}
