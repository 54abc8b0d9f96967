/*
 * Asks CommonJsonService.deleteList to remove the list identified by one client id, returning the
 * Boolean outcome as Observable<ApiResponse<Boolean>>.
 */
package com.soldelio.web.sdk.commonjson;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.CommonJsonService;

import retrofit2.Retrofit;

public final class DeleteCommonJsonList extends BaseSdkCall<Boolean> {
    /**
     * Stored as given: a null or empty id is not checked here and goes to the service as is.
     */
    private final String clientId;

    public DeleteCommonJsonList(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(CommonJsonService.class).deleteList(this.clientId);
    }
}
