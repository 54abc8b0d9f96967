/*
 * Lists station info for a project as a paged result: the project id given at construction is the
 * only parameter passed to the monitor service's getDeviceList.
 */
package com.soldelio.web.sdk.monitor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.StationInfo;
import com.soldelio.web.sdk.service.TotalStationMonitorService;

import retrofit2.Retrofit;

public final class GetDeviceListCall extends BaseSdkWrappedCall<StationInfo> {
    private final String projectId;

    public GetDeviceListCall(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<StationInfo>>> request(Retrofit retrofit) {
        // The return type is a page rather than a single value because this class extends the
        // nested-result base.
        return retrofit.create(TotalStationMonitorService.class)
                .getDeviceList(projectId);
    }
}
