package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.StsCredentials;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Fetches temporary storage credentials from one endpoint, offered both as an RxJava Observable
 * and as a plain Call for blocking or callback use.
 */
public interface AliyunOSSService {
    @GET("/oss/aliyun/sts_token")
    Observable<ApiResponse<StsCredentials>> getApiCredentials();

    @GET("/oss/aliyun/sts_token")
    Call<ApiResponse<StsCredentials>> getApiCredentialsCall();
}
