package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.image.PointImage;
import com.soldelio.web.sdk.model.image.ImageInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 激光数据服务端的Api
 */

public interface LddcDataService {
    /**
     * 添加激光数据的 激光点id 关联 单张照片信息的 服务端id；因为一个激光点 不只对应一张照片的
     *
     * @param point_images 图片的　服务器端Id
     */
    @POST("/v1/lddc/geo/point/images")
    Call<ApiResponse<Void>> postApiLddcPointImage(@Body List<PointImage> point_images);

    /**
     * 获取激光点 点位id 年 关联服务器端 图片id集和
     *
     * @param pointClientId 激光点的客户端点位ID
     */
    @GET("/v1/lddc/geo/point/images")
    Call<ApiResponse<PageResult<PointImage>>> getApiLddcPointImage(@Query("point_client_id") String pointClientId);

    /**
     * 根据点位id分页获取关联的图片
     */
    @GET("/v1/lddc/geo/point/images")
    Call<ApiResponse<PageResult<PointImage>>> getApiLddcPointImageByPointId(@Header("next-page-token") String key, @Query("id") String point_id);

    /**
     * 添加激光点指定年的数据
     *
     * @param json 激光点数据
     */
    @FormUrlEncoded
    @POST("/v1/lddc/geo/point")
    Call<ApiResponse<Void>> postApiLddcPoint(
            @Field("point_code") String pointCode,
            @Field("year") int year,
            @Field("json") String json);

    /**
     * 删除激光点关联的图片
     *
     * @param client_point_ids id集合
     */
    @DELETE("/v1/lddc/geo/point/images")
    Call<ApiResponse<Void>> deleteApiLddcPointImage(@Query("ids") List<String> client_point_ids);

    /**
     * 获取激光点详情
     */
    @GET("/v1/lddc/geo/point")
    Call<ApiResponse<List<Map<String, String>>>> getApiLddcPointDetail(@Query("id") String point_id);

    /**
     * 添加年计划
     */
    @FormUrlEncoded
    @POST("/v1/lddc/geo/point/schedule")
    Call<ApiResponse<Void>> postPointSchedule(@Field("year") int year, @Field("data") List<String> data);

    /**
     * 获取指定点位的年计划
     */
    @GET("/v1/lddc/geo/point/schedule")
    Call<ApiResponse<PageResult<ImageInfo>>> getPointSchedule(@Query("year") Integer year, @Query("point_code") String pointCode);

    /**
     * 年计划
     */
    @GET("/v1/lddc/geo/point/schedule")
    Call<ApiResponse<PageResult<ImageInfo>>> getPointSchedule(@Query("year") Integer year);
}
