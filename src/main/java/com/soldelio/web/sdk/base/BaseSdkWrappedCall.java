/*
 * Base for SDK calls whose results come back nested, as the paged list calls use it: it builds a
 * SdkDefaultConfig from the registered service's base URL when one exists and passes an
 * interceptor that adds a fixed User-Agent and the endpoint's authorization.
 */
package com.soldelio.web.sdk.base;

import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.NestedResultClient;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.config.SdkDefaultConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseSdkWrappedCall<K> extends NestedResultClient<K> {

    public BaseSdkWrappedCall() {
        super(ServiceHolder.service == null ? new SdkDefaultConfig() : new SdkDefaultConfig(ServiceHolder.service.getBaseUrl()),
                new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Headers are rebuilt for every request, so an endpoint change made after
                        // construction applies to the next call.
                        Request.Builder builder = chain.request()
                                .newBuilder()
                                .addHeader("User-Agent", "PocketHub");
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
        // With no endpoint this yields an empty string, and the interceptor then omits
        // Authorization.
        return EndpointHolder.endpoint != null ? EndpointHolder.endpoint.getAuthorization() : "";
    }
}
