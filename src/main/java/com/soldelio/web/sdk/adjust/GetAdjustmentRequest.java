/*
 * Fetches adjustment records as a paged EntityRecord result, either for an entity with an enabled
 * flag or by adjustment client id. The constructor fills the entity fields and the choice between
 * the two lookups is made in createCall.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.EntityRecord;
import com.soldelio.web.sdk.service.AdjustService;

import retrofit2.Retrofit;

/**
 * Get adjustments
 * 获取平差信息
 * @see com.soldelio.web.sdk.service.AdjustService#getAdjustmentByEntity
 * @see com.soldelio.web.sdk.service.AdjustService#getAdjustmentByClientId
 */
public final class GetAdjustmentRequest extends BaseSdkWrappedCall<EntityRecord> {

    private Integer entityId;
    private String entityType;
    /**
     * Defaults to false, but the constructor always overwrites it with the caller's value.
     */
    private Boolean enabled = false;
    private String adjustmentClientId;

    /**
     * @param entityId 根据实体的ID查询平差后数据
     * @param entityType 实体类型
     * @param enabled 是否启用
     */
    public GetAdjustmentRequest(@NonNull Integer entityId,
                                @NonNull String entityType,
                                @NonNull Boolean enabled) {
        super();
        this.entityId = entityId;
        this.entityType = entityType;
        this.enabled = enabled;
    }

    @Override
    public final Observable<ApiResponse<PageResult<EntityRecord>>>
    createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        // Entity lookup is used whenever both entityId and entityType are non-null, e.g. (12,
        // "route", true) calls getAdjustmentByEntity(12, "route", true); only if one of them is
        // null does it fall back to adjustmentClientId.
        if (entityId != null && entityType != null) {
            return service.getAdjustmentByEntity(entityId, entityType, enabled);
        } else {
            return service.getAdjustmentByClientId(adjustmentClientId);
        }
    }
}
