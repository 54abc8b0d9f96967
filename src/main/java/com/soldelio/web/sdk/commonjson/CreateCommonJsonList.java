/*
 * Sends a list of MonitorRecord items to CommonJsonService.createList and hands back the server's
 * Boolean answer, wrapped in ApiResponse, as the Observable that BaseSdkCall<Boolean> expects from
 * createCall.
 */
package com.soldelio.web.sdk.commonjson;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.MonitorRecord;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.CommonJsonService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateCommonJsonList extends BaseSdkCall<Boolean> {
    /**
     * No copy is taken, so createCall passes the caller's own list to the service.
     */
    private final List<MonitorRecord> items;

    public CreateCommonJsonList(List<MonitorRecord> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(CommonJsonService.class).createList(this.items);
    }
}
