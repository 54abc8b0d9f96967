/*
 * Deletes adjustment content through AdjustService, choosing between deletion by entity and
 * deletion by client id when the call is built.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * 删除平差内容
 * @see com.soldelio.web.sdk.service.AdjustService#deleteAdjustmentByEntity
 * @see com.soldelio.web.sdk.service.AdjustService#deleteAdjustmentByClientId
 */
public final class DeleteAdjustmentRequest extends BaseSdkCall<Boolean> {

    private Integer entityId;
    private String entityType;
    private String clientId;

    public DeleteAdjustmentRequest(String clientId) {
        super();
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        // Entity deletion needs both entityId and entityType; if either is null the request falls
        // back to the client id given to the constructor, e.g. new DeleteAdjustmentRequest("c1")
        // with no entity set calls deleteAdjustmentByClientId("c1").
        if (entityId != null && entityType != null) {
            return service.deleteAdjustmentByEntity(entityId, entityType);
        } else {
            return service.deleteAdjustmentByClientId(clientId);
        }
    }
}
