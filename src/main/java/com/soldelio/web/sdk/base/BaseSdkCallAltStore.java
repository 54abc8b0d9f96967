/*
 * Base for SDK calls built on the Retrofit client base, configured with SdkConfig from the
 * registered service's base URL when one exists; its interceptor adds a fixed User-Agent and, if
 * one is set, the endpoint's authorization to each request it handles.
 */
package com.soldelio.web.sdk.base;

import com.soldelio.web.api.BaseRetrofitClient;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.config.SdkConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseSdkCallAltStore<K> extends BaseRetrofitClient<K> {

    public BaseSdkCallAltStore() {
        super(ServiceHolder.service == null ? new SdkConfig() : new SdkConfig(ServiceHolder.service.getBaseUrl()),
        new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // newBuilder copies the request, and addHeader appends rather than replaces, so an
                // existing User-Agent stays alongside this one.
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
        return EndpointHolder.endpoint != null ? EndpointHolder.endpoint.getAuthorization() : "";
    }
}
