/*
 * Declares project and attachment endpoints as RxJava Observables, so a request runs only when
 * subscribed and needs an RxJava 2 call adapter registered with Retrofit. Paths have no leading
 * slash and resolve against the base URL, which must end in a slash. Reads use query parameters,
 * location and change-number updates post form fields, create sends a converter-encoded body, and
 * attachments upload as multipart with a map of text parts plus one file part. Attachment deletion
 * uses the generic HTTP annotation, because DELETE allows no body while form fields need one.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * @desc | 工程项目服务
 */

public interface ProjectService {


    /**
     * Sends the whole ProjectInfo through the converter as the body and receives a ProjectTree,
     * not a ProjectInfo.
     */
    @POST("v1/project/quick_create")
    Observable<ApiResponse<ProjectTree>> create(@Body ProjectInfo project);


    /**
     * Deletion is keyed by project_client_id, whereas get below looks up by project_id.
     */
    @DELETE("v1/project")
    Observable<ApiResponse<ProjectInfo>> delete(@Query("project_client_id") String projectClientId);


    @GET("v1/project")
    Observable<ApiResponse<ProjectInfo>> get(@Query("project_id") String projectId);


    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or value with
     * IllegalArgumentException, and an empty map sends an empty form body.
     */
    @FormUrlEncoded
    @PUT("v1/project")
    Observable<ApiResponse<ProjectInfo>> update(@FieldMap Map<String, String> map);


    /**
     * 获取工程项目列表
     */
    @GET("v1/project/app/pocket")
    Observable<ApiResponse<PageResult<ProjectInfo>>> getProjectList();


    /**
     * Same page shape as getProjectList, narrowed by team_id. A null teamId drops the parameter
     * and requests the bare path.
     */
    @GET("v1/project/app/pocket/team")
    Observable<ApiResponse<PageResult<ProjectInfo>>> getTeamProjectList(@Query("team_id") String teamId);


    /**
     * 获取项目下所有图件变更号
     *
     * @param projectId 项目
     */
    @GET("v1/project/attachment/change_no_list")
    Observable<ApiResponse<PageResult<Object>>> getAttachmentChangeNo(@Query("project_id") Long projectId);


    /**
     * 根据项目ID获取项目的定位
     *
     * @param clientId 项目ID
     */
    @GET("v1/project/location")
    Observable<ApiResponse<Object>> getProjectLocation(@Query("client_id") String clientId);


    /**
     * 更新项目的定位的坐标 包括经度和纬度
     *
     * @param project_id 项目ID
     * @param lon 经度
     * @param lat 纬度
     */
    @FormUrlEncoded
    @POST("v1/project/location")
    Observable<ApiResponse<Boolean>> updateProjectLocation(@Field("client_id") String project_id,
                                                        @Field("lon") Double lon,
                                                        @Field("lat") Double lat);

    /**
     * 新建项目图件
     *
     * @param descrMap   图件描述信息
     * @param tmpMapFile 图件
     */
    @Multipart
    @POST("v1/project/attachment")
    Observable<ApiResponse<Object>> createAttachment(@PartMap Map<String, RequestBody> descrMap,
                                           @Part MultipartBody.Part tmpMapFile);


    /**
     * 更新图件的变更号信息
     *
     * @param attach_id 图件ID
     * @param no        变更号
     */
    @FormUrlEncoded
    @POST("v1/project/attachment/update_change_no")
    Observable<ApiResponse<Boolean>> updateAttachmentChangeNo(@Field("entity_id") Long attach_id,
                                                    @Field("change_no") Long no);


    /**
     * 删除图件
     *
     * @param attach_id 图件ID
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "v1/project/attachment", hasBody = true)
    Observable<ApiResponse<Object>> deleteAttachment(@Field("attachment_id") Long attach_id);


    /**
     * 获取工程项目图件信息
     */
    @GET("v1/project/attachment")
    Observable<ApiResponse<Object>> getAttachment(@Query("attachment_id") Long attachment_id);

    /**
     * 获取工程项目变更号
     */
    @GET("v1/project/change_no_list")
    Observable<ApiResponse<PageResult<Object>>> getChangeNo();

    /**
     * 更新工程项目变更号
     */
    @FormUrlEncoded
    @POST("v1/project/update_change_no")
    Observable<ApiResponse<Boolean>> updateChangeNo(@Field("entity_id") Long entity_id,
                                          @Field("change_no") Long no);


}
