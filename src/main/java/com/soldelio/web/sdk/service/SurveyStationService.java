/*
 * Declares RxJava 2 endpoints for survey station records, sent and received as StationRecord, each
 * wrapped in ApiResponse. Single records are keyed by client_id and lists by
 * route_data_round_client_id. Removal comes in four forms: by one id, by several ids, by round
 * through an HTTP DELETE, and by round through a form POST to a clear path.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model2.StationRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface SurveyStationService {

    @POST("v1/survey_station")
    Observable<ApiResponse<Boolean>> create(@Body StationRecord surveyStationRecord);

    @POST("v1/survey_station/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<StationRecord> surveyStationRecords);

    @PUT("v1/survey_station")
    Observable<ApiResponse<Boolean>> update(@Body StationRecord surveyStationRecord);


    @PUT("v1/survey_station/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<StationRecord> surveyStationRecords);

    @GET("v1/survey_station")
    Observable<ApiResponse<StationRecord>> get(@Query("client_id") String clientId);

    /**
     * Lists every station of one route data round in a single PageResult.
     */
    @GET("v1/survey_station/list")
    Observable<ApiResponse<PageResult<StationRecord>>> getList(@Query("route_data_round_client_id") String routeDataRoundClientId);


    /**
     * The path ends in a slash, so the request URL does too; delete and deleteBatch share it and
     * differ only in client_id versus repeated client_ids.
     */
    @DELETE("v1/survey_station/")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String clientId);

    /**
     * Each id becomes its own client_ids query parameter.
     */
    @DELETE("v1/survey_station/")
    Observable<ApiResponse<Boolean>> deleteBatch(@Query("client_ids") List<String> clientIds);

    @DELETE("v1/survey_station/list")
    Observable<ApiResponse<Boolean>> deleteList(@Query("route_data_round_client_id") String route_data_round_client_id);

    /**
     * Unlike deleteList, which sends the round id as a DELETE query, this posts it as a form field
     * to a clear path.
     */
    @FormUrlEncoded
    @POST("v1/survey_station/list/clear")
    Observable<ApiResponse<Boolean>> clearList(@Field("route_data_round_client_id") String rout_data_round_client_id);
}
