/*
 * Deletes a schedule by id through the total station monitor service and returns the Boolean
 * response; each call to request builds a fresh service proxy from the given Retrofit.
 */
package com.soldelio.web.sdk.monitor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.TotalStationMonitorService;

import retrofit2.Retrofit;

public final class DeleteScheduleCall extends BaseSdkCall<Boolean> {
    private final String scheduleId;

    public DeleteScheduleCall(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> request(Retrofit retrofit) {
        return retrofit.create(TotalStationMonitorService.class)
                .deleteSchedule(scheduleId);
    }
}
