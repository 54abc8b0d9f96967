package com.soldelio.web.api;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.UrlProvider;

import okhttp3.Interceptor;

/**
 * A request whose reply is a page of K in the ApiResponse envelope.
 */
public abstract class NestedResultClient<K> extends BaseRetrofitClient<ApiResponse<PageResult<K>>> {

    public NestedResultClient(UrlProvider urlProvider, Interceptor interceptor) {
        super(urlProvider, interceptor);
    }
}
