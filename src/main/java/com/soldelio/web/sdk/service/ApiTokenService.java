package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;

/**
 * Checks the current token; the Response wrapper delivers any HTTP status as a value rather than
 * an error.
 */
public interface ApiTokenService {
    @GET("v1/token/verify")
    Observable<Response<Void>> tokenVerify();
}
