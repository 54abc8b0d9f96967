/*
 * Fetches adjustment connection lines as a paged ConnectionLine result, looked up either by an
 * adjustment client id or by a file or folder client id.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.ConnectionLine;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * Get adjustments by client id
 * 使用文件ID或者文件夹ID获取平差信息
 * @see com.soldelio.web.sdk.service.AdjustService#getByClientId
 * @see com.soldelio.web.sdk.service.AdjustService#getByAdjustmentClientId
 */
public final class GetClientAdjustmentRequest extends BaseSdkWrappedCall<ConnectionLine> {

    private String clientId;
    private String adjustmentClientId;

    /**
     * @param clientId as adjustment file id or adjustment folder id
     */
    public GetClientAdjustmentRequest(String clientId, String adjustmentClientId) {
        // Both ids may be null at construction; neither is checked, and the choice between them is
        // deferred to createCall.
        super();
        this.adjustmentClientId = adjustmentClientId;
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<ConnectionLine>>>
    createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        // A non-null adjustmentClientId takes priority: ("f1", "a1") calls
        // getByAdjustmentClientId("a1"), while ("f1", null) calls getByClientId("f1").
        if (adjustmentClientId != null) {
            return service.getByAdjustmentClientId(adjustmentClientId);
        } else {
            return service.getByClientId(clientId);
        }
    }
}
