package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.UrlData;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reads calculation reports for an entity: get returns the report mapping as untyped data, and
 * getUrl returns a URL for it. Both send reportType in camel case.
 */
public interface CalcService {
    @GET("v1/calc/report/mapper")
    Observable<ApiResponse<Object>> get(@Query("entity_client_id") String entityClientId, @Query("reportType") String reportType);

    @GET("v1/calc/report/url")
    Observable<ApiResponse<UrlData>> getUrl(@Query("entity_client_id") String entityClientId, @Query("reportType") String reportType);
}
