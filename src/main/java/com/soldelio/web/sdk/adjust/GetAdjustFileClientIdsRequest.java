/*
 * Asks the server which of the given file client ids qualify and returns them as a PageResult of
 * String through the wrapped base call.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.AdjustService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Get available adjustment files' client id list
 * 根据所提供的文件客户端ID，查找从所提供记录中已经开始平差的文件名列表，返回的是文件客户端ID
 * @see com.soldelio.web.sdk.service.AdjustService#getAdjustFileClientIds
 */
public final class GetAdjustFileClientIdsRequest extends BaseSdkWrappedCall<String> {

    private List<String> clientIds;
    
    /**
     * The list is marked non-null but not checked here; it is stored by reference and sent as it
     * stands when createCall runs.
     */
    public GetAdjustFileClientIdsRequest(@NonNull List<String> clientIds) {
        super();
        this.clientIds = clientIds;
    }

    @Override
    public final Observable<ApiResponse<PageResult<String>>>
    createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        return service.getAdjustFileClientIds(clientIds);
    }
}
