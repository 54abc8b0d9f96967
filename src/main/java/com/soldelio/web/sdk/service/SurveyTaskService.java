/*
 * Declares RxJava 2 endpoints for survey tasks and their file attachments. A task is written as a
 * ReservedMarkerOne body and read back as TaskRecord, and the update_change_no calls record a
 * change number against an entity id. Attachments are uploaded as multipart requests, then read,
 * deleted and given change numbers by attachment id.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.TaskRecord;
import com.soldelio.web.sdk.model.upload.ReservedMarkerOne;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface SurveyTaskService {

    @POST("v1/survey_task")
    Observable<ApiResponse<TaskRecord>> create(@Body ReservedMarkerOne marker);


    @PUT("v1/survey_task")
    Observable<ApiResponse<TaskRecord>> update(@Body ReservedMarkerOne marker);

    /**
     * id is a primitive long, so survey_task_client_id is always sent, 0 included.
     */
    @DELETE("v1/survey_task")
    Observable<ApiResponse<TaskRecord>> delete(@Query("survey_task_client_id") long id);

    /**
     * Form fields entity_id and change_no; null boxed values are left out of the form.
     */
    @FormUrlEncoded
    @POST("v1/survey_task/update_change_no")
    Observable<ApiResponse<Boolean>> updateChangeNo(@Field("entity_id") Long Id, @Field("change_no") Long changeNo);

    /**
     * Fetches one project's tasks as a PageResult.
     */
    @GET("v1/survey_task/get_pocket_list")
    Observable<ApiResponse<PageResult<TaskRecord>>> get(@Query("project_client_id") String projectClientId);

    /**
     * Each map entry becomes a part named by its key; file is added without a name here, so it
     * must carry its own Content-Disposition. Uploads go to a survey_task_file path while reads
     * and deletes use survey_task/attachment.
     */
    @Multipart
    @POST("v1/survey_task_file/attachment")
    Observable<ApiResponse<Object>> createAttachment(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);


    @GET("v1/survey_task/attachment")
    Observable<ApiResponse<Object>> getAttachment(@Query("attachment_id") Long attachmentId);

    @DELETE("v1/survey_task/attachment")
    Observable<ApiResponse<Object>> deleteAttachment(@Query("attachment_id") Long attachmentId);

    /**
     * Takes change_no before entity_id, the reverse of updateChangeNo; form fields go by name, so
     * order only matters to callers.
     */
    @FormUrlEncoded
    @POST("v1/survey_task/attachment/update_change_no")
    Observable<ApiResponse<Boolean>> updateAttachmentChangeNo(@Field("change_no") Long changeNo, @Field("entity_id") Long id);

    /**
     * Lists attachment change numbers for one task id.
     */
    @GET("v1/survey_task/attachment/change_no_list")
    Observable<ApiResponse<PageResult<Object>>> getAttachmentChangeNo(@Query("survey_task_id") Long task_id);


}
