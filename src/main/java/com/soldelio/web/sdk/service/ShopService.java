/*
 * Declares Retrofit endpoints for a shop backend: cart actions, item and goods listings, and
 * upkeep of self-run goods (create, update, shelf status, sort order, delete). Each method returns
 * a Retrofit Call, which sends nothing until execute or enqueue is called on it. Every path begins
 * with a slash, so Retrofit resolves it against the host root and drops any path segments of the
 * base URL, unlike the relative paths of the survey services. Paging uses a page_token query on
 * the item list but a next-page-token header on the goods lists; a null token is left off the
 * request.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.model.Goods;
import com.soldelio.web.sdk.misc.Placeholder;
import com.soldelio.web.sdk.goods.GoodsItem;
import com.soldelio.web.sdk.model.goods.ShopItem;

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

public interface ShopService {

    @POST("/v1/shop/cart/effect_list")
    public Call<ApiResponse<List<Object>>> cartEffectList();

    @POST("/v1/shop/cart/similar")
    public Call<ApiResponse<List<Object>>> cartSimilar();

    @POST("/v1/shop/cart/recommend")
    public Call<ApiResponse<List<Object>>> cartRecommend();


    /**
     * Form-encoded, so Retrofit sends each list element as its own item_ids field: ids a and b
     * become item_ids=a&item_ids=b, and an empty list sends no field.
     */
    @FormUrlEncoded
    @POST("/v1/shop/cart/batch_collect")
    public Call<ApiResponse<Void>> cartBatchCollect(@Field("item_ids") List<String> itemIds);


    @POST("/v1/shop/activity/notify/item")
    public Call<ApiResponse<Void>> cartNotifyitem();


    @POST("/v1/shop/cart/select")
    public Call<ApiResponse<Void>> cartSelect(@Body Placeholder param);


    /**
     * The count is parsed as a bare Integer, with no ApiResponse envelope around it.
     */
    @GET("/v1/shop/cart/item_count")
    public Call<Integer> cartItemCount();


    /**
     * Same path as the no-argument overload with good_id added; a null goodId drops the parameter,
     * so the request matches the other form.
     */
    @GET("/v1/shop/cart/item_count")
    public Call<Integer> cartItemCount(@Query("good_id") String goodId);

    @POST("/v1/shop/cart/balance")
    public Call<ApiResponse<Object>> cartBalance(@Body List<Object> param);


    /**
     * The reply is parsed straight into a list of strings rather than an ApiResponse.
     */
    @POST("/v1/shop/cart/batch_add")
    public Call<List<String>> cartBatchAdd(@Body List<Object> param);


    @FormUrlEncoded
    @POST("/v1/shop/cart/batch_delete")
    public Call<ApiResponse<Void>> cartBatchDelete(@Field("item_ids") List<String> itemIds);

    /**
     * quantity is boxed, so a null value omits that field from the form.
     */
    @FormUrlEncoded
    @POST("/v1/shop/cart/quantity_update")
    public Call<ApiResponse<Void>> cartQuantityUpdate(@Field("item_id") String itemId, @Field("quantity") Integer quantity);


    /**
     * All five filters are boxed or strings, so any null one is left out of the query string and
     * only the rest are sent.
     */
    @GET("/v1/shop/item/list")
    public Call<ApiResponse<PageResult<ShopItem>>> getGoodsItemList(@Query("aid") Long aid, @Query("tag") String tag, @Query("type") Integer type, @Query("order") Integer order, @Query("page_token") String pageToken);


    @GET("/v1/shop/goods/self/list")
    public Call<ApiResponse<PageResult<ShopItem>>> getUserGoodsItemList(@Header("next-page-token") String pageToken, @Query("user_id") String userId);


    /**
     * Overloads the name above but hits a different path and yields Goods; onSaleType is a
     * primitive int, so it is always sent, 0 included.
     */
    @GET("/v1/shop/goods/self/user_list")
    public Call<ApiResponse<PageResult<Goods>>> getUserGoodsItemList(@Header("next-page-token") String pageToken, @Query("on_sale_type") int onSaleType);

    @GET("/v1/shop/goods/self/recommend/list")
    public Call<ApiResponse<PageResult<ShopItem>>> getRecommendGood(@Header("next-page-token") String pageToken);


    /**
     * Each category becomes a repeated query parameter, so [1, 2] gives category=1&category=2; an
     * empty list sends none, like the overload above.
     */
    @GET("/v1/shop/goods/self/recommend/list")
    public Call<ApiResponse<PageResult<ShopItem>>> getRecommendGood(@Header("next-page-token") String pageToken, @Query("category") List<Integer> category);

    @GET("/v1/shop/goods/self/query")
    public Call<ApiResponse<PageResult<ShopItem>>> query(@Header("next-page-token") String pageToken, @Query("content") String content);



    /**
     * Returns the bare GoodsItem, the same type createGoods and updateGoods send, without the
     * ApiResponse wrapper.
     */
    @GET("/v1/shop/goods/self/detail")
    public Call<GoodsItem> getSelfGoodsDetail(@Query("id") String id);

    @POST("/v1/shop/goods/self")
    public Call<ApiResponse<Void>> createGoods(@Body GoodsItem param);

    @PUT("/v1/shop/goods/self")
    public Call<ApiResponse<Void>> updateGoods(@Body GoodsItem param);

    @GET("/v1/shop/goods/self/goods_sn")
    public Call<ApiResponse<String>> queryByGoodsSN(@Query("tenant") String tenant, @Query("goods_sn") String goodsSN);


    /**
     * Shares its path with setOnSaleByGoodIds; this form sends one good_id, and a null shelf
     * leaves that field out.
     */
    @FormUrlEncoded
    @POST("/v1/shop/goods/set_shelf_status")
    public Call<Void> setOnShelfByGoodId(@Field("good_id") String good_id, @Field("shelf") Boolean shelf);


    /**
     * Repeats good_ids once per id on the same path as the single-id call above.
     */
    @FormUrlEncoded
    @POST("/v1/shop/goods/set_shelf_status")
    public Call<Void> setOnSaleByGoodIds(@Field("good_ids") List<String> goodIds, @Field("shelf") Boolean shelf);

    /**
     * Form fields good_id and top; a null top is left out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/shop/goods/up_sort_order")
    public Call<Void> upSortOrderGoodItem(@Field("good_id") String good_id, @Field("top") Integer top);


    /**
     * Retrofit repeats good_ids per element, so [a, b] becomes good_ids=a&good_ids=b on the
     * DELETE.
     */
    @DELETE("/v1/shop/goods")
    public Call<Void> deleteByIds(@Query("good_ids") List<String> goodIds);

    /**
     * Same path as deleteByIds, but it sends the singular good_id parameter.
     */
    @DELETE("/v1/shop/goods")
    public Call<Void> deleteById(@Query("good_id") String goodId);


    /**
     * Mirrors upSortOrderGoodItem with the same two fields on the down_sort_order path.
     */
    @FormUrlEncoded
    @POST("/v1/shop/goods/down_sort_order")
    public Call<Void> downSortOrderGoodItem(@Field("good_id") String good_id, @Field("top") Integer top);

}
