package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.InclinometerFile;
import com.soldelio.web.sdk.model.export.InclinometerRecord;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 测斜数据Api
 */

public interface InclinometerDataService {

    /**
     * 添加测斜数据
     *
     * @param inclinometers 测斜数据List
     */
    @POST("v1/displace_deep/list")
    Observable<ApiResponse<Boolean>> create(@Body List<InclinometerFile> inclinometers);

    /**
     * 删除测斜数据
     *
     * @param route_data_round_client_id 客户端本地测线id
     */
    @DELETE("v1/displace_deep/list")
    Observable<ApiResponse<Boolean>> delete(@Query("route_data_round_client_id") String route_data_round_client_id);

    /**
     * 获取测斜数据
     *
     * @param route_data_round_client_id 客户端本地测线id
     */
    @GET("v1/displace_deep/list")
    Observable<ApiResponse<PageResult<InclinometerRecord>>> get(@Query("route_data_round_client_id") String route_data_round_client_id);
}
