/*
 * Declares notification endpoints as Retrofit calls: read marking, deletion, an unread count and
 * paged listings by category. The two read-marking methods post their ids as a form list. Retrofit
 * encodes that list as one ids field per element, so three ids a, b and c become
 * ids=a&ids=b&ids=c. Plain notifications and typed messages use separate paths for reading and for
 * deletion.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.UserStats;
import com.soldelio.web.sdk.model.Bookmark;
import com.soldelio.web.sdk.model.ChatMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The listings return ApiResponse pages and take the next-page-token header, which is left out
 * when the key is null. notifyCount and notifyNewsTypedMessage instead parse the body straight
 * into UserStats or ChatMessage with no wrapper.
 */
public interface NotifyMsgService {
    /**
     * 批量标记通知为已读
     */
    @FormUrlEncoded
    @POST("/v1/notify/read")
    Call<Void> notifyRead(@Field("ids") List<String> notifyId);

    /**
     * 批量标记消息通知为已读
     */
    @FormUrlEncoded
    @POST("/v1/notify/typed/read")
    Call<Void> notifyTypedRead(@Field("ids") List<String> ids);

    /**
     * 删除消息通知
     */
    @DELETE("/v1/notify/typed")
    Call<Void> notifyTypedDelete(@Query("id") String id);

    /**
     * 删除通知
     */
    @DELETE("/v1/notify")
    Call<Void> notifyDelete(@Query("id") String id);

    /**
     * 获取未读通知数量
     */
    @GET("/v1/notify/count")
    Call<UserStats> notifyCount();

    /**
     * 交易消息
     */
    @GET("/v1/notify/trade")
    Call<ApiResponse<PageResult<Bookmark>>> notifyTrade(@Header("next-page-token") String key);

    /**
     * 平台消息
     */
    @GET("/v1/notify/messages")
    Call<ApiResponse<PageResult<Bookmark>>> notifyMessages(@Header("next-page-token") String key);

    /**
     * 评论回复
     */
    @GET("/v1/notify/comment")
    Call<ApiResponse<PageResult<ChatMessage>>> notifyComment(@Header("next-page-token") String key);

    /**
     * 商品点赞
     */
    @GET("/v1/notify/praise")
    Call<ApiResponse<PageResult<ChatMessage>>> notifyPraise(@Header("next-page-token") String key);

    /**
     * 新粉丝
     */
    @GET("/v1/notify/follows")
    Call<ApiResponse<PageResult<ChatMessage>>> notifyFollows(@Header("next-page-token") String key);

    /**
     * 资讯消息
     */
    @GET("/v1/notify/news")
    Call<ChatMessage> notifyNewsTypedMessage(@Query("id") String id);
}
