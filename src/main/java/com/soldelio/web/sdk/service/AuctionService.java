package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.goods.GoodsSpec;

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
 * Declares the auction endpoints as Retrofit Call methods with absolute paths that resolve from
 * the host root. List endpoints wrap a PageResult in an ApiResponse, and most take a
 * next-page-token header for paging, which is left out when null. Items are created, read, updated
 * and deleted at /v1/auction/item, with the HTTP method choosing the action.
 */
public interface AuctionService {
    @GET("/v1/auction/all")
    Call<ApiResponse<PageResult<Object>>> all();

    @GET("/v1/auction/bid")
    Call<List<Object>> bid(@Query("id") String id);

    @POST("/v1/auction/item")
    Call<Void> createAuction(@Body GoodsSpec goodsSpec);

    /**
     * Creates an auction from an existing goods item id sent as a form field; the response body is
     * read as a String.
     */
    @FormUrlEncoded
    @POST("/v1/auction/goods_item")
    Call<String> createAuctionByGoodsItem(@Field("id") String id);

    @POST("/v1/auction/collect")
    Call<Void> createCollect();

    @DELETE("/v1/auction/item")
    Call<Void> deleteAuction(@Query("id") String id);

    @GET("/v1/auction/item")
    Call<GoodsSpec> get(@Query("id") String id);

    @GET("/v1/auction/collect")
    Call<ApiResponse<PageResult<Object>>> getCollect(@Header("next-page-token") String nextPageToken);

    /**
     * onSaleType is a primitive int, so the filter is always sent and cannot be omitted.
     */
    @GET("/v1/auction/user_list")
    Call<ApiResponse<PageResult<Object>>> getUserList(@Header("next-page-token") String nextPageToken, @Query("on_sale_type") int onSaleType);

    @GET("/v1/auction/homepage")
    Call<ApiResponse<PageResult<Object>>> homePage();

    @GET("/v1/auction/latest/bid")
    Call<ApiResponse<PageResult<Object>>> latestBid(@Header("next-page-token") String nextPageToken);

    @GET("/v1/auction/latest/deal")
    Call<ApiResponse<PageResult<Object>>> latestDeal(@Header("next-page-token") String nextPageToken);

    @GET("/v1/auction/my")
    Call<ApiResponse<PageResult<Object>>> my(@Header("next-page-token") String nextPageToken, @Query("type") int type);

    @GET("/v1/auction/room")
    Call<Object> room(@Query("id") String id);

    /**
     * A null sale value leaves that field out of the form body.
     */
    @FormUrlEncoded
    @POST("/v1/auction/set_sale_status")
    Call<Void> setOnSaleByGoodId(@Field("id") String id, @Field("sale") Boolean sale);

    @PUT("/v1/auction/item")
    Call<Void> updateAuction(@Body GoodsSpec goodsSpec);
}
