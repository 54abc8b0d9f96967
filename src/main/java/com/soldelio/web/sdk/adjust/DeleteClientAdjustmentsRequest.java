/*
 * Deletes adjustment content by client id, picking one of two AdjustService endpoints when
 * createCall runs.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * 使用文件ID或文件夹ID删除平差内容
 * @see com.soldelio.web.sdk.service.AdjustService#deleteByClientId
 * @see com.soldelio.web.sdk.service.AdjustService#deleteByAdjustmentClientId
 */
public final class DeleteClientAdjustmentsRequest extends BaseSdkCall<Boolean> {

    private String clientId;
    private String adjustmentClientId = null;

    public DeleteClientAdjustmentsRequest(String clientId) {
        super();
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        // A non-null adjustmentClientId wins over clientId; it starts as null and only the
        // constructor assigns fields, so a request built with "f1" calls deleteByClientId("f1").
        if (adjustmentClientId != null) {
            return service.deleteByAdjustmentClientId(adjustmentClientId);
        } else {
            return service.deleteByClientId(clientId);
        }
    }
}
