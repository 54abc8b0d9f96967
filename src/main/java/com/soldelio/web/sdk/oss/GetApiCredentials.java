/*
 * Builds the request that fetches STS credentials for OSS: Retrofit creates the AliyunOSSService
 * client, and the call comes back as an Observable of the wrapped response for the legacy base
 * call to run.
 */
package com.soldelio.web.sdk.oss;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCallLegacy;
import com.soldelio.web.sdk.model2.StsCredentials;
import com.soldelio.web.sdk.service.AliyunOSSService;

import retrofit2.Retrofit;

/**
 * Fetches the OSS API credentials.
 *
 * @see BaseSdkCallLegacy
 *
 */
public final class GetApiCredentials extends BaseSdkCallLegacy<StsCredentials> {

    @Override
    public final Observable<ApiResponse<StsCredentials>> createCall(Retrofit retrofit) {
        return retrofit.create(AliyunOSSService.class).getApiCredentials();
    }
}
