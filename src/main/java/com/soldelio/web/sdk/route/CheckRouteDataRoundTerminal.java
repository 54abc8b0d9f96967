/*
 * Checks the route data round for one client id through RouteDataRoundTerminalService.check and
 * returns a SurveyCount wrapped in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.SurveyCount;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import retrofit2.Retrofit;

public final class CheckRouteDataRoundTerminal extends BaseSdkCall<SurveyCount> {
    /**
     * Forwarded as is; a null or empty id is not rejected here.
     */
    private final String clientId;

    public CheckRouteDataRoundTerminal(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<SurveyCount>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).check(this.clientId);
    }
}
