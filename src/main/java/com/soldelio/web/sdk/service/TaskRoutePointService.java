/*
 * Declares RxJava 2 endpoints for task route points, sending ReservedMarkerTwo bodies and reading
 * replies as plain Object, Boolean or List values with no ApiResponse envelope. Points are created
 * and updated by body, deleted and fetched by point client id, and given change numbers by entity
 * id.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.web.sdk.model.upload.ReservedMarkerTwo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface TaskRoutePointService {

    @POST("v1/task_point")
    Observable<Object> create(@Body ReservedMarkerTwo marker);


    @PUT("v1/task_point")
    Observable<Object> update(@Body ReservedMarkerTwo marker);

    /**
     * Deletion is a form POST to a delete path rather than an HTTP DELETE; the primitive long id
     * is always sent.
     */
    @FormUrlEncoded
    @POST("v1/task_point/delete")
    Observable<Object> delete(@Field("task_route_point_client_id") long routePointId);

    @FormUrlEncoded
    @POST("v1/task_point/update_change_no")
    Observable<Boolean> updateChangeNo(@Field("entity_id") Long Id, @Field("change_no") Long changeNo);


    /**
     * The change numbers of every point on one route, fetched by route id.
     */
    @GET("v1/task_point/change_no_list")
    Observable<List<Object>> getChangeNoList(@Query("task_route_client_id") Long taskRouteId);

    /**
     * Fetches one point; the argument fills task_route_point_client_id despite its parameter name.
     */
    @GET("v1/task_point")
    Observable<Object> get(@Query("task_route_point_client_id") Long taskRouteId);

}
