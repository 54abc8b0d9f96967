/*
 * Logs a user in by passing username, password, client info and client type to AuthService.login,
 * yielding the User through the legacy base call.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Retrofit;

/**
 *
 * 登录API，设置登录请求参数
 * Login API, set login request arguments
 */
public final class LoginRequest extends BaseSdkCallLegacy<User> {

    // 请求对象
    // request payloads
    private final String username;
    private final String password;
    private final String clientInfo;
    private final boolean rememberMe;
    private final int clientType;

    /**
     * The credentials are stored as given and are only sent when createCall runs.
     */
    public LoginRequest(String username, String password, String clientInfo, int clientType) {
        super();
        this.username = username;
        this.password = password;
        this.clientInfo = clientInfo;
        this.rememberMe = false;
        this.clientType = clientType;
    }

    @Override
    public final Observable<ApiResponse<User>>
    createCall(Retrofit retrofit) {
        AuthService authService = retrofit.create(AuthService.class);
        // With rememberMe set, a fifth "true" argument is passed to a separate login overload;
        // otherwise the four-argument form is used.
        if (rememberMe) {
            return authService.login(username, password, clientInfo, clientType, "true");
        }

        return authService.login(username, password, clientInfo, clientType);
    }

}
