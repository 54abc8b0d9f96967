/*
 * Declares RxJava 2 endpoints for total station monitoring: devices, schedules and monitoring
 * tasks. registerDevice links a device_id to a station client id and returns its StationInfo;
 * devices are then listed by route, schedules are created from a ScheduledJob and listed by device
 * id, and tasks are created per station and listed either by device or by route plus station name.
 * Deletes use client ids, and every reply comes wrapped in ApiResponse.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.JobInfo;
import com.soldelio.web.sdk.model.export.StationInfo;
import com.soldelio.web.sdk.model.upload.ScheduledJob;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TotalStationMonitorService {

    @DELETE("v1/total_station_monitor/device")
    Observable<ApiResponse<Boolean>> deleteRegisterDevice(@Query("client_id") String clientId);

    /**
     * Lists the registered devices of one route.
     */
    @GET("v1/total_station_monitor/device")
    Observable<ApiResponse<PageResult<StationInfo>>> getDeviceList(@Query("route_client_id") String routeClientId);


    @POST("v1/total_station_monitor/schedule")
    Observable<ApiResponse<Boolean>> createSchedule(@Body ScheduledJob scheduledJob);

    @DELETE("v1/total_station_monitor/schedule")
    Observable<ApiResponse<Boolean>> deleteSchedule(@Query("client_id") String client_id);

    /**
     * Schedules are looked up by device_id, not by the client_id that deleteSchedule takes.
     */
    @GET("v1/total_station_monitor/schedule")
    Observable<ApiResponse<PageResult<JobInfo>>> getSchedule(@Query("device_id") String device_id);

    @DELETE("v1/total_station_monitor/task")
    Observable<ApiResponse<Boolean>> deleteTask(@Query("client_id") String client_id);

    /**
     * Same path as getTaskByRouteAndStationName; the server is asked by device_id alone.
     */
    @GET("v1/total_station_monitor/task")
    Observable<ApiResponse<PageResult<Object>>> getTaskByDeviceId(@Query("device_id") String device_id);

    /**
     * Same path filtered by route and station name instead of device; null values are left out of
     * the query.
     */
    @GET("v1/total_station_monitor/task")
    Observable<ApiResponse<PageResult<Object>>> getTaskByRouteAndStationName(@Query("route_client_id") String route_client_id, @Query("station_name") String stationName);

    /**
     * Form POST binding device_id to the station; the reply carries the resulting StationInfo.
     */
    @FormUrlEncoded
    @POST("v1/total_station_monitor/device/register")
    Observable<ApiResponse<StationInfo>> registerDevice(@Field("station_client_id") String station_client_id, @Field("device_id") String device_id);

    /**
     * Creates a monitoring task from only the station client id, with no body or schedule data.
     */
    @FormUrlEncoded
    @POST("v1/total_station_monitor/task")
    Observable<ApiResponse<Object>> createTask(@Field("station_client_id") String station_client_id);
}
