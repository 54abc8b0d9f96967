/*
 * Gives the superclass the same request setup as the default-config base, but built on SdkConfig:
 * the service's base URL is used when a service is registered, and each intercepted request gains
 * a fixed User-Agent plus the endpoint's authorization when that value is non-empty.
 */
package com.soldelio.web.sdk.base;

import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.ResultClient;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.config.SdkConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于提供SDK操作的基类
 */
public abstract class BaseSdkCallLegacy<K> extends ResultClient<K> {

    public BaseSdkCallLegacy() {
        // ServiceHolder.service is read only at construction, so setting it later does not change
        // this instance's base URL.
        super(ServiceHolder.service == null ? new SdkConfig() : new SdkConfig(ServiceHolder.service.getBaseUrl()),
                new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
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
        // Returns an empty string rather than null when no endpoint exists, which is why the
        // interceptor also checks the length.
        return EndpointHolder.endpoint != null ? EndpointHolder.endpoint.getAuthorization() : "";
    }
}
