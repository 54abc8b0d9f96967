package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.SurveyPoint;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 水准测量数据
 */

public interface LevelStationDataService {

    /**
     * 删除水准测量数据
     *
     * @param client_id 客户端id
     */
    @DELETE("v1/level_station_data")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String client_id);

    /**
     * 根据clientId批量删除水准测量数据
     *
     * @param client_ids 客户端id集合
     */
    @DELETE("v1/level_station_data")
    Observable<ApiResponse<Boolean>> delete(@Query("client_ids") List<String> client_ids);

    /**
     * 根据水准测线删除水准测量数据
     *
     * @param level_survey_line_client_id 客户端的水准测线id
     */
    @DELETE("v1/level_station_data")
    Observable<ApiResponse<Boolean>> deleteByLevelSurveyLine(@Query("level_survey_line_client_id") String level_survey_line_client_id);

    /**
     * 添加水准测量数据
     *
     * @param inclinometer 水准测量数据
     */
    @POST("v1/level_station_data")
    Observable<ApiResponse<Boolean>> create(@Body SurveyPoint inclinometer);

    /**
     * 添加水准测量数据list
     *
     * @param inclinometerlist 测量数据
     */
    @POST("v1/level_station_data/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<SurveyPoint> inclinometerlist);

    /**
     * 根据客户端线路id获取水准测量数据列表
     *
     * @param level_survey_line_client_id 线路clientId
     */
    @GET("v1/level_station_data/list")
    Observable<ApiResponse<PageResult<SurveyPoint>>> getList(@Query("level_survey_line_client_id") String level_survey_line_client_id);


    /**
     * 根据clientId获取单个水准测量数据
     *
     * @param client_id 客户端本地测量数据id
     */
    @GET("v1/level_station_data")
    Observable<ApiResponse<SurveyPoint>> get(@Query("client_id") String client_id);

}
