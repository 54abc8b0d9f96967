/*
 * Reads the anchor data of one round of a route as a single ColorReading, keyed by both the route
 * data client id and the round client id.
 */
package com.soldelio.web.sdk.anchor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.export.ColorReading;
import com.soldelio.web.sdk.service.AnchorDataService;

import retrofit2.Retrofit;

/**
 * Get anchor data
 * 获取指定测线单轮的基准数据
 * @see com.soldelio.web.sdk.service.AnchorDataService#getAnchorData
 */
public final class GetAnchorDataRequest extends BaseSdkCall<ColorReading> {

    private final String routeDataClientId;
    private final String roundClientId;

    public GetAnchorDataRequest(String routeDataClientId, String roundClientId) {
        super();
        this.routeDataClientId = routeDataClientId;
        this.roundClientId = roundClientId;
    }

    @Override
    public final Observable<ApiResponse<ColorReading>>
    createCall(Retrofit retrofit) {
        AnchorDataService service = retrofit.create(AnchorDataService.class);
        // Order matters here: the route data id goes first and the round id second, the same order
        // the constructor takes them in.
        return service.getAnchorData(routeDataClientId, roundClientId);
    }
}
