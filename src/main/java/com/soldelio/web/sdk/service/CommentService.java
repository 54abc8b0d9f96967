/*
 * Declares the comment endpoints as a Retrofit interface. Retrofit builds an implementation whose
 * methods each return a Call, and nothing is sent until that Call is executed or enqueued. The
 * listing methods share one paging scheme: the caller passes a token in the next-page-token
 * header, and Retrofit leaves the header out when the key is null. The write endpoints post form
 * fields. Checking a praise and toggling it use the same path, one with GET and the other with
 * POST.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. Null arguments are skipped rather than sent. A null parent
 * leaves the parent field out of createGoodsComment, and a null userId leaves user_id off getAll.
 * Form-encoded methods need at least one field, and each one here has some.
 */
public interface CommentService {
    /**
     * 获取评论信息
     */
    @GET("/v1/comment")
    Call<ApiResponse<PageResult<Object>>> getComment(@Header("next-page-token") String key);

    /**
     * 我发布的评论
     */
    @GET("/v1/comment/my")
    Call<ApiResponse<PageResult<Object>>> getMyComment(@Header("next-page-token") String key);

    /**
     * 发布商品评论或回复他人评论
     */
    @FormUrlEncoded
    @POST("/v1/comment/goods")
    Call<Void> createGoodsComment(
            @Field("goods_id") String goodsId,
            @Field("comment") String comment,
            @Field("parent") String parent);

    /**
     * 检查是否已点赞
     */
    @GET("/v1/comment/praise")
    Call<Boolean> checkPraise(
            @Query("object_type") Integer objectType,
            @Query("object_id") String objectId);

    /**
     * 点赞或取消点赞
     */
    @FormUrlEncoded
    @POST("/v1/comment/praise")
    Call<Boolean> togglePraise(
            @Field("object_type") Integer objectType,
            @Field("object_id") String objectId);

    /**
     * 获取某条评论的详情
     */
    @GET("/v1/comment/detail")
    Call<Object> getCommentDetail(@Query("comment_id") String commentId);

    /**
     * 删除评论
     */
    @DELETE("/v1/comment")
    Call<Void> deleteComment(@Query("comment_id") String commentId);

    /**
     * 获取商品的当前评论
     */
    @GET("/v1/comment/goods/current")
    Call<ApiResponse<PageResult<Object>>> getCurrent(
            @Query("goods_id") String goodsId,
            @Header("next-page-token") String key);

    /**
     * 获取某条商品的所有评论
     */
    @GET("/v1/comment/goods/all")
    Call<ApiResponse<PageResult<Object>>> getAll(
            @Query("user_id") String userId,
            @Query("goods_id") String goodsId,
            @Header("next-page-token") String key);

    /**
     * 我的评论邀请
     */
    @GET("/v1/comment/invite")
    Call<ApiResponse<PageResult<Object>>> getCommentInvite(@Header("next-page-token") String key);

    /**
     * 已被邀请的评论
     */
    @GET("/v1/comment/invited")
    Call<ApiResponse<PageResult<Object>>> getCommentInvited(@Header("next-page-token") String key);

    /**
     * 忽略某条评论邀请
     */
    @FormUrlEncoded
    @POST("/v1/comment/invite/ignore")
    Call<Void> ignoreCommentInvite(@Field("invite_id") String inviteId);

    /**
     * 邀请某人评价某个商品
     */
    @FormUrlEncoded
    @POST("/v1/comment/invite")
    Call<Void> postCommentInvite(
            @Field("user_id") String userId,
            @Field("goods_id") String goodsId);
}
