/*
 * Fetches share records for a round client id through RouteService.getRouteDataRoundsShared. The
 * result is a page of AuthResult entries in ApiResponse<PageResult<AuthResult>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.AuthResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

public final class GetRouteDataRoundShared extends BaseSdkWrappedCall<AuthResult> {
    /**
     * Passed unchanged to the service.
     */
    private final String clientId;

    public GetRouteDataRoundShared(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<AuthResult>>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteService.class).getRouteDataRoundsShared(this.clientId);
    }
}
