/*
 * Removes a device registration by its registration id through the total station monitor service;
 * the id is final, so one instance always deletes the same registration.
 */
package com.soldelio.web.sdk.monitor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.TotalStationMonitorService;

import retrofit2.Retrofit;

public final class DeleteRegisterDeviceCall extends BaseSdkCall<Boolean> {
    private final String registerDeviceId;

    public DeleteRegisterDeviceCall(String registerDeviceId) {
        this.registerDeviceId = registerDeviceId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> request(Retrofit retrofit) {
        return retrofit.create(TotalStationMonitorService.class)
                .deleteRegisterDevice(registerDeviceId);
    }
}
