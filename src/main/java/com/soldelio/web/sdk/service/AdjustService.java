/*
 * Declares the adjustment endpoints under v1/adj_service as Retrofit methods returning RxJava
 * Observables, so the Retrofit instance needs an RxJava call adapter. Conditions and adjustments
 * each have create, update, delete and get methods. The delete and get pairs share one path and
 * differ only in which query parameters they send. Paths have no leading slash, so they resolve
 * relative to the base URL's path.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.ConnectionLine;
import com.soldelio.web.sdk.model.export.EntityRecord;
import com.soldelio.web.sdk.model.upload.AdjustmentCondition;
import com.soldelio.web.sdk.model.upload.RouteEntity;

import java.util.List;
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

public interface AdjustService {
    @POST("v1/adj_service/condition")
    Observable<ApiResponse<Boolean>> create(@Body List<AdjustmentCondition> conditions);

    @POST("v1/adj_service/adjustment")
    Observable<ApiResponse<Boolean>> createAdjustment(@Body List<RouteEntity> adjustments);

    @DELETE("v1/adj_service/adjustment")
    Observable<ApiResponse<Boolean>> deleteAdjustmentByClientId(@Query("client_id") String clientId);

    /**
     * Retrofit drops query parameters whose value is null, so a null entityClass sends only
     * entity_client_id.
     */
    @DELETE("v1/adj_service/adjustment")
    Observable<ApiResponse<Boolean>> deleteAdjustmentByEntity(@Query("entity_class") Integer entityClass, @Query("entity_client_id") String entityClientId);

    @DELETE("v1/adj_service/condition")
    Observable<ApiResponse<Boolean>> deleteByAdjustmentClientId(@Query("adjustment_client_id") String adjustmentClientId);

    @DELETE("v1/adj_service/condition")
    Observable<ApiResponse<Boolean>> deleteByClientId(@Query("client_id") String clientId);

    /**
     * Each list element becomes its own query parameter: ["a","b"] gives
     * attachment_client_ids=a&attachment_client_ids=b.
     */
    @GET("v1/adj_service/adjust_file/list")
    Observable<ApiResponse<PageResult<String>>> getAdjustFileClientIds(@Query("attachment_client_ids") List<String> attachmentClientIds);

    @GET("v1/adj_service/adjustment")
    Observable<ApiResponse<PageResult<EntityRecord>>> getAdjustmentByClientId(@Query("client_id") String clientId);

    /**
     * The createNew flag is sent as a third query parameter and is dropped when null.
     */
    @GET("v1/adj_service/adjustment")
    Observable<ApiResponse<PageResult<EntityRecord>>> getAdjustmentByEntity(@Query("entity_class") Integer entityClass, @Query("entity_client_id") String entityClientId, @Query("create_new") Boolean createNew);

    @GET("v1/adj_service/condition")
    Observable<ApiResponse<PageResult<ConnectionLine>>> getByAdjustmentClientId(@Query("adjustment_client_id") String adjustmentClientId);

    @GET("v1/adj_service/condition")
    Observable<ApiResponse<PageResult<ConnectionLine>>> getByClientId(@Query("client_id") String clientId);

    /**
     * Returns the raw ApiResponse type, so callers get no typed data field.
     */
    @FormUrlEncoded
    @POST("v1/adj_service/calc/adjustment/push_to")
    Observable<ApiResponse> pushTo(@Field("adjustment_client_id") String adjustmentClientId, @Field("calc_type") String calcType);

    @PUT("v1/adj_service/condition")
    Observable<ApiResponse<Boolean>> update(@Body AdjustmentCondition adjustmentCondition);

    @PUT("v1/adj_service/adjustment")
    Observable<ApiResponse<Boolean>> updateAdjustment(@Body RouteEntity routeEntity);

    /**
     * Multipart upload: each map entry becomes a form part named by its key, while the file
     * travels in the MultipartBody.Part, whose own headers carry its part name and filename.
     */
    @Multipart
    @POST("v1/adj_service/adjust_file/attachment")
    Observable<ApiResponse<Boolean>> uploadAdjustFileAttachment(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part part);
}
