/*
 * Declares bank card, balance, withdrawal and record endpoints as Retrofit calls against
 * root-relative paths. The listings page through the next-page-token header. Card and withdrawal
 * changes send a form, a converted body or an id query, and they return Void, so callers see only
 * the status. The card path is read by two methods: cards sends a page token and getCardBind sends
 * none.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.core.remote.model.RemoteCard;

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
 * The withdrawals method sends money as the decimal text of a long, so 1500 becomes money=1500. A
 * null key on any paged method leaves the token header out.
 */
public interface FinancialService {

    /**
     * 获取已绑定银行卡列表
     */
    @GET("/v1/financial/card")
    Call<ApiResponse<PageResult<Object>>> cards(@Header("next-page-token") String key);

    /**
     * 添加银行卡
     */
    @POST("/v1/financial/card")
    Call<Void> addCard(@Body RemoteCard remoteCard);

    /**
     * 删除银行卡
     */
    @DELETE("/v1/financial/card")
    Call<Void> cardsDelete(@Query("id") String cardId);

    /**
     * 设置默认银行卡
     */
    @FormUrlEncoded
    @POST("/v1/financial/card/default")
    Call<Void> setDefault(@Field("id") String id);

    /**
     * 获取账户余额
     */
    @GET("/v1/financial/balance")
    Call<Object> balance();

    /**
     * 获取默认储蓄卡
     */
    @GET("/v1/financial/card/default")
    Call<Object> getDefault();

    /**
     * 获取所有绑定的银行卡
     */
    @GET("/v1/financial/card")
    Call<ApiResponse<PageResult<Object>>> getCardBind();

    /**
     * 删除银行卡
     */
    @GET("/v1/financial/delete_card")
    Call<Void> deleteCard(@Header("next-page-token") String key);

    /**
     * 我的所有记录
     */
    @GET("/v1/financial/record")
    Call<ApiResponse<PageResult<Object>>> myRecord(@Header("next-page-token") String key);

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("/v1/financial/withdrawals")
    Call<Void> withdrawals(
            @Field("bank_card_id") String bankCardId,
            @Field("money") long money);

    /**
     * The body is discarded here: Retrofit closes a Void response body, so only the status and
     * headers reach the caller.
     */
    @GET("/v1/financial/charge")
    Call<Void> charge(@Header("next-page-token") String key);

    /**
     * Same shape as charge: it is paged by the optional token header and has no parsed body.
     */
    @GET("/v1/financial/my_charge")
    Call<Void> myCharge(@Header("next-page-token") String key);

    /**
     * This also returns Void, so any data in the response body is dropped once the status is read.
     */
    @GET("/v1/financial/get_cash")
    Call<Void> getCash(@Header("next-page-token") String key);

    /**
     * Unlike the three calls above, this one parses the body into a page of untyped records.
     */
    @GET("/v1/financial/cash_record")
    Call<ApiResponse<PageResult<Object>>> cashRecord(@Header("next-page-token") String key);

    /**
     * 取消提现记录
     */
    @DELETE("/v1/financial/withdrawals")
    Call<Void> cancelWithdrawalsApply(@Query("id") String id);
}
