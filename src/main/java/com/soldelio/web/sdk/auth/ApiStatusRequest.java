/*
 * Checks the remote service's status through AuthService.getApiStatus, using the legacy base call
 * with a StatusResponse body. It takes no arguments, so every instance issues the same request.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.model.export.StatusResponse;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Retrofit;

/**
 * 检查远程服务状态
 * Check remote service status
 */
public final class ApiStatusRequest extends BaseSdkCallLegacy<StatusResponse> {

    public ApiStatusRequest() {
        super();
    }

    @Override
    public final Observable<ApiResponse<StatusResponse>>
    createCall(Retrofit retrofit) {
        AuthService authService = retrofit.create(AuthService.class);
        return authService.getApiStatus();
    }
}
