package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model2.MonitorRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 测量json信息
 */

public interface CommonJsonService {
    /**
     * 删除测量json数据
     *
     * @param client_id 客户端id
     */
    @DELETE("v1/json_data")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String client_id);

    /**
     * 根据clientId批量删除测量json数据
     *
     * @param clientIds 客户端id集合
     */
    @DELETE("v1/json_data")
    Observable<ApiResponse<Boolean>> deleteBatch(@Query("client_ids") List<String> clientIds);

    /**
     * 根据客户端线路id删除测量json数据的list
     *
     * @param route_data_round_client_id 客户端的下载的线路id
     */
    @DELETE("v1/json_data")
    Observable<ApiResponse<Boolean>> deleteList(@Query("route_data_round_client_id") String route_data_round_client_id);

    /**
     * 添加测量json数据
     *
     * @param jsonData 测量json数据
     */
    @POST("v1/json_data")
    Observable<ApiResponse<Boolean>> create(@Body MonitorRecord jsonData);

    /**
     * 添加测量json数据list
     *
     * @param jsonDataList 测量json数据
     */
    @POST("v1/json_data/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<MonitorRecord> jsonDataList);

    /**
     * 根据客户端线路id获取测量json数据列表
     *
     * @param route_data_round_client_id 线路clientId
     */
    @GET("v1/json_data/list")
    Observable<ApiResponse<PageResult<MonitorRecord>>> getList(@Query("route_data_round_client_id") String route_data_round_client_id);


    /**
     * 根据clientId获取单个测量json数据
     *
     * @param client_id 客户端本地测量json数据id
     */
    @GET("v1/json_data")
    Observable<ApiResponse<MonitorRecord>> get(@Query("client_id") String client_id);

    /**
     * 更新单个测量json数据
     *
     * @param jsonData 测量数据
     */
    @PUT("v1/json_data")
    Observable<ApiResponse<Boolean>> update(@Body MonitorRecord jsonData);

    /**
     * 批量更新测量json数据
     *
     * @param jsonDataList 测量数据
     */
    @PUT("v1/json_data/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<MonitorRecord> jsonDataList);
}
