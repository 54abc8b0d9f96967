/*
 * Requests a view URL for the property key-value data of one client id via
 * PropertyKeyValueService.getPropertyKeyValueDataViewUrl, returning UrlData wrapped in
 * ApiResponse.
 */
package com.soldelio.web.sdk.propertykeyvalue;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.PropertyKeyValueService;

import retrofit2.Retrofit;

public final class GetPropertyKeyValueDataViewUrl extends BaseSdkCall<UrlData> {
    /**
     * Not final, but only the constructor assigns it.
     */
    private String clientId;

    public GetPropertyKeyValueDataViewUrl(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<UrlData>> createCall(Retrofit retrofit) {
        return retrofit.create(PropertyKeyValueService.class).getPropertyKeyValueDataViewUrl(this.clientId);
    }
}
