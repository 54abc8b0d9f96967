/*
 * Pushes a string payload for the given client id to other applications through
 * AdjustService.pushTo.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * Push adjustment
 * 平差数据推送到其它应用
 * @see com.soldelio.web.sdk.service.AdjustService#pushTo
 */
public final class PushAdjustmentRequest extends BaseSdkCall {

    private final String clientId;
    private final String payload;

    public PushAdjustmentRequest(String clientId, String payload) {
        super();
        this.clientId = clientId;
        this.payload = payload;
    }

    /**
     * BaseSdkCall is used without a type argument here, so the returned ApiResponse carries no
     * typed body and callers receive it as the raw type.
     */
    @Override
    public final Observable<ApiResponse> createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        return service.pushTo(clientId, payload);
    }
}
