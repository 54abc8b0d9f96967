/*
 * Declares three Retrofit calls under the /v1/shop/pay/wechat paths. The two form POSTs send only
 * order_id, and the leading slash resolves each path from the host root.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.web.sdk.pay.PayRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * @desc | 微信支付服务
 */

public interface PayService {


    @FormUrlEncoded
    @POST("/v1/shop/pay/wechat/check_pay")
    Call<Boolean> checkOrderPayStatus(@Field("order_id") String order_id);


    @FormUrlEncoded
    @POST("/v1/shop/pay/wechat/pre_order")
    Call<PayRequest> preOrder(@Field("order_id") String order_id);


    @GET("/v1/shop/pay/wechat/status")
    Call<Void> status();

}
