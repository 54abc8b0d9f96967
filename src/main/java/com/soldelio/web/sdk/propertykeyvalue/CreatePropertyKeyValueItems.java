/*
 * Uploads a batch of PropertyRecord entries through
 * PropertyKeyValueService.createPropertyKeyValueItemList, producing
 * Observable<ApiResponse<Boolean>> for BaseSdkCall<Boolean>.
 */
package com.soldelio.web.sdk.propertykeyvalue;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.PropertyRecord;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.PropertyKeyValueService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreatePropertyKeyValueItems extends BaseSdkCall<Boolean> {
    /**
     * The caller's list is passed by reference; nothing here copies it or checks for null or
     * emptiness.
     */
    private final List<PropertyRecord> items;

    public CreatePropertyKeyValueItems(List<PropertyRecord> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(PropertyKeyValueService.class).createPropertyKeyValueItemList(this.items);
    }
}
