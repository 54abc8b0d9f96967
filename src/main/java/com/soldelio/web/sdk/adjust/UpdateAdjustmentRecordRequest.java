/*
 * Sends one AdjustmentCondition to AdjustService.update and yields a Boolean ApiResponse; it is
 * the single-record update beside the batch create that takes a list of the same type.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.AdjustmentCondition;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * Update adjustment status
 * 平差数据更新
 * @see com.soldelio.web.sdk.service.AdjustService#update
 */
public final class UpdateAdjustmentRecordRequest extends BaseSdkCall<Boolean> {

    private final AdjustmentCondition adjustment;

    public UpdateAdjustmentRecordRequest(AdjustmentCondition adjustment) {
        super();
        this.adjustment = adjustment;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // The condition is passed on by reference, exactly as held since construction.
        AdjustService service = retrofit.create(AdjustService.class);
        return service.update(adjustment);
    }
}
