/*
 * Deletes property key-value items for one client id through
 * PropertyKeyValueService.deletePropertyKeyValueItemByRouteDataRoundClientId and returns the
 * Boolean outcome in ApiResponse.
 */
package com.soldelio.web.sdk.propertykeyvalue;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.PropertyKeyValueService;

import retrofit2.Retrofit;

public final class DeletePropertyKeyValueItem extends BaseSdkCall<Boolean> {
    /**
     * Sent unchanged; no null or empty check happens here.
     */
    private final String clientId;

    public DeletePropertyKeyValueItem(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(PropertyKeyValueService.class).deletePropertyKeyValueItemByRouteDataRoundClientId(this.clientId);
    }
}
