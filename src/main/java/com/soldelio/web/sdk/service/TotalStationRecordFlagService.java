/*
 * Declares RxJava 2 endpoints for total station record flags, returned as PointInfo inside
 * ApiResponse. A flag is created from a route data round id alone; flags are then read by client
 * id, by route, by one round, or by route plus monitor item on the round list path. Deletes act on
 * one flag or on every flag of a route.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.PointInfo;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TotalStationRecordFlagService {

    /**
     * The only input is the round id, sent as a form field.
     */
    @FormUrlEncoded
    @POST("v1/total_station_record_flag")
    Observable<ApiResponse<Boolean>> create(@Field("route_data_round_client_id") String routeDataRoundClientId);


    @GET("v1/total_station_record_flag")
    Observable<ApiResponse<PointInfo>> get(@Query("client_id") String clientId);

    @GET("v1/total_station_record_flag/list")
    Observable<ApiResponse<PageResult<PointInfo>>> getListByTemplate(@Query("route_client_id") String routeClientId);


    /**
     * Both round-list methods share this path; this one filters by a single round id.
     */
    @GET("v1/total_station_record_flag/list/round")
    Observable<ApiResponse<PageResult<PointInfo>>> getListByRouteDataRound(@Query("route_data_round_client_id") String routeDataRoundClientId);

    /**
     * Same path filtered by route_client_id and monitor_item; whichever parameters are null are
     * omitted.
     */
    @GET("v1/total_station_record_flag/list/round")
    Observable<ApiResponse<PageResult<PointInfo>>> getListByLastRouteDataRound(@Query("route_client_id") String routeClientId, @Query("monitor_item") String monitorItem);


    @DELETE("v1/total_station_record_flag")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String client_id);

    /**
     * Clears the flags of a whole route in one call.
     */
    @DELETE("v1/total_station_record_flag/list")
    Observable<ApiResponse<Boolean>> deleteList(@Query("route_client_id") String route_client_id);

}
