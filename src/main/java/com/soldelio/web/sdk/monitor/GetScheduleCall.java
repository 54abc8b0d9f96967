/*
 * Fetches job info for one schedule id, returned wrapped in a paged result by the nested-result
 * base; the id is marked non-null for callers and forwarded unchanged to getSchedule.
 */
package com.soldelio.web.sdk.monitor;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.JobInfo;
import com.soldelio.web.sdk.service.TotalStationMonitorService;

import retrofit2.Retrofit;

public final class GetScheduleCall extends BaseSdkWrappedCall<JobInfo> {
    private String scheduleId;

    public GetScheduleCall(
            @NonNull String scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<JobInfo>>> request(Retrofit retrofit) {
        return retrofit.create(TotalStationMonitorService.class)
                .getSchedule(scheduleId);
    }
}
