/*
 * Declares the Retrofit endpoints for shop orders, refunds and shipment tracing, and each method
 * returns a Call that sends nothing until execute or enqueue runs it. Write calls mostly post form
 * fields, reads send query parameters, and the two PUT overloads send a list body encoded by the
 * configured converter. Every path starts with a slash, so it resolves from the host root and
 * drops any path segment the base URL carries. Null String, Long and Integer arguments are left
 * out of the form or query, while primitive int arguments are always sent. Several names are
 * overloaded, so the argument types pick the endpoint.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.core.remote.ShipPackage;
import com.soldelio.pocket.core.remote.WaitPayCount;
import com.soldelio.web.sdk.model.order.Order;
import com.soldelio.web.sdk.model.order.OrderResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * @desc | 订单 服务
 */
public interface OrderService {

    /**
     * Form POST with three string fields. A null argument drops its field, and the Void type
     * discards any body, so only the HTTP status on the Response shows success.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order")
    Call<Void> add(@Field("auction_item_id") String auction_item_id,
                   @Field("message") String message,
                   @Field("address_id") String address_id);

    /**
     * This overload is chosen by its five parameters and posts to the direct-order path instead.
     * price is written as the Long's decimal text, so 1999L becomes price=1999.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order/direct")
    Call<String> add(@Field("tenant") String tenant,
                     @Field("goods_id") String goods_id,
                     @Field("attr_id") String attr_id,
                     @Field("attr") String attr,
                     @Field("price") Long price);


    /**
     * This third overload of add uses PUT. The whole list is serialized by the converter as the
     * request body, with no form encoding.
     */
    @PUT("/v1/shop/order")
    Call<Void> add(@Body List<Object> orders);

    /**
     * Unlike the Void calls, the reply comes back wrapped in ApiResponse so the caller can read
     * it. A null realpay leaves that field out.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order/address")
    Call<ApiResponse<Void>> address(@Field("order_id") String order_id,
                                    @Field("realpay") Long realpay);


    /**
     * Single-field form POST. With a null order_id, Retrofit sends an empty form body, so no order
     * id reaches the server.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order/cancel")
    Call<Void> cancel(@Field("order_id") String order_id);

    /**
     * The field name here is real_pay, with an underscore. address, delay and delaypay send
     * realpay instead, and the server matches these exact names.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order/change_real_pay")
    Call<Void> changeRealPay(@Field("order_id") String order_id,
                             @Field("real_pay") Long real_pay);


    @FormUrlEncoded
    @POST("/v1/shop/order/close")
    Call<Void> close(@Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("/v1/shop/order/confirm")
    Call<Void> confirm(@Field("order_id") String order_id);


    @FormUrlEncoded
    @POST("/v1/shop/order/delay")
    Call<ApiResponse<Void>> delay(@Field("order_id") String order_id,
                        @Field("realpay") Long realpay);


    @FormUrlEncoded
    @POST("/v1/shop/order/delaypay")
    Call<ApiResponse<Void>> delaypay(@Field("order_id") String order_id,
                           @Field("realpay") Long realpay);


    /**
     * DELETE takes no body here, so order_id travels in the query string, as in ?order_id=42.
     */
    @DELETE("/v1/shop/order")
    Call<Void> delete(@Query("order_id") String order_id);

    @FormUrlEncoded
    @POST("/v1/shop/order/evaluate")
    Call<ApiResponse<Void>> evaluate(@Field("order_id") String order_id,
                           @Field("realpay") Long realpay);


    @GET("/v1/shop/order/ship/express")
    Call<ApiResponse<PageResult<Object>>> express();


    /**
     * Paged list. A non-null nextPageToken is sent as a request header and a null one omits the
     * header. A null status drops the query parameter, so passing null for both sends a bare GET
     * to the path.
     */
    @GET("/v1/shop/order")
    Call<ApiResponse<PageResult<Order>>> listByStatus(@Header("next-page-token") String nextPageToken,
                                           @Query("status") Integer status);


