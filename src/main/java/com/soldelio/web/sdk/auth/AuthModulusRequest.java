/*
 * Fetches the server's RSA public key modulus as an RsaKey through the legacy base call; it takes
 * no arguments, so every instance issues the same request to AuthService.getApiAuthModulus.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Retrofit;

/**
 *
 * 获取 rsa 公钥模数
 * Get RSA public key modulus
 */
public final class AuthModulusRequest extends BaseSdkCallLegacy<RsaKey> {

    public AuthModulusRequest() {
        super();
    }

    @Override
    public final Observable<ApiResponse<RsaKey>>
    createCall(Retrofit retrofit) {
        AuthService authService = retrofit.create(AuthService.class);
        return authService.getApiAuthModulus();
    }
}
