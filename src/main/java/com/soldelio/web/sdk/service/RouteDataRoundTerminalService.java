/*
 * Declares RxJava Observable endpoints for RouteRound terminal records and their survey data
 * files, all relative to the base URL and wrapped in ApiResponse. Single and list forms come in
 * pairs: create and update send converter-encoded bodies, get and getList read by query key, and
 * clear and clearList delete by client id. The file list endpoints share one path for GET, DELETE
 * and POST. Uploads are multipart, with a map of text parts plus one file part.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.model.export.SurveyCount;
import com.soldelio.web.sdk.model.export.FileRecord;
import com.soldelio.web.sdk.model2.RouteRound;

import java.util.Collection;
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
 * @desc | 测线-测线状态服务
 */

public interface RouteDataRoundTerminalService {

    /**
     * 保存测线- 测线状态到服务器端
     * @param roundTerminal 客户端条目
     * @return 是否保存成功
     */
    @POST("v1/route_round_terminal")
    Observable<ApiResponse<Boolean>> create(@Body RouteRound roundTerminal);

    /**
     * 批量保存测线- 测线状态到服务器端
     * @param roundTerminals 客户端条目
     * @return 是否保存成功
     */
    @POST("v1/route_round_terminal/list")
    Observable<ApiResponse<Boolean>> createList(@Body List<RouteRound> roundTerminals);

    /**
     * 根据RouteClientId 获取所有测线-测线状态条目信息
     * @param routeClientId RouteClientId
     * @return 测线-测线状态
     */
    @GET("v1/route_round_terminal/list")
    Observable<ApiResponse<PageResult<RouteRound>>> getList(@Query("route_client_id") String routeClientId);


    /**
     * 根据条目ID获取条目信息
     * @param client_id 条目ID
     * @return 测线-测线状态的条目信息
     */
    @GET("v1/route_round_terminal")
    Observable<ApiResponse<RouteRound>> get(@Query("client_id") String client_id);


    /**
     * 根据RouteClientId 以及 MonitorItemKey获取最新的条目
     * @return 测线-测线状态的条目信息
     */
    @GET("v1/route_round_terminal/get_latest")
    Observable<ApiResponse<RouteRound>> getLatest(@Query("route_client_id") String route_client_id,
                                @Query("monitor_item_key") String monitor_item_key);

    /**
     * 更新测线-测线状态中的条目信息
     * @return 是否更新成功
     */
    @PUT("v1/route_round_terminal")
    Observable<ApiResponse<Boolean>> update(@Body RouteRound property);

    /**
     * 批量更新测线-测线状态中的条目信息
     * @return 是否更新成功
     */
    @PUT("v1/route_round_terminal/list")
    Observable<ApiResponse<Boolean>> updateList(@Body List<RouteRound> roundTerminals);


    /**
     * 删除条目
     * @param client_id 测线-测线状态的条目ID
     */
    @DELETE("v1/route_round_terminal")
    Observable<ApiResponse<Boolean>> clear(@Query("client_id") String client_id);

    /**
     * 删除条目
     * @param client_ids 测线-测线状态的条目Ids
     */
    @DELETE("v1/route_round_terminal/list")
    Observable<ApiResponse<Boolean>> clearList(@Query("client_ids") Collection<String> client_ids);


    /**
     * Reads the file records of one round by route_data_round_client_id. A null id drops the
     * parameter and requests the bare path.
     */
    @GET("v1/route_round_terminal/file/list")
    Observable<ApiResponse<PageResult<FileRecord>>> getSurveyDataFileList(@Query("route_data_round_client_id") String route_data_round_client_id);


    /**
     * Two overloads DELETE the same file list path, this one by round id and the one below by
     * client ids. Only the query key differs.
     */
    @DELETE("v1/route_round_terminal/file/list")
    Observable<ApiResponse<Boolean>> deleteSurveyDataFileList(@Query("route_data_round_client_id") String route_data_round_client_id);


    /**
     * Each id becomes its own client_ids parameter, so [a, b] sends ?client_ids=a&client_ids=b. An
     * empty collection sends none, and null elements are skipped.
     */
    @DELETE("v1/route_round_terminal/file/list")
    Observable<ApiResponse<Boolean>> deleteSurveyDataFileList(@Query("client_ids") Collection<String> client_ids);


    /**
     * POSTs the ClientRouteInfo list as the body, to the same path that the two deletes above use.
     */
    @POST("v1/route_round_terminal/file/list")
    Observable<ApiResponse<Boolean>> createSurveyDataFileList(@Body List<ClientRouteInfo> datas);


    /**
     * Each descrMap entry becomes a text part named by its key, and tmpMapFile carries its own
     * part headers. Retrofit rejects a null map key or value.
     */
    @Multipart
    @POST("v1/route_round_terminal/file/upload")
    Observable<ApiResponse<Boolean>> uploadSurveyDataFileAttachment(@PartMap Map<String, RequestBody> descrMap,
                                                        @Part MultipartBody.Part tmpMapFile);


    /**
     * Returns a SurveyCount for one client_id.
     */
    @GET("v1/route_round_terminal/check")
    Observable<ApiResponse<SurveyCount>> check(@Query("client_id") String client_id);


}
