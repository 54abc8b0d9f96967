/*
 * Wraps a list of AdjustmentCondition records in a call that posts them all at once through
 * AdjustService.create and yields a Boolean ApiResponse. The list is held by reference and read
 * only when createCall runs, so changes made to it before then are sent.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.AdjustmentCondition;
import com.soldelio.web.sdk.service.AdjustService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Create adjustment
 * 平差数据上传
 * @see com.soldelio.web.sdk.service.AdjustService#create
 */
public final class BatchCreateAdjustmentRequest extends BaseSdkCall<Boolean> {

    private final List<AdjustmentCondition> adjustments;

    public BatchCreateAdjustmentRequest(List<AdjustmentCondition> adjustments) {
        super();
        this.adjustments = adjustments;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        return service.create(adjustments);
    }
}
