/*
 * Fetches routes by group through one of two RouteService endpoints. The single-id constructor
 * selects getRouteByGroupClientId, and the list constructor selects getRouteByGroupClientIds.
 * Results come back as ApiResponse<PageResult<RouteInfo>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteService;

import java.util.List;

import retrofit2.Retrofit;

public final class GetRouteByGroup extends BaseSdkWrappedCall<RouteInfo> {
    private String groupClientId;
    /**
     * Only the list constructor sets this; the single-id constructor leaves it null.
     */
    private List<String> groupClientIds;

    public GetRouteByGroup(String groupClientId) {
        this.groupClientId = groupClientId;
    }

    public GetRouteByGroup(List<String> groupClientIds) {
        this.groupClientIds = groupClientIds;
    }

    @Override
    public final Observable<ApiResponse<PageResult<RouteInfo>>> createCall(Retrofit retrofit) {
        final RouteService service = retrofit.create(RouteService.class);
        // The branch is chosen only by whether groupClientId is null, so each constructor reaches
        // its own endpoint as long as its argument is non-null.
        if (this.groupClientId != null) {
            return service.getRouteByGroupClientId(this.groupClientId);
        }
        return service.getRouteByGroupClientIds(this.groupClientIds);
    }
}
