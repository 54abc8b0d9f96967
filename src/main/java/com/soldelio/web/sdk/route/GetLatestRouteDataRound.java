/*
 * Fetches one RouteRound for a client id and group id through
 * RouteDataRoundTerminalService.getLatest and returns it wrapped in ApiResponse.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import retrofit2.Retrofit;

public final class GetLatestRouteDataRound extends BaseSdkCall<RouteRound> {
    private final String groupId;
    private final String clientId;

    /**
     * The parameters come in the order (clientId, groupId), the reverse of the field declarations;
     * createCall forwards them in the parameter order.
     */
    public GetLatestRouteDataRound(String clientId, String groupId) {
        this.groupId = groupId;
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<RouteRound>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).getLatest(this.clientId, this.groupId);
    }
}
