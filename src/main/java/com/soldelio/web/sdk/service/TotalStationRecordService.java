/*
 * Declares RxJava 2 endpoints for total station measurement records. Records are written as
 * SurveyRecord bodies, singly or as JSON arrays, and read back as SurveyPointRecord inside
 * ApiResponse. Reads cover one record by client id, a navigation set for several point names, the
 * latest record for one sighting, and lists by survey station. Bulk reads and deletes accept one
 * station id or several on a shared list path, with a singular or plural query name.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.model.upload.SurveyRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface TotalStationRecordService {

    @POST("v1/total_station_record")
    Observable<ApiResponse<Boolean>> create(@Body SurveyRecord surveyRecord);

    /**
     * Sends all records as one JSON array body.
     */
    @POST("v1/total_station_record/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<SurveyRecord> surveyRecords);

    @PUT("v1/total_station_record")
    Observable<ApiResponse<Boolean>> update(@Body SurveyRecord surveyStationRecords);


    @PUT("v1/total_station_record/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<SurveyRecord> surveyStationRecords);

    @GET("v1/total_station_record")
    Observable<ApiResponse<SurveyPointRecord>> get(@Query("client_id") String clientId);


    /**
     * Each name in pointName becomes its own point_names parameter, so [P1, P2] gives
     * point_names=P1&point_names=P2; the other three are single values, and any null one is left
     * out.
     */
    @GET("v1/total_station_record/get_navi")
    Observable<ApiResponse<PageResult<SurveyPointRecord>>> getNavigate(@Query("point_names") List<String> pointName,
                                                              @Query("aiming_point_name") String aimingPointName,
                                                              @Query("route_client_id") String routeId,
                                                              @Query("monitor_item_key") String monitorItemKey);

    /**
     * Picks out one record by point, aiming point and station point names within a route and
     * monitor item; every string argument is optional in the URL, since null values are omitted.
     */
    @GET("v1/total_station_record/get_last")
    Observable<ApiResponse<SurveyPointRecord>> getLast(@Query("point_name") String pointName,
                                              @Query("aiming_point_name") String aimingPointName,
                                              @Query("station_point_name") String stationPointName,
                                              @Query("route_client_id") String routeId,
                                              @Query("monitor_item_key") String monitorItemKey);

    /**
     * Single-station form of the list read on the shared list path.
     */
    @GET("v1/total_station_record/list")
    Observable<ApiResponse<PageResult<SurveyPointRecord>>> getListBySurveyStationClientId(@Query("survey_station_client_id") String surveyStationClientId);


    /**
     * Repeats survey_station_client_ids once per id; an empty list sends no id filter at all.
     */
    @GET("v1/total_station_record/list")
    Observable<ApiResponse<PageResult<SurveyPointRecord>>> getListBySurveyStationClientIds(@Query("survey_station_client_ids") List<String> surveyStationClientIds);


    @DELETE("v1/total_station_record")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String clientId);

    /**
     * Deletes the records of one station.
     */
    @DELETE("v1/total_station_record/list")
    Observable<ApiResponse<Boolean>> deleteListBySurveyStationClientId(@Query("survey_station_client_id") String surveyStationClientId);

    /**
     * Bulk delete using the same repeated-parameter encoding as the plural list read.
     */
    @DELETE("v1/total_station_record/list")
    Observable<ApiResponse<Boolean>> deleteListBySurveyStationClientIds(@Query("survey_station_client_ids") List<String> surveyStationClientIds);

}
