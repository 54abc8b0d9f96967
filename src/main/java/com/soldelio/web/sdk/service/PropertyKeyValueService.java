/*
 * Declares RxJava Observable endpoints for property records tied to a route data round, with paths
 * relative to the base URL. Single and batch creation send PropertyRecord bodies, lookups use
 * query parameters, and deletions are form POSTs rather than HTTP DELETE. Every call wraps its
 * result in ApiResponse except getPropertyKeyValueItemByClientId, which decodes PropertyInfo
 * directly.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.upload.PropertyRecord;
import com.soldelio.web.sdk.model.export.PropertyInfo;
import com.soldelio.web.sdk.model.export.UrlData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @desc | 测线-属性录入服务
 */

public interface PropertyKeyValueService {

    /**
     * 保存测线- 属性录入的条目
     * @param property 属性录入的条目
     * @return 是否成功
     */
    @POST("v1/property_key_value/create")
    Observable<ApiResponse<Boolean>> createPropertyKeyValueItem(@Body PropertyRecord property);

    /**
     * 保存测线- 属性录入的条目(批量)
     * @param properties 属性录入的条目
     * @return 是否成功
     */
    @POST("v1/property_key_value/list/create")
    Observable<ApiResponse<Boolean>> createPropertyKeyValueItemList(@Body List<PropertyRecord> properties);

    /**
     * 根据条目ID获取条目信息
     * @param client_id 条目ID
     * @return 属性录入的条目信息
     */
    @GET("v1/property_key_value/get")
    Observable<PropertyInfo> getPropertyKeyValueItemByClientId(@Query("client_id") String client_id);

    /**
     * 根据外键route_data_round_client_id 获取所有属性录入的条目
     * @param roundClientId 外键route_data_round_client_id
     * @return 属性录入的条目信息
     */
    @GET("v1/property_key_value/list/get")
    Observable<ApiResponse<PageResult<PropertyInfo>>>  getPropertyKeyValueItemByRouteDataRoundClientId(@Query("route_data_round_client_id") String roundClientId);

    /**
     * 删除条目
     * @param client_id 属性录入的条目ID
     */
    @FormUrlEncoded
    @POST("v1/property_key_value/delete")
    Observable<ApiResponse<Boolean>> deletePropertyKeyValueItemByClientId(@Field("client_id") String client_id);


    /**
     * Batch counterpart of deletePropertyKeyValueItemByClientId. A single
     * route_data_round_client_id field selects the records in place of a client_id, and a null id
     * sends an empty form.
     */
    @FormUrlEncoded
    @POST("v1/property_key_value/list/delete")
    Observable<ApiResponse<Boolean>> deletePropertyKeyValueItemByRouteDataRoundClientId(@Field("route_data_round_client_id") String route_data_round_client_id);

    /**
     * 获取Web端查看测线-属性录入的Url
     * @param route_data_round_client_id 测线轮次ID
     * @return 返回Web端查看测线-属性录入的Url
     */
    @GET("v1/property_key_value/view/url")
    Observable<ApiResponse<UrlData>> getPropertyKeyValueDataViewUrl(@Query("route_data_round_client_id") String route_data_round_client_id);

}
