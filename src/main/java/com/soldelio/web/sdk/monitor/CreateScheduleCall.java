/*
 * Submits a scheduled job to the total station monitor service and returns the server's Boolean
 * result; the job object is held in a final field and sent as-is on each request call.
 */
package com.soldelio.web.sdk.monitor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.ScheduledJob;
import com.soldelio.web.sdk.service.TotalStationMonitorService;

import retrofit2.Retrofit;

public final class CreateScheduleCall extends BaseSdkCall<Boolean> {
    private final ScheduledJob schedule;

    public CreateScheduleCall(ScheduledJob schedule) {
        this.schedule = schedule;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> request(Retrofit retrofit) {
        return retrofit.create(TotalStationMonitorService.class)
                .createSchedule(schedule);
    }
}
