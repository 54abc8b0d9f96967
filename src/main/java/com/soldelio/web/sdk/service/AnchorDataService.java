/*
 * Declares the anchor-data endpoints under v1/anchor as Retrofit methods returning Observables.
 * Single records go to v1/anchor, while batch and whole-round operations go to v1/anchor/list,
 * keyed by a route data round client id.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.ColorReading;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.model.upload.ColorValueRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AnchorDataService {
    @POST("v1/anchor")
    Observable<ApiResponse<Boolean>> createAnchorData(@Body ColorValueRecord colorValueRecord);

    /**
     * Overloads the single-record create: Java picks this one for a List argument, and it posts to
     * the list path instead.
     */
    @POST("v1/anchor/list")
    Observable<ApiResponse<Boolean>> createAnchorData(@Body List<ColorValueRecord> records);

    @DELETE("v1/anchor")
    Observable<ApiResponse<Boolean>> deleteAnchorData(@Query("client_id") String clientId);

    @DELETE("v1/anchor/list")
    Observable<ApiResponse<Boolean>> deleteAnchorDataByRouteDataRoundClinetId(@Query("route_data_round_client_id") String routeDataRoundClientId);

    /**
     * A single reading is found by the route client id together with the point name, both sent as
     * query parameters.
     */
    @GET("v1/anchor")
    Observable<ApiResponse<ColorReading>> getAnchorData(@Query("route_client_id") String routeClientId, @Query("point_name") String pointName);

    @GET("v1/anchor/view/url")
    Observable<ApiResponse<UrlData>> getAnchorDataViewUrl(@Query("route_data_round_client_id") String routeDataRoundClientId);

    @GET("v1/anchor/list")
    Observable<ApiResponse<PageResult<ColorReading>>> getAnchorDatas(@Query("route_data_round_client_id") String routeDataRoundClientId);
}
