/*
 * Calls AuthService.fun with no arguments and yields its TagList body through the legacy base
 * call, so every instance issues the same request.
 */
package com.soldelio.web.sdk.auth;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.model2.TagList;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Retrofit;

public final class FunctionRequest extends BaseSdkCallLegacy<TagList> {

    public FunctionRequest() {
        super();
    }

    @Override
    public final Observable<ApiResponse<TagList>> createCall(Retrofit retrofit) {
        AuthService authService = retrofit.create(AuthService.class);
        return authService.fun();
    }

}
