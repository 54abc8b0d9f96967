/*
 * Builds Retrofit instances on one OkHttp setup and keeps two lazily created shared ones, an auth
 * client and an API client. Each constructor picks a base URL, preferring ServiceHolder.service's
 * getBaseUrl() when that service is set, and hands it to setupClient. setupClient wires timeouts,
 * a logging interceptor and a header interceptor into OkHttp, then wraps that in Retrofit with
 * Gson conversion and RxJava2 call adapters. The header interceptor reads the token through
 * getAuthorization on every request, so a token change applies without rebuilding, while the base
 * URL is fixed once a client is built.
 */
package com.soldelio.pocket.network;

import com.soldelio.pocket.util.LogUtil;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.ServiceHolder;
import com.google.common.base.Joiner;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    public static String BASE_URL = "https://api.survey.example";
    public static String AUTH_URL = "https://auth.survey.example";

    public Retrofit retrofit;
    private Interceptor headerInterceptor;
    HttpLoggingInterceptor loggingInterceptor;
    OkHttpClient.Builder clientBuilder;

    private static ApiClient apiInstance;
    private static ApiClient authInstance;
    public static ApiClient instance;

    /**
     * Built on the first call and then reused; the base URL is chosen at that moment, so a later
     * change to ServiceHolder.service does not reach this instance.
     */
    public static ApiClient getAuthClient() {
        if (authInstance == null) {
            authInstance = new ApiClient();
        }
        return authInstance;
    }


    public static ApiClient getApiClient() {
        if (apiInstance == null) {
            // The byte argument only selects the private constructor whose fallback is BASE_URL
            // instead of AUTH_URL; its value is never read.
            apiInstance = new ApiClient((byte) 0);
        }
        return apiInstance;
    }

    /**
     * Returns the same instance as getApiClient.
     */
    public static ApiClient getInstance() {
        return getApiClient();
    }

    public ApiClient() {
        setupClient(ServiceHolder.service == null ? AUTH_URL : ServiceHolder.service.getBaseUrl());
    }

    private ApiClient(byte isApi) {
        setupClient(ServiceHolder.service == null ? BASE_URL : ServiceHolder.service.getBaseUrl());
    }

    /**
     * Uses the given URL as is, without the ServiceHolder lookup, and leaves the shared instances
     * untouched.
     */
    public ApiClient(String baseUrl) {
        setupClient(baseUrl);
    }

    private void setupClient(String baseUrl) {
        headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder()
                        .addHeader("User-Agent", "PocketHub");
                // A null or empty token adds no header, so requests made without an endpoint go
                // out with only the User-Agent.
                if (ApiClient.getAuthorization() != null && ApiClient.getAuthorization().length() > 0) {
                    builder.addHeader("Authorization", ApiClient.getAuthorization());
                }
                return chain.proceed(builder.build());
            }
        };
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.create();

        //网络抓包工具
        loggingInterceptor = new HttpLoggingInterceptor();
        // NONE makes the logging interceptor pass requests through without writing anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);

        // Added after the logger, and application interceptors run in the order added, so the
        // logger sees each request before User-Agent and Authorization are attached.
        clientBuilder.addInterceptor(headerInterceptor);

        OkHttpClient client = clientBuilder.build();

        // Retrofit rejects a malformed base URL here, so a bad value fails when the client is
        // constructed rather than on the first call.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * Returns the current endpoint's token, or an empty string when no endpoint is set.
     */
    public static String getAuthorization() {
        if (EndpointHolder.endpoint != null) {
            return EndpointHolder.endpoint.getAuthToken();
        }
        return "";
    }

    /**
     * Joins every Authorization value with ";", so values "a" and "b" give "a;b"; null headers or
     * no such header give an empty string.
     */
    public static String getAuthorization(Headers headers) {
        String authorization = "";
        if (headers != null) {
            List<String> links = headers.values("Authorization");
            authorization = Joiner.on(";").join(links);
        }
        // the header value is a credential, so only its presence is logged
        LogUtil.log("CLYHttpClient", "Authorization:" + (authorization.isEmpty() ? "" : "<hidden>"));
        return authorization;
    }


}
