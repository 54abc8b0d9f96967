/*
 * Sends a list of RouteEntity records to AdjustService.createAdjustment and yields a Boolean
 * ApiResponse; it is the RouteEntity counterpart of the AdjustmentCondition batch create.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.RouteEntity;
import com.soldelio.web.sdk.service.AdjustService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * 平差数据上传
 * @see com.soldelio.web.sdk.service.AdjustService#createAdjustment
 */
public final class CreateAdjustmentRequest extends BaseSdkCall<Boolean> {

    private final List<RouteEntity> adjustments;

    public CreateAdjustmentRequest(List<RouteEntity> adjustments) {
        super();
        this.adjustments = adjustments;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // A fresh service proxy is built from the given Retrofit on each call, so the request
        // depends only on the instance it is handed.
        AdjustService service = retrofit.create(AdjustService.class);
        return service.createAdjustment(adjustments);
    }
}
