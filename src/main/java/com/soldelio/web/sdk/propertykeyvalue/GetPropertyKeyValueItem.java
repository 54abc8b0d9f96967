/*
 * Fetches property key-value entries for one client id through
 * getPropertyKeyValueItemByRouteDataRoundClientId. It extends BaseSdkWrappedCall, so even with a
 * single id the response is ApiResponse<PageResult<PropertyInfo>>, a page of items.
 */
package com.soldelio.web.sdk.propertykeyvalue;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.PropertyInfo;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.PropertyKeyValueService;

import retrofit2.Retrofit;

public final class GetPropertyKeyValueItem extends BaseSdkWrappedCall<PropertyInfo> {
    /**
     * Passed unchanged to the service method.
     */
    private final String clientId;

    public GetPropertyKeyValueItem(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<PropertyInfo>>> createCall(Retrofit retrofit) {
        return retrofit.create(PropertyKeyValueService.class).getPropertyKeyValueItemByRouteDataRoundClientId(this.clientId);
    }
}
