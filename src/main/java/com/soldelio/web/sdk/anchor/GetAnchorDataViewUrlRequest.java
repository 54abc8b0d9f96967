/*
 * Asks AnchorDataService for a preview URL of a route's anchor values, given the route's client
 * id, and yields it as UrlData in an ApiResponse.
 */
package com.soldelio.web.sdk.anchor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.service.AnchorDataService;

import retrofit2.Retrofit;

/**
 * Get anchor view url by test line
 * 通过测线的客户端ID，获取测线的基准值的预览URL
 * @see com.soldelio.web.sdk.service.AnchorDataService#getAnchorDataViewUrl
 */
public final class GetAnchorDataViewUrlRequest extends BaseSdkCall<UrlData> {

    private String clientId;

    public GetAnchorDataViewUrlRequest(String clientId) {
        super();
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<UrlData>>
    createCall(Retrofit retrofit) {
        AnchorDataService service = retrofit.create(AnchorDataService.class);
        // Unlike the list reads, the result is a single UrlData rather than a PageResult.
        return service.getAnchorDataViewUrl(clientId);
    }
}
