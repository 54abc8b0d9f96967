/*
 * Fetches URL data for a project: the constructor keeps the id and key, and request creates the
 * calc service from the given Retrofit and passes both to getUrl, project id first.
 */
package com.soldelio.web.sdk.calc;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.service.CalcService;

import retrofit2.Retrofit;

public final class GetUrlCall extends BaseSdkCall<UrlData> {
    private String apiKey;
    private String projectId;

    public GetUrlCall(@NonNull String id, @NonNull String apiKey) {
        this.apiKey = apiKey;
        this.projectId = id;
    }

    @Override
    public final Observable<ApiResponse<UrlData>> request(Retrofit retrofit) {
        return retrofit.create(CalcService.class)
                .getUrl(projectId, apiKey);
    }
}
