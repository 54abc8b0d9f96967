package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.entity.TBMConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * TBM 配置服务.
 */

public interface TBMService {

    /**
     * 获取配置.
     */
    @GET("/config")
    Call<ApiResponse<TBMConfig>> getConfig(@Query("id") String id);

    /**
     * 获取配置列表.
     */
    @GET("/config/list")
    Call<ApiResponse<PageResult<TBMConfig>>> getConfigList(@Header("next-page-token") String nextPageToken);

    /**
     * 新增配置
     *
     * @param config 配置
     */
    @POST("/config")
    Call<ApiResponse<Boolean>> postConfig(@Body TBMConfig config);

    /**
     * 删除配置
     *
     * @param id 配置ID
     */
    @DELETE("/config")
    Call<ApiResponse<Boolean>> deleteConfig(@Query("id") String id);
}
