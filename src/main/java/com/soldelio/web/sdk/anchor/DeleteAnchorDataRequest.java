/*
 * Deletes the anchor data of one route data round, identified by its client id, through
 * AnchorDataService and yields a Boolean ApiResponse.
 */
package com.soldelio.web.sdk.anchor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.AnchorDataService;

import retrofit2.Retrofit;

/**
 * Delete anchor data by route data round client id
 * 删除基准数据
 * @see com.soldelio.web.sdk.service.AnchorDataService#deleteAnchorDataByRouteDataRoundClinetId
 */
public final class DeleteAnchorDataRequest extends BaseSdkCall<Boolean> {

    private final String routeDataRoundClientId;

    public DeleteAnchorDataRequest(String routeDataRoundClientId) {
        super();
        this.routeDataRoundClientId = routeDataRoundClientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        AnchorDataService service = retrofit.create(AnchorDataService.class);
        // A single client id is the only key sent; route and round are not given separately as
        // they are in the single-round read.
        return service.deleteAnchorDataByRouteDataRoundClinetId(routeDataRoundClientId);
    }
}
