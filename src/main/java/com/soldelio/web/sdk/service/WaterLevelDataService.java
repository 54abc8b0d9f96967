/*
 * Declares the Retrofit calls for water-level readings, all selected by client ids. The list path
 * takes a POST of records and a DELETE by round, and separate GETs fetch one record, a view URL or
 * a page of records. Each call returns an RxJava Observable of the ApiResponse envelope, so a
 * request goes out only when it is subscribed.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;
import com.soldelio.web.sdk.model.upload.RouteDataRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Water-level readings of a route data round, laid out as AnchorDataService is, under
 * v1/water_level.
 */
public interface WaterLevelDataService {
    @POST("v1/water_level/list")
    Observable<ApiResponse<Boolean>> createWaterLevelData(@Body List<RouteDataRecord> records);

    /**
     * Chooses the readings to remove by round client id, which is passed as a query parameter
     * because this DELETE carries no body.
     */
    @DELETE("v1/water_level/list")
    Observable<ApiResponse<Boolean>> deleteWaterLevelDataByRouteDataRoundClinetId(@Query("route_data_round_client_id") String routeDataRoundClientId);

    /**
     * Unlike the other GETs, this one is keyed by route and point name rather than by round.
     */
    @GET("v1/water_level")
    Observable<ApiResponse<WaterLevelRecord>> getWaterLevelData(@Query("route_client_id") String routeClientId, @Query("point_name") String pointName);

    @GET("v1/water_level/view/url")
    Observable<ApiResponse<UrlData>> getWaterLevelDataViewUrl(@Query("route_data_round_client_id") String routeDataRoundClientId);

    @GET("v1/water_level/list")
    Observable<ApiResponse<PageResult<WaterLevelRecord>>> getWaterLevelDatas(@Query("route_data_round_client_id") String routeDataRoundClientId);
}
