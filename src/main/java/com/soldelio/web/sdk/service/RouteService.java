/*
 * Declares RxJava Observable endpoints for routes, their data rounds, round sharing, survey
 * stations and task points, all relative to the base URL and wrapped in ApiResponse. Several
 * methods share a path and differ only in query keys, so the method chosen decides which
 * parameters are sent. List arguments expand into one query parameter per element, and an empty
 * list sends none.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.AuthResult;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.soldelio.web.sdk.model.export.TaskInfo;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model2.StationRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @desc | 测线服务
 */

public interface RouteService {

    /**
     * This uses the same list path as getRouteByGroupClientIds but sends a single group_client_id.
     */
    @GET("v1/route/list")
    Observable<ApiResponse<PageResult<RouteInfo>>> getRouteByGroupClientId(@Query("group_client_id") String group_client_id);

    /**
     * Each id becomes a separate group_client_ids parameter, so [a, b] gives
     * ?group_client_ids=a&group_client_ids=b.
     */
    @GET("v1/route/list")
    Observable<ApiResponse<PageResult<RouteInfo>>> getRouteByGroupClientIds(@Query("group_client_ids") List<String> group_client_ids);

    @POST("v1/route")
    Observable<ApiResponse<Boolean>> createRoute(@Body RouteInfo route);

    @POST("v1/route/list")
    Observable<ApiResponse<Boolean>> createRouteList(@Body List<RouteInfo> routes);

    /**
     * The ids go in repeated client_ids query parameters, since this DELETE carries no body.
     */
    @DELETE("v1/route/list")
    Observable<ApiResponse<Boolean>> deleteRouteList(@Query("client_ids") List<String> client_ids);

    /**
     * This shares the round path with getRouteDataRounds. One round id yields one RouteRound,
     * while a route id and monitor type there yield a page.
     */
    @GET("v1/route/round")
    Observable<ApiResponse<RouteRound>> getRouteDataRound(@Query("route_data_round_client_id") String route_data_round_client_id);

    @GET("v1/route/round")
    Observable<ApiResponse<PageResult<RouteRound>>> getRouteDataRounds(@Query("route_client_id") String route_client_id,
                                                     @Query("monitor_item_type") String monitor_item_type);

    @GET("v1/route/round/share")
    Observable<ApiResponse<PageResult<AuthResult>>> getRouteDataRoundsShared(@Query("route_client_id") String route_client_id);

    /**
     * Round sharing uses one path: GET lists shares by route, this form POST creates one by round
     * id, and DELETE removes one by round id in the query.
     */
    @FormUrlEncoded
    @POST("v1/route/round/share")
    Observable<ApiResponse<AuthResult>> createRoundShare(@Field("route_data_round_client_id") String route_data_round_client_id);

    @DELETE("v1/route/round/share")
    Observable<ApiResponse<Boolean>> deleteRoundShare(@Query("route_data_round_client_id") String route_data_round_client_id);

    @GET("v1/route/survey_station")
    Observable<ApiResponse<PageResult<StationRecord>>> getSurveyStation(@Query("route_data_round_client_id") String route_data_round_client_id);

    @GET("v1/route/view/url")
    Observable<ApiResponse<UrlData>> getRouteViewSurveyStationDataUrl(@Query("survey_station_client_id") String survey_station_client_id);

    @GET("v1/route/five_round")
    Observable<ApiResponse<PageResult<Object>>> getFiveRouteDataRounds(@Query("route_client_id") String route_client_id,
                                                   @Query("monitor_item_type") String monitor_item_type);

    @GET("v1/task_point/list")
    Observable<ApiResponse<PageResult<TaskInfo>>> getRoutePointByRouteClientIdAndMonitorItemType(@Query("route_client_id") String route_client_id,
                                                                        @Query("monitor_item_type") String monitor_item_type);

    @GET("v1/task_point/extension/get_pocket_list")
    Observable<ApiResponse<PageResult<Object>>> getRoutePointExtension(@Query("route_point_client_id_list") List<String> route_point_client_id_list);

    /**
     * This uses the same path as RoutePointService.getPointXZYInitial, but decodes an ApiResponse
     * page instead of a bare list.
     */
    @GET("v1/point_xyz_initial/get_pocket_list")
    Observable<ApiResponse<PageResult<Object>>> getPointXZYInitial(@Query("survey_point_client_id_list") List<String> survey_point_client_id_list);
}
