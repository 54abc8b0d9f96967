/*
 * Sends one RouteEntity to AdjustService.updateAdjustment and yields a Boolean ApiResponse, the
 * single-record update matching the RouteEntity list create.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.RouteEntity;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * 平差数据更新
 * @see com.soldelio.web.sdk.service.AdjustService#updateAdjustment
 */
public final class UpdateAdjustmentRequest extends BaseSdkCall<Boolean> {

    private final RouteEntity adjustment;

    public UpdateAdjustmentRequest(RouteEntity adjustment) {
        super();
        this.adjustment = adjustment;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // The service proxy is made from the Retrofit passed in, anew on each call.
        AdjustService service = retrofit.create(AdjustService.class);
        return service.updateAdjustment(adjustment);
    }
}
