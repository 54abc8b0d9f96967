package com.soldelio.web.api;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.UrlProvider;

import okhttp3.Interceptor;

/**
 * A request whose reply is one value of type K in the ApiResponse envelope.
 */
public abstract class ResultClient<K> extends BaseRetrofitClient<ApiResponse<K>> {

    public ResultClient(UrlProvider urlProvider, Interceptor interceptor) {
        super(urlProvider, interceptor);
    }
}
