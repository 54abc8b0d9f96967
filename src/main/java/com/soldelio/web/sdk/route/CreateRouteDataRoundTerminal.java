/*
 * Uploads one RouteRound (the model2 type) through RouteDataRoundTerminalService.create and
 * returns the Boolean outcome as Observable<ApiResponse<Boolean>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import retrofit2.Retrofit;

public final class CreateRouteDataRoundTerminal extends BaseSdkCall<Boolean> {
    /**
     * The object is passed by reference; nothing here checks it for null.
     */
    private final RouteRound routeData;

    public CreateRouteDataRoundTerminal(RouteRound routeData) {
        this.routeData = routeData;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).create(this.routeData);
    }
}
