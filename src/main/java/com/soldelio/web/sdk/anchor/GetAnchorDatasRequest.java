/*
 * Reads all anchor data of a route, keyed by the route's client id, as a paged ColorReading result
 * through the wrapped base call.
 */
package com.soldelio.web.sdk.anchor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.ColorReading;
import com.soldelio.web.sdk.service.AnchorDataService;

import retrofit2.Retrofit;

/**
 * Get anchor datas
 * 获取测线所有的基准数据
 * @see com.soldelio.web.sdk.service.AnchorDataService#getAnchorDatas
 */
public final class GetAnchorDatasRequest extends BaseSdkWrappedCall<ColorReading> {

    private final String clientId;

    public GetAnchorDatasRequest(String clientId) {
        super();
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<ColorReading>>>
    createCall(Retrofit retrofit) {
        AnchorDataService service = retrofit.create(AnchorDataService.class);
        return service.getAnchorDatas(clientId);
    }
}
