/*
 * Sends a verification code to AuthService.verify and yields a Boolean ApiResponse through the
 * legacy base call.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Retrofit;

/**
 * 验证码验证
 * Verify code check
 */

public final class VerifyRequest  extends BaseSdkCallLegacy<Boolean> {

    private String verifyCode ;
    /**
     * Unlike the other requests, this constructor has no explicit super() call; Java inserts the
     * no-argument superclass call anyway.
     */
    public  VerifyRequest(String verifyCode){
        this.verifyCode = verifyCode;
    }


    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        AuthService authService = retrofit. create(AuthService.class);

        return  authService.verify(verifyCode);
    }
}
