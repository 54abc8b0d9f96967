/*
 * Registers the client device by posting a DeviceInfo to AuthService.postRegisterClient and yields
 * the resulting ClientRef through the legacy base call.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.model.export.ClientRef;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Retrofit;

/**
 *
 * 注册客户端
 *
 * Register client
 */
public final class RegisterClientRequest extends BaseSdkCallLegacy<ClientRef> {

    private final DeviceInfo registration;

    public RegisterClientRequest(DeviceInfo registration) {
        super();
        this.registration = registration;
    }

    @Override
    public final Observable<ApiResponse<ClientRef>>
    createCall(Retrofit retrofit) {
        AuthService authService = retrofit.create(AuthService.class);
        // The DeviceInfo is sent as held since construction; nothing is filled in here.
        return authService.postRegisterClient(registration);
    }
}
