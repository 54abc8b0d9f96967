/*
 * Fetches route data rounds for a route client id and group id through
 * RouteService.getFiveRouteDataRounds, returning a paged result.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

/**
 * The type argument Object leaves the page items untyped, so callers must cast them to whatever
 * the server sends.
 */
public final class GetFiveRouteDataRounds extends BaseSdkWrappedCall<Object> {
    private final String routeClientId;
    private final String groupId;

    public GetFiveRouteDataRounds(String routeClientId, String groupId) {
        this.routeClientId = routeClientId;
        this.groupId = groupId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<Object>>> createCall(Retrofit retrofit) {
        // Arguments go in constructor order: route client id first, then group id.
        return retrofit.create(RouteService.class).getFiveRouteDataRounds(this.routeClientId, this.groupId);
    }
}
