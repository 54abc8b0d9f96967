/*
 * Fetches route points for one route and monitor item type through
 * RouteService.getRoutePointByRouteClientIdAndMonitorItemType, returning
 * ApiResponse<PageResult<TaskInfo>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.TaskInfo;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteService;

import retrofit2.Retrofit;

public final class GetRoutePoint extends BaseSdkWrappedCall<TaskInfo> {
    private String routeClientId;
    private String monitorItemType;

    public GetRoutePoint(@NonNull String routeClientId, @NonNull String monitorItemType) {
        this.routeClientId = routeClientId;
        this.monitorItemType = monitorItemType;
    }

    @Override
    public final Observable<ApiResponse<PageResult<TaskInfo>>> createCall(Retrofit retrofit) {
        // Forwarded in constructor order: route client id, then monitor item type.
        return retrofit.create(RouteService.class).getRoutePointByRouteClientIdAndMonitorItemType(this.routeClientId, this.monitorItemType);
    }
}
