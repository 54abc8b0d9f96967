package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.model2.StationRoute;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 水准测线API
 */

public interface LevelSurveyLineService {

    /**
     * 删除水准测线
     *
     * @param client_id 客户端线路本地id
     */
    @DELETE("v1/level_survey_line")
    Observable<ApiResponse<Boolean>> delete(@Query("client_id") String client_id);

    /**
     * 根据clientId删除水准测线list
     *
     * @param client_ids 客户端的本地id
     */
    @DELETE("v1/level_survey_line")
    Observable<ApiResponse<Boolean>> deleteBatch(@Query("client_ids") List<String> client_ids);

    /**
     * 根据轮次线路删除水准测线list
     *
     * @param route_data_round_client_id 客户端轮次线路本地id
     */
    @DELETE("v1/level_survey_line")
    Observable<ApiResponse<Boolean>> deleteList(@Query("route_data_round_client_id") String route_data_round_client_id);

    /**
     * 添加水准测线信息
     *
     * @param stationRoute 水准测线信息
     */
    @POST("v1/level_survey_line")
    Observable<ApiResponse<Boolean>> create(@Body StationRoute stationRoute);

    /**
     * 添加水准测线list
     *
     * @param stationRoutes 水准测线信息
     */
    @POST("v1/level_survey_line/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<StationRoute> stationRoutes);

    /**
     * 获取所有的水准测线List
     *
     * @param route_data_round_client_id 客户端循环线路信息id
     */
    @GET("v1/level_survey_line/list")
    Observable<ApiResponse<PageResult<StationRoute>>> getList(@Query("route_data_round_client_id") String route_data_round_client_id);


    /**
     * 根据clientId获取单个水准测线信息
     *
     * @param client_id 客户端本地测线id
     */
    @GET("v1/level_survey_line")
    Observable<ApiResponse<StationRoute>> get(@Query("client_id") String client_id);

    /**
     * 更新
     *
     * @param inclinometerDeap 更新信息
     */
    @PUT("v1/level_survey_line")
    Observable<ApiResponse<Boolean>> update(@Body StationRoute inclinometerDeap);

    /**
     * 更新list
     *
     * @param stationRoutes 更新信息
     */
    @PUT("v1/level_survey_line/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<StationRoute> stationRoutes);

    /**
     * 上传二进制数据文件
     *
     * @param unionId 文件描述参数
     * @param imgFile 上传的文件
     * @return 处理结果
     */
    @Multipart
    @POST("v1/level_survey_line/upload")
    Observable<ApiResponse<Boolean>> uploadSurveyDataFileAttachment(@PartMap Map<String, RequestBody> unionId,
                                                           @Part MultipartBody.Part imgFile);

    /**
     * 上传二进制数据文件
     *
     * @param fileUploadInfo 外链信息
     */
    @POST("v1/level_survey_line/oss_upload")
    Observable<ApiResponse<Boolean>> uploadSurveyDataFileAttachment(@Body FileUploadInfo fileUploadInfo);


    /**
     * 添加测线数据文件信息list
     *
     * @param model 数据文件信息
     */
    @POST("v1/level_survey_line/file_model/list")
    Observable<ApiResponse<Boolean>> createSurveyDataFileList(@Body List<ClientRouteInfo> model);
}