    /**
     * This has the same path as listByStatus plus a user_type query. Both Integers are omitted
     * when null, so a null user_type sends exactly the request that listByStatus would.
     */
    @GET("/v1/shop/order")
    Call<ApiResponse<PageResult<Order>>> listByStatusAndUserType(@Header("next-page-token") String nextPageToken,
                                                      @Query("status") Integer status,
                                                      @Query("user_type") Integer user_type);


    @FormUrlEncoded
    @POST("/v1/shop/order/notes")
    Call<Void> notes(@Field("order_id") String order_id,
                     @Field("notes") String notes);


    /**
     * The count is decoded straight into WaitPayCount rather than inside ApiResponse, so the
     * converter must read the body in that shape.
     */
    @GET("/v1/shop/order/count")
    Call<WaitPayCount> orderCount(@Query("user_type") Integer user_type);


    @GET("/v1/shop/order/detail")
    Call<ApiResponse<OrderResponse>> orderDetail(@Query("order_id") String order_id);


    /**
     * level is a primitive int and is always sent, even as 0. id and content are dropped when
     * null.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order/rate")
    Call<Void> orderRate(@Field("id") String id,
                         @Field("content") String content,
                         @Field("level") int level);

    /**
     * This overload of orderRate PUTs a list body to the same path, instead of posting one rating
     * as form fields.
     */
    @PUT("/v1/shop/order/rate")
    Call<Void> orderRate(@Body List<Object> orders);

    /**
     * This uses the same GET path as orderRateByOrderId, and only the query key differs: id here,
     * order_id there.
     */
    @GET("/v1/shop/order/rate")
    Call<ApiResponse<PageResult<Object>>> orderRateById(@Header("next-page-token") String nextPageToken,
                                                        @Query("id") String id);

    @GET("/v1/shop/order/rate")
    Call<ApiResponse<PageResult<Object>>> orderRateByOrderId(@Header("next-page-token") String nextPageToken,
                                                             @Query("order_id") String order_id);


    /**
     * GET overload of orderShip. The POST overload below shares the path and is told apart by its
     * four form fields.
     */
    @GET("/v1/shop/order/ship")
    Call<ShipPackage> orderShip(@Query("order_id") String order_id);


    @FormUrlEncoded
    @POST("/v1/shop/order/ship")
    Call<Void> orderShip(@Field("order_id") String order_id,
                         @Field("ship_id") String ship_id,
                         @Field("ship_name") String ship_name,
                         @Field("pack_id") String pack_id);


    /**
     * amount and type are sent as the decimal text of their boxed values. A null in either drops
     * that field.
     */
    @FormUrlEncoded
    @POST("/v1/shop/order/pay")
    Call<ApiResponse<Object>> pay(@Field("amount") Long amount,
                                  @Field("balance_id") String balance_id,
                                  @Field("type") Integer type);


    /**
     * realpay is a String here and is sent verbatim. payinfo below takes a Long for the same query
     * name.
     */
    @GET("/v1/shop/order/pay_result")
    Call<ApiResponse<Integer>> payResult(@Query("order_id") String order_id,
                               @Query("realpay") String realpay);


    @GET("/v1/shop/order/pay_info")
    Call<ApiResponse<Object>> payinfo(@Query("order_id") String order_id,
                           @Query("realpay") Long realpay);


    /**
     * Two overloads share the refund allow path. The one below adds address_id and returns Void
     * instead of ApiResponse.
     */
    @FormUrlEncoded
    @POST("/v1/refund/allow")
    Call<ApiResponse<Object>> refundAllow(@Field("refund_order_id") String refund_order_id);

    @FormUrlEncoded
    @POST("/v1/refund/allow")
    Call<Void> refundAllow(@Field("refund_order_id") String refund_order_id,
                           @Field("address_id") String address_id);


    /**
     * pictures is a List, so Retrofit writes one pictures field per element: [a, b] gives
     * pictures=a&pictures=b, and an empty list writes none. refund_type is a primitive int, so it
     * is always sent.
     */
    @FormUrlEncoded
    @POST("/v1/refund/apply")
    Call<Object> refundApply(@Field("amount") Long amount,
                                 @Field("explain") String explain,
                                 @Field("order_id") String order_id,
                                 @Field("order_item_id") String order_item_id,
                                 @Field("pictures") List<String> pictures,
                                 @Field("reasons") String reasons,
                                 @Field("refund_type") int refund_type);


