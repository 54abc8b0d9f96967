/*
 * Logs a user in within a tenant by passing credentials, client info, client type and tenant id to
 * AuthService.loginTenant, yielding the User through the legacy base call.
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
 * 多租户环境的登录API，设置登录请求参数
 * Tenant login API, set login request arguments
 */
public final class TenantLoginRequest extends BaseSdkCallLegacy<User> {

    // 请求对象
    // request payloads
    private final String tenantId;
    private final String username;
    private final String password;
    private final String clientInfo;
    private final boolean rememberMe;
    private final int clientType;

    /**
     * The constructor takes tenantId first, while loginTenant receives it after clientType, so
     * keep both orders in step when editing either.
     */
    public TenantLoginRequest(String tenantId, String username, String password, String clientInfo, int clientType) {
        super();
        this.tenantId = tenantId;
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
        // With rememberMe set, a trailing "true" argument selects a separate loginTenant overload;
        // otherwise the five-argument form is used.
        if (rememberMe) {
            return authService.loginTenant(username, password, clientInfo, clientType, tenantId, "true");
        }

        return authService.loginTenant(username, password, clientInfo, clientType, tenantId);
    }

}
