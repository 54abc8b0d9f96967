/*
 * Fetches the route data rounds of one route within a group through
 * RouteService.getRouteDataRounds, returning them as a page of RouteRound in
 * ApiResponse<PageResult<RouteRound>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

public final class GetRouteDataRounds extends BaseSdkWrappedCall<RouteRound> {
    private final String routeClientId;
    private final String groupId;

    public GetRouteDataRounds(String routeClientId, String groupId) {
        this.routeClientId = routeClientId;
        this.groupId = groupId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<RouteRound>>> createCall(Retrofit retrofit) {
        // Arguments go in constructor order, route client id then group id; swapping them would
        // query a different route and group.
        return retrofit.create(RouteService.class).getRouteDataRounds(this.routeClientId, this.groupId);
    }
}
