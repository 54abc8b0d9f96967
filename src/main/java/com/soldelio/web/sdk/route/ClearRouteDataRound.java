/*
 * Clears the route data round for one client id through RouteDataRoundTerminalService.clear and
 * returns the Boolean result in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import retrofit2.Retrofit;

public final class ClearRouteDataRound extends BaseSdkCall<Boolean> {
    /**
     * Sent unchanged to clear.
     */
    private final String clientId;

    public ClearRouteDataRound(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).clear(this.clientId);
    }
}