    /**
     * This one-argument overload of refundApply posts to apply_again rather than apply.
     */
    @FormUrlEncoded
    @POST("/v1/refund/apply_again")
    Call<Object> refundApply(@Field("refund_order_id") String refund_order_id);


    @FormUrlEncoded
    @POST("/v1/refund/cancel")
    Call<Void> refundCancel(@Field("refund_order_id") String refund_order_id);


    @FormUrlEncoded
    @POST("/v1/refund/confirm")
    Call<Void> refundConfirm(@Field("refund_order_id") String refund_order_id);


    /**
     * As in refundApply, pictures expands to one form field per element.
     */
    @FormUrlEncoded
    @POST("/v1/refund/customer/apply")
    Call<ApiResponse<Object>> refundCustomerApply(@Field("refund_order_id") String refund_order_id,
                                   @Field("pictures") List<String> pictures,
                                   @Field("reason") String reason);


    @FormUrlEncoded
    @POST("/v1/refund/customer/cancel")
    Call<ApiResponse<Object>> refundCustomerCancel(@Field("refund_order_id") String refund_order_id);


    @FormUrlEncoded
    @POST("/v1/refund/customer/detail")
    Call<ApiResponse<Object>> refundCustomerDetail(@Field("refund_order_id") String refund_order_id);


    /**
     * This shares the detail path with refundDetailByOrderItemId. The method chosen decides which
     * single query key is sent.
     */
    @GET("/v1/refund/detail")
    Call<Object> refundDetailById(@Query("refund_order_id") String refund_order_id);

    @GET("/v1/refund/detail")
    Call<Object> refundDetailByOrderItemId(@Query("order_item_id") String order_item_id);


    /**
     * user_type is a primitive int and is always sent. A null token omits the header.
     */
    @GET("/v1/refund/list")
    Call<ApiResponse<PageResult<Object>>> refundList(@Header("next-page-token") String nextPageToken,
                                       @Query("user_type") int user_type);

    /**
     * All int arguments are always sent, so refundList(null, 1, 0, 0, null) sends
     * user_type=1&status=0&item_title=0, with no header and no seller_id.
     */
    @GET("/v1/refund/list")
    Call<ApiResponse<PageResult<Object>>> refundList(@Header("next-page-token") String nextPageToken,
                                       @Query("user_type") int user_type,
                                       @Query("status") int status,
                                       @Query("item_title") int item_title,
                                       @Query("seller_id") String seller_id);


    /**
     * Same field shape as refundCustomerApply: repeated pictures fields plus reason.
     */
    @FormUrlEncoded
    @POST("/v1/refund/refuse")
    Call<Void> refundRefuse(@Field("refund_order_id") String refund_order_id,
                            @Field("pictures") List<String> pictures,
                            @Field("reason") String reason);


    /**
     * Four form fields, each left out when null.
     */
    @FormUrlEncoded
    @POST("/v1/refund/send")
    Call<Void> refundSend(@Field("refund_order_id") String refund_order_id,
                          @Field("logistics_name") String logistics_name,
                          @Field("logistics_id") String logistics_id,
                          @Field("ship_id") String ship_id);


    @FormUrlEncoded
    @POST("/v1/refund/disallow")
    Call<ApiResponse<Object>> refundSend(@Field("refund_order_id") String refund_order_id,
                             @Field("pictures") List<String> pictures,
                             @Field("reason") String reason);


    @GET("/v1/refund/ship")
    Call<ShipPackage> refundship(@Query("refund_order_id") String refund_order_id);


    @FormUrlEncoded
    @POST("/v1/shop/order/remind_send")
    Call<Void> remindSend(@Field("order_id") String order_id);


    /**
     * This uses the same trace path as traceByOutId. Each overload sends only its own query key.
     */
    @GET("/v1/shipments/trace")
    Call<ApiResponse<Object>> traceByOrderId(@Query("order_id") String order_id);


    @GET("/v1/shipments/trace")
    Call<ApiResponse<Object>> traceByOutId(@Query("out_id") String out_id);

}
