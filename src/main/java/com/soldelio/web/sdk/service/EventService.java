/*
 * Declares the event endpoints as Retrofit calls. Two listings page through the next-page-token
 * header. A detail lookup converts its body straight to EventInfo without the ApiResponse wrapper.
 * The apply and cancel calls return no body.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.core.remote.EventInfo;
import com.soldelio.pocket.core.remote.Attendee;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The apply method serializes the Attendee as the PUT body through the configured converter, while
 * deleteApply carries only the id query.
 */
public interface EventService {
    /**
     * 我的报名活动
     */
    @GET("/v1/event/apply/list")
    Call<ApiResponse<PageResult<EventInfo>>> getEventApplyList(@Header("next-page-token") String key);

    /**
     * 获取平台举办的活动
     */
    @GET("/v1/event/list")
    Call<ApiResponse<PageResult<EventInfo>>> getEventList(@Header("next-page-token") String key);

    /**
     * 获取活动的详情
     */
    @GET("/v1/event")
    Call<EventInfo> getEventView(@Query("id") String eventId);

    /**
     * 报名活动
     */
    @PUT("/v1/event/apply")
    Call<Void> apply(@Body Attendee event);

    /**
     * 取消报名
     */
    @DELETE("/v1/event/apply")
    Call<Void> deleteApply(@Query("id") String id);
}
