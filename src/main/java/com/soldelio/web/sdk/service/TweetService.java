/*
 * Issues one GET on a relative path and returns the body as an untyped Object through a plain
 * Retrofit Call.
 */
package com.soldelio.web.sdk.service;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TweetService {

    @GET("v2/movie/top250")
    Call<Object> get();
}
