/*
 * Base class for SDK calls whose subclasses supply the request: the constructor gives the
 * superclass a config, using the registered service's base URL when one exists, and an interceptor
 * that tags requests with a fixed User-Agent and the current endpoint's authorization.
 */
package com.soldelio.web.sdk.base;

import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.ResultClient;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.config.SdkDefaultConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于提供SDK操作的基类
 */
public abstract class BaseSdkCall<K> extends ResultClient<K> {

    public BaseSdkCall() {
        // The service is checked once, here, so its base URL is fixed for the lifetime of this
        // instance.
        super(ServiceHolder.service == null ? new SdkDefaultConfig() : new SdkDefaultConfig(ServiceHolder.service.getBaseUrl()),
                new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request.Builder builder = chain.request()
                                .newBuilder()
                                .addHeader("User-Agent", "PocketHub");
                        // The header is skipped when the value is null or empty, for example when
                        // no endpoint is set.
                        if (authorization() != null && authorization().length() > 0)
                            builder.addHeader("Authorization", authorization());
                        return chain.proceed(builder.build());
                    }
                });
    }

    /**
     * Authorization header value, empty when no endpoint is set.
     */
    protected static String authorization() {
        return EndpointHolder.endpoint != null ? EndpointHolder.endpoint.getAuthorization() : "";
    }
}
