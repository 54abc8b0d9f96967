/*
 * Declares two relative-path RxJava reads that decode bare lists, not ApiResponse wrappers.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.web.sdk.model.export.TaskInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @desc | 测线点位数据服务
 */

public interface RoutePointService {

    @GET("v1/task_point/get_pocket_list")
    Observable<List<TaskInfo>> get(@Query("route_client_id") String route_client_id);

    /**
     * Each id becomes a repeated survey_point_client_id_list parameter.
     */
    @GET("v1/point_xyz_initial/get_pocket_list")
    Observable<List<Object>> getPointXZYInitial(@Query("survey_point_client_id_list") List<String> survey_point_client_id_list);
}
