package com.soldelio.web.sdk.weather;

import io.reactivex.Observable;

import com.soldelio.web.UrlProvider;
import com.soldelio.web.api.BaseRetrofitClient;
import com.soldelio.web.sdk.model.export.WeatherResponse;
import com.soldelio.web.sdk.service.HeWeatherService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Queries current weather from the endpoint in the setting pocket.weather (default the public one). The result is the bare WeatherResponse, with no
 * ApiResponse wrapper.
 */
public final class WeatherRequest extends BaseRetrofitClient<WeatherResponse> {
    private String location;
    private String key;

    public WeatherRequest(String location, String key) {
        super(new UrlProvider() {
            @Override
            public final String getUrl() {
                // The trailing slash is required, because Retrofit rejects a base URL without one
                // and resolves relative paths against it.
                return System.getProperty("pocket.weather", "https://free-api.heweather.com/v5/");
            }
        }, new Interceptor() {
            // Adds a fixed User-Agent header to every request.
            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends rather than replaces, so any User-Agent already on the request
                // stays alongside this one.
                return chain.proceed(request.newBuilder().addHeader("User-Agent", "PocketHub").build());
            }
        });
        this.location = location;
        this.key = key;
    }

    @Override
    public final Observable<WeatherResponse> createCall(Retrofit retrofit) {
        return retrofit.create(HeWeatherService.class).getNow(this.location, this.key);
    }
}
