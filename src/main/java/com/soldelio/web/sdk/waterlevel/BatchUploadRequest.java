/*
 * Uploads a batch of water-level records in one request by handing the stored list to the
 * service's create method. The list reference is kept rather than copied, so its contents are read
 * when createCall runs.
 */
package com.soldelio.web.sdk.waterlevel;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.RouteDataRecord;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.WaterLevelDataService;

import java.util.List;

import retrofit2.Retrofit;

public final class BatchUploadRequest extends BaseSdkCall<Boolean> {
    private final List<RouteDataRecord> items;

    public BatchUploadRequest(List<RouteDataRecord> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(WaterLevelDataService.class).createWaterLevelData(this.items);
    }
}
