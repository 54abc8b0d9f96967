package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.web.sdk.model.export.WeatherResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Relative path "now" resolves against the base URL. The key travels in the query string.
 */
public interface HeWeatherService {
    /**
     * 获取实时天气
     *
     * @param city 城市
     * @param key  必选项	String	常用参数之一，用户授权码
     */
    @GET("now")
    Observable<WeatherResponse> getNow(@Query("city") String city, @Query("key") String key);
}
