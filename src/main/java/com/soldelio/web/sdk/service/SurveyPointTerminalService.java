/*
 * Declares RxJava 2 endpoints that create, update, read and delete survey point terminal records,
 * keyed by client_id for one record and by route_client_id for a route's whole list. Each
 * Observable sends its request only when subscribed, and Retrofit can build this interface only if
 * an RxJava 2 call adapter is registered. Paths have no leading slash, so they resolve beneath the
 * base URL's path.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.SurveyPoint;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface SurveyPointTerminalService {

    @POST("v1/survey_point_terminal")
    Observable<ApiResponse<Boolean>> create(@Body SurveyPoint point);

    /**
     * Sends the whole list as one JSON array body in a single request.
     */
    @POST("v1/survey_point_terminal/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<SurveyPoint> points);

    @PUT("v1/survey_point_terminal")
    Observable<ApiResponse<Boolean>> update(@Body SurveyPoint point);


    @PUT("v1/survey_point_terminal/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<SurveyPoint> surveyStationRecords);

    @GET("v1/survey_point_terminal")
    Observable<ApiResponse<SurveyPoint>> get(@Query("client_id") String clientId);

    @GET("v1/survey_point_terminal/list")
    Observable<ApiResponse<PageResult<SurveyPoint>>> getList(@Query("route_client_id") String routeId);

    /**
     * Same path as the one-argument getList, narrowed by monitor_item_key; a null key is omitted
     * and yields the unfiltered route list.
     */
    @GET("v1/survey_point_terminal/list")
    Observable<ApiResponse<PageResult<SurveyPoint>>> getList(@Query("route_client_id") String routeId, @Query("monitor_item_key") String monitorItemKey);


    @DELETE("v1/survey_point_terminal")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String clientId);

    /**
     * Removes every terminal of one route in one call, the counterpart of the per-record delete
     * above.
     */
    @DELETE("v1/survey_point_terminal/list")
    Observable<ApiResponse<Boolean>> deleteList(@Query("route_client_id") String route_client_id);

}
