/*
 * Fetches one RouteRound by client id through RouteDataRoundTerminalService.get and returns it
 * wrapped in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import retrofit2.Retrofit;

public final class GetRouteDataRound extends BaseSdkCall<RouteRound> {
    /**
     * Forwarded as is to get.
     */
    private final String clientId;

    public GetRouteDataRound(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<RouteRound>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).get(this.clientId);
    }
}
