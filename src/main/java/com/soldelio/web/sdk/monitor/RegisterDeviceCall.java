/*
 * Registers a device with the total station monitor service and returns the resulting station info
 * as a single result; the device id and name are fixed at construction.
 */
package com.soldelio.web.sdk.monitor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.export.StationInfo;
import com.soldelio.web.sdk.service.TotalStationMonitorService;

import retrofit2.Retrofit;

public final class RegisterDeviceCall extends BaseSdkCall<StationInfo> {
    private final String deviceId;
    private final String deviceName;

    public RegisterDeviceCall(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    @Override
    public final Observable<ApiResponse<StationInfo>> request(Retrofit retrofit) {
        // Argument order matters here: the id comes first, then the name, matching the
        // constructor.
        return retrofit.create(TotalStationMonitorService.class)
                .registerDevice(deviceId, deviceName);
    }
}
