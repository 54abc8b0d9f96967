/*
 * Declares RxJava 2 endpoints for points belonging to survey stations: single and bulk create,
 * update, read and delete. Writes send RoutePoint2 bodies while reads return PointRecord, so a
 * record goes out and comes back through different model types. Lists can be fetched or deleted
 * either by one station client id or by several, on the same list path with a singular or plural
 * query name.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.PointRecord;
import com.soldelio.web.sdk.model.upload.RoutePoint2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface SurveyStationPointService {

    @POST("v1/survey_station_point")
    Observable<ApiResponse<Boolean>> create(@Body RoutePoint2 point);

    /**
     * Posts all points as one JSON array in a single request.
     */
    @POST("v1/survey_station_point/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<RoutePoint2> points);

    @PUT("v1/survey_station_point")
    Observable<ApiResponse<Boolean>> update(@Body RoutePoint2 point);


    @PUT("v1/survey_station_point/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<RoutePoint2> surveyStationRecords);

    @GET("v1/survey_station_point")
    Observable<ApiResponse<PointRecord>> get(@Query("client_id") String clientId);

    @GET("v1/survey_station_point/list")
    Observable<ApiResponse<PageResult<PointRecord>>> getListSurveyStationClientId(@Query("survey_station_client_id") String surveyStationClientId);

    /**
     * Retrofit repeats the parameter per id, so [a, b] becomes
     * survey_station_client_ids=a&survey_station_client_ids=b; an empty list sends no ids.
     */
    @GET("v1/survey_station_point/list")
    Observable<ApiResponse<PageResult<PointRecord>>> getListBySurveyStationClientIds(@Query("survey_station_client_ids") List<String> surveyStationClientIds);

    @DELETE("v1/survey_station_point")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String clientId);

    /**
     * Deletes the points of one station, the single-id form of the call below.
     */
    @DELETE("v1/survey_station_point/list")
    Observable<ApiResponse<Boolean>> deleteListBySurveyStationClientId(@Query("survey_station_client_id") String surveyStationClientId);

    /**
     * Bulk delete follows the same repeated-parameter encoding as getListBySurveyStationClientIds.
     */
    @DELETE("v1/survey_station_point/list")
    Observable<ApiResponse<Boolean>> deleteListBySurveyStationClientIds(@Query("survey_station_client_ids") List<String> surveyStationClientIds);

}
