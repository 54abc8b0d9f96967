/*
 * Declares RxJava 2 endpoints for task routes, sending RouteInfo bodies and reading replies as
 * plain Object, Boolean or List values with no ApiResponse envelope. Its paths are the
 * v1/survey_task ones that SurveyTaskService also uses; its delete sends task_route_client_id
 * where that service sends survey_task_client_id.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.web.sdk.model.export.RouteInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface TaskRouteService {

    @POST("v1/survey_task")
    Observable<Object> create(@Body RouteInfo marker);


    @PUT("v1/survey_task")
    Observable<Object> update(@Body RouteInfo marker);

    /**
     * tmRouteId is a primitive long, so the parameter is always sent.
     */
    @DELETE("v1/survey_task")
    Observable<Object> delete(@Query("task_route_client_id") long tmRouteId);

    @FormUrlEncoded
    @POST("v1/survey_task/update_change_no")
    Observable<Boolean> updateChangeNo(@Field("entity_id") Long Id, @Field("change_no") Long changeNo);


    /**
     * Change numbers of all routes under one group id.
     */
    @GET("v1/survey_task/change_no_list")
    Observable<List<Object>> getChangeNoList(@Query("group_client_id") Long groupClientId);

    @GET("v1/survey_task/get")
    Observable<Object> get(@Query("task_route_client_id") Long taskRouteId);

}
